/*
 * Runs the payment setup steps off the main thread behind a progress dialog, then opens the
 * payment URL. onPreExecute shows the dialog, doInBackground runs runPaymentChecks, and
 * onPostExecute dismisses the dialog; all state is read from and written to the DirectPayActivity.
 * Each step runs only if the one before it succeeded: card or wallet payment enabled, mapping
 * loaded, checksum fetched, encryption key fetched, and then openURL.
 */
package com.calrador.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;

/**
 * Task that loads the payment mapping, checksum and encryption key, then opens the payment URL
 */
class DirectPayTask extends AsyncTask<Void, Void, Void> {

    final DirectPayActivity activity;
    /**
     * Passed unchanged to openURL.
     */
    private final boolean openUrlFlag;

    DirectPayTask(
            DirectPayActivity directPayActivity,
            boolean loadSdkPaymentScreen) {
        this.activity = directPayActivity;
        this.openUrlFlag = loadSdkPaymentScreen;
    }

    protected void onPreExecute() {
        this.activity.progressDialog =
            ProgressDialog.show(this.activity, "", "Processing...", true);
    }

    protected Void runPaymentChecks(Void... voidArr) {
        // Cleared first so a failed run leaves no checksum or key from an earlier run.
        this.activity.checksum = null;
        this.activity.encKey = null;
        // This flag is reused to hold the result of each later step.
        boolean checksumSuccess = PaymentOptionsSelector.isWallet
                || this.activity.isCardPaymentEnabled();
        PaymentUiHelper.log(
                "DirectPayActivity: doInBackground cardPaymentEnabled = "
                        + checksumSuccess);

        if (checksumSuccess) {
            // The mapping is fetched only when the cache has none; a failed fetch ends the run
            // before the merchant id is set.
            if (PaymentMappingCache.getMapping("") == null) {
                boolean encKeySuccess = this.activity.getPaymentMapping();
                PaymentUiHelper.log(
                        "DirectPayActivity: doInBackground paymentMapping = "
                                + encKeySuccess);
                if (!encKeySuccess) {
                    return null;
                }
            }

            // The merchant id is derived from the amount; it is set once the mapping is available
            // and before the checksum request.
            this.activity.merchantId = MappingUtils.getMerchantId(this.activity.amount);
            checksumSuccess = this.activity.getCheckSum();

            PaymentUiHelper.log(
                    "DirectPayActivity: doInBackground checkSumSuccess = "
                            + checksumSuccess);
            if (checksumSuccess) {
                checksumSuccess = this.activity.getEncKey();

                PaymentUiHelper.log(
                        "DirectPayActivity: doInBackground encKeySuccess = "
                                + checksumSuccess);
                if (checksumSuccess) {
                    this.activity.openURL(this.openUrlFlag);
                }
            }
        }

        return null;
    }

    protected void dismissProgress(Void result) {
        // Skips dismissal when the dialog was never shown or is already closed.
        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
    }

    protected Void doInBackground(Void... paramArrayOfVoid) {
        return runPaymentChecks(paramArrayOfVoid);
    }

    protected void onPostExecute(Void paramVoid) {
        dismissProgress(paramVoid);
    }
}
