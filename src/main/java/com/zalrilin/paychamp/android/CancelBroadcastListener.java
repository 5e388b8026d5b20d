/*
 * When the attached dialog is cancelled, sends the local-only broadcast
 * "cyvivik_paychamp_transaction_cancelled" through the Paychamp activity's LocalBroadcastManager,
 * so receivers in the same process are told.
 */
package com.zalrilin.paychamp.android;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

class CancelBroadcastListener implements DialogInterface.OnCancelListener {

    final Paychamp paychamp;

    CancelBroadcastListener(Paychamp paychamp) {
        this.paychamp = paychamp;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this.paychamp.activity);
        Intent intent = new Intent("cyvivik_paychamp_transaction_cancelled");
        manager.sendBroadcast(intent);
    }
}
