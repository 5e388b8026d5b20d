/*
 * Shows the onboarding pager, then either hands the user on to login or sign-up, or completes a
 * Facebook login itself. A Timer started in onCreate advances the pager every three seconds until
 * onDestroy cancels it. The Facebook path starts in getProfileInformation; isUserExist's answer
 * chooses between the login and registration URLs in sendFacebookUser, and every answer arrives in
 * updateView, keyed by request code. The user-type dialog leads to updateUserType, which posts the
 * type when the user is logged in and otherwise opens the next screen; startUserScreen picks the
 * destination from userType and the server's flags.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.constants.ApiConstants;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.network.request.ApiRequest;
import com.cyvivik.base.network.request.ResponseCallback;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseActivity;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.helpers.LoginDataSaver;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.LoginResponseModel;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.UserExistanceModel;
import com.cyvivik.schooleraglobal.UserType;
import com.cyvivik.schooleraglobal.gcm.registration.RegistrationStore;
import com.cyvivik.schooleraglobal.preferece.activities.PrefereceActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.Map;
import java.util.Timer;

/**
 * Onboarding: six pages that scroll by themselves, then the user says whether he is a student or
 * a teacher and goes on to log in (or to sign up, when he came from the login screen as a new
 * user). A Facebook user is logged in or registered from here directly.
 */
public class TakeThroughActivity extends BaseActivity implements View.OnClickListener, ResponseCallback {

    /**
     * Used both as the first delay and as the period of the auto-scroll timer, in milliseconds.
     */
    private static final long PAGE_DELAY = 3000;

    Activity activity;
    int currentPage;
    RadioButton cbStudent;
    RadioButton cbTeacher;
    /**
     * Set from the server answer in updateView and by the type dialog; read by updateUserType and
     * startUserScreen.
     */
    String userType;
    Dialog dialog;
    /**
     * Read by sendFacebookUser and saveUserData when a Facebook answer is sent or stored.
     */
    String name, fbUserid, personPhotoUrl, email, loginMode;

