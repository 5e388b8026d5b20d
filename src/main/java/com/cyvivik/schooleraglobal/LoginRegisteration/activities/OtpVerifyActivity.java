/*
 * Runs a two-step mobile check: the user enters a phone number and asks for an OTP, then submits
 * the code. Next and Resend both go through validateData, which posts the number to the send
 * endpoint. Submit goes through validateOtp, which posts the number, the code and an attempt count
 * to the validate endpoint. Both replies come back through updateView, split by request id 119 or
 * 118. A good send reply reveals the OTP controls; a good verify reply marks the session's mobile
 * as verified and navigates according to the callingFrom extra, with resendClickCount and
 * otpAttempt carrying state across these round trips.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.DrawerConfig;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.ui.CyvivikBaseActivity.DRAWER_MODE;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.OtpSendModel;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.OtpVerifyModel;
import com.cyvivik.schooleraglobal.UserType;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.ralbedor.iprofapp.R;

import java.util.HashMap;
import java.util.Map;

public class OtpVerifyActivity extends CyvivikBaseActivity {

    private TextView txvSubmit, txvResend, txvNext, txvSkip;
    EditText mEdtPhone, mEdtOtp;

    private LinearLayout llOtp;
    /**
     * Decides where a successful verification leads: "2" or "3" open the dashboard as a fresh
     * task, "4" just closes this screen, and any other value starts MainActivity; "1" also changes
     * what the back button does.
     */
    private String callingFrom;
    /**
     * When this is "1", the heading is swapped for the tuition text and the skip button is shown.
     */
    private String interestedInTuition;
    private TextView txvOtpNotSendMsg, txvEnterOtp;
    private ImageView closeBtn;
    private View txv_skip;

    private GradientDrawable myCustomStroke;
    /**
     * Starts at 1 and is raised before each resend, so it is 2 after the first Resend click; the
     * send handler hides Resend when the value is exactly 2.
     */
    int resendClickCount = 1;
    /**
     * Sent as the attempt parameter and raised on every verification reply, successful or not, so
     * the first submit sends 1 and the second sends 2.
     */
    int otpAttempt = 1;
    private int drawable;

    private EditText mEdt_phone, mEdt_otp;

    @Override
    protected DrawerConfig getConfig() {
        // Builds the drawer setup for the base activity in tutor mode, using the secondary tutor
        // text colour, with the current-item colour set to the primary red and the navigation icon
        // shown.
        DrawerConfig drawerConfig = new DrawerConfig(DRAWER_MODE.TUTOR, getResources().getColor
                (R.color.tutor_text_secondary), false, false, true, true);
        drawerConfig.setCurrentColor(getResources().getColor(R.color.PrimaryColorRed));
        drawerConfig.showNavIcon = true;
        return drawerConfig;
    }

    boolean shouldExecuteOnResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        shouldExecuteOnResume = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verify);

        // Any exception while reading extras or binding views is printed and swallowed, and the
        // screen stays open with whatever was wired up before it.
        try {

            Intent intent = getIntent();
            setActionBarVisibility(false);

            callingFrom = intent.getStringExtra("callingFrom");
            interestedInTuition = intent.getStringExtra("isTuition");
            txvNext = (TextView) findViewById(R.id.btn_next);
            closeBtn = (ImageView) findViewById(R.id.close_btn);
            txvSkip = (TextView) findViewById(R.id.txv_skip);

            String userType = UserPrefs.getUserType(this);
            // Tutors lose the skip option here, but the tuition check just below runs afterwards
            // and can show it again.
            if (userType.equalsIgnoreCase(UserType.TUTOR.getUserType()))
                txvSkip.setVisibility(View.GONE);

            // The isBlank check comes first, so a missing isTuition extra leaves the default
            // heading in place.
            if (!StringUtils.isBlank(interestedInTuition) && interestedInTuition.equalsIgnoreCase("1")) {
                findViewById(R.id.txv_message).setVisibility(View.INVISIBLE);
                TextView txv_message = (TextView) findViewById(R.id.txv_message2);
                txv_message.setText(getResources().getString(R.string.otp_txt_heading3));
                txvSkip.setVisibility(View.VISIBLE);

            }
            mEdtPhone = (EditText) findViewById(R.id.edt_phone);
            mEdtOtp = (EditText) findViewById(R.id.edt_otp);
            llOtp = (LinearLayout) findViewById(R.id.ll_otp);
            txvSubmit = (TextView) findViewById(R.id.btn_submit);
            txvResend = (TextView) findViewById(R.id.txv_resend);
            txvOtpNotSendMsg = (TextView) findViewById(R.id.txv_otp_not_receive_msg);
            txvEnterOtp = (TextView) findViewById(R.id.txv_enter_otp);

            // The activity itself listens to all five controls, and onClick tells them apart by
            // view id.
            txvNext.setOnClickListener(this);
            txvSkip.setOnClickListener(this);
            txvResend.setOnClickListener(this);
            txvSubmit.setOnClickListener(this);
            closeBtn.setOnClickListener(this);

            // For callingFrom "4" the skip button is relabelled; the same value makes a successful
            // verification simply finish.
            if (callingFrom.equals("4")) {
                txvSkip.setText("Redeem Later");
            }

            mEdtPhone.addTextChangedListener(new PhoneTextWatcher(this));

            mEdtOtp.addTextChangedListener(new OtpTextWatcher(this));
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_next: {
                StatsUtils.sendEvent("otp_next_clicked");
                validateData();
                break;
            }

            case R.id.close_btn: {
                finish();
                break;
            }
            case R.id.txv_skip: {
                StatsUtils.sendEvent("otp_skip_clicked");
                // Skipping starts MainActivity without finishing this screen, so it stays on the
                // back stack.
                Intent intent = new Intent(this,MainActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.txv_resend: {

                // Raised before the send request goes out, so the 119 branch of updateView sees
                // the new value when it decides whether Resend stays available.
                resendClickCount++;
                Log.e("ResendValue",String.valueOf(resendClickCount));

                validateData();
                break;
            }

            case R.id.btn_submit: {
                validateOtp();
                break;
            }
        }
    }

    /**
     * Posts user id, token, phone, typed OTP and the current otpAttempt to the validate endpoint.
     * The progress dialog shown here is removed in every path of updateView's 118 branch that is
     * reached normally.
     */
    private void verifyOtp() {
        showProgressDialog();
        Map<String, String> reqPar = getBaseParams();
        reqPar.put("userId", UserPrefs.getUserId(this));
        reqPar.put("token", UserPrefs.getToken(this));
        reqPar.put("mobileNo", mEdtPhone.getText().toString());
        reqPar.put("otp", mEdtOtp.getText().toString());
        reqPar.put("attempt", String.valueOf(otpAttempt));
        // 118 is the request id of the OTP verification
        ParamStringRequest jsonRequest = ParamStringRequest.newPostRequest("https://backend.example:3000/user/validateOTP",
                new OtpVerifyTask(this, this, this, 118), reqPar);
        jsonRequest.setShouldCache(false);
        ((CyvivikApplication) getApplicationContext()).getPreferences()
                .addToRequestQueue(jsonRequest, "https://backend.example:3000/user/validateOTP");
    }


    /**
     * Checks in order that the phone is present, that it is a valid 10-digit number, that the OTP
     * is present, and that the OTP has at least 6 characters; verifyOtp runs only if all pass. For
     * example, "12345" stops at the length check, and a code longer than six characters is not
     * rejected here.
     */
    private void validateOtp() {
        String phone = mEdtPhone.getText().toString();
        if (StringUtils.isBlank(phone)) {
            MessageUtils.showMessage(OtpVerifyActivity.this, "Please enter your Mobile no");
        } else {
            if (!StringUtils.isBlank(phone) && !StringUtils.isValidPhoneNumber(phone, false, 10)) {
                // An invalid number is shown in red text on an error background.
                mEdtPhone.setTextColor(Color.parseColor("#f36868"));
                mEdtPhone.setBackgroundResource(R.drawable.my_custom_background2);
                shouldExecuteOnResume = true;
                MessageUtils.showMessage(OtpVerifyActivity.this, "Please provide a valid mobile number");
            } else {
                String otp = mEdtOtp.getText().toString();
                if (StringUtils.isBlank(otp)) {
                    MessageUtils.showMessage(OtpVerifyActivity.this, "Please enter otp");
                } else {
                    if (otp.length() < 6) {
                        MessageUtils.showMessage(OtpVerifyActivity.this, "Please enter 6 digit valid otp");
                    } else {
                        verifyOtp();
                    }
                }
            }
        }
    }

    /**
     * Runs the same two phone checks as validateOtp, but reports a bad number with a toast and
     * leaves the field's colours alone; a valid number leads to sendOtp.
     */
    private void validateData() {
        String phone = mEdtPhone.getText().toString();
        if (StringUtils.isBlank(phone)) {

            MessageUtils.showMessage(OtpVerifyActivity.this, "Please enter your Mobile no");

        } else {
            if (!StringUtils.isBlank(phone) && !StringUtils.isValidPhoneNumber(phone, false, 10)) {
                MessageUtils.showToast(OtpVerifyActivity.this, "Oops, looks like you entered an invalid number");
            } else {

                sendOtp();

            }
        }
    }


    @Override
    public void updateView(String response, boolean isSuccess, int requestId) {

        switch (requestId) {
            // OTP verification response
            case 118:

                try{
                    // The count goes up before the reply is parsed, so failed or unparsable
                    // replies also use up an attempt.
                    otpAttempt++;
                    if (isSuccess) {
                        try {
                            removeProgressDialog();
                            Gson gson = new Gson();
                            OtpVerifyModel otpVerifyModel = gson.fromJson(response, OtpVerifyModel.class);

                            // A reply whose status is false keeps the user on this screen and only
                            // shows the server's message as a toast.
                            if (otpVerifyModel.isStatus()) {

                                MessageUtils.showMessage(OtpVerifyActivity.this, otpVerifyModel.getMessage());

                                // The cached login result is updated before navigating, storing
                                // the verified flag and the number currently in the phone field.
                                UserSession.getInstance().getLoginResult().setIs_mobile_verified(true);

                                UserSession.getInstance().getLoginResult().getPersonal().setMobile(mEdtPhone.getText().toString());

                                // NEW_TASK with CLEAR_TASK removes the existing back stack, so
                                // back cannot return to this screen from the dashboard.
                                if (callingFrom.equalsIgnoreCase("2") || callingFrom.equalsIgnoreCase("3")) {
                                    Intent nextIntent = new Intent(this, com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity.class)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(nextIntent);
                                    finish();

                                } else if (callingFrom.equalsIgnoreCase("4")) {
                                    finish();
                                } else {
                                    // Here the screen is not finished, so back from MainActivity
                                    // comes back to it.
                                    Intent intent = new Intent(this, MainActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                MessageUtils.showToast(OtpVerifyActivity.this, otpVerifyModel.getMessage());
                            }
                        } catch (Exception e) {
                            removeProgressDialog();
                            Log.i("Exception------->", e.toString());
                            MessageUtils.showMessage(OtpVerifyActivity.this, getString(R.string.common_error_response));
                        }

                    } else {
                        // For a failed request, the response string itself is shown as the
                        // message.
                        removeProgressDialog();
                        MessageUtils.showMessage(OtpVerifyActivity.this, response);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;

            // OTP send response
            case 119:

                try {

                    if (isSuccess) {
                        try {
                            Gson gson = new Gson();
                            OtpSendModel otpSendModel = gson.fromJson(response, OtpSendModel.class);

                            if (otpSendModel.isStatus()) {

                                removeProgressDialog();
                                MessageUtils.showMessage(OtpVerifyActivity.this, otpSendModel.getMessage());

                                // A successful send reveals the OTP field and Submit and hides
                                // Next, which moves the screen to its second step.
                                llOtp.setVisibility(View.VISIBLE);
                                mEdtOtp.setVisibility(View.VISIBLE);
                                txvNext.setVisibility(View.GONE);
                                String status = UserPrefs.getUserType(this);
                                // Teacher accounts lose the skip option once an OTP has been sent.
                                if (status.equalsIgnoreCase("teacher")) {
                                    txvSkip.setVisibility(View.GONE);
                                }
                                txvSubmit.setVisibility(View.VISIBLE);
                                // After the first Next click the count is still 1, so Resend stays
                                // visible. One Resend click makes it 2, so that reply hides Resend
                                // and shows the not-received message instead.
                                if (resendClickCount == 2) {
                                    txvResend.setVisibility(View.GONE);
                                    txvOtpNotSendMsg.setVisibility(View.VISIBLE);
                                } else {
                                    txvResend.setVisibility(View.VISIBLE);
                                    txvOtpNotSendMsg.setVisibility(View.GONE);
                                }
                                txvEnterOtp.setVisibility(View.VISIBLE);
                                txvEnterOtp.setVisibility(View.VISIBLE);

                            } else {
                                removeProgressDialog();
                                MessageUtils.showMessage(OtpVerifyActivity.this, otpSendModel.getMessage());
                            }
                        } catch (Exception e) {
                            removeProgressDialog();
                            Log.i("Exception------->", e.toString());
                            MessageUtils.showMessage(OtpVerifyActivity.this, getString(R.string.common_error_response));
                        }
                    } else {
                        removeProgressDialog();
                        MessageUtils.showMessage(OtpVerifyActivity.this, response);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }

    }

    /**
     * Posts user id, token and phone to the send endpoint. Next and Resend both reach this method,
     * so every resend is a fresh request of the same form.
     */
    private void sendOtp() {
        showProgressDialog();
        Map<String, String> reqPar = getBaseParams();
        reqPar.put("userId", UserPrefs.getUserId(this));
        reqPar.put("token", UserPrefs.getToken(this));
        reqPar.put("mobileNo", mEdtPhone.getText().toString());
        // 119 is the request id of sending the OTP
        ParamStringRequest jsonRequest = ParamStringRequest.newPostRequest("https://backend.example:3000/user/sendOTP",
                new OtpVerifyRetryTask(this, this, this, 119), reqPar);
        jsonRequest.setShouldCache(false);
        ((CyvivikApplication) getApplicationContext()).getPreferences()
                .addToRequestQueue(jsonRequest, "https://backend.example:3000/user/sendOTP");
    }

    @Override
    public void onBackPressed() {
        // When opened with callingFrom "1", back opens MainActivity instead of closing this
        // screen.
        if (callingFrom.equalsIgnoreCase("1")) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        } else {
            finish();
        }

    }

}
