/*
 * Dismisses its stored Dialog on click, just like DismissClickListener; UserRoles attaches it to
 * the popup's OK view.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import android.app.Dialog;
import android.view.View;

final class DismissOkClickListener implements View.OnClickListener {
    final Dialog dialog;

    DismissOkClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
