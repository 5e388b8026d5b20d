/*
 * Posts a getotp request in the background for AccountSelectionFragment.requestOtp, with a
 * progress dialog shown meanwhile, and routes the reply. A null reply shows a no-connection dialog
 * whose OK returns error 98. Status 0 builds an intent for the OTP screen and passes it to the
 * listener's onProceed. Any other status returns the server's code and message unchanged. The
 * intent's email and mode come from WalletRequestFragment's static fields, which checkUser set
 * before this task ran.
 */
package com.calrador.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

/**
 * Requests an OTP after account selection. On success it hands the listener an intent for
 * OtpLoginFragment.
 */
class OtpRequestTask extends AsyncTask<BasicNameValuePair, Integer, String> {

  final AccountSelectionFragment fragment;
  ProgressDialog progressDialog;

  OtpRequestTask(AccountSelectionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  protected String doInBackground(BasicNameValuePair... nvps) {
    return request(nvps);
  }

  @Override
  protected void onPreExecute() {
    progressDialog = ProgressDialog.show(fragment.activity, "",
        "Processing your request...", true);
    progressDialog.show();
  }

  @Override
  protected void onPostExecute(String response) {
    handleResponse(response);
  }

  protected void handleResponse(String serverResponse) {
    if (progressDialog != null && progressDialog.isShowing())
      progressDialog.dismiss();

    if (serverResponse == null) {
      try {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        builder.setMessage("Please check your internet connection")
            .setCancelable(false)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle("Error!")
            .setPositiveButton("OK", new OtpRetryListener(this));
        builder.create().show();
        // If building or showing the dialog throws, the null reply falls through to parseResponse.
        return;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    final ServerCallResponse serverCallResponse = ServerApi.parseResponse(serverResponse);
    if ("0".equals(serverCallResponse.getStatuscode())) {
      Intent intent = new Intent();

      // The intent is not started here; the listener decides how to show its target.
      intent.setClass(fragment.activity.getBaseContext(), OtpLoginFragment.class);

      intent.putExtra("primaryCell", serverCallResponse.getBody()
          .getPrimarycell());

      intent.putExtra("merchantname", WalletRequestFragment.merchantName);
      intent.putExtra("email", WalletRequestFragment.email);
      intent.putExtra("mode", WalletRequestFragment.mode);
      fragment.listener.onProceed(intent);
    } else {
      String errorMassage = serverCallResponse.getBody().getStatusmessage();
      String errorCode = serverCallResponse.getStatuscode();
      // Unlike CheckUserTask, an empty message is passed on with no fallback code.
      fragment.returnError(errorCode, errorMassage);
    }
  }

  protected String request(BasicNameValuePair... nvps) {
    return ServerApi.postRequest(WalletRequestFragment.mode, nvps);
  }

}
