/*
 * Covers the subscription flow under Robolectric: MySubscriptionActivity's empty state and its
 * button, the plan list in SubscriptionActivity, the SubscriptionCartFragment it puts into
 * content_frame with validity rows and a coupon field, and the payment request the cart starts for
 * a result. CyvivikPaymentActivity is then opened with that request's own intent and followed
 * until the payment fails. Each test runs between StandIn.start and StandIn.stop and signs in
 * through Shell before any screen opens. Both UserSession and the user/profile post are checked,
 * so the test fails if either one reports a subscription.
 */
package com.cyvivik.schooleraglobal.subscription.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.LoginRegisteration.dialogs.LoginSignupDialogActivity;
import com.cyvivik.schooleraglobal.common.Shell;
import com.cyvivik.schooleraglobal.payments.activities.CyvivikPaymentActivity;
import com.cyvivik.schooleraglobal.payments.fragments.CyvivikCartFrgrament;
import com.cyvivik.schooleraglobal.payments.models.PurchaseAmountInfo;
import com.cyvivik.schooleraglobal.subscription.fragments.SubscriptionCartFragment;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** My subscription, the plans, a plan's cart with coupon, and checkout that ends unpaid. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SubscriptionTest {

    /**
     * Runs before each test, so every test gets its own StandIn.start before any Shell sign-in or
     * screen opening.
     */
    @Before
    public void up() {
        StandIn.start();
    }

    /**
     * JUnit runs this after each test, failed ones included, so each StandIn.start is matched by a
     * stop.
     */
    @After
    public void down() {
        StandIn.stop();
    }

    @Test
    public void mySubscriptionSaysThereIsNoPlanAndLeadsToThePlans() {
        // The signed-in case: a student with no active plan sees the empty-state text and the
        // Subscribe Now action.
        Shell.student();
        MySubscriptionActivity mine = Shell.open(MySubscriptionActivity.class);
        assertEquals("You currently have no subscription plan activated. Get Unlimited Access to our Entire Library.",
                ((TextView) mine.findViewById(R.id.textview_subscribe_text)).getText().toString());
        TextView action = mine.findViewById(R.id.textview_ok);
        assertEquals("Subscribe Now", action.getText().toString());
        // For a signed-in user the click starts SubscriptionActivity with isFromSubscription 5.
        // The value is compared exactly, so changing that extra breaks this test.
        action.performClick();
        Intent plans = Shell.started(mine);
        assertEquals(SubscriptionActivity.class.getName(), plans.getComponent().getClassName());
        assertEquals(5, plans.getIntExtra("isFromSubscription", 0));

        // The same button for a guest must not reach the plans. It starts
        // LoginSignupDialogActivity instead.
        Shell.guest();
        MySubscriptionActivity browsing = Shell.open(MySubscriptionActivity.class);
        browsing.findViewById(R.id.textview_ok).performClick();
        assertEquals(LoginSignupDialogActivity.class.getName(), Shell.startedClass(browsing));
    }

    @Test
    public void aPremiumPlanGoesThroughItsCartToAPaymentThatEndsUnpaid() {
        Shell.student();
        // Opened with isFromSubscription 3, not the 5 that MySubscriptionActivity sends.
        SubscriptionActivity subscribe = Shell.open(SubscriptionActivity.class, new Intent().putExtra("isFromSubscription", 3));
        RecyclerView plans = subscribe.findViewById(R.id.subscription_plans_list);
        // The plan list fills after the screen opens, so its texts are read only once a Premium
        // row is shown.
        StandIn.until(() -> Shell.texts(plans).contains("Premium"));
        String shown = Shell.texts(plans);
        assertTrue(shown, shown.contains("Rs 299 Per Month") && shown.contains("Ask doubts to teachers") && shown.contains("Free"));

        // withText gives the view that holds the text. Climbing parents until the direct child of
        // the RecyclerView gives the whole plan row, and its subscribeNow button is then clicked.
        View premium = Shell.withText(plans, "Premium");
        while (premium.getParent() != plans) {
            premium = (View) premium.getParent();
        }
        premium.findViewById(R.id.subscribeNow).performClick();
        // Shell.idle lets the fragment transaction that brings in the cart run before
        // content_frame is inspected.
        Shell.idle();
        assertTrue(subscribe.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SubscriptionCartFragment);
        String cart = Shell.texts(subscribe.findViewById(R.id.rec_sub_price_cart));
        assertTrue(cart, cart.contains("1 month") && cart.contains("3 months") && cart.contains("Rs 2499/-"));
        // Before any validity row is tapped the total reads Rs 799.0, a float printed with one
        // decimal place.
        assertEquals("Total Payable Amount: Rs 799.0", ((TextView) subscribe.findViewById(R.id.total_payable_amount)).getText().toString());

        // An empty coupon field gives its message right away, so it is checked without waiting.
        // The unknown code BOGUS is answered later, so that message is awaited.
        subscribe.findViewById(R.id.textview_apply_coupon).performClick();
        assertTrue(Shell.seen(subscribe).contains("Please enter coupon to apply"));
        ((EditText) subscribe.findViewById(R.id.edittext_coupon_code)).setText("BOGUS");
        subscribe.findViewById(R.id.textview_apply_coupon).performClick();
        StandIn.until(() -> Shell.seen(subscribe).contains("The coupon BOGUS is not valid"));

        // another validity totals its own price, and a coupon is priced on it
        View year = Shell.withText(subscribe.findViewById(R.id.rec_sub_price_cart), "12 months");
        // Clicks are handled by the row layout rel_lay_sub_cart, so the climb from the 12 months
        // text stops at that id rather than at the list child.
        while (year.getId() != R.id.rel_lay_sub_cart) {
            year = (View) year.getParent();
        }
        year.performClick();
        TextView total = subscribe.findViewById(R.id.total_payable_amount);
        assertEquals("Total Payable Amount: Rs 2499.0", total.getText().toString());
        ((EditText) subscribe.findViewById(R.id.edittext_coupon_code)).setText("WELCOME10");
        subscribe.findViewById(R.id.textview_apply_coupon).performClick();
        // Worked example: 10% of 2499 is 249.9, which is above the 200 cap, so the discount is 200
        // and 2499 - 200 = 2299.
        StandIn.until(() -> total.getText().toString().equals("Total Payable Amount: Rs 2299.0"));  // 10%, at most 200

        // Proceeding starts the payment screen for a result with request code 4279. It carries a
        // PurchaseAmountInfo under KEY_PURCHASE_INFO with the discounted 2299 and the chosen row's
        // validity id 412.
        subscribe.findViewById(R.id.proceed_payment_btn).performClick();
        ShadowActivity.IntentForResult pay = shadowOf(subscribe).getNextStartedActivityForResult();
        assertEquals(4279, pay.requestCode);
        PurchaseAmountInfo amount = pay.intent.getParcelableExtra(CyvivikCartFrgrament.KEY_PURCHASE_INFO);
        assertEquals(2299f, amount.getTotalPriceAfterDiscount(), 0f);
        assertEquals("412", amount.getPurchaseItems().get(0).getValidityId());

        // Robolectric only records started activities and does not launch them, so the payment
        // screen is opened by hand with the intent the cart built.
        CyvivikPaymentActivity payment = Shell.open(CyvivikPaymentActivity.class, pay.intent);
        StandIn.until(() -> payment.findViewById(R.id.relative_wallets) != null);
        payment.findViewById(R.id.relative_wallets).performClick();
        View wallets = payment.findViewById(R.id.accordian_wallets);
        ((RadioButton) wallets.findViewById(R.id.radio_btn_paytm)).setChecked(true);
        // The wallet payment ends in the failure message. The checks after it prove the failure
        // grants nothing: UserSession is still unsubscribed and the profile reports is_subscribed
        // 0.
        wallets.findViewById(R.id.button_pay_securely).performClick();
        StandIn.until(() -> Shell.seen(payment).contains("Unable to process payment, please try again."));
        assertFalse(UserSession.getInstance().isSubscribed());
        assertEquals("0", Shell.post("user/profile", "userId", "101", "token", "tok-101-asha", "wall_need", "no")
                .getAsJsonObject("result_data").get("is_subscribed").getAsString());
    }

    @Test
    public void anUnverifiedMobileIsCheckedBeforeAnyPayment() {
        // This student's mobile number is not verified, so checkout has to stop before payment.
        Shell.newStudent("neha@example.com");                  // registered, mobile not verified
        SubscriptionActivity subscribe = Shell.open(SubscriptionActivity.class, new Intent().putExtra("isFromSubscription", 3));
        RecyclerView plans = subscribe.findViewById(R.id.subscription_plans_list);
        StandIn.until(() -> Shell.texts(plans).contains("Premium"));
        // btn_subscribe chooses a plan without climbing to a row as the premium test does.
        // Shell.idle lets the cart appear before proceed_payment_btn is looked up.
        subscribe.findViewById(R.id.btn_subscribe).performClick();
        Shell.idle();
        subscribe.findViewById(R.id.proceed_payment_btn).performClick();
        // The first started activity is the OTP check with callingFrom 4. Nothing is queued after
        // it, so no payment screen was started.
        Intent next = Shell.started(subscribe);
        assertEquals(OtpVerifyDialogActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("callingFrom"));
        assertEquals(null, Shell.started(subscribe));              // no payment screen
    }
}
