/*
 * Lets a user change their phone number by first asking the server to send an OTP and then handing
 * over to OtpActivity. Tapping next validates the entry and posts it through hitApiRequest. When
 * updateView sees a true status, it starts OtpActivity with request code 140. onActivityResult
 * closes this screen with RESULT_OK once that activity reports RESULT_OK.
 */
package com.cyvivik.schooleraglobal.userdashboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.DrawerConfig;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.ui.CyvivikBaseActivity.DRAWER_MODE;
import com.cyvivik.base.utils.EditTextUtils;
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StatusBarUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.schooleraglobal.UserType;
import com.cyvivik.schooleraglobal.userdashboard.models.CityListResponseModel;
import com.ralbedor.iprofapp.R;

import java.util.HashMap;
import java.util.Map;

/**Edit_Num -------- 139 (Update Num)*/
public class EditPhoneActivity extends CyvivikBaseActivity {

    private String mPhoneNo;
    /**
     * Set once in onCreate and not changed afterwards, even after a new number has been sent.
     */
    private String mOriginalPhoneNo;
    private EditText phoneNo;
    /**
     * Set to the newest instance in onCreate and cleared in onDestroy if it still holds that instance.
     */
    public static Activity activity;

    @Override
    protected DrawerConfig getConfig() {
        // A user type that is null, or that is not TUTOR when compared ignoring case, gets the
        // ONLINE drawer.
        DRAWER_MODE drawerMode;
        String user_type = UserPrefs.getUserType(this);
        if (user_type != null && user_type.equalsIgnoreCase(UserType.TUTOR.getUserType())) {
            drawerMode = DRAWER_MODE.TUTOR;
        } else {
            drawerMode = DRAWER_MODE.ONLINE;
        }
        DrawerConfig toReturn = new DrawerConfig(drawerMode, this.getResources().getColor(R.color.tutor_text_secondary), false, false, true, true);
        toReturn.setCurrentColor(getResources().getColor(R.color.PrimaryColorRed));
        toReturn.showNavIcon = true;
        return toReturn;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_phone);
        // Set before the font call below, which passes this field rather than this.
        activity = this;
        StatusBarUtils.setStatusBarColor(getResources().getColor(R.color.DarkPrimaryColorRed), this);
        // The "phone_no." extra is required: when it is absent, mPhoneNo is null and the contains
        // check below throws a NullPointerException.
        mPhoneNo = getIntent().getStringExtra("phone_no.");
        mOriginalPhoneNo = mPhoneNo;
        phoneNo = (EditText) findViewById(R.id.edtPhone);
        TextView txtNext = (TextView) findViewById(R.id.txvNext);
        txtNext.setOnClickListener(this);
        setActionBarVisibility(false);
        // A value containing "Add" is not copied into the field, so the user starts empty; any
        // other value is shown with the cursor placed at its end.
        if (!mPhoneNo.contains("Add")) {
            phoneNo.setText(mPhoneNo);
            EditTextUtils.moveCursorToEnd(phoneNo);
        }
        ((TextView)findViewById(R.id.back_arrow)).setOnClickListener(this);
        FontUtils.applyFont(activity, this.getWindow().getDecorView().getRootView());
        FontUtils.applyFont(this, findViewById(R.id.txvHeading));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.txvNext:
                if (isDataValid()) {
                    // isDataValid compares against the number this screen was opened with.
                    // mPhoneNo then takes the new value, which is both sent as phone_number and handed
                    // to OtpActivity.
                    mPhoneNo = phoneNo.getText().toString();
                    hitApiRequest(139);
                }
                break;
        }
    }

    /**
     * Rejects blank input, input shorter than 10 characters, and input equal to the number this
     * screen was opened with. Longer input and non-digit characters are not checked.
     */
    private boolean isDataValid() {
        String newPhoneNo = phoneNo.getText().toString();
        if (StringUtils.isBlank(newPhoneNo)) {
            MessageUtils.showToast(this, "Please enter phone number");
        } else if (newPhoneNo.length() < 10) {
            MessageUtils.showToast(this, "Please enter 10 digit phone number");
        } else if(newPhoneNo.equalsIgnoreCase(mOriginalPhoneNo)){
            MessageUtils.showToast(this, "Please change the number");
        } else
            return true;
        return false;
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // The identity check keeps a newer instance's reference in place when an older instance is
        // destroyed later.
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void hitApiRequest(final int reqId) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            MessageUtils.showMessage(this, getString(R.string.toast_error_network));
            return;
        }
        String url = "";
        switch (reqId) {
            // Request 139 posts the new number to the OTP-sending endpoint; the OTP itself is not
            // checked on this screen.
            case 139:
                url = "https://live.tutorapp.example/2_6/Registration/sendOtpForUser";
                break;
        }
        // Shown only after the network check passes; updateView removes it before reading the
        // reply.
        showProgressDialog();
        ParamStringRequest stringRequest = ParamStringRequest.newPostRequest(url,
                new StringResponseListener(this, this, reqId) {
                }, getParams(reqId));
        ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(stringRequest, url);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 140 is the request code used when starting OtpActivity in updateView. Any other
            // result code leaves this screen open, so the number can be edited again.
            case 140:
                if (resultCode == RESULT_OK) {
                    Intent returnIntent = new Intent();
                    // Passing RESULT_OK on lets the screen that opened this one see the whole
                    // change, number plus OTP, as finished.
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void updateView(final String response, boolean isSuccess, final int reqId) {
        try {
            removeProgressDialog();
            if (!isSuccess) {
                MessageUtils.showMessage(this, getString(R.string.some_error_occurred));
                return;
            }
            switch (reqId) {
                case 139:
                    CityListResponseModel profileSaveResponseModel = new Gson().fromJson(response, CityListResponseModel.class);
                    // A false status only dismisses the progress dialog; no message is shown and
                    // the screen stays as it was.
                    if (profileSaveResponseModel.isStatus()) {
                        MessageUtils.showMessage(this,
                                profileSaveResponseModel.getMessage());
                        Intent otpActivity = new Intent(this, OtpActivity.class);
                        // OtpActivity receives the same number that was just sent, under the same
                        // "phone_no." key this screen reads.
                        otpActivity.putExtra("phone_no.", mPhoneNo);
                        startActivityForResult(otpActivity,140);
                    }
                    break;
            }
        } catch (Exception e) {
            // Malformed JSON or any other exception ends with the generic error message.
            e.printStackTrace();
            MessageUtils.showMessage(this, getString(R.string.some_error_occurred));
        }
    }

    private Map<String, String> getParams(int reqId) {
        Map<String, String> map = (HashMap<String, String>) getBaseParams();
        map.put("result", "json");
        map.put("userId", UserPrefs.getUserId(this));
        map.put("token", UserPrefs.getToken(this));
        map.put("phone_number", mPhoneNo);

        // Only the key names are logged, so neither the token nor the phone number appears in the
        // log.
        Log.i("Request ---- " + reqId, map.keySet().toString());
        return map;
    }
}
