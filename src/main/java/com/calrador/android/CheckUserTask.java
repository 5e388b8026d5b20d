/*
 * Runs the checkuser request from AccountSelectionFragment.checkUser in the background, with a
 * progress dialog shown meanwhile, and maps the server reply onto the fragment. Success delivers
 * RESULT_OK with the token, wallet balance and semi-closed flag. Login cases 2 and 5 go on to an
 * OTP request, and anything else becomes an error result. The request goes to the mode held in
 * WalletRequestFragment's static field.
 */
package com.calrador.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import com.calrador.android.model.ServerCallResponse;

import org.apache.http.message.BasicNameValuePair;

class CheckUserTask extends AsyncTask<BasicNameValuePair, Integer, String> {

  private ProgressDialog progressDialog;
  final AccountSelectionFragment fragment;

  CheckUserTask(AccountSelectionFragment fragment) {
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
      // The default response is used only if showing the dialog throws. Otherwise the method
      // returns, and CheckUserRetryListener reports error 98 when OK is tapped.
      serverResponse = Constants.DEFAULT_SERVER_RESPONSE;

      try {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        builder.setMessage("Please check your internet connection")
            .setCancelable(false)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle("Error!")
            .setPositiveButton("OK", new CheckUserRetryListener(this));
        builder.create().show();
        return;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    ServerCallResponse serverCallResponse = ServerApi.parseResponse(serverResponse);
    // A status of 0 takes precedence, so the login case is examined only for other statuses.
    if ("0".equalsIgnoreCase(serverCallResponse.getStatuscode())) {
      Intent data = new Intent();
      data.putExtra("token", serverCallResponse.getBody().getToken());
      data.putExtra("walletBalance", serverCallResponse.getBody().getWalletBalance());
      data.putExtra("converted", serverCallResponse.getBody().getIsSemiClosed());
      fragment.deliverResult(Activity.RESULT_OK, data);
    } else if ("2".equalsIgnoreCase(serverCallResponse.getBody().getLoginCase())
        || "5".equalsIgnoreCase(serverCallResponse.getBody().getLoginCase())) {
      fragment.requestOtp();
    } else {
      String errorMassage = serverCallResponse.getBody().getStatusmessage();
      String errorCode = serverCallResponse.getStatuscode();
      // An empty server message is replaced by code 60 with a fixed text, so the caller always
      // gets a message.
      if (!CommonUtils.isNotEmpty(errorMassage)) {
        fragment.returnError("60", "User Authentication Failed");
      } else {
        fragment.returnError(errorCode, errorMassage);
      }
    }
  }

  protected String request(BasicNameValuePair... nvps) {
    return ServerApi.postRequest(WalletRequestFragment.mode, nvps);
  }
}
