/*
 * Tests CyvivikCartActivity with user 101 signed in through Buyer: adding a course through
 * CyvivikCart and removing it in the cart, applying and removing coupons, and redeeming reward
 * points. setUp sets the shared cart's item count to 0 so a count from an earlier test does not
 * carry over. openCart builds the activity. addToServerCart posts one package straight to the
 * server's cart, so the coupon and points tests need not go through the add flow. Amounts are read
 * from the totals views exactly as the cart formats them.
 */
package com.cyvivik.schooleraglobal.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvivik.base.ui.Screens;
import com.cyvivik.schooleraglobal.payments.activities.CyvivikCartActivity;
import com.cyvivik.schooleraglobal.payments.constants.PaymentConstants;
import com.cyvivik.schooleraglobal.payments.listeners.CyvivikCart;
import com.cyvivik.schooleraglobal.payments.models.PurchaseInfo;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @Before
    public void setUp() {
        StandIn.start();
        Buyer.signIn();
        CyvivikCart.getInstance().setTotalItemsInCart(0);
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    static CyvivikCartActivity openCart() {
        return Robolectric.buildActivity(CyvivikCartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CyvivikCartActivity.class)).setup().get();
    }

    static void addToServerCart(String packageId, String subscriptionId) {
        // An empty token and PaymentConstants.PACKAGE as the type are sent along with the package
        // and subscription ids.
        Screens.post("AddToCart/add", "userId", "101", "token", "", "packageId", packageId,
                "packageSubscriptionId", subscriptionId, "type", PaymentConstants.PACKAGE);
    }

    @Test
    public void addsListsAndDeletesACourse() {
        // addPurchaseToCart takes an activity, and a bare one is enough here. The toast it raises
        // is then read through Buyer.toast.
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        CyvivikCart.getInstance().addPurchaseToCart(new PurchaseInfo("1001", "10011", PaymentConstants.PACKAGE), course);
        // The item count reaching 1 is the sign that the add finished.
        StandIn.until(() -> CyvivikCart.getInstance().getTotalItemsInCart() == 1);
        assertTrue(Buyer.toast().contains("Added to your cart."));

        CyvivikCartActivity cart = openCart();
        LinearLayout rows = cart.findViewById(R.id.linear_container_purchases);
        StandIn.until(() -> rows.getChildCount() == 1);
        String row = Buyer.texts(rows);
        assertTrue(row, row.contains("Class 10 Mathematics - Complete Course"));
        // The row shows the price without decimals, while the total below shows 999.0.
        assertTrue(row, row.contains("₹ 999"));
        assertEquals("₹ 999.0", ((TextView) cart.findViewById(R.id.textview_total_price_after_discount)).getText().toString());

        // Removing a course asks for confirmation first, and only the positive button deletes it.
        rows.getChildAt(0).findViewById(R.id.textView_remove_course).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.until(() -> cart.findViewById(R.id.cart_view_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, rows.getChildCount());
        assertEquals(0, CyvivikCart.getInstance().getTotalItemsInCart());
        // The server's own cart list for user 101 must also be empty, not just the screen.
        assertEquals(0, Screens.post("AddToCart/lists", "userId", "101").getAsJsonArray("result_data").size());
    }

    @Test
    public void appliesACouponAndRefusesBlankOrUnknownOnes() {
        addToServerCart("1001", "10011");
        CyvivikCartActivity cart = openCart();
        // cart_container turns visible once the cart has loaded, and only then are the coupon
        // views used.
        StandIn.until(() -> cart.findViewById(R.id.cart_container).getVisibility() == View.VISIBLE);
        EditText coupon = cart.findViewById(R.id.edittext_coupon_code);
        View apply = cart.findViewById(R.id.textview_apply_coupon);

        // With the coupon field still empty, the click yields the blank-coupon message.
        apply.performClick();
        StandIn.until(() -> Buyer.seen(cart).contains("Please enter coupon to apply"));

        coupon.setText("BOGUS");
        apply.performClick();
        StandIn.until(() -> Buyer.seen(cart).contains("The coupon BOGUS is not valid for this purchase."));
        // The unknown coupon leaves the total unchanged at 999.0.
        assertEquals("₹ 999.0", ((TextView) cart.findViewById(R.id.textview_total_price_after_discount)).getText().toString());

        coupon.setText("WELCOME10");
        apply.performClick();
        StandIn.until(() -> cart.findViewById(R.id.rel_lay_remove_coupon).getVisibility() == View.VISIBLE);
        // WELCOME10 takes 100 off, so the total is 999 - 100 = 899.
        assertEquals("- ₹ 100.0", ((TextView) cart.findViewById(R.id.textview_discount)).getText().toString());
        assertEquals("₹ 899.0", ((TextView) cart.findViewById(R.id.textview_total_price_after_discount)).getText().toString());
        assertEquals("WELCOME10", ((TextView) cart.findViewById(R.id.textview_coupon_code)).getText().toString());

        // Removing the coupon restores 999.0 straight away, without any wait, and shows the coupon
        // entry row again.
        cart.findViewById(R.id.textview_remove_coupon).performClick();
        assertEquals("₹ 999.0", ((TextView) cart.findViewById(R.id.textview_total_price_after_discount)).getText().toString());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.lin_lay_edit_coupon).getVisibility());
    }

    @Test
    public void redeemsRewardPointsUpToTheBalance() {
        addToServerCart("1001", "10011");
        CyvivikCartActivity cart = openCart();
        StandIn.until(() -> cart.findViewById(R.id.cart_container).getVisibility() == View.VISIBLE);
        // Tapping the redeem row brings up the points field.
        cart.findViewById(R.id.relative_redeem_row).performClick();
        EditText points = cart.findViewById(R.id.edittext_points_redeem);

        // the student holds 200 points
        points.setText("300");
        // The 300 entered exceeds the 200-point balance, so the cart refuses it.
        cart.findViewById(R.id.textview_apply_redeem).performClick();
        StandIn.until(() -> Buyer.seen(cart).contains("Please enter valid points to redeem"));

        // The 150 points count as ₹150, so the total is 999 - 150 = 849.
        points.setText("150");
        cart.findViewById(R.id.textview_apply_redeem).performClick();
        StandIn.until(() -> cart.findViewById(R.id.imageview_clear_redeem).getVisibility() == View.VISIBLE);
        assertEquals("₹ 150.0", ((TextView) cart.findViewById(R.id.textview_rewards_points)).getText().toString());
        assertEquals("₹ 849.0", ((TextView) cart.findViewById(R.id.textview_total_price_after_discount)).getText().toString());
    }
}
