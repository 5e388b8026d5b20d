package com.zalrilin.paychamp.android;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Positive-button handler for the alert built by JsAlertChromeClient. Any click confirms the
 * captured JavaScript result, whatever button index arrives.
 */
class JsConfirmListener implements DialogInterface.OnClickListener {
    final JsAlertChromeClient chromeClient;
    final JsResult result;

    JsConfirmListener(JsAlertChromeClient chromeClient, JsResult result) {
        this.chromeClient = chromeClient;
        this.result = result;
    }

    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
