package com.cyvivik.schooleraglobal.payments.listeners;

import android.os.Bundle;

import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

/**
 * Funnels every Paytm callback into success or failure. Auth, network, web-page and UI errors pass
 * a null bundle, so subclasses must accept null.
 */
public abstract class CyvivikPaytmCallback implements PaytmPaymentTransactionCallback {

    public abstract void onTransactionFailed(String message, Bundle bundle);

    public abstract void onTransactionSuccessful(String message, Bundle bundle);

    @Override
    public void clientAuthenticationFailed(String s) {
        onTransactionFailed(s, null);
    }

    @Override
    public void networkNotAvailable() {
        onTransactionFailed("Network not available", null);
    }

    @Override
    public void onErrorLoadingWebPage(int i, String s, String s1) {
        // Only the first string is passed on, and the int and the second string are dropped.
        onTransactionFailed(s, null);
    }

    @Override
    public void onTransactionFailure(String s, Bundle bundle) {
        onTransactionFailed(s, bundle);
    }

    @Override
    public void onTransactionSuccess(Bundle bundle) {
        onTransactionSuccessful("Transaction successful", bundle);
    }

    @Override
    public void someUIErrorOccurred(String s) {
        onTransactionFailed(s, null);
    }
}
