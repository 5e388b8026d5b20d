/*
 * Advances from the subject step: with no subject selected it shows a toast, otherwise it sets
 * currentStep to 1 and starts loading opponents and tests.
 */
package com.cyvivik.schooleraglobal.beatmyscore.callbacks;

import android.view.View;
import android.widget.Toast;

class SubjectContinueListener implements View.OnClickListener {
    final BmsSetupFragment fragment;

    SubjectContinueListener(BmsSetupFragment setupFragment) {
        this.fragment = setupFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.selectedSubject == null) {
            Toast.makeText(fragment.activity, "Please Select Subject", Toast.LENGTH_SHORT).show();
        } else {
            fragment.currentStep = 1;
            fragment.onContinueClicked(v);
        }
    }
}
