/*
 * Dialog button handler that dismisses the dialog it was clicked in, whatever button index is
 * passed.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener{
    final DocsUploadFragment parent;

    DialogDismissListener(DocsUploadFragment parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
