/*
 * Click handler that calls finish on EmailConfirmActivity, closing it whichever view was clicked.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final EmailConfirmActivity activity;

    FinishClickListener(EmailConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
