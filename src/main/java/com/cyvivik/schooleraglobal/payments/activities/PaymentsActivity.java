package com.cyvivik.schooleraglobal.payments.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvivik.base.network.ServerSetting;
import com.payu.india.Model.PayuConfig;

import java.nio.charset.Charset;

/**
 * PayU's payment page. The post data built by the PayU SDK goes to the gateway in a WebView; the
 * success or failure page reports back through the "PayU" script interface, and the outcome
 * returns to the caller (request code 100) as RESULT_OK with the "result", RESULT_CANCELED on
 * failure, or 202 when the user cancels.
 */
public class PaymentsActivity extends Activity {

    private static final String PAYMENT_URL = "https://secure.payu.in/_payment";

    static final int RESULT_USER_CANCELLED = 202;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayuConfig payuConfig = getIntent().getParcelableExtra("payuConfig");

        WebView webView = new WebView(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.addJavascriptInterface(new PayUResultBridge(this), "PayU");
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);

        webView.postUrl(ServerSetting.rewrite(PAYMENT_URL), payuConfig.getData().getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle("Cancel Transaction ?")
                .setMessage("Do you really want to cancel your transaction")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_USER_CANCELLED);
                        finish();
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
