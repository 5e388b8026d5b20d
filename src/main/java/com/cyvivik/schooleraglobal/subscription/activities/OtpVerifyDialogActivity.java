/*
 * Verifies a mobile number in two steps. The user types a number, and Next or Resend posts it to
 * the send-OTP endpoint with request id 119; a successful reply reveals the OTP field and Submit.
 * Submit posts the number and code to the validate endpoint with id 118; on success the login
 * result in UserSession is marked verified, and the screen routes onward according to the
 * callingFrom extra. Both replies come back through updateView, which switches on the request id.
 * The counters resendClickCount and otpAttempt, and the flag shouldExecuteOnResume, carry state
 * between clicks and replies.
 */
package com.cyvivik.schooleraglobal.subscription.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.BaseActivity;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.OtpSendModel;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.OtpVerifyModel;
import com.cyvivik.schooleraglobal.UserType;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.ralbedor.iprofapp.R;

import java.util.Map;

public class OtpVerifyDialogActivity extends BaseActivity {
    private EditText mEdtPhone, mEdt_otp;
    private EditText mEdt_phone;
    private EditText mEdtOtp;
    private TextView txvNext;
    private ImageView closeBtn;
    private TextView txvSkip;
    private TextView txvSubmit;
    private LinearLayout llOtp;
    /**
     * Intent extra that picks where a successful verification leads: "1" opens MainActivity, "2"
     * or "3" restarts the task on TutorBaseActivity, "4" just closes this screen, and anything
     * else opens MainActivity; "4" also relabels the skip button.
     */
    private String callingFrom;
    private TextView txvResend;
    /**
     * When this extra equals "1", the first message is hidden, the heading text is swapped and the
     * skip button is forced visible.
     */
    private String interestedInTuition;
    private TextView txvOtpNotSendMsg;
    private TextView txvEnterOtp;
    private int drawable;
    private GradientDrawable myCustomStroke;
    /**
     * Starts at 1 and is incremented before each resend. When the send reply arrives with the
     * count at 2, the resend link is hidden, so the first Next sees 1, the first resend sees 2,
     * and no further resend can be tapped.
     */
    int resendClickCount = 1;
    /**
     * Sent as the "attempt" parameter and incremented on every reply with id 118, failed or not,
     * so the second Submit sends 2.
     */
    int otpAttempt = 1;
    private View txv_skip;
    /**
     * While true, any edit in either field restores the normal background and text color. It
     * starts false and is set true only after validateOtp rejects the number, so edits restyle
     * nothing until an error style has been applied.
     */
    boolean shouldExecuteOnResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        shouldExecuteOnResume = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verify);
        // Any exception during setup is only printed, so every step after the failing line is
        // skipped and those views stay unbound or without listeners.
        try {
            Intent intent = getIntent();
            callingFrom = intent.getStringExtra("callingFrom");
            interestedInTuition = intent.getStringExtra("isTuition");
            txvNext = (TextView) findViewById(R.id.btn_next);
            closeBtn = (ImageView) findViewById(R.id.close_btn);
            txvSkip = (TextView) findViewById(R.id.txv_skip);
            // Tutors lose the skip button here, but the tuition check below runs later and can
            // make it visible again.
            if (UserPrefs.getUserType(this).equalsIgnoreCase(UserType.TUTOR.getUserType()))
                txvSkip.setVisibility(View.GONE);
            if (!StringUtils.isBlank(interestedInTuition) && interestedInTuition.equalsIgnoreCase("1")) {
                View txv_msg = findViewById(R.id.txv_message);
                txv_msg.setVisibility(View.INVISIBLE);
                TextView txv_msg2 = (TextView) findViewById(R.id.txv_message2);
                txv_msg2.setText(getResources().getString(R.string.otp_txt_heading3));
                txvSkip.setVisibility(View.VISIBLE);
            }
            mEdtPhone = (EditText) findViewById(R.id.edt_phone);
            mEdtOtp = (EditText) findViewById(R.id.edt_otp);
            llOtp = (LinearLayout) findViewById(R.id.ll_otp);
            txvSubmit = (TextView) findViewById(R.id.btn_submit);
            txvResend = (TextView) findViewById(R.id.txv_resend);
            txvOtpNotSendMsg = (TextView) findViewById(R.id.txv_otp_not_receive_msg);
            txvEnterOtp = (TextView) findViewById(R.id.txv_enter_otp);

            // The activity is the click listener for all five views; onClick dispatches on the
            // view id.
            txvNext.setOnClickListener(this);
            txvSkip.setOnClickListener(this);
            txvResend.setOnClickListener(this);
            txvSubmit.setOnClickListener(this);
            closeBtn.setOnClickListener(this);

            if (callingFrom.equals("4"))
                txvSkip.setText("Redeem Later");

            mEdtPhone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (shouldExecuteOnResume) {
                        mEdtPhone.setBackgroundResource(R.drawable.my_custom_background);
                        mEdtPhone.setTextColor(Color.parseColor("#3F3F3F"));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            mEdtOtp.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (shouldExecuteOnResume) {
                        mEdtOtp.setBackgroundResource(R.drawable.my_custom_background);
                        mEdtOtp.setTextColor(Color.parseColor("#3F3F3F"));
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Next and Resend both go through validateData and sendOtp; only Submit reaches
        // verification.
        switch (v.getId()) {
            case R.id.btn_next:
                StatsUtils.sendEvent("otp_next_clicked");
                validateData();

                break;
            case R.id.close_btn:
                finish();
                break;
            case R.id.txv_skip:
                StatsUtils.sendEvent("otp_skip_clicked");
                // Opens MainActivity without finishing this screen, so back returns here.
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.txv_resend:
                // The count is raised before validation, so a resend rejected for a bad number
                // still counts toward the limit of one resend.
                resendClickCount = resendClickCount + 1;
                Log.e("ResendValue", String.valueOf(resendClickCount));
                validateData();
                break;
            case R.id.btn_submit:
                validateOtp();
                break;
        }
    }

    /**
     * Posts the base parameters plus user id, token, number, code and attempt count. Request id
     * 118 routes the reply to the first case of updateView, and caching is turned off so every
     * submit reaches the server. The endpoint string also serves as the request tag.
     */
    private void verifyOtp() {
        showProgressDialog();
        Map<String, String> params = getBaseParams();
        params.put("userId", UserPrefs.getUserId(this));
        params.put("token", UserPrefs.getToken(this));
        params.put("mobileNo", mEdtPhone.getText().toString());
        params.put("otp", mEdtOtp.getText().toString());
        params.put("attempt", String.valueOf(otpAttempt));

        ParamStringRequest sendOtp = ParamStringRequest.newPostRequest("https://api.tutorapp.example:3000/user/validateOTP"
                , new VerifyOtpCallback(this, this, this
                , 118), params);
        sendOtp.setShouldCache(false);
        ((CyvivikApplication) getApplicationContext()).getPreferences()
                .addToRequestQueue(sendOtp, "https://api.tutorapp.example:3000/user/validateOTP");
    }

    /**
     * Validation for Submit. Step one checks the phone number; step two requires a code of at
     * least 6 characters, so "12345" is rejected while "123456" or a longer code goes to the
     * server.
     */
    private void validateOtp() {
        String phoneNumber = mEdtPhone.getText().toString();
        if (StringUtils.isBlank(phoneNumber)) {
            MessageUtils.showMessage(this, "Please enter your Mobile no");
        } else if (!StringUtils.isBlank(phoneNumber)
                && !StringUtils.isValidPhoneNumber(phoneNumber, false, 10)) {
            // Error styling for an invalid number. Setting the flag lets the text watchers restore
            // normal styling on the next edit.
            mEdtPhone.setTextColor(Color.parseColor("#f36868"));
            mEdtPhone.setBackgroundResource(R.drawable.my_custom_background2);
            shouldExecuteOnResume = true;
            MessageUtils.showMessage(this, "Please provide a valid mobile number");
        } else {
            String strOtp = mEdtOtp.getText().toString();
            if (StringUtils.isBlank(strOtp)) {
                MessageUtils.showMessage(this, "Please enter otp");
            } else if (strOtp.length() < 6) {
                MessageUtils.showMessage(this, "Please enter 6 digit valid otp");
            } else {
                verifyOtp();
            }
        }
    }

    /**
     * Validation for Next and Resend. It uses the same phone checks as validateOtp, but an invalid
     * number only gets a toast, with no error styling and no change to the flag.
     */
    private void validateData() {
        String phoneNumber = mEdtPhone.getText().toString();
        if (StringUtils.isBlank(phoneNumber)) {
            MessageUtils.showMessage(this, "Please enter your Mobile no");
        } else if (!StringUtils.isBlank(phoneNumber)
                && !StringUtils.isValidPhoneNumber(phoneNumber, false, 10)) {
            MessageUtils.showToast(this, "Oops, looks like you entered an invalid number");
        } else {

            sendOtp();
        }
    }

    @Override
    public void updateView(String response, boolean isSuccess, int requestId) {
        try {
            switch (requestId) {
                case 118:
                    // Incremented before the success check, so network failures also advance the
                    // attempt count.
                    otpAttempt = otpAttempt + 1;
                    try {
                        if (isSuccess) {
                            try {
                                removeProgressDialog();
                                OtpVerifyModel otpVerifyModel = new Gson().fromJson(response, OtpVerifyModel.class);
                                // A reply whose status is false only shows the server's message
                                // and leaves the user on this screen to try again.
                                if (!otpVerifyModel.isStatus())
                                    MessageUtils.showToast(OtpVerifyDialogActivity.this, otpVerifyModel.getMessage());
                                else {
                                    MessageUtils.showMessage(OtpVerifyDialogActivity.this, otpVerifyModel.getMessage());
                                    // Updates the in-memory login result so other screens see the
                                    // number as verified and stored.
                                    UserSession.getInstance().getLoginResult().setIs_mobile_verified(true);
                                    UserSession.getInstance().getLoginResult().getPersonal().setMobile(mEdtPhone.getText().toString());
                                    if (callingFrom.equalsIgnoreCase("1"))
                                        startActivity(new Intent(OtpVerifyDialogActivity.this, MainActivity.class));
                                    else if (callingFrom.equalsIgnoreCase("2")
                                            || callingFrom.equalsIgnoreCase("3")) {
                                        Intent intent = new Intent(OtpVerifyDialogActivity.this, TutorBaseActivity.class);
                                        // NEW_TASK with CLEAR_TASK makes TutorBaseActivity the
                                        // only activity in the task. The return skips the rest of
                                        // the routing once this screen is finished.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        finish();
                                        return;
                                    }
                                    else if (callingFrom.equalsIgnoreCase("4"))
                                        finish();
                                    else
                                        startActivity(new Intent(OtpVerifyDialogActivity.this, MainActivity.class));

                                }
                            } catch (Exception e) {
                                removeProgressDialog();
                                Log.i("Exception------->", String.valueOf(e));
                                MessageUtils.showMessage(this, getString(R.string.common_error_response));
                            }
                        } else {
                            removeProgressDialog();
                            MessageUtils.showMessage(this, response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 119:
                    try {
                        if (isSuccess) {
                            try {
                                // On a successful send, Next is swapped for the OTP field and
                                // Submit. The skip button is also hidden for the user type
                                // "teacher".
                                OtpSendModel otpModel = new Gson().fromJson(response, OtpSendModel.class);
                                if (otpModel.isStatus()) {
                                    removeProgressDialog();
                                    MessageUtils.showMessage(this, otpModel.getMessage());
                                    llOtp.setVisibility(View.VISIBLE);
                                    mEdtOtp.setVisibility(View.VISIBLE);
                                    txvNext.setVisibility(View.GONE);
                                    if (UserPrefs.getUserType(this).equalsIgnoreCase("teacher"))
                                        txvSkip.setVisibility(View.GONE);

                                    txvSubmit.setVisibility(View.VISIBLE);

                                    // after the second send only the "not received" message is shown
                                    if (resendClickCount == 2) {
                                        txvResend.setVisibility(View.GONE);
                                        txvOtpNotSendMsg.setVisibility(View.VISIBLE);
                                    } else {
                                        // On the first send, with the count still at 1, the resend
                                        // link is offered instead of the message.
                                        txvResend.setVisibility(View.VISIBLE);
                                        txvOtpNotSendMsg.setVisibility(View.GONE);
                                    }

                                    txvEnterOtp.setVisibility(View.VISIBLE);

                                    txvEnterOtp.setVisibility(View.VISIBLE);
                                } else {
                                    // A false status leaves the layout as it was, so the OTP
                                    // section stays hidden after a failed first send.
                                    removeProgressDialog();
                                    MessageUtils.showMessage(this, otpModel.getMessage());
                                }
                            } catch (Exception e) {
                                removeProgressDialog();
                                Log.i("Exception------->", String.valueOf(e));
                                MessageUtils.showMessage(this, getString(R.string.common_error_response));
                            }
                        } else {
                            removeProgressDialog();
                            MessageUtils.showMessage(this, response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the base parameters plus user id, token and number. Request id 119 routes the reply to
     * the second case of updateView, and the progress dialog shown here is removed there on every
     * path.
     */
    private void sendOtp() {
        showProgressDialog();
        Map<String, String> params = getBaseParams();
        params.put("userId", UserPrefs.getUserId(this));
        params.put("token", UserPrefs.getToken(this));
        params.put("mobileNo", mEdtPhone.getText().toString());

        ParamStringRequest sendOtp = ParamStringRequest.newPostRequest("https://api.tutorapp.example:3000/user/sendOTP"
                , new SendOtpCallback(this, this, this
                , 119), params);
        sendOtp.setShouldCache(false);
        ((CyvivikApplication) getApplicationContext()).getPreferences()
                .addToRequestQueue(sendOtp, "https://api.tutorapp.example:3000/user/sendOTP");
    }

    @Override
    public void onBackPressed() {
        // Does not call the superclass. From "1" it opens MainActivity while this screen stays in
        // the back stack; from any other source it just closes.
        if (callingFrom.equalsIgnoreCase("1"))
            startActivity(new Intent(OtpVerifyDialogActivity.this, MainActivity.class));
        else
            finish();
    }
}
