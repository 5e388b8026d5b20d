package com.cyvivik.schooleraglobal.payments.activities;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

/**
 * Called by PayU's success and failure pages. Both hand the gateway's result text back to the
 * caller and close the payment page.
 */
class PayUResultBridge {
    private final PaymentsActivity activity;

    PayUResultBridge(PaymentsActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void onSuccess(String result) {
        finishWith(Activity.RESULT_OK, result);
    }

    @JavascriptInterface
    public void onFailure(String result) {
        finishWith(Activity.RESULT_CANCELED, result);
    }

    private void finishWith(int resultCode, String result) {
        Intent intent = new Intent();
        intent.putExtra("result", result);
        activity.setResult(resultCode, intent);
        activity.finish();
    }
}
