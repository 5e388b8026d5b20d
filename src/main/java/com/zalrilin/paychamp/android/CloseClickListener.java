/*
 * On a click, reports cancellation to the dialog's callback first and then dismisses the dialog.
 */
package com.zalrilin.paychamp.android;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final PaychampDialog dialog;

    CloseClickListener(PaychampDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.callback.onCancel();
        dialog.dismiss();
    }
}
