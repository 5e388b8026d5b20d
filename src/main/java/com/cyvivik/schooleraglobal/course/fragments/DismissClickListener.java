/*
 * Click listener that dismisses the Dialog given at construction; UserRoles attaches it to the
 * teacher popup's close view.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final Dialog dialog;

    DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
