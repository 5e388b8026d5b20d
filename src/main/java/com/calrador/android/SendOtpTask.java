/*
 * Asks the server for an OTP on behalf of an OtpFragment, sending only the getotp action to
 * WalletRequestFragment's mode. A progress dialog shows while the request runs. On status 0 it
 * reveals the OTP view and focuses the OTP field; other statuses show a dialog with the code and
 * message.
 */
package com.calrador.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.EditText;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

class SendOtpTask extends AsyncTask<Void, Integer, String> {

  private ProgressDialog progressDialog;
  private final OtpFragment fragment;

  SendOtpTask(OtpFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  protected String doInBackground(Void... params) {
    return requestOtp(params);
  }

  @Override
  protected void onPreExecute() {
    progressDialog = ProgressDialog.show(fragment.activity, "", "Sending OTP..", true);
  }

  @Override
  protected void onPostExecute(String response) {
    handleResponse(response);
  }

  protected String requestOtp(Void... params) {
    return ServerApi.postRequest(WalletRequestFragment.mode, new BasicNameValuePair("action", "getotp"));
  }

  protected void handleResponse(String serverResponse) {
    if (progressDialog != null && progressDialog.isShowing())
      progressDialog.dismiss();
    // Replies that isValidResponse rejects are not parsed here.
    if (NetworkUtils.isValidResponse(fragment.activity, serverResponse, true)) {
      ServerCallResponse serverCallResponse = ServerApi.parseResponse(serverResponse);
      if ("0".equals(serverCallResponse.getStatuscode())) {
        fragment.showOtpFlipper();
        ((EditText) fragment.getView().findViewById(PaymentViewIds.edit_case3_otp))
            .requestFocus();
      } else {
        String errorMassage = serverCallResponse.getBody().getStatusmessage();
        String errorCode = serverCallResponse.getStatuscode();
        // Example: code 5 with message "Failed" is shown as "5: Failed".
        DialogHelper.showMessage(fragment.activity, errorCode + ": " + errorMassage);
      }
    }
  }
}
