/*
 * Handles a dialog button click by finishing the host activity and dismissing the dialog. In BMS
 * flows it first sets result code 109 with an extra carrying isBmsChallenge, so the caller can
 * tell a challenge from a plain BMS exit. Other flows finish without setting a result.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.content.DialogInterface;
import android.content.Intent;

class ConfirmExitListener implements DialogInterface.OnClickListener {
    final TakeTestFragment fragment;

    ConfirmExitListener(TakeTestFragment thisFragment) {
        fragment = thisFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.isBmsChallenge || fragment.fromBms) {
            Intent intent = new Intent();
            intent.putExtra("extra_flow_challenge_complete", fragment.isBmsChallenge);
            fragment.mActivity.setResult(109, intent);
            fragment.mActivity.finish();
            dialog.dismiss();
        } else {
            fragment.mActivity.finish();
            dialog.dismiss();
        }
    }
}
