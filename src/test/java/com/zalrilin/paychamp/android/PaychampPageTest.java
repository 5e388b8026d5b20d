package com.zalrilin.paychamp.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvivik.schooleraglobal.payments.CyvivikPayChampClient;
import com.cyvivik.schooleraglobal.payments.PaychampOrderInfo;
import com.cyvivik.schooleraglobal.payments.listeners.CyvivikPayChampCallback;
import com.ralbedor.iprofapp.testing.StandIn;
import com.zalrilin.paychamp.util.TransactionResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The PayChamp payment page: its close button, a page that fails to load and an unreadable result. */
@RunWith(RobolectricTestRunner.class)
public class PaychampPageTest {

    /**
     * Outcomes pile up across every open() in a test, so a test that opens twice sees two entries.
     */
    private final List<String> outcomes = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        StandIn.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /** Opens the page as the checkout does; outcomes are recorded as the app's callback reports them. */
    private PaychampDialog open() {
        CyvivikPayChampClient.placeOrder(activity, new CyvivikPayChampCallback() {
            @Override
            public void onTransactionSuccessful(String message, TransactionResponse result) {
                outcomes.add("paid");
            }

            @Override
            public void onTransactionFailed(String message, TransactionResponse result) {
                // A null result records just the message, so a cancel becomes "Transaction
                // Cancelled!" with no status appended.
                outcomes.add(message + (result == null ? "" : " " + result.getStatus()));
            }
        }, new PaychampOrderInfo("TXN9", 499.0, "TXN9", "http://qa.coursehub.example/img/buy.png"));
        // The cast only holds if placeOrder shows a PaychampDialog before it returns.
        return (PaychampDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void closeButtonShowsOnceThePageHasLoadedAndCancels() {
        PaychampDialog dialog = open();
        // The close button stays hidden until the page reports that it has finished loading.
        assertEquals(View.INVISIBLE, dialog.closeButton.getVisibility());
        WebViewClient client = shadowOf(dialog.webView).getWebViewClient();
        client.onPageFinished(dialog.webView, shadowOf(dialog.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, dialog.closeButton.getVisibility());

        dialog.closeButton.performClick();
        assertFalse(dialog.isShowing());
        // Cancelling goes to onTransactionFailed with a null result, not to a separate callback.
        assertEquals("[Transaction Cancelled!]", outcomes.toString());
    }

    @Test
    public void aPageThatFailsToLoadOrAnUnreadableResultEndsUnpaid() {
        PaychampDialog dialog = open();
        WebView web = dialog.webView;
        // Simulates a DNS failure on the page the dialog loaded, which must dismiss the dialog.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED",
                shadowOf(web).getLastLoadedUrl());
        assertFalse(dialog.isShowing());

        PaychampDialog again = open();
        // Returning true means the dialog takes the return URL itself instead of loading it. The
        // unreadable token then makes it report a failure.
        assertTrue(shadowOf(again.webView).getWebViewClient()
                .shouldOverrideUrlLoading(again.webView, System.getProperty("app.server") + "/paychamp/return?token=garbage"));
        // a page inside the gateway loads normally
        assertFalse(shadowOf(again.webView).getWebViewClient()
                .shouldOverrideUrlLoading(again.webView, System.getProperty("app.server") + "/paychamp/otp"));
        // There is one failure from the load error and one from the bad token, and neither carries
        // a result.
        assertEquals("[Transaction Failed!, Transaction Failed!]", outcomes.toString());
    }
}
