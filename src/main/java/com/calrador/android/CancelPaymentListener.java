package com.calrador.android;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Dialog button handler that closes the payment web screen, and can first report a user
 * cancellation back to the payment activity.
 */
class CancelPaymentListener implements DialogInterface.OnClickListener {

    final PGWebView webView;
    private final boolean saveTransaction;

    CancelPaymentListener(PGWebView pgWebView, boolean saveTransaction) {
        this.webView = pgWebView;
        this.saveTransaction = saveTransaction;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Only when saving is requested is status 43 sent with a cancel message; CLEAR_TOP clears
        // any activities above an existing DirectPayActivity in the task.
        if(saveTransaction) {
            Intent intent = new Intent(webView.getBaseContext(), DirectPayActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("txnStatus", "43");
            intent.putExtra("paymentStatusMsg", "User Cancelled Transaction");
            webView.startActivity(intent);
        }
        
        // The web screen finishes in both cases.
        webView.finish();
    }
}
