package com.cyvivik.schooleraglobal.payments.listeners;

import android.util.Log;

import com.zalrilin.paychamp.android.CCBError;
import com.zalrilin.paychamp.android.DialogError;
import com.zalrilin.paychamp.android.PaychampCallback;
import com.zalrilin.paychamp.util.a_2;

/**
 * Maps the PayChamp callbacks onto two abstract outcomes. Every path except onComplete reports
 * failure with a null result.
 */
public abstract class CyvivikPayChampCallback implements PaychampCallback {
    @Override
    public void onComplete(a_2 result) {
        Log.d("reached", "here");
        // Zero from b() goes to success and any other value to failure. On both paths the task
        // built from a() runs after the subclass callback.
        if (result.b() == 0) {
            onTransactionSuccessful("Transaction Successfull!", result);
            new com.zalrilin.paychamp.android.a_2(result.a()).execute("");
        } else {
            onTransactionFailed("Transaction Failed!", result);

            new com.zalrilin.paychamp.android.a_2(result.a())
                    .execute("");
        }
    }

    @Override
    public void onCCBError(com.zalrilin.paychamp.android.CCBError e) {
        onTransactionFailed("Transaction Failed!", null);
    }

    @Override
    public void onError(DialogError e) {
        onTransactionFailed("Transaction Failed!", null);

    }

    @Override
    public void onCancel() {
        onTransactionFailed("Transaction Cancelled!", null);
    }

    public abstract void onTransactionSuccessful(String message, a_2 result);

    public abstract void onTransactionFailed(String message, a_2 result);
}
