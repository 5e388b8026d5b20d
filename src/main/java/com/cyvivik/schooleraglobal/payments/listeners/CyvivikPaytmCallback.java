/*
 * Maps each PaytmPaymentTransactionCallback event onto onTransactionFailed or
 * onTransactionSuccessful. Only onTransactionFailure and onTransactionSuccess forward the SDK's
 * bundle; the other failure paths pass null, so implementations must handle a null bundle.
 */
package com.cyvivik.schooleraglobal.payments.listeners;

import android.os.Bundle;

import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

public abstract class CyvivikPaytmCallback implements PaytmPaymentTransactionCallback {

    public abstract void onTransactionFailed(String message, Bundle bundle);

    public abstract void onTransactionSuccessful(String message, Bundle bundle);

    @Override
    public void clientAuthenticationFailed(String errorMessage) {
        onTransactionFailed(errorMessage, null);
    }

    @Override
    public void networkNotAvailable() {
        // The SDK gives no message for this event, so a fixed text is supplied.
        onTransactionFailed("Network not available", null);
    }

    @Override
    public void onErrorLoadingWebPage(int errorCode, String errorMessage, String failingUrl) {
        // Only the message is passed on; the error code and the failing URL are dropped.
        onTransactionFailed(errorMessage, null);
    }

    @Override
    public void onTransactionFailure(String errorMessage, Bundle bundle) {
        onTransactionFailed(errorMessage, bundle);
    }

    @Override
    public void onTransactionSuccess(Bundle bundle) {
        // The success message is fixed, and the SDK's bundle is passed on unchanged.
        onTransactionSuccessful("Transaction successful", bundle);
    }

    @Override
    public void someUIErrorOccurred(String errorMessage) {
        onTransactionFailed(errorMessage, null);
    }
}
