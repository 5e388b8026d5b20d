/*
 * Checks a new password against its repeated entry and posts it, together with the user id from
 * the launching intent, to the reset endpoint. onClick validates length, match and network in that
 * order and shows the first failure; only when all three pass does setPassword show the progress
 * dialog and queue the request. SetPasswordResponseCallback handles the reply.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.constants.ApiConstants;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.BaseActivity;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.ralbedor.iprofapp.R;

import java.util.Map;

/**
 * Forgot password, last step: the new password of user "userid", typed twice; then the login
 * screen.
 */
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {

    Activity activity;
    EditText edt_pwd, edt_con_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        activity = this;
        edt_pwd = (EditText) findViewById(R.id.edt_pwd);
        edt_con_pwd = (EditText) findViewById(R.id.edt_con_pwd);
        // Each field has its own touch listener, so the two show-password icons work
        // independently.
        findViewById(R.id.img_show_pwd).setOnTouchListener(new PasswordVisibilityTouchListener(this));
        findViewById(R.id.img_show_con_pwd).setOnTouchListener(new ConfirmPasswordVisibilityTouchListener(this));
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.close_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                String pwd = edt_pwd.getText().toString().trim();
                // Both values are trimmed before checking: "abc12 " becomes "abc12", which has 5
                // characters and is rejected.
                if (pwd.length() < 6) {
                    MessageUtils.showMessage(this, getString(R.string.toast_msg_pass_length));
                } else if (!pwd.equals(edt_con_pwd.getText().toString().trim())) {
                    MessageUtils.showMessage(this, "Passwords do not match.");
                } else if (!NetworkUtils.isNetworkAvailable(this)) {
                    MessageUtils.showMessage(this, getString(R.string.toast_error_network));
                } else {
                    setPassword(pwd);
                }
                break;
            case R.id.close_btn:
                finish();
                break;
            default:
                break;
        }
    }

    private void setPassword(String pwd) {
        showProgressDialog();
        Map<String, String> params = getBaseParams();
        // The user id must come from the screen that started this one; getStringExtra returns null
        // when the extra is absent.
        params.put("userid", getIntent().getStringExtra("userid"));
        params.put("password", pwd);
        ParamStringRequest request = ParamStringRequest.newPostRequest(ApiConstants.URL_RESET_PASSWORD,
                new SetPasswordRequest(this, this, new SetPasswordResponseCallback(this), 0), params);
        request.setShouldCache(false);
        ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(request, ApiConstants.URL_RESET_PASSWORD);
    }
}
