/*
 * Turns PaychampCallback events into two abstract callbacks that subclasses implement. onComplete
 * picks success or failure from the result's status and then starts TransactionAckTask with the
 * result's transaction ID. A CCB error, a dialog error and a cancel each report failure with a
 * fixed message and a null result.
 */
package com.cyvivik.schooleraglobal.payments.listeners;

import android.util.Log;

import com.zalrilin.paychamp.android.CCBError;
import com.zalrilin.paychamp.android.DialogError;
import com.zalrilin.paychamp.android.PaychampCallback;
import com.zalrilin.paychamp.util.TransactionResponse;

public abstract class CyvivikPayChampCallback implements PaychampCallback {
    @Override
    public void onComplete(TransactionResponse result) {
        Log.d("reached", "here");
        // Zero from getStatus() goes to success and any other value to failure. On both paths the
        // acknowledgement task runs after the subclass callback.
        if (result.getStatus() == 0) {
            onTransactionSuccessful("Transaction Successfull!", result);
            new com.zalrilin.paychamp.android.TransactionAckTask(result.getTransactionId()).execute("");
        } else {
            onTransactionFailed("Transaction Failed!", result);

            new com.zalrilin.paychamp.android.TransactionAckTask(result.getTransactionId())
                    .execute("");
        }
    }

    @Override
    public void onCCBError(com.zalrilin.paychamp.android.CCBError e) {
        // There is no TransactionResponse on this path, so onTransactionFailed in a subclass must
        // accept a null result.
        onTransactionFailed("Transaction Failed!", null);
    }

    @Override
    public void onError(DialogError e) {
        onTransactionFailed("Transaction Failed!", null);

    }

    @Override
    public void onCancel() {
        // A cancel differs from the other failures only by its message text, so subclasses that
        // need to tell them apart must compare the message.
        onTransactionFailed("Transaction Cancelled!", null);
    }

    public abstract void onTransactionSuccessful(String message, TransactionResponse result);

    public abstract void onTransactionFailed(String message, TransactionResponse result);
}
