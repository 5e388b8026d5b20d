/*
 * Replaces the WebView's default JavaScript alert with a native "Attention" dialog showing the
 * page's message. OK confirms the JsResult, while Cancel or a back-press cancels it. Returning
 * true tells the WebView the alert was handled here.
 */
package com.zalrilin.paychamp.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class JsAlertChromeClient extends WebChromeClient{
    final PaychampDialog dialog;

    JsAlertChromeClient(PaychampDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    //Listen for JS alerts
    public boolean onJsAlert(WebView webView, String url, String message, final JsResult result){
        new AlertDialog.Builder(dialog.getContext())
        .setTitle("Attention")
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, new JsConfirmListener(this, result))
        .setNegativeButton(android.R.string.cancel, new JsCancelListener(this, result))
        .setCancelable(true)
        .setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                // A cancel by back-press or outside touch still has to resolve the result,
                // otherwise the page's script stays blocked waiting for it.
                result.cancel();
            }
        })
        .create()
        .show();
        
        return true;
    }
}
