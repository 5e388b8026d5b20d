/*
 * Close-button handler for the instruction screen that pops the top back-stack entry of the
 * fragment's manager.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final TestInstructionFragment fragment;

    BackClickListener(TestInstructionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getFragmentManager().popBackStack();
    }
}
