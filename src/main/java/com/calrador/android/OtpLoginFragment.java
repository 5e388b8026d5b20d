/*
 * Screen for logging in with a one-time password: it shows the user's email and a masked mobile
 * number, starts an SMS countdown when the app may receive SMS, and posts the entered code to the
 * server for verification. The Verify and Resend buttons lead to verifyOtp and requestOtp.
 * Countdown events come back through the OtpCallback methods, and replies to OTP requests arrive
 * in onCheckUserResponse. The Intent supplies primaryCell, email, mode and secondaryCell. The
 * verification result reaches the host only through the ResultCallback given to setResultCallback.
 */
package com.calrador.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calrador.android.model.ServerCallResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class OtpLoginFragment extends Fragment implements OtpCallback, LoginResultListener {
    
    Activity activity;
    Intent intent = null;
    /**
     * Replaced in verifyOtp by the activity Intent's mode extra, which becomes null if that extra
     * is absent; VerifyOtpTask posts with this value.
     */
    String mode = "0";
    ResultCallback resultCallback;
    /**
     * Stays null when SMS permission is missing, which is why onStop checks it.
     */
    private OtpCountdown otpTimer;
    private String cellNumber;

    /**
     * Lets a host supply the data Intent; if none has been set by onCreate, the activity's own
     * Intent is used instead.
     */
    public void setIntent(Intent intent) {
        this.intent = intent;
    }
    
    /**
     * Without a callback, setResult drops verification results.
     */
    public void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(intent == null) {
            intent = activity.getIntent();
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // When the fragment is recreated from saved state, no view is built.
        if(savedInstanceState != null) {
            return null;
        }
        
        View view = inflater.inflate(PaymentLayoutIds.activity_otplogin, container, false);
        
        String mobile = "";
        cellNumber = intent.getStringExtra("primaryCell");
        // Only a 10-character number is masked, keeping the first two and last three characters:
        // 9876543210 becomes 98*****210. Any other length, or null, leaves mobile empty.
        if(cellNumber != null && cellNumber.length() == 10){
            mobile = mobile + cellNumber.substring(0, 2);
            mobile = mobile + "*****";
            mobile = mobile + cellNumber.substring(7);
        }
        TextView otptxtView = (TextView) view.findViewById(PaymentViewIds.otpMsg);
        String msg = getString(PaymentStringIds.otp_login_msg);
        String email = intent.getStringExtra("email");
        // @@ee@@ becomes the email in bold colored HTML followed by two line breaks, and @@mm@@
        // becomes the masked number; Html.fromHtml then renders the markup.
        msg = msg.replace("@@ee@@", "<font color=#01b7c2><b>" + email + "</b></font>,<br><br>");
        msg = msg.replace("@@mm@@", mobile);
        otptxtView.setText (Html.fromHtml(msg));
        
        View loginButton = view.findViewById(PaymentViewIds.LoginButton);
        loginButton.setOnClickListener(new VerifyClickListener(this));
        View resnedButton = view.findViewById(PaymentViewIds.ResendOtpButton);
        resnedButton.setOnClickListener(new ResendOtpClickListener(this));
        // The countdown starts right away on first creation.
        startOtpCountdown();
        return view;
    }

    /**
     * Shows the countdown dialog only when RECEIVE_SMS is granted, masking the number the same way
     * as onCreateView; without the permission otpTimer is left as it was and the user types the
     * code. It is also called again after a successful resend.
     */
    private void startOtpCountdown() {
        if(hasSmsPermission()) {
            String mobile = "";
            if(cellNumber != null && cellNumber.length() == 10){
                mobile = mobile + cellNumber.substring(0, 2);
                mobile = mobile + "*****";
                mobile = mobile + cellNumber.substring(7);
            }
            
            String str = "One Time Password sent to your mobile number " + mobile;
            // Not cancellable, and this fragment is the callback, so received codes, retries,
            // stops and expiry all come back here.
            otpTimer = OtpTimerHelper.startOtpTimer(str, activity, false, this);
        }
    }
    
    private boolean hasSmsPermission() {
        return activity.checkCallingOrSelfPermission(android.Manifest.permission.RECEIVE_SMS)
                    == PackageManager.PERMISSION_GRANTED;
    }



    @Override
    public void onStop() {
        // Stops the countdown when the fragment leaves the screen.
        if(otpTimer != null) {
            otpTimer.stopTimer();
        }
        
        super.onStop();
    }

    
    /**
     * Verify Otp for the payment transaction.
     * 
     * @param view
     */
    public void verifyOtp(View view) {
        
        EditText otpText = (EditText) getView().findViewById(PaymentViewIds.otp);
        String otp = otpText.getText().toString();
        // Empty or whitespace-only input shows an error on the field and sends no request.
        if(otp == null || otp.trim().length() == 0) {
            otpText.requestFocus();
            otpText.setError("Please Enter OTP");
            return;
        }
        
        // Works on a copy of the activity's Intent, replacing any Intent given through setIntent;
        // VerifyOtpTask writes its result extras into this copy.
        intent = new Intent(activity.getIntent());
        mode = intent.getStringExtra("mode");
        List<BasicNameValuePair> args = new ArrayList<BasicNameValuePair>();
        args.add(new BasicNameValuePair("action", "verifyotp"));
        args.add(new BasicNameValuePair("otp", otp));
        // Each verification attempt gets a newly generated request id.
        args.add(new BasicNameValuePair("requestid", CommonUtils.generateRequestId(activity)));

        String secondaryCell = intent.getStringExtra("secondaryCell");
        // secondaryCell is sent only when the Intent carries it.
        if(secondaryCell != null) {
            PaymentUiHelper.log("2>> secondaryCell " + secondaryCell);
            args.add(new BasicNameValuePair("secondaryCell", secondaryCell));
        }
        // AsyncTask.execute takes varargs, so the list is turned into an array.
        BasicNameValuePair[] argsArray = new BasicNameValuePair[args.size()];
        args.toArray(argsArray);
        new VerifyOtpTask(this).execute(argsArray);

    }

    /**
     * Asks the server to send a new code to cellNumber, with this fragment passed as the listener
     * for the reply.
     */
    final void requestOtp() {
        new GetOtpTask(activity, this).execute(new BasicNameValuePair[] {
                new BasicNameValuePair("action", "getotp"),
                new BasicNameValuePair("cell", cellNumber)
        });
    }

    /**
     * Forwards an activity-style result to the host's callback, if one is set.
     */
    public void setResult(int resultCode, Intent result) {
        if(resultCallback != null) {
            resultCallback.onResult(resultCode, result);
        }
    }

    @Override
    public void onStopped() {
        // no work
    }

    @Override
    public void onExpired() {
        // no work
    }

    @Override
    public void onResend() {
        // A resend from the countdown dialog runs the same request as the Resend button.
        requestOtp();
    }

    @Override
    public void onOtpReceived(String otp) {
        // A received code fills the field and is verified at once; verifyOtp ignores its View
        // argument, so null is passed.
        final EditText otpText = (EditText) getView().findViewById(PaymentViewIds.otp);
        otpText.setText(otp);
        verifyOtp(null);
    }

    @Override
    public void onCheckUserResponse(ServerCallResponse response) {
        // A null reply shows a generic error message and leaves the countdown stopped.
        if(response == null) {
            DialogHelper.showMessage(activity, "Something went bad. Please try again later.");
            return;
        }
        
        String statusCode = response.getStatuscode();
        // Status 0 means a new code was sent, so the countdown restarts. Any other status passes
        // its code and message to CommonUtils.setErrorResult with the activity's Intent.
        if("0".equals(statusCode)) {
            startOtpCountdown();
        } else {
            String statusMsg = response.getBody().getStatusmessage();
            statusCode = response.getStatuscode();
            CommonUtils.setErrorResult(activity.getIntent(), statusCode, statusMsg, activity);
        }
    }
}
