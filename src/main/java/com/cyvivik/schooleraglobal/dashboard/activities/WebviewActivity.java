/*
 * Loads the page named by the "extra_web_url" extra in a WebView with JavaScript on and exposes a
 * bridge object to it as "AndroidFunction". Through the bridge the page can save a user id and
 * token with the role "Tutor" and open the tutor screen, or show a native alert. Back press closes
 * the screen unless "callFrom" is "3".
 */
package com.cyvivik.schooleraglobal.dashboard.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.ralbedor.iprofapp.R;

public class WebviewActivity extends BaseActivity {
    private WebView myBrowser, webView;
    private EditText Msg;
    private Button btnSendMsg;
    private View loadingView;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        myBrowser = (WebView) findViewById(R.id.mybrowser);

        // The bridge is added before the first load, so the starting page can already call it.
        MyJavaScriptInterface myJavaScriptInterface = new MyJavaScriptInterface(this); // create JavaScriptInterface

        myBrowser.addJavascriptInterface(myJavaScriptInterface, "AndroidFunction"); // add JavaScriptInterface

        myBrowser.getSettings().setJavaScriptEnabled(true); // enable JavaScript
        Log.i("webUrl", getIntent().getStringExtra("extra_web_url"));
        // The start URL is read from the intent again each time a link is checked, so that extra
        // must be present.
        myBrowser.loadUrl(getIntent().getStringExtra("extra_web_url"));

        myBrowser.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the start page's site stays here, beside the bridge; other sites open in the browser.
                if (!TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(getIntent().getStringExtra("extra_web_url")).getHost())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                view.loadUrl(url);
                return false;
            }
        });
    }

    public class MyJavaScriptInterface {

        Context mContext;

        MyJavaScriptInterface(Context context) {
            mContext = context;
        }

        @JavascriptInterface
        public void triggerAndroidActivity(String idForSubmit, String tokenForSubmit) {
            try {
                Log.i("IdAndToken", idForSubmit);
                Log.e("IdAndToken", idForSubmit);
                UserPrefs.saveUserId(WebviewActivity.this, idForSubmit);
                UserPrefs.setUserRole(WebviewActivity.this, "Tutor");
                UserPrefs.saveToken(WebviewActivity.this, tokenForSubmit);

                // DocsUploadFragment is a fragment: the tutor screen hosts it for a tutor without
                // documents.
                Intent intent = new Intent(WebviewActivity.this, TutorBaseActivity.class);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void openAndroidDialog() {
            // The builder is prepared on the bridge thread, and only show() is posted to the UI
            // thread.
            final AlertDialog.Builder builder = new AlertDialog.Builder(WebviewActivity.this);
            builder.setTitle("DANGER!");
            builder.setMessage("You can do what you want!");
            builder.setPositiveButton("ON", null);
            // The page calls this on the web view's bridge thread; the dialog is shown on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    builder.show();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so with callFrom "3" back does nothing. Any other value, including
        // a missing extra, finishes the screen.
        if(!"3".equalsIgnoreCase(getIntent().getStringExtra("callFrom"))){
            finish();
        }
    }
}
