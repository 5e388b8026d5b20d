/*
 * Posts the OTP verification off the UI thread behind a progress dialog, then turns the server
 * reply into a result for the login fragment. On success the reply's token, wallet balance and
 * conversion flag are stored in the fragment's Intent and RESULT_OK is reported. A failure that
 * allows a retry clears the field for another try, and any other failure reports RESULT_CANCELED
 * together with the status.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.EditText;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

class VerifyOtpTask extends AsyncTask<BasicNameValuePair, Void, String> {

    ProgressDialog progressDialog = null;
    final OtpLoginFragment fragment;

    VerifyOtpTask(OtpLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(BasicNameValuePair... args) {
        return sendRequest(args);
    }

    @Override
    protected void onPreExecute() {
        // The indeterminate dialog appears on the UI thread before the request starts;
        // handleResponse dismisses it.
        progressDialog = ProgressDialog.show(
                fragment.activity,
                "",
                "Processing your request...",
                true
        );
    }

    @Override
    protected void onPostExecute(String response) {
        handleResponse(response);
    }

    protected void handleResponse(String response) {
        
        // Dismissed first so that no outcome, the error dialog included, leaves the progress
        // dialog showing.
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        
        // A null reply shows the server error dialog and stops; processing goes on with the
        // default response only if showing that dialog throws.
        if(response == null) {
            response = Constants.DEFAULT_SERVER_RESPONSE;
            try {
                ServerApi.createErrorDialog(fragment.activity).show();
                return;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        ServerCallResponse scresponse = ServerApi.parseResponse(response);
        // These extras go into the Intent copy made in verifyOtp before the status is checked, so
        // they are present on failure too.
        fragment.intent.putExtra("token", scresponse.getBody().getToken());
        fragment.intent.putExtra("walletBalance", scresponse.getBody().getWalletBalance());
        String value = scresponse.getBody().getIsSemiClosed();
        fragment.intent.putExtra("converted", value);
        
        // Status 0 succeeds. Otherwise retryOtp equal to yes, in any case, allows another try, and
        // anything else cancels: status 12 with message Expired gives extraData "12: Expired".
        if("0".equalsIgnoreCase(scresponse.getStatuscode())) {
            fragment.setResult(Activity.RESULT_OK, fragment.intent);
        } else if("yes".equalsIgnoreCase(scresponse.getBody().getRetryOtp())) {
            String msg = "Please enter correct OTP.";
            DialogHelper.showAlert(fragment.activity, "Invalid OTP", msg, "");
            EditText otpText = (EditText) fragment.getView().findViewById(PaymentViewIds.otp);
            if(otpText != null) {
                otpText.setText("");
            }
        } else {
            fragment.intent.putExtra(
                    "extraData",
                    scresponse.getStatuscode() + ": " + scresponse.getBody().getStatusmessage()
            );
            fragment.setResult(Activity.RESULT_CANCELED, fragment.intent);
        }
    }

    /**
     * Posts using the mode that verifyOtp read from the activity's Intent.
     */
    protected String sendRequest(BasicNameValuePair... values){
        return ServerApi.postRequest(fragment.mode, values);
    }

}
