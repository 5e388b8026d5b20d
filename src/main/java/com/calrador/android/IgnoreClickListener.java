/*
 * Dialog button handler that does nothing on click; it only holds a reference to the payment web
 * view.
 */
package com.calrador.android;

import android.content.DialogInterface;

class IgnoreClickListener implements DialogInterface.OnClickListener {

    final PGWebView webView;

    IgnoreClickListener(PGWebView pgWebView) {
        this.webView = pgWebView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Ignore
    }
}
