/*
 * Registers a new account from either the sign-up form or a Facebook identity, then hands off to
 * the user-type screen. A form submit is checked by isFormValid, copies name and email into
 * fields, and starts validateEmail, whose callback objects carry the flow on. Send_To_Server and
 * saveUserData read the fields name, email, fbUserid, personPhotoUrl and loginMode, so those must
 * hold the current attempt's values before either runs. Members without private are
 * package-visible, so the listener and callback classes built here with this activity can reach
 * them. The trial flag read in onCreate changes the button text, the back-key behaviour and one
 * request parameter.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.constants.ApiConstants;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseActivity;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.helpers.LoginDataSaver;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.LoginResponseModel;
import com.cyvivik.schooleraglobal.gcm.registration.RegistrationStore;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.Map;

/**
 * Sign-up with name, email, mobile, password and the student/teacher choice, or with Facebook.
 * The email is checked first; a new account then goes on to confirm its user type.
 */
public class RegisterationActivityFlow_B extends BaseActivity implements View.OnClickListener {

    /**
     * The same object as this, used as the context when the next screen's intent is built.
     */
    Activity activity;
    /**
     * Set by the first back press in the trial flow; RegisterBackPressResetter is posted to run
     * 2000 ms later.
     */
    boolean mBackPress;
    EditText password;
    long initialTime;
    /**
     * The value "1" is used by the form path; "2" makes Send_To_Server send fbId instead of the
     * password and makes saveUserData store the social profile.
     */
    String name, fbUserid, personPhotoUrl, email, loginMode = "1";

