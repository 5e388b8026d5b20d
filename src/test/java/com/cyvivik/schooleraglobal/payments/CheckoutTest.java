/*
 * Drives a purchase from the server cart through the payment screen to each gateway option,
 * checking that the screen reports a failure or cancellation and does not close. Every test calls
 * checkout. It seeds the server cart through CartTest, taps the cart's checkout button and builds
 * the payment activity from the intent the cart started. That controller is kept in the static
 * paymentScreen so tearDown can take it down. Gateway steps are replayed by hand: a result is fed
 * back with receiveResult, a page bridge is invoked by reflection, or a page is fetched over HTTP
 * from the app.server address. StandIn.until polls conditions while asynchronous work finishes.
 */
package com.cyvivik.schooleraglobal.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.cyvivik.schooleraglobal.LoginRegisteration.Screens;
import com.cyvivik.schooleraglobal.payments.activities.CyvivikCartActivity;
import com.cyvivik.schooleraglobal.payments.activities.CyvivikPaymentActivity;
import com.cyvivik.schooleraglobal.payments.activities.PaymentsActivity;
import com.cyvivik.schooleraglobal.payments.fragments.CyvivikCartFrgrament;
import com.cyvivik.schooleraglobal.payments.mobikwik_wallet.MobikwikWalletActivity;
import com.cyvivik.schooleraglobal.payments.models.PurchaseAmountInfo;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;
import com.zalrilin.paychamp.android.PaychampDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** From the cart's checkout to each gateway; every one ends unpaid and the app's failure path runs. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /**
     * Each test starts with StandIn running and the buyer signed in, in that order, before
     * checkout touches the cart.
     */
    @Before
    public void setUp() {
        StandIn.start();
        Buyer.signIn();
    }

    @After
    public void tearDown() {
        // the buyer leaves the payment screen
        if (paymentScreen != null) {
            // The payment screen is taken down in the order an activity leaves the screen. The
            // field is then cleared so a later tearDown does not destroy the same controller
            // again.
            paymentScreen.pause().stop().destroy();
            paymentScreen = null;
        }
        // StandIn is stopped only after the payment screen is destroyed, so the screen's teardown
        // still runs while StandIn is up.
        StandIn.stop();
    }

    /**
     * This field is static because the static checkout helper sets it. It stays null in tests that
     * never reach the payment screen, and tearDown skips it then.
     */
    static org.robolectric.android.controller.ActivityController<CyvivikPaymentActivity> paymentScreen;

    /** Puts the course in the server cart, opens the cart, taps Pay and opens the payment options. */
    static CyvivikPaymentActivity checkout(String packageId, String subscriptionId) {
        CartTest.addToServerCart(packageId, subscriptionId);
        CyvivikCartActivity cart = CartTest.openCart();
        // This waits until the cart container is visible, meaning the seeded items have loaded.
        // Tapping checkout earlier could hit the empty-cart refusal instead.
        StandIn.until(() -> cart.findViewById(R.id.cart_container).getVisibility() == View.VISIBLE);
        cart.findViewById(R.id.check_out).performClick();
        // getNextStartedActivityForResult removes the intent from Robolectric's queue, so each
        // started activity can be taken only once.
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(cart).getNextStartedActivityForResult();
        assertEquals(CyvivikPaymentActivity.REQUEST_MAKE_PAYMENT, started.requestCode);
        Intent pay = started.intent;
        assertEquals(CyvivikPaymentActivity.class.getName(), pay.getComponent().getClassName());
        // Robolectric does not launch the started activity, so the payment screen is built from
        // the captured intent. setup() runs it through create, start and resume.
        paymentScreen = Robolectric.buildActivity(CyvivikPaymentActivity.class, pay).setup();
        CyvivikPaymentActivity payment = paymentScreen.get();
        // The card option's row being found is taken as the sign that the payment options have
        // been laid out.
        StandIn.until(() -> payment.findViewById(R.id.relative_payu_cc) != null);
        return payment;
    }

    @Test
    public void checkoutCarriesTheCartTotalAndAnEmptyCartIsRefused() {
        // The cart is opened before anything is added, so it shows its empty view and the refusal
        // can be checked.
        CyvivikCartActivity empty = CartTest.openCart();
        StandIn.until(() -> empty.findViewById(R.id.cart_view_empty).getVisibility() == View.VISIBLE);
        empty.findViewById(R.id.check_out).performClick();
        StandIn.until(() -> Buyer.seen(empty).contains("No Purchase Items Added"));
        // A null here means tapping checkout on the empty cart started no activity at all.
        assertEquals(null, shadowOf(empty).getNextStartedActivityForResult());

        // Package 1001 with subscription 10011 is the order whose total is 999 after discount, as
        // the next assertions check.
        CyvivikPaymentActivity payment = checkout("1001", "10011");
        PurchaseAmountInfo info = payment.getIntent().getParcelableExtra(CyvivikCartFrgrament.KEY_PURCHASE_INFO);
        assertEquals(999f, info.getTotalPriceAfterDiscount(), 0f);
        // The float total is printed as-is after the rupee sign, so 999f shows as "999.0".
        assertEquals("₹ 999.0", ((android.widget.TextView) payment.findViewById(R.id.textview_net_payable)).getText().toString());
        // PayChamp takes orders up to Rs 500 only
        assertEquals(View.GONE, payment.findViewById(R.id.relative_paychamp).getVisibility());
    }

    @Test
    public void payUCardPaymentIsDeclined() throws Exception {
        CyvivikPaymentActivity payment = checkout("1001", "10011");
        // Tapping the option row expands its accordion. The pay button is looked up inside that
        // accordion view because each accordion has its own button_pay_securely.
        payment.findViewById(R.id.relative_payu_cc).performClick();
        View card = payment.findViewById(R.id.accordian_credit_card);
        assertEquals(View.VISIBLE, card.getVisibility());
        // With the card form still empty, pay is refused with a prompt and no gateway is started.
        card.findViewById(R.id.button_pay_securely).performClick();
        StandIn.until(() -> Buyer.seen(payment).contains("Please enter card number"));

        ((EditText) card.findViewById(R.id.cardNumberEditText)).setText("4111111111111111");
        ((EditText) card.findViewById(R.id.nameOnCardEditText)).setText("Asha Rao");
        ((EditText) card.findViewById(R.id.cvvEditText)).setText("123");
        card.findViewById(R.id.button_pay_securely).performClick();
        // peek waits without consuming the started intent; the next line then takes it with get.
        StandIn.until(() -> shadowOf(payment).peekNextStartedActivityForResult() != null);
        Intent gateway = shadowOf(payment).getNextStartedActivityForResult().intent;
        assertEquals(PaymentsActivity.class.getName(), gateway.getComponent().getClassName());

        PaymentsActivity page = Robolectric.buildActivity(PaymentsActivity.class, gateway).setup().get();
        // The gateway activity's WebView is taken as the first child of its content view.
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // the gateway page reports its outcome through the "PayU" script interface
        Object bridge = shadowOf(web).getJavascriptInterface("PayU");
        // Reflection calls onFailure with a failure JSON, the way the page's script would.
        // setAccessible lets the call through even if the bridge's class is not public.
        java.lang.reflect.Method onFailure = bridge.getClass().getMethod("onFailure", String.class);
        onFailure.setAccessible(true);
        onFailure.invoke(bridge, "{\"status\":\"failure\"}");
        // The failure callback finishes the gateway activity with RESULT_CANCELED.
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());

        // Robolectric does not route results back by itself. receiveResult hands the gateway's
        // code and data to the payment screen's onActivityResult.
        shadowOf(payment).receiveResult(gateway, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        StandIn.until(() -> Buyer.seen(payment).contains("Transaction Failed!"));
        // The payment screen stays open after a failure, so the same filled card form can be tried
        // again below.
        assertFalse(payment.isFinishing());

        // a second try, which the buyer cancels on the gateway page
        card.findViewById(R.id.button_pay_securely).performClick();
        StandIn.until(() -> shadowOf(payment).peekNextStartedActivityForResult() != null);
        Intent again = shadowOf(payment).getNextStartedActivityForResult().intent;
        PaymentsActivity second = Robolectric.buildActivity(PaymentsActivity.class, again).setup().get();
        // Back on the gateway page raises a confirm dialog. Its positive button confirms leaving,
        // which finishes the page.
        second.onBackPressed();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.until(second::isFinishing);
        shadowOf(payment).receiveResult(again, shadowOf(second).getResultCode(), shadowOf(second).getResultIntent());
        StandIn.until(() -> Buyer.seen(payment).contains("Transaction Cancelled!"));
        // One confirmed back-out must leave the back-press count at exactly 1.
        StandIn.until(() -> Buyer.held("payment_back_presses") == 1);
    }

    @Test
    public void netBankingOffersPayUsBanksAndTheBankDeclines() throws Exception {
        CyvivikPaymentActivity payment = checkout("1001", "10011");
        payment.findViewById(R.id.relative_payu_nb).performClick();
        View banks = payment.findViewById(R.id.accordian_netbanking);
        android.widget.Spinner others = banks.findViewById(R.id.spinner_netbanking);
        // The other-banks spinner must hold its six entries before a bank is picked. Clicking the
        // bank's radio button then moves the spinner to entry 2.
        StandIn.until(() -> others.getAdapter() != null && others.getAdapter().getCount() == 6);
        banks.findViewById(R.id.radio_btn_Hdfc_Bank).performClick();
        StandIn.until(() -> others.getSelectedItemPosition() == 2);
        banks.findViewById(R.id.button_pay_securely).performClick();
        StandIn.until(() -> shadowOf(payment).peekNextStartedActivityForResult() != null);
        Intent gateway = shadowOf(payment).getNextStartedActivityForResult().intent;
        assertEquals(PaymentsActivity.class.getName(), gateway.getComponent().getClassName());
        // The gateway intent carries the form body that the WebView will post. The chosen bank and
        // the net-banking mode appear in it as the bankcode and pg fields.
        String post = ((com.payu.india.Model.PayuConfig) gateway.getParcelableExtra("payuConfig")).getData();
        assertTrue(post, post.contains("bankcode=HDFB") && post.contains("pg=NB"));

        // the gateway page, posted to as the WebView does, declines
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new URL(System.getProperty("app.server") + "/_payment").openConnection();
        page.setDoOutput(true);
        page.getOutputStream().write(post.getBytes(StandardCharsets.UTF_8));
        String html = new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The returned page holds the decline text and a call to the failure callback, the same
        // callback the card test invoked by hand.
        assertTrue(html, html.contains("Your bank declined the transaction") && html.contains("PayU.onFailure"));
    }

    @Test
    public void paytmWalletPaymentFailsAndIsReported() {
        CyvivikPaymentActivity payment = checkout("1001", "10011");
        payment.findViewById(R.id.relative_wallets).performClick();
        View wallets = payment.findViewById(R.id.accordian_wallets);
        // With no wallet selected, pay is refused with a prompt instead of starting a payment.
        wallets.findViewById(R.id.button_pay_securely).performClick();
        StandIn.until(() -> Buyer.seen(payment).contains("Please select any wallet to proceed"));

        ((RadioButton) wallets.findViewById(R.id.radio_btn_paytm)).setChecked(true);
        // Recording starts only now, so sent() holds just the requests from this wallet attempt.
        Screens.recordRequests();
        wallets.findViewById(R.id.button_pay_securely).performClick();
        StandIn.until(() -> Buyer.seen(payment).contains("Unable to process payment, please try again."));
        assertFalse(payment.isFinishing());
        // the gateway's failure answer, merchant id included, goes on to the server
        String reported = Screens.sent("Payments/failure").get(0);
        Screens.stopRecording();
        assertTrue(reported, reported.contains("status=failure") && reported.contains("mihpayid=YOUR_PAYTM_MID"));
    }

    @Test
    public void payChampPageEndsUnpaidAndBackingOutCancels() throws Exception {
        // Package 1003 with subscription 10031 is used because the mobile-payment row is visible
        // for this order, while the 1001 order hides it.
        CyvivikPaymentActivity payment = checkout("1003", "10031");
        assertEquals(View.VISIBLE, payment.findViewById(R.id.relative_paychamp).getVisibility());
        payment.findViewById(R.id.relative_paychamp).performClick();
        payment.findViewById(R.id.accordian_mobile_payments).findViewById(R.id.button_pay_securely).performClick();
        // The dialog appears asynchronously, so this polls until payChampDialog finds one showing.
        StandIn.until(() -> payChampDialog() != null);
        PaychampDialog dialog = payChampDialog();
        WebView web = findWebView(dialog.getWindow().getDecorView());
        String pageUrl = shadowOf(web).getLastLoadedUrl();
        // The last URL loaded into the dialog's WebView must be the pay path on app.server,
        // carrying an item reference.
        assertTrue(pageUrl, pageUrl.startsWith(System.getProperty("app.server") + "/paychamp/pay?item_ref="));

        // the page (fetched as the WebView would) sends the browser to the return address
        String html;
        try (InputStream in = new URL(pageUrl).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The pattern captures the quoted path assigned to location.href in the page's script,
        // which is the return address.
        Matcher back = Pattern.compile("location.href='([^']+)'").matcher(html);
        assertTrue(html, back.find());
        // The return address is handed to the dialog's WebViewClient as a redirect would be. True
        // means the client handled it, and by the next assertion the dialog is closed.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, System.getProperty("app.server") + back.group(1)));
        assertFalse(dialog.isShowing());
        StandIn.until(() -> Buyer.seen(payment).contains("was not confirmed by the gateway"));

        // the buyer leaves the screen and comes back, tries again and backs out of the page
        paymentScreen.pause().stop().restart().start().resume();
        payment.findViewById(R.id.accordian_mobile_payments).findViewById(R.id.button_pay_securely).performClick();
        // The check demands a dialog other than the first, so the closed one from the earlier
        // attempt is never picked up.
        StandIn.until(() -> payChampDialog() != null && payChampDialog() != dialog);
        payChampDialog().cancel();
        StandIn.until(() -> Buyer.seen(payment).contains("Transaction Cancelled!"));
        // the back-out is reported once
        StandIn.until(() -> Buyer.held("payment_back_presses") > 0);
        // After the first count appears, the test waits a further second and then demands exactly
        // 1, so a late duplicate report would fail it.
        long later = System.currentTimeMillis() + 1000;
        StandIn.until(() -> System.currentTimeMillis() > later);
        assertEquals(1, Buyer.held("payment_back_presses"));
    }

    @Test
    public void mobikwikWalletHandsTheOrderToTheWalletScreen() {
        CyvivikPaymentActivity payment = checkout("1001", "10011");
        payment.findViewById(R.id.relative_wallets).performClick();
        View wallets = payment.findViewById(R.id.accordian_wallets);
        ((RadioButton) wallets.findViewById(R.id.radio_btn_mobikwik)).setChecked(true);
        wallets.findViewById(R.id.button_pay_securely).performClick();
        StandIn.until(() -> shadowOf(payment).peekNextStartedActivityForResult() != null);
        org.robolectric.shadows.ShadowActivity.IntentForResult wallet = shadowOf(payment).getNextStartedActivityForResult();
        // The wallet screen is started for a result with request code 204. The order total 999f is
        // passed as the string "999.0" together with a transaction id.
        assertEquals(204, wallet.requestCode);
        assertEquals(MobikwikWalletActivity.class.getName(), wallet.intent.getComponent().getClassName());
        assertEquals("999.0", wallet.intent.getStringExtra("amount"));
        assertNotNull(wallet.intent.getStringExtra("transId"));

        // the wallet screen comes back cancelled (result 200)
        shadowOf(payment).receiveResult(wallet.intent, 200, null);
        StandIn.until(() -> Buyer.seen(payment).contains("Transaction Cancelled!"));
    }

    /**
     * Scans every dialog Robolectric recorded as shown and keeps the last one in that list that is
     * still showing. Returns null when none is showing.
     */
    static PaychampDialog payChampDialog() {
        PaychampDialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof PaychampDialog && d.isShowing()) {
                found = (PaychampDialog) d;
            }
        }
        return found;
    }

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null if there
     * is none.
     */
    static WebView findWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