    /**
     * True when the login screen sent a new user here, so the type dialog leads to sign-up instead
     * of login.
     */
    private boolean callingFromLogin;
    private boolean callFromHelpFragment;
    private Timer timer;
    private Facebook facebook;
    private AsyncFacebookRunner mAsyncRunner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_through);
        activity = this;

        // A missing extra counts as false, which leads to the login screen.
        callingFromLogin = getIntent().getBooleanExtra("callingFromLogin", false);
        // Any string value, even an empty one, counts; only a missing extra leaves this false.
        callFromHelpFragment = getIntent().getStringExtra("callFromHelpFragment") != null;
        // Marked on every open, including an open from help.
        UserPrefs.setTakeThroughVisitedOnce(this, true);

        facebook = new Facebook(getResources().getString(R.string.fb_app_id));
        mAsyncRunner = new AsyncFacebookRunner(facebook);

        ViewPager pager = (ViewPager) findViewById(R.id.take_through_pager);
        pager.setAdapter(new TakeThroughPagerAdapter(this));
        pager.addOnPageChangeListener(new TakeThroughPageChangeListener(this));

        timer = new Timer();
        // The Timer runs on its own thread; the Handler made here belongs to the main thread,
        // which is where changes to the pager have to run.
        timer.schedule(new TakeThroughAutoScrollTask(this, new Handler(), new TakeThroughAutoScrollRunnable(this, pager)),
                PAGE_DELAY, PAGE_DELAY);

        findViewById(R.id.txv_get_started).setOnClickListener(this);
        findViewById(R.id.txv_fb_login).setOnClickListener(this);
        // Opened from help only to show the pages again.
        if (callFromHelpFragment) {
            findViewById(R.id.txv_fb_login).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled first so that no scroll task is posted to a screen that is going away.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txv_get_started:
                // From help, get-started just closes the pages and does not ask for a type.
                if (callFromHelpFragment) {
                    finish();
                } else {
                    showUserTypeDialog();
                }
                break;
            case R.id.txv_fb_login:
                // The event is sent before the network check, so offline clicks are counted too.
                StatsUtils.sendEvent("takethrough_facebook_clicked");
                if (NetworkUtils.isNetworkAvailable(this)) {
                    loginToFacebook();
                } else {
                    MessageUtils.showMessage(this, getString(R.string.toast_error_network));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new dialog on each call and replaces the dialog, cbStudent and cbTeacher references
     * with the new ones.
     */
    private void showUserTypeDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_user_type);
        cbStudent = (RadioButton) dialog.findViewById(R.id.radio_student);
        cbTeacher = (RadioButton) dialog.findViewById(R.id.radio_tea);
        ((RadioGroup) dialog.findViewById(R.id.radio_btn_area)).setOnCheckedChangeListener(new TakeThroughUserTypeListener(this));
        dialog.show();
    }

    /**
     * Keeps the chosen type. A user who is already logged in (a new Facebook account) sends it to
     * the server; anyone else goes on to log in or sign up with it.
     */
    void updateUserType() {
        // The type is stored locally in both branches, before any server answer.
        UserPrefs.setUserType(this, userType);
        // After a Facebook login saveUserData has marked the user logged in, so the type is posted
        // to the server; otherwise the next screen opens with it.
        if (UserPrefs.isLoggedIn(this)) {
            showProgressDialog();
            Map<String, String> params = getBaseParams();
            params.put("userId", UserPrefs.getUserId(this));
            params.put("token", UserPrefs.getToken(this));
            params.put("userType", userType);
            ParamStringRequest request = ParamStringRequest.newPostRequest(ApiConstants.UPDATE_USER_TYPE_URL,
                    new TakeThroughRequestTask(this, this, this, ApiConstants.REQUEST_UPDATE_USER_TYPE), params);
            request.setShouldCache(false);
            ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(request, ApiConstants.UPDATE_USER_TYPE_URL);
        } else {
            // A user sent from login as new goes to sign-up; everyone else goes to login. Both
            // receive the deep-link data.
            Intent intent = new Intent(this, callingFromLogin ? RegisterationActivityFlow_B.class : LoginActivity.class);
            intent.setData(getIntent().getData());
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            startActivity(intent);
            finish();
        }
    }

    @Deprecated
    private void loginToFacebook() {
        // With no valid session the authorize dialog opens and TakeThroughFbDialogListener
        // continues; with a valid one the profile is fetched straight away.
        if (!facebook.isSessionValid()) {
            facebook.authorize(this, new String[]{"email", "publish_stream"}, new TakeThroughFbDialogListener(this));
        } else {
            getProfileInformation();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the Facebook SDK so that the authorize started in loginToFacebook
        // can finish and call its listener.
        facebook.authorizeCallback(requestCode, resultCode, data);
    }

    @Deprecated
    void getProfileInformation() {
        // The progress dialog stays up through the profile, existence and login requests;
        // updateView closes it once an answer is handled or fails.
        showProgressDialog();
        mAsyncRunner.request("me", new TakeThroughFbProfileListener(this));
    }

    /**
     * Asks whether the email already has an account; the answer arrives in updateView as
     * CHECK_USER_EXISTENCE.
     */
    void isUserExist(String email, String mode) {
        Map<String, String> params = getBaseParams();
        params.put("email", email);
        ParamStringRequest request = ParamStringRequest.newPostRequest(ApiConstants.CHECK_USER_EXISTENCE_URL,
                new TakeThroughRequest(this, this, this, ApiConstants.CHECK_USER_EXISTENCE), params);
        ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(request, ApiConstants.CHECK_USER_EXISTENCE_URL);
    }

    @Override
    public void updateView(String response, boolean status, int requestCode) {
        // Any failed request closes the progress dialog and shows the response text itself as the
        // message.
        if (!status) {
            removeProgressDialog();
            MessageUtils.showMessage(this, response);
            return;
        }
        try {
            switch (requestCode) {
                case ApiConstants.CHECK_USER_EXISTENCE:
                    UserExistanceModel existanceModel = new Gson().fromJson(response, UserExistanceModel.class);
                    // A status of true means the email already has an account, so it is logged in;
                    // otherwise it is registered. Both answers are handled by the same case below.
                    if (existanceModel.isStatus()) {
                        sendFacebookUser(ApiConstants.USER_LOGIN_URL, new TakeThroughLoginRequest(this, this, this, ApiConstants.USER_LOGIN));
                    } else {
                        sendFacebookUser(ApiConstants.USER_REGISTERATION_URL, new TakeThroughSignupRequest(this, this, this, ApiConstants.USER_REGISTERATION));
                    }
                    break;

                case ApiConstants.USER_LOGIN:
                case ApiConstants.USER_REGISTERATION:
                    removeProgressDialog();
                    LoginResponseModel model = new Gson().fromJson(response, LoginResponseModel.class);
                    // A false status inside a successful response shows the server's message and
                    // stores nothing.
                    if (!model.isStatus()) {
                        MessageUtils.showMessage(this, model.getMessage());
                        return;
                    }
                    saveUserData(model);
                    userType = model.getResult_data().getUser_type();
                    // A user whose type is NA is asked for it; updateUserType then posts the
                    // choice, because saveUserData has already marked the user logged in.
                    if (userType.equalsIgnoreCase(UserType.NA.getUserType())) {
                        showUserTypeDialog();
                    } else {
                        // A present preference_info counts as having a preference; the verified
                        // flag decides the teacher's route.
                        startUserScreen(model.getResult_data().getPreference_info() != null,
                                model.getResult_data().isIs_mobile_verified());
                    }
                    break;

                case ApiConstants.REQUEST_UPDATE_USER_TYPE:
                    removeProgressDialog();
                    LoginResponseModel typeResponse = new Gson().fromJson(response, LoginResponseModel.class);
                    if (typeResponse.isStatus()) {
                        // Right after choosing a type there is no preference and no verified
                        // mobile, so a student goes to preferences and a teacher to OTP
                        // verification.
                        startUserScreen(false, false);
                    } else {
                        MessageUtils.showMessage(this, typeResponse.getMessage());
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            removeProgressDialog();
            MessageUtils.showMessage(this, getString(R.string.common_error_response));
            e.printStackTrace();
        }
    }

    /**
     * The same parameters serve both login and registration; only the URL and the request listener
     * differ.
     */
    private void sendFacebookUser(String url, ApiRequest listener) {
        Map<String, String> params = getBaseParams();
        params.put("mode", loginMode);
        params.put("email", email);
        params.put("name", name);
        params.put("fbId", fbUserid);
        // The push id is added only when non-blank.
        if (!StringUtils.isBlank(RegistrationStore.getRegistrationId(this))) {
            params.put("registrationId", RegistrationStore.getRegistrationId(this));
        }
        ParamStringRequest request = ParamStringRequest.newPostRequest(url, listener, params);
        request.setShouldCache(false);
        ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(request, url);
    }

    /**
     * Marks the user logged in and not a guest, which is what makes a later updateUserType post
     * the type instead of leaving the screen.
     */
    private void saveUserData(LoginResponseModel model) {
        LoginDataSaver.saveSocialProfile(this, model, personPhotoUrl);
        LoginDataSaver.saveValue(this, loginMode);
        UserPrefs.setLoggedIn(this, true);
        UserPrefs.setUserType(this, model.getResult_data().getUser_type());
        UserPrefs.saveUserId(this, model.getResult_data().getUser_id());
        UserPrefs.saveToken(this, model.getResult_data().getToken());
        UserPrefs.saveUserName(this, email);
        UserPrefs.setUserFirstName(this, "Hi " + model.getResult_data().getPersonal().getName());
        UserSession.getInstance().setLoginResult(model.getResult_data());
        UserPrefs.setGuestUserLogin(this, false);
        LoginDataSaver.savePreferenceInfo(this, model);
    }

    /**
     * A student with a preference goes to the main screen, a new one chooses it first; a teacher
     * with a verified mobile goes to the tutor screen, otherwise verifies it first.
     */
    private void startUserScreen(boolean hasPreference, boolean isMobileVerified) {
        Intent intent;
        // Any type other than student takes the teacher route.
        if (userType.equalsIgnoreCase(UserType.STUDENT.getUserType())) {
            if (hasPreference) {
                intent = new Intent(this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Only the student main screen receives the deep-link data; it also clears the
                // task, as the tutor screen does.
                intent.setData(getIntent().getData());
            } else {
                intent = new Intent(this, PrefereceActivity.class);
                // The preference screen is told it was opened as part of registration.
                intent.putExtra("is_from_registration", true);
            }
        } else if (isMobileVerified) {
            intent = new Intent(this, TutorBaseActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            intent = new Intent(this, OtpVerifyActivity.class);
            intent.putExtra("callingFrom", "2");
        }
        startActivity(intent);
        finish();
    }
}