    private EditText edtName, edtEmail, edtMobile;
    private RadioGroup radioGroup;
    /**
     * Read once from the launching intent; it is passed on to the login and confirm screens and
     * sent to the server as "true" or "false".
     */
    private boolean isForActivateTrial;
    private Facebook facebook;
    private AsyncFacebookRunner mAsyncRunner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registeration_flow_b);
        activity = this;
        initialTime = System.currentTimeMillis();
        // A missing extra counts as false, which is an ordinary sign-up.
        isForActivateTrial = getIntent().getBooleanExtra("activateTrial", false);

        // One Facebook session object per activity; mAsyncRunner wraps it so the "me" profile
        // request runs off the main thread.
        facebook = new Facebook(getResources().getString(R.string.fb_app_id));
        mAsyncRunner = new AsyncFacebookRunner(facebook);

        edtName = (EditText) findViewById(R.id.edt_user_name);
        edtEmail = (EditText) findViewById(R.id.edt_mail);
        edtMobile = (EditText) findViewById(R.id.mobile_no);
        password = (EditText) findViewById(R.id.edt_password);
        // A touch listener rather than a click listener, so the password can react to both press
        // and release.
        findViewById(R.id.img_show_password).setOnTouchListener(new PasswordTouchListener(this));
        radioGroup = (RadioGroup) findViewById(R.id.radio_btn_area);
        radioGroup.setOnCheckedChangeListener(new RoleCheckedListener(this));

        findViewById(R.id.btn_sign_up).setOnClickListener(this);
        findViewById(R.id.txv_fb_sign_up).setOnClickListener(this);
        findViewById(R.id.txv_login).setOnClickListener(this);
        findViewById(R.id.close_btn).setOnClickListener(this);

        // The trial flow keeps the same form and only relabels the submit button.
        if (isForActivateTrial) {
            ((TextView) findViewById(R.id.btn_sign_up)).setText("GET MY 7 DAYS FREE TRIAL");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsUtils.trackScreen("registration_form");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_sign_up:
                // Only a form that passes every check starts a request.
                if (isFormValid()) {
                    // loginMode is set back to "1" so that Send_To_Server sends the typed password
                    // rather than fbId, whatever mode the field held before.
                    loginMode = "1";
                    name = edtName.getText().toString().trim();
                    email = edtEmail.getText().toString().trim();
                    validateEmail(loginMode);
                }
                break;
            case R.id.txv_fb_sign_up:
                // The event is sent before the network check, so clicks made while offline are
                // counted too.
                StatsUtils.sendEvent("registration_facebook_clicked");
                if (NetworkUtils.isNetworkAvailable(this)) {
                    loginToFacebook();
                } else {
                    MessageUtils.showMessage(this, getString(R.string.toast_error_network));
                }
                break;
            case R.id.txv_login:
                startLoginActivity();
                break;
            case R.id.close_btn:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Runs the checks in a fixed order and shows the message of the first one that fails, so the
     * user fixes one problem at a time.
     */
    private boolean isFormValid() {
        if (StringUtils.isBlank(edtName.getText().toString())) {
            MessageUtils.showMessage(this, "Please enter your name.");
        } else if (edtEmail.getText().toString().indexOf("@") == -1 || edtEmail.getText().toString().indexOf(".") == -1) {
            MessageUtils.showMessage(this, "Please provide a valid email");
        } else if (password.getText().toString().trim().length() < 6) {
            MessageUtils.showMessage(this, getString(R.string.toast_msg_pass_length));
        } else if (radioGroup.getCheckedRadioButtonId() != R.id.radio_student
                && radioGroup.getCheckedRadioButtonId() != R.id.radio_tea) {
            MessageUtils.showMessage(this, "Please Select Teacher Or Student");
        } else if (((RadioButton) findViewById(R.id.radio_tea)).isChecked()
                && edtMobile.getText().toString().trim().length() != 10) {
            MessageUtils.showMessage(this, "Please Fill correct mobile no");
        } else {
            return true;
        }
        return false;
    }

    /**
     * With no valid session the authorize dialog opens and its listener continues; with a valid
     * one the profile is fetched straight away.
     */
    @Deprecated
    private void loginToFacebook() {
        if (!facebook.isSessionValid()) {
            // The result of this authorize call comes back through onActivityResult.
            facebook.authorize(this, new String[]{"email", "publish_stream"}, new RegisterFbDialogListener(this));
        } else {
            getProfileInformation();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the Facebook SDK so that the authorize started in loginToFacebook
        // can finish and call its dialog listener.
        facebook.authorizeCallback(requestCode, resultCode, data);
    }

    @Deprecated
    void getProfileInformation() {
        // The dialog stays up while the asynchronous "me" request runs; RegisterFbRequestListener
        // receives the answer.
        showProgressDialog();
        mAsyncRunner.request("me", new RegisterFbRequestListener(this));
    }

    /**
     * Asks the server whether the email is taken; RegisterEmailCheckCallback goes on to
     * Send_To_Server only for a new email.
     */
    void validateEmail(String loginMode) {
        // Offline, any progress dialog a caller opened earlier is closed before the message is
        // shown, so the screen is not left blocked.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            removeProgressDialog();
            MessageUtils.showMessage(this, getString(R.string.toast_error_network));
            return;
        }
        showProgressDialog();
        // Starts from BaseActivity's common parameters and adds only the email.
        Map<String, String> params = getBaseParams();
        params.put("email", email);
        // The URL doubles as the queue tag for this request.
        ParamStringRequest request = ParamStringRequest.newPostRequest(ApiConstants.CHECK_USER_EXISTENCE_URL,
                new RegisterEmailCheckTask(this, this, new RegisterEmailCheckCallback(this), ApiConstants.CHECK_USER_EXISTENCE), params);
        ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(request, ApiConstants.CHECK_USER_EXISTENCE_URL);
    }

    /**
     * Posts the full registration, reading the fields and form widgets at the moment it runs, not
     * when the email check started.
     */
    void Send_To_Server() {
        showProgressDialog();
        Map<String, String> params = getBaseParams();
        params.put("mode", loginMode);
        params.put("name", name);
        params.put("email", email);
        params.put("mobile", edtMobile.getText().toString().trim());
        // A teacher is sent only when radio_tea is checked; in every other case, including nothing
        // checked, the type sent is "student".
        params.put("userType", ((RadioButton) findViewById(R.id.radio_tea)).isChecked() ? "teacher" : "student");
        params.put("activateTrial", String.valueOf(isForActivateTrial));
        params.put("flow", LoginConstants.loginModeCode);
        // Facebook sign-ups are sent with fbId and no password; form sign-ups with the trimmed
        // password.
        if (loginMode.equals("2")) {
            params.put("fbId", fbUserid);
        } else {
            params.put("password", password.getText().toString().trim());
        }
        // The last saved location is optional; without one, both coordinates are left out.
        Location location = UserPrefs.getLastLocation(this);
        if (location != null) {
            params.put("latitude", location.getLatitude() + "");
            params.put("longitude", location.getLongitude() + "");
        }
        params.put("network", MainActivity.getNetworkClass(this));
        // The advertising id, the generated id and the push id are each added only when non-blank,
        // so the server never receives an empty value for them.
        if (!StringUtils.isBlank(StatsUtils.getAdvertisingId())) {
            params.put("deviceId", StatsUtils.getAdvertisingId());
        }
        if (!StringUtils.isBlank(StatsUtils.getDeviceId2())) {
            params.put("gen_id", StatsUtils.getDeviceId2());
        }
        if (!StringUtils.isBlank(RegistrationStore.getRegistrationId(this))) {
            params.put("registrationId", RegistrationStore.getRegistrationId(this));
        }

        ParamStringRequest request = ParamStringRequest.newPostRequest(ApiConstants.USER_REGISTERATION_URL,
                new RegisterSubmitTask(this, this, new RegisterSubmitCallback(this), ApiConstants.USER_REGISTERATION), params);
        // Caching is off so that each submit reaches the server instead of being answered from a
        // stored response.
        request.setShouldCache(false);
        ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(request, ApiConstants.USER_REGISTERATION_URL);
    }

    /**
     * Saves the new account as LoginActivity does, and sends the push id when the user on this
     * device has changed.
     */
    void saveUserData(LoginResponseModel model) {
        // Computed before saveUserId overwrites the stored id; after it, the comparison would
        // always find the same id. Example: stored "12", new "34" gives true.
        boolean isUserChanged = !UserPrefs.getUserId(this).equalsIgnoreCase(model.getResult_data().getUser_id());
        // Only a Facebook sign-up has a social profile and a login mode to store.
        if (loginMode.equalsIgnoreCase("2")) {
            LoginDataSaver.saveSocialProfile(this, model, personPhotoUrl);
            LoginDataSaver.saveValue(this, loginMode);
        }
        UserPrefs.setUserType(this, model.getResult_data().getUser_type());
        UserPrefs.saveUserId(this, model.getResult_data().getUser_id());
        UserPrefs.saveToken(this, model.getResult_data().getToken());
        // The email is stored as the user name.
        UserPrefs.saveUserName(this, email);
        // A returned name of "X" is stored as "Hi X".
        UserPrefs.setUserFirstName(this, "Hi " + model.getResult_data().getPersonal().getName());
        UserSession.getInstance().setLoginResult(model.getResult_data());
        LoginDataSaver.savePreferenceInfo(this, model);

        // The push id is sent again only for a different user, with the id and token just saved
        // and read back from UserPrefs.
        if (isUserChanged) {
            Map<String, String> params = getBaseParams();
            params.put("userId", UserPrefs.getUserId(this));
            params.put("token", UserPrefs.getToken(this));
            params.put("registrationId", RegistrationStore.getRegistrationId(this));
            ParamStringRequest request = ParamStringRequest.newPostRequest(ApiConstants.SEND_GCM_REGISTERATION_ID_URL,
                    new RegisterSocialTask(this, this, new RegisterNoopCallback(this), ApiConstants.SEND_GCM_ID_REQUEST), params);
            request.setShouldCache(false);
            ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(request, ApiConstants.SEND_GCM_REGISTERATION_ID_URL);
        }
    }

    /**
     * NEW_TASK together with CLEAR_TASK empties the task, so back from the next screen cannot
     * return to this form; the trial flag and the deep-link data go along.
     */
    void startConfimUserTypeActivity() {
        Intent intent = new Intent(activity, ConfirmUserTypeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("activateTrial", isForActivateTrial);
        intent.setData(getIntent().getData());
        startActivity(intent);
        finish();
    }

    /**
     * No clear flags here; finish removes only this screen, and the trial flag and deep-link data
     * are handed over.
     */
    private void startLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("activateTrial", isForActivateTrial);
        intent.setData(getIntent().getData());
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // A trial sign-up leaves only on a second press, as on the login screen.
        if (isForActivateTrial) {
            if (mBackPress) {
                finish();
                return;
            }
            mBackPress = true;
            MessageUtils.showMessage(this, "Press back once again to exit!");
            // Posted on a new Handler, which on the main thread runs the resetter after 2000 ms.
            new Handler().postDelayed(new RegisterBackPressResetter(this), 2000);
        } else {
            // Outside the trial flow, back leads to the login screen instead of closing the app.
            startLoginActivity();
        }
    }
}
