/*
 * Runs the second step of a forgotten password. The user types the OTP sent to the mobile number
 * from the "no" extra, and the OTP is posted with the "userid" extra to the reset URL. Resend
 * posts the mobile number again to the OTP URL. Both requests check the network before showing the
 * progress dialog and go through the application's shared request queue, each with its own
 * response listener; those listeners decide what follows a reply.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.constants.ApiConstants;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.BaseActivity;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.ralbedor.iprofapp.R;

import java.util.Map;

/**
 * Forgot password, second step: the OTP sent to the mobile number ("no") of user "userid" is
 * checked, then SetPasswordActivity follows. The OTP can be sent again.
 */
public class EnterOtpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept as this so that Vaildation can show its message.
     */
    Activity activity;
    String userid;
    private String mobileNo;
    private EditText edtOtp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_otp);
        activity = this;
        // Both extras are read once here and reused by every request.
        mobileNo = getIntent().getStringExtra("no");
        userid = getIntent().getStringExtra("userid");
        ((TextView) findViewById(R.id.txv_otp_sent)).setText("Enter the OTP sent to " + mobileNo);
        edtOtp = (EditText) findViewById(R.id.edt_otp);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.txv_resend).setOnClickListener(this);
        findViewById(R.id.close_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                // A blank OTP stops the submit before any network check.
                if (Vaildation()) {
                    verifyOtp();
                }
                break;
            case R.id.txv_resend:
                resendOtp();
                break;
            case R.id.close_btn:
                finish();
                break;
            default:
                break;
        }
    }

    Boolean Vaildation() {
        // The text is trimmed, so an OTP made only of spaces counts as empty.
        if (edtOtp.getText().toString().trim().isEmpty()) {
            MessageUtils.showMessage(activity, "Please Fill OTP");
            return false;
        }
        return true;
    }

    private void resendOtp() {
        // Checked before the progress dialog, so no dialog is opened while offline.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            MessageUtils.showMessage(this, getString(R.string.toast_error_network));
            return;
        }
        showProgressDialog();
        Map<String, String> params = getBaseParams();
        params.put("mobile", mobileNo);
        ParamStringRequest request = ParamStringRequest.newPostRequest(ApiConstants.URL_GET_OTP_OR_EMAIL,
                new OtpResendRequestTask(this, this, new EnterOtpResponseListener(this), 0), params);
        // Caching is off so each resend reaches the server; the URL also serves as the queue tag.
        request.setShouldCache(false);
        ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(request, ApiConstants.URL_GET_OTP_OR_EMAIL);
    }

    private void verifyOtp() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            MessageUtils.showMessage(this, getString(R.string.toast_error_network));
            return;
        }
        showProgressDialog();
        Map<String, String> params = getBaseParams();
        params.put("userid", userid);
        // Trimmed as in Vaildation, so the value checked there is the value sent.
        params.put("otp", edtOtp.getText().toString().trim());
        // The reset call checks the OTP alone; the new password follows on SetPasswordActivity.
        ParamStringRequest request = ParamStringRequest.newPostRequest(ApiConstants.URL_RESET_PASSWORD,
                new OtpVerifyRequestTask(this, this, new OtpVerifyResponseListener(this), ApiConstants.RESET_USER_PASSWORD), params);
        // As with resend, no cached answer may stand in for a fresh OTP check.
        request.setShouldCache(false);
        ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(request, ApiConstants.URL_RESET_PASSWORD);
    }
}
