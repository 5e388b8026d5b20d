/*
 * Robolectric tests for WebviewActivity, each building and setting up its own activity from an
 * extra_web_url. The first test takes the WebViewClient from the shadow WebView and checks which
 * links load in the view and which become a browser intent. The second takes the object registered
 * as AndroidFunction and calls it from a background thread, then checks that a dialog shows once
 * the main looper has run.
 */
package com.cyvivik.schooleraglobal.dashboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralbedor.iprofapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicReference;

/** The web screen with the tutor bridge: links within the start page's site stay in it, others go to the browser; the page can open a dialog. */
@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

    @Test
    public void onlyTheStartSiteStaysBesideTheBridge() {
        // Both links below are judged against this start URL: the one on the same host stays in
        // the view, and the one on another host leaves.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("extra_web_url", "https://web.learnsite.example/tutor/signup");
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, start).setup().get();
        WebView browser = activity.findViewById(R.id.mybrowser);
        WebViewClient client = shadowOf(browser).getWebViewClient();

        // False lets the WebView carry on. The view's last loaded URL becomes the link, and no
        // activity is started.
        assertFalse(client.shouldOverrideUrlLoading(browser, "https://web.learnsite.example/tutor/docs"));
        assertEquals("https://web.learnsite.example/tutor/docs", shadowOf(browser).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // True means the client took the link itself. The loaded URL stays the docs page, and the
        // next started activity is an ACTION_VIEW intent for the foreign link.
        assertTrue(client.shouldOverrideUrlLoading(browser, "https://elsewhere.example/page"));
        assertEquals("https://web.learnsite.example/tutor/docs", shadowOf(browser).getLastLoadedUrl());
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(Uri.parse("https://elsewhere.example/page"), open.getData());
    }

    @Test
    public void thePagesDialogCallFromTheBridgeThreadShowsTheDialog() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("extra_web_url", "https://web.learnsite.example/tutor/signup");
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, start).setup().get();
        WebviewActivity.MyJavaScriptInterface bridge = (WebviewActivity.MyJavaScriptInterface)
                shadowOf((WebView) activity.findViewById(R.id.mybrowser)).getJavascriptInterface("AndroidFunction");
        // An exception on the worker thread would not fail the test by itself, so it is caught and
        // handed back through this reference.
        AtomicReference<Throwable> failed = new AtomicReference<>();
        // JavaScript interface methods are called off the main thread, so the bridge call is made
        // from a separate thread here.
        Thread page = new Thread(() -> {
            try {
                bridge.openAndroidDialog();
            } catch (Throwable t) {
                failed.set(t);
            }
        });
        page.start();
        // join waits for the call to return. Idling the main looper then runs whatever the call
        // posted there, such as showing the dialog.
        page.join();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(failed.get());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("DANGER!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
