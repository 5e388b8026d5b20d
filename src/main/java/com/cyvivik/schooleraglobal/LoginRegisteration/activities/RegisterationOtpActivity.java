/*
 * Registration screen that sends an OTP to the mobile number passed in and verifies the code the
 * user types. The number comes from the mobile extra into a disabled field. For any userType other
 * than student, onCreate hides Skip and immediately calls httpRequest to send the code, while
 * students may skip straight to the dashboard. httpRequest and verifyOtp post to the send and
 * validate endpoints, each passing a task object built with a callback around this activity.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.BaseActivity;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.fragments.TermsConditionsDialogFragment;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.ralbedor.iprofapp.R;

import java.util.HashMap;
import java.util.Map;

public class RegisterationOtpActivity extends BaseActivity implements View.OnClickListener {

  Activity activity;
  private TextView next, text_tc;
  private int otpAttempt = 0;
  private EditText otp_edt;
  private EditText mobile_no;
  private String userType = null;
  private String mobile;
  private String mobile_number;
  private BroadcastReceiver receiver;
  private String userid;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = this;
    setContentView(R.layout.reg_otp_layout);

    // Both extras are read without null checks, so the activity expects the caller to supply
    // userType and mobile.
    userType = getIntent().getExtras().getString("userType");
    mobile = getIntent().getExtras().getString("mobile");

    next = (TextView) findViewById(R.id.next);
    otp_edt = (EditText) findViewById(R.id.otp_edt);
    mobile_no = (EditText) findViewById(R.id.mobile_no);
    mobile_no.setEnabled(false);
    mobile_no.setText(mobile_number);
    next.setOnClickListener(this);
    findViewById(R.id.close_btn).setOnClickListener(new OtpCloseListener(this));

    if (!userType.equalsIgnoreCase("student")) {
      findViewById(R.id.skip).setVisibility(View.GONE);
    } else {
      findViewById(R.id.skip).setOnClickListener(this);
    }
    // This call replaces the text set a few lines above, and because the field is disabled the
    // user cannot change it.
    mobile_no.setText(mobile);
    findViewById(R.id.reset_otp).setOnClickListener(this);

    text_tc = (TextView) findViewById(R.id.txt_tc);
    text_tc.setText(Html.fromHtml("By signing Up you are agreeing to <font color=\"#3BB9FF\">Tutorly T & C</font>"));
    text_tc.setOnClickListener(this);

    // Non-students are sent an OTP as soon as the screen opens, with request id 0.
    if (!userType.equalsIgnoreCase("student")) {
      httpRequest(0);
    }
  }


  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.txt_tc:

        showConfirmationDialog();
        break;
      case R.id.reset_otp:

        // The dialog is shown only when the request will pass httpRequest's network and 10-digit
        // checks; httpRequest is still called so it can show the matching error otherwise.
        if (NetworkUtils.isNetworkAvailable(activity) && mobile_no.getText().toString().trim().length() == 10) {
          showProgressDialog();
        }
        httpRequest(0);
        break;
      case R.id.next:

        if (Vaildation()) {
          verifyOtp();
        }
        break;
      case R.id.skip:

        SendMainActivity();
        break;
    }
  }

  /**
   * Checks in order: network available, mobile not blank, and mobile exactly 10 characters after
   * trimming. Only then is the send request queued. Every shown caller passes 0 as requestId.
   */
  void httpRequest(final int requestId) {
    if (!NetworkUtils.isNetworkAvailable(activity)) {
      MessageUtils.showMessage(activity, getString(R.string.toast_error_network));
    } else if (mobile_no.getText().toString().trim().isEmpty()) {
      MessageUtils.showMessage(activity, "please Fill mobile no.");
    } else if (mobile_no.getText().toString().trim().length() != 10) {
      MessageUtils.showMessage(activity, "Mobile no. should be ten digits.");

    } else {

      ParamStringRequest jsonRequest = ParamStringRequest.newPostRequest(
          "https://backend.example:3000/user/sendOTP",
          new OtpTask(this,
              activity,
              new OtpResendCallback(this),
              requestId),
          getParams(requestId));

      ((CyvivikApplication) activity.getApplicationContext())
          .getPreferences()
          .addToRequestQueue(jsonRequest, "https://backend.example:3000/user/sendOTP");

    }

  }

  private void showConfirmationDialog() {
    try {
      TermsConditionsDialogFragment dialog = new TermsConditionsDialogFragment();

      // The dialog receives id 8 under this argument key; any exception while showing it is
      // printed and ignored.
      final String DIALOG_FRAGMENT_ARG = "extra_dialog_id";
      int dialogId = 8;
      Bundle bundle = new Bundle();
      bundle.putInt(DIALOG_FRAGMENT_ARG, dialogId);
      dialog.setArguments(bundle);

      dialog.show(getSupportFragmentManager(), "common dialog");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }



  /**
   * Builds the send-request parameters; requestId is accepted but not used.
   */
  Map<String, String> getParams(int requestId) {
    Map<String, String> reqPar = getBaseParams();
    reqPar.put("userId", UserPrefs.getUserId(this));
    reqPar.put("token", UserPrefs.getToken(this));
    reqPar.put("mobileNo", mobile_no.getText().toString());

    return reqPar;
  }

  // for otp verification
  private void verifyOtp() {
    showProgressDialog();
    Map<String, String> reqPar = getBaseParams();
    reqPar.put("userId", UserPrefs.getUserId(this));
    reqPar.put("token", UserPrefs.getToken(this));
    reqPar.put("mobileNo", mobile_no.getText().toString());
    reqPar.put("otp", otp_edt.getText().toString());
    // Sends the otpAttempt field as set, which starts at 0 in this class.
    reqPar.put("attempt", String.valueOf(otpAttempt));
    // 118 is the request id of the OTP verification
    ParamStringRequest jsonRequest = ParamStringRequest.newPostRequest("https://backend.example:3000/user/validateOTP",
        new OtpRetryTask(this, activity, new OtpVerifyCallback(this), 118), reqPar);
    jsonRequest.setShouldCache(false);
    ((CyvivikApplication) getApplicationContext()).getPreferences()
        .addToRequestQueue(jsonRequest, "https://backend.example:3000/user/validateOTP");
  }

  /**
   * Requires a mobile of exactly 10 characters after trimming and a non-blank OTP; unlike the
   * other OTP screen, the code's length is not checked.
   */
  Boolean Vaildation() {
    Boolean res = true;
    if (mobile_no.getText().toString().trim().isEmpty() || mobile_no.getText().toString().trim().length() != 10) {
      MessageUtils.showMessage(activity, "Please Fill Mobile No.");
      res = false;
    } else if (otp_edt.getText().toString().trim().isEmpty()) {
      MessageUtils.showMessage(activity, "Please Fill OTP");
      res = false;
    }
    return res;
  }

  void SendMainActivity() {

    // The dashboard opens as a fresh task with the old stack cleared, after the pending deep link
    // is reset to an empty string.
    Intent intent = new Intent(activity, TutorBaseActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    UserPrefs.setPendingDeepLink(this, "");
    startActivity(intent);
    finish();

  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Returns true without inflating any items.
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The settings item is reported as handled but nothing else happens; other items go to the
    // superclass.
    return item.getItemId() == R.id.action_settings ? true : super.onOptionsItemSelected(item);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
