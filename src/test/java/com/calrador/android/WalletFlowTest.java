/*
 * Robolectric tests that drive the wallet payment end to end against a test server started by
 * StandIn. setUp signs a buyer in, adds a package to the cart, gets a transaction id from the
 * payment endpoint and launches the app's wallet screen with it. The helpers then walk the started
 * activities one at a time with next, which builds the intent the previous screen fired. Each step
 * therefore depends on the step before having launched exactly the expected activity. backToApp
 * hands the module's final status back to the wallet screen and checks how it ends.
 */
package com.calrador.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvivik.base.ui.Screens;
import com.cyvivik.schooleraglobal.payments.Buyer;
import com.cyvivik.schooleraglobal.payments.mobikwik_wallet.MobikwikWalletActivity;
import com.cyvivik.standin.StandInServer;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The wallet payment of the app's checkout through the calrador module: the app's wallet screen
 * hands the order over, the buyer gives contact details, signs in to the wallet by OTP and, with
 * an empty wallet, is asked to add money; the gateway declines (or the wallet refuses the debit)
 * and the module's status comes back to the app, which reports the failure.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletFlowTest {

    /**
     * Kept so the module's status intent reaches the same wallet screen instance whose result the
     * tests read.
     */
    private ActivityController<MobikwikWalletActivity> app;

    @Before
    public void setUp() {
        // The test server starts before any request, and tearDown stops it after each test.
        StandIn.start();
        Buyer.signIn();
        Screens.post("AddToCart/add", "userId", "101", "packageId", "1001", "packageSubscriptionId", "10011", "type", "package");
        // The txnId goes in as the transId extra with the amount 999.0, the figure later checked
        // on the add-money and payment-option screens.
        String txn = Screens.post("Payments/payment", "userId", "101", "merchant", "mobikwik")
                .getAsJsonObject("result_data").get("txnId").getAsString();
        app = Robolectric.buildActivity(MobikwikWalletActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MobikwikWalletActivity.class)
                        .putExtra("amount", "999.0").putExtra("transId", txn)).setup();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /** Builds the activity the app started last (waiting for it), as the system would. */
    static <T extends Activity> T next(Class<T> type) {
        // Waits because the previous screen may start the next activity later. Clearing the queue
        // after taking the intent means a later peek sees only newly started activities.
        StandIn.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // A failure here means the flow reached a different screen than the test expects.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** From the app's wallet screen to the module's OTP sign-in, through the buyer's details. */
    private PaymentHostActivity otpScreen() {
        CalraDorRequestHandler handler = next(CalraDorRequestHandler.class);
        // the app sends no buyer details, so the module asks for them
        Intent ask = shadowOf(handler).getNextStartedActivityForResult().intent;
        // Clearing here means later next calls see only activities started after the details step.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        GetUserDetailsActivity details = Robolectric.buildActivity(GetUserDetailsActivity.class, ask).setup().get();
        ((EditText) details.findViewById(PaymentViewIds.editEmail)).setText("student.example.com");
        ((EditText) details.findViewById(PaymentViewIds.editPhone)).setText("98765");
        // The first submit has an email without @ and a short phone number. The screen must stay
        // open, so these details are rejected before any result is set.
        details.findViewById(PaymentViewIds.btnGetDetailsOk).performClick();
        assertTrue(!details.isFinishing());
        ((EditText) details.findViewById(PaymentViewIds.editEmail)).setText(Buyer.EMAIL);
        ((EditText) details.findViewById(PaymentViewIds.editPhone)).setText(Buyer.MOBILE);
        details.findViewById(PaymentViewIds.btnGetDetailsOk).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        // Robolectric does not deliver activity results on its own, so the details result is
        // handed to the handler here, as the system would.
        shadowOf(handler).receiveResult(ask, Activity.RESULT_OK, shadowOf(details).getResultIntent());

        // The options selector is only built and passed through; the flow must go on straight to
        // the payment host.
        next(PaymentOptionsSelector.class);
        PaymentHostActivity host = next(PaymentHostActivity.class);
        // The OTP fragment may be placed after setup, so the test waits for it to appear in the
        // payment frame.
        StandIn.until(() -> host.getSupportFragmentManager().findFragmentById(PaymentViewIds.payment_frame) instanceof OtpLoginFragment);
        View otpScreen = host.getSupportFragmentManager().findFragmentById(PaymentViewIds.payment_frame).getView();
        String msg = ((TextView) otpScreen.findViewById(PaymentViewIds.otpMsg)).getText().toString();
        // The message must name the buyer's email and show the phone number masked in exactly this
        // form.
        assertTrue(msg, msg.contains(Buyer.EMAIL) && msg.contains("98*****210"));
        return host;
    }

    private static View otpView(PaymentHostActivity host) {
        return host.getSupportFragmentManager().findFragmentById(PaymentViewIds.payment_frame).getView();
    }

    /** Signs in with the OTP the stand-in sent; an empty wallet leads to the add-money screen. */
    private AddBalance signInToWallet() {
        View otpScreen = otpView(otpScreen());
        // The OTP is read from the test server under the key for the buyer's mobile, and it must
        // exist before it can be typed in.
        String otp = StandInServer.otpFor("wallet:" + Buyer.MOBILE);
        assertNotNull(otp);
        ((EditText) otpScreen.findViewById(PaymentViewIds.otp)).setText(otp);
        otpScreen.findViewById(PaymentViewIds.LoginButton).performClick();
        // With an empty wallet, a correct sign-in must lead to AddBalance; next fails on any other
        // screen.
        return next(AddBalance.class);
    }

    /** The module's status, delivered back to the app's wallet screen (its redirect). */
    private void backToApp() {
        // The status arrives as an intent for the app's wallet screen. newIntent delivers it to
        // the running instance, as the redirect would, and the screen must then finish with
        // RESULT_CANCELED.
        StandIn.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent status = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MobikwikWalletActivity.class.getName(), status.getComponent().getClassName());
        app.newIntent(status);
        StandIn.until(() -> app.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(app.get()).getResultCode());
    }

    /**
     * Walks from add money through the netbanking option and the bank list, checking the carried
     * amount and the first bank listed. It returns the gateway WebView screen.
     */
    private PGWebView gatewayPageByNetbanking(AddBalance addMoney) {
        addMoney.findViewById(PaymentViewIds.confButtonAdd).performClick();
        CardOrNetbanking options = next(CardOrNetbanking.class);
        assertEquals("Rs. 999.0", ((TextView) options.findViewById(PaymentViewIds.amount)).getText().toString());
        options.findViewById(PaymentViewIds.button_netbanking).performClick();
        PaymentHostActivity host = next(PaymentHostActivity.class);
        View banks = host.getSupportFragmentManager().findFragmentById(PaymentViewIds.payment_frame).getView();
        Spinner spinner = banks.findViewById(PaymentViewIds.spinner_netBanking);
        assertEquals("State Bank of India", spinner.getAdapter().getItem(0));
        banks.findViewById(PaymentViewIds.btnNetbankingContinue).performClick();
        return next(PGWebView.class);
    }

    @Test
    public void signsInByOtpAndAsksToAddMoneyToAnEmptyWallet() {
        AddBalance addMoney = signInToWallet();
        String shown = Buyer.texts(addMoney.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Rs. 0.00"));
        assertTrue(shown, shown.contains("You need to add Rs. 999.0 to your MobiKwik wallet."));
        assertTrue(shown, shown.contains("Learn Site"));
    }

    @Test
    public void wrongOtpOrBackingOutEndsTheWalletPaymentInTheApp() {
        PaymentHostActivity signIn = otpScreen();
        View otpScreen = otpView(signIn);
        EditText field = otpScreen.findViewById(PaymentViewIds.otp);
        // Picks an OTP that cannot be the issued one: 000000, unless that happens to be the real
        // OTP.
        String wrong = "000000".equals(StandInServer.otpFor("wallet:" + Buyer.MOBILE)) ? "111111" : "000000";
        field.setText(wrong);
        otpScreen.findViewById(PaymentViewIds.LoginButton).performClick();
        StandIn.until(() -> Buyer.seen(signIn).contains("Please enter correct OTP."));
        // A wrong OTP shows the error message and clears the field.
        assertEquals("", field.getText().toString());
        for (int i = 0; i < 2; i++) {
            field.setText(wrong);
            otpScreen.findViewById(PaymentViewIds.LoginButton).performClick();
            // Each of the two further tries waits until the field is cleared again or the module
            // has started its next screen, so a try after which the module moves on does not hang
            // the wait.
            StandIn.until(() -> field.getText().length() == 0 || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        }
        StandIn.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // After three wrong OTPs the module's pending intent carries status code 60; it is read
        // here before backToApp consumes it.
        assertEquals("60", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getStringExtra("statuscode"));
        backToApp();
        assertTrue(Buyer.seen(app.get()).contains("Transaction Failed!"));

        // again, and this time the buyer backs out of the sign-in
        setUp();
        PaymentHostActivity host = otpScreen();
        // Backing out raises a confirmation dialog, and its positive button confirms the cancel.
        host.onBackPressed();
        android.app.AlertDialog cancel = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        cancel.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        next(PaymentOptionsSelector.class);
        StandIn.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Unlike backToApp, this path ends with result code 200 and a cancelled message instead of
        // RESULT_CANCELED.
        app.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(app.get().isFinishing());
        assertEquals(200, shadowOf(app.get()).getResultCode());
        StandIn.until(() -> Buyer.seen(app.get()).contains("Transaction Cancelled!"));
    }

    @Test
    public void netbankingTopUpDeclinedEndsThePaymentUnpaid() throws Exception {
        PGWebView page = gatewayPageByNetbanking(signInToWallet());
        WebView web = page.pgWebView;
        // the gateway page (the stand-in declines) reports through the "ResponseViewer" interface
        Object bridge = shadowOf(web).getJavascriptInterface("ResponseViewer");
        // The bridge object is reached by reflection because only its registered name is known
        // here. Status "1" with a message plays a declined payment.
        bridge.getClass().getMethod("processResponse", String.class, String.class)
                .invoke(bridge, "1", "The bank declined this payment");
        WalletResponseHandler handler = next(WalletResponseHandler.class);
        // The response handler finishes at once, passing the failure on to the app.
        assertTrue(handler.isFinishing());
        backToApp();
        assertTrue(Buyer.seen(app.get()).contains("Transaction Failed!"));
    }

    @Test
    public void cardTopUpChecksTheCardThenPostsItToTheGateway() {
        signInToWallet().findViewById(PaymentViewIds.confButtonAdd).performClick();
        next(CardOrNetbanking.class).findViewById(PaymentViewIds.button_payment_gateway_add_card).performClick();
        PaymentHostActivity host = next(PaymentHostActivity.class);
        View card = host.getSupportFragmentManager().findFragmentById(PaymentViewIds.payment_frame).getView();
        EditText number = card.findViewById(PaymentViewIds.card_number);
        EditText cvv = card.findViewById(PaymentViewIds.editText_cvv);
        // A four-digit number, no CVV and no expiry must each show their own error, and no
        // activity may start.
        number.setText("4111");
        card.findViewById(PaymentViewIds.cardPay).performClick();
        assertEquals("Enter a valid card number", String.valueOf(number.getError()));
        assertEquals("Enter the CVV", String.valueOf(cvv.getError()));
        assertEquals(View.VISIBLE, card.findViewById(PaymentViewIds.errorVMonth).getVisibility());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        number.setText("4111111111111111");
        ((EditText) card.findViewById(PaymentViewIds.name_on_card)).setText("Asha Rao");
        ((Spinner) card.findViewById(PaymentViewIds.spinner_month)).setSelection(12);
        ((Spinner) card.findViewById(PaymentViewIds.spinner_year)).setSelection(3);
        cvv.setText("123");
        card.findViewById(PaymentViewIds.cardPay).performClick();
        PGWebView page = next(PGWebView.class);
        // The card details go to the app server's /pg/pay as post data, checked for bank id, card
        // number, amount and expiry month.
        assertEquals(System.getProperty("app.server") + "/pg/pay", page.getIntent().getStringExtra(Constants.EXTRA_URL));
        String form = page.getIntent().getStringExtra(Constants.EXTRA_POST_DATA);
        assertTrue(form, form.contains("bankid=VISACC") && form.contains("cardNumber=4111111111111111")
                && form.contains("amount=999.0") && form.contains("expiryMonth=12"));
    }

    @Test
    public void debitConfirmedAfterTopUpIsRefusedByTheWallet() throws Exception {
        PGWebView page = gatewayPageByNetbanking(signInToWallet());
        // here the test plays a gateway that took the top-up
        Object bridge = shadowOf(page.pgWebView).getJavascriptInterface("ResponseViewer");
        // Status "0" plays a successful top-up, which leads to the debit confirmation instead of
        // the response handler.
        bridge.getClass().getMethod("processResponse", String.class, String.class).invoke(bridge, "0", "Top-up done");
        WalletDebitConfirmation confirm = next(WalletDebitConfirmation.class);
        String shown = Buyer.texts(confirm.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Rs. 999.0 added to your wallet."));
        assertTrue(shown, shown.contains("Dear " + Buyer.EMAIL));

        confirm.findViewById(PaymentViewIds.confPay).performClick();
        WalletResponseHandler handler = next(WalletResponseHandler.class);
        // The wallet then refuses the debit, and status code 33 with its message comes back
        // through the response handler.
        assertEquals("33", handler.getIntent().getStringExtra("statuscode"));
        assertEquals("Insufficient wallet balance", handler.getIntent().getStringExtra("paymentStatusMsg"));
        backToApp();
    }
}
