/*
 * Shows the number passed in by the caller and posts one of two requests through the app's request
 * queue, tagged 138 or 139. Each answer comes back to updateView with the same id. updateView
 * closes the progress dialog and shows the server's message, and ends the screen only for a
 * successful 138. The number and the typed OTP are read in getParams at the moment of sending.
 */
package com.cyvivik.schooleraglobal.userdashboard.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.ui.DrawerConfig;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.userdashboard.models.CityListResponseModel;
import com.ralbedor.iprofapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Verifies the new phone number of the tutor profile with the OTP sent by EditPhoneActivity. The
 * number is saved with the OTP (138); "Resend" asks for a new OTP (139). On success the screen
 * returns RESULT_OK.
 */
public class OtpActivity extends CyvivikBaseActivity {

    /**
     * Read once in onCreate from the launching intent under the key "phone_no.", and null if the
     * caller put no such extra.
     */
    private String mPhoneNo;
    private EditText mEdtOtp;

    @Override
    protected DrawerConfig getConfig() {
        DrawerConfig toReturn = new DrawerConfig(DRAWER_MODE.TUTOR, getResources().getColor(R.color.tutor_text_secondary), false, false, true, true);
        toReturn.setCurrentColor(getResources().getColor(R.color.PrimaryColorRed));
        return toReturn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);
        setActionBarVisibility(false);
        mPhoneNo = getIntent().getStringExtra("phone_no.");
        ((TextView) findViewById(R.id.txvPhone)).setText("Enter the OTP sent to " + mPhoneNo);
        mEdtOtp = (EditText) findViewById(R.id.edtOtp);
        findViewById(R.id.txvNext).setOnClickListener(this);
        findViewById(R.id.txvResend).setOnClickListener(this);
        findViewById(R.id.back_arrow).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.txvNext:
                // Only a blank field is rejected here; the OTP's length and content are left to
                // the server.
                if (StringUtils.isBlank(mEdtOtp.getText().toString())) {
                    MessageUtils.showToast(this, "Please enter OTP");
                } else {
                    hitApiRequest(138);
                }
                break;
            case R.id.txvResend:
                // Resend skips the blank check, since it sends no OTP.
                hitApiRequest(139);
                break;
        }
    }

    private void hitApiRequest(final int reqId) {
        // With no network nothing is queued and no progress dialog is shown, so updateView is
        // never called.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            MessageUtils.showMessage(this, getString(R.string.toast_error_network));
            return;
        }
        // The empty default stays only for an id other than 138 or 139, which onClick never
        // passes.
        String url = "";
        switch (reqId) {
            case 138:
                url = "https://live.tutorapp.example/2_6/registration/updateUserDetails";
                break;
            case 139:
                url = "https://live.tutorapp.example/2_6/Registration/sendOtpForUser";
                break;
        }
        // The dialog is shown before queueing so that it pairs with updateView, which removes it
        // first on every answer.
        showProgressDialog();
        ParamStringRequest stringRequest = ParamStringRequest.newPostRequest(url,
                new StringResponseListener(this, this, reqId), getParams(reqId));
        ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(stringRequest, url);
    }

    @Override
    public void updateView(final String response, boolean isSuccess, final int reqId) {
        try {
            removeProgressDialog();
            if (!isSuccess) {
                MessageUtils.showMessage(this, getString(R.string.some_error_occurred));
                return;
            }
            // Only the status and message fields are read from it, for both 138 and 139.
            CityListResponseModel responseModel = new Gson().fromJson(response, CityListResponseModel.class);
            MessageUtils.showMessage(this, responseModel.getMessage());
            // A successful resend keeps the screen open so the user can type the new OTP, and a
            // failed verify also stays, with the server's message shown.
            if (responseModel.isStatus() && reqId == 138) {
                setResult(RESULT_OK);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Map<String, String> getParams(int reqId) {
        Map<String, String> map = (HashMap<String, String>) getBaseParams();
        map.put("result", "json");
        map.put("userId", UserPrefs.getUserId(this));
        map.put("token", UserPrefs.getToken(this));
        // The verify call sends the number as "mobile" together with the trimmed OTP, while resend
        // sends it as "phone_number".
        if (reqId == 138) {
            map.put("mobile", mPhoneNo);
            map.put("otp", mEdtOtp.getText().toString().trim());
        } else {
            map.put("phone_number", mPhoneNo);
        }
        // Only the key names are logged, not their values.
        Log.i("Request ---- " + reqId, map.keySet().toString());
        return map;
    }
}
