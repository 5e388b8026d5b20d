/*
 * Dialog button listener that dismisses the dialog for any button index it receives.
 */
package com.cyvivik.base.utils;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
