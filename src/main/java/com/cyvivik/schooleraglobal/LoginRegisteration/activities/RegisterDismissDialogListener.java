/*
 * Dialog button listener that only dismisses the dialog it was clicked in. It ignores which button
 * was pressed and never uses its owner.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.content.DialogInterface;

class RegisterDismissDialogListener implements DialogInterface.OnClickListener {
    final RegisterationActivityFlow_B activity;

    RegisterDismissDialogListener(RegisterationActivityFlow_B owner) {
        this.activity = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
