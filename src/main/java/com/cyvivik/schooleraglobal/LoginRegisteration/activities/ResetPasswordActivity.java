/*
 * Takes one field that may hold either a mobile number or an email, validates it according to
 * which it is, and posts it to a single endpoint. onClick decides the kind with
 * TextUtils.isDigitsOnly and checks the network last, so only well-formed input ever reaches
 * sendRequest. sendRequest uses the same choice to pick both the parameter name and the request
 * type, and ResetPasswordResponseCallback handles the reply.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.constants.ApiConstants;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.BaseActivity;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.ralbedor.iprofapp.R;

import java.util.Map;

/**
 * Forgot password: a mobile number gets an OTP (request 0, then EnterOtpActivity), an email gets
 * a reset link (request 1).
 */
public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {

    Activity activity;
    EditText email_no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        activity = this;
        email_no = (EditText) findViewById(R.id.edt_email_no);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.close_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                // Trimmed once, and the same value is both checked and sent.
                String value = email_no.getText().toString().trim();
                if (StringUtils.isBlank(value)) {
                    MessageUtils.showMessage(this, "Please enter your email-id or mobile no.");
                } else if (TextUtils.isDigitsOnly(value) && value.length() != 10) {
                    MessageUtils.showMessage(this, "Mobile no. should be ten digits.");
                } else if (!TextUtils.isDigitsOnly(value) && (value.indexOf("@") == -1 || value.indexOf(".") == -1)) {
                    MessageUtils.showMessage(this, "Please provide a valid email");
                } else if (!NetworkUtils.isNetworkAvailable(this)) {
                    MessageUtils.showMessage(this, getString(R.string.toast_error_network));
                } else {
                    // The digits test is repeated here to choose the type: 0 for a mobile number,
                    // 1 for an email.
                    sendRequest(value, TextUtils.isDigitsOnly(value) ? 0 : 1);
                }
                break;
            case R.id.close_btn:
                finish();
                break;
            default:
                break;
        }
    }

    private void sendRequest(String value, int requestType) {
        showProgressDialog();
        Map<String, String> params = getBaseParams();
        // The server tells the two cases apart by the parameter name as well as by the request
        // type given to ResetPasswordRequest.
        params.put(requestType == 0 ? "mobile" : "email", value);
        ParamStringRequest request = ParamStringRequest.newPostRequest(ApiConstants.URL_GET_OTP_OR_EMAIL,
                new ResetPasswordRequest(this, this, new ResetPasswordResponseCallback(this), requestType), params);
        // Caching is off, so every submit reaches the server.
        request.setShouldCache(false);
        ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(request, ApiConstants.URL_GET_OTP_OR_EMAIL);
    }
}
