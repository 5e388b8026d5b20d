/*
 * Drives the sign-in screen for three modes kept in loginMode: email with password ("1"), Facebook
 * ("2") and Google ("3"). Email sign-in has two steps: the address is first checked against the
 * server, and only a known address reveals the password row. An unknown address is registered
 * directly, and an unknown social account goes to a social sign-up screen. Every server reply
 * comes back through updateView, keyed by the request code given to the task object; a login reply
 * is stored by saveUserData before populateUi routes the user by status, type, grade preference
 * and mobile verification. Fields such as email, name, userType and loginMode are shared state:
 * one callback writes them and the next request or reply reads them.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.Facebook;
import com.facebook.model.GraphUser;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.facebook.FacebookUserListener;
import com.cyvivik.base.googleplus.GoogleApiClientListener;
import com.cyvivik.base.googleplus.GooglePlusConnection;
import com.cyvivik.base.ui.BaseActivity;
import com.cyvivik.base.utils.AndroidVersionUtils;
import com.cyvivik.base.utils.FacebookUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.PermissionUtils;
import com.cyvivik.base.utils.PreferenceUtils;
import com.cyvivik.base.utils.StatusBarUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.fragments.SecurityQuestionDialogFragment;
import com.cyvivik.schooleraglobal.LoginRegisteration.helpers.LoginDataSaver;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.LoginResponseModel;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.NotificationResponse;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.UserDetailModel;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.UserExistanceModel;
import com.cyvivik.schooleraglobal.UserType;
import com.cyvivik.schooleraglobal.gcm.registration.RegistrationStore;
import com.cyvivik.schooleraglobal.preferece.activities.PrefereceActivity;
import com.cyvivik.schooleraglobal.search.recent.RecentSearchDatabase;
import com.cyvivik.schooleraglobal.subscription.helpers.SubscriptionHelper;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.SharingHelper;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Screen that gives the user the option to register or log in.
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener, FacebookUserListener, GoogleApiClientListener   {
    // TAG for logging
    private static final String TAG = "MainActivity";
    // size of profile pic in google plus
    private static final int PROFILE_PIC_SIZE = 400;

    /**
     * Set to this activity in onCreate and used as the context for messages, dialogs and the
     * intents of the routing methods, so those methods need onCreate to have run first.
     */
    Activity activity;
    private Dialog dialog;
    // Button for login
    private TextView txvLogin;
    private TextView txvNewUser;
    // ImageView instances
    private ImageView imgProfilePic;
    /**
     * Filled by getFacebookUser with the Facebook name and email, each put only when it is not
     * blank.
     */
    private Bundle mData;
    /**
     * True when the login reply carries any preference info; a student with it goes on toward the
     * main screen, a student without it goes to the preference screen.
     */
    private boolean isGradeSeleted;
    private Facebook facebook;
    /**
     * Last parsed login reply, set in updateView case 1 before saveUserData and populateUi read
     * it.
     */
    private LoginResponseModel loginResponseModel;
    /**
     * Reply of the existence check; its status chooses between password entry, login, social
     * sign-up and registration in updateView case 11.
     */
    private UserExistanceModel userExistanceModel;
    private SecurityQuestionDialogFragment mQuestionDialog;
    private RadioGroup radioGroup;
    private RadioButton cbTeacher;
    private RadioButton cbStudent;
    private TextView forgotPass;
    private ImageView close_btn;
    private Button ok;
    private EditText edt_user_name;
    /**
     * Snapshot of the user-name field taken in onResume to decide whether the stored user name
     * should be put back.
     */
    private String typedUserName;
    private TextView txvRegisterUserMsg;
    private boolean mIsShownForgotPassDialog;
    private boolean mIsSecurityQuesSet;
    private String loginUserType;
    private String mUserType;
    /**
     * Toggled by setRemmeberMe; it starts true, and each tap flips it while saving the opposite
     * value as the remember preference, so after the first tap the field is false and the stored
     * preference true.
     */
    private boolean mChbxRemember;
    private String redirectUrl;
    /**
     * Name and email of the account being signed in; the Google callback sets both, validateEmail
     * sets email in email mode, and getParams, startSocialRegistration and populateUi read them.
     */
    String name = null;
    String email = null;
    String loginMode = "1";// 1 - email login, 2 - login through Facebook, 3 - login through Google
    private Context mContext;
    /**
     * Set by the first call to showExitConfirmationToast; a later call while it is still true
     * finishes the activity.
     */
    boolean mBackPress = false;
    /**
     * True when the user id in the login reply differs from the one stored before it; it clears
     * the recent-search history and makes populateUi ask for a push re-registration.
     */
    private boolean isUserChanged;
    /**
     * Tracks permission denials that still allowed a rationale; onRequestPermissionsResult uses it
     * to skip the settings dialog once.
     */
    boolean mDNSClickFirst = true;
    /**
     * Read from the activateTrial extra; it changes the login button text, makes close and back
     * ask for a second press, is forwarded to the next screens and is sent as a request parameter.
     */
    private boolean isForActivateTrial;
    /**
     * Built by inviteUser and read by shareWithUser, which therefore needs inviteUser to have run
     * first.
     */
    private BranchUniversalObject branchUniversalObject;
    private LinkProperties linkProperties;

    @Deprecated
    private AsyncFacebookRunner mAsyncRunner;

    /**
     * Google sign-in helper; this activity is both its host and its listener, so the connected
     * client arrives in getGoogleApiClient.
     */
    private GooglePlusConnection mGooglePlusUtils;
    /**
     * Taken from the login reply; decides whether a user who is neither a student nor unassigned
     * goes to the tutor screen or to OTP verification.
     */
    private boolean mIsMobileVerified;
    /**
     * User type from the login reply; it drives routing in populateUi and updateView, is sent by
     * getParams case 176 and is saved once the role update succeeds.
     */
    String userType;

    TextView tChbxRemember;

    /**
     * Facebook application id, read from resources in onCreate before the Facebook client is
     * built.
     */
    private static String APP_ID;

    private EditText mEdtUserName, mEdtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Checked before super.onCreate, so a launch carrying the EXIT extra ends the activity and
        // the process without inflating the layout.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
            System.exit(0);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Application context used for the permission checks in onClick and onActivityResult.
        mContext = this.getApplicationContext();

        isForActivateTrial = getIntent().getBooleanExtra("activateTrial", false);
        StatusBarUtils.setStatusBarColor(getResources().getColor(R.color.DarkPrimaryColorGreen), this);

        // An exception anywhere in this setup is printed and stops the setup at that point;
        // changeSignUpButtonTextIfRequired still runs afterwards because it sits outside the try.
        try {
            activity = this;
            APP_ID = getResources().getString(R.string.fb_app_id);

            // The legacy Facebook client is created here because loginToFacebook and
            // onActivityResult both use it.
            facebook = new Facebook(APP_ID);
            mAsyncRunner = new AsyncFacebookRunner(facebook);


            // Passing this twice makes the activity both the host and the GoogleApiClientListener
            // that receives the connected client.
            mGooglePlusUtils = new GooglePlusConnection(this, this);

            mUserType = "teacher";
            loginUserType = UserPrefs.getUserType(this);
            mIsShownForgotPassDialog = false;
            // Starts true so that the first tap on the remember-me label saves remember as true
            // and shows the checked box.
            mChbxRemember = true;

            // Find the Account name, password   and EditText by ids from the XML file
            mEdtUserName = (EditText) findViewById(R.id.edt_user_name);

            close_btn = (ImageView) findViewById(R.id.close_btn);
            mEdtPassword = (EditText) findViewById(R.id.edt_password);
            txvRegisterUserMsg = (TextView) findViewById(R.id.txv_register_user_msg);
            forgotPass = (TextView) findViewById(R.id.txv_forgot_pass);

            txvLogin = (TextView) findViewById(R.id.btn_login);

            txvNewUser = (TextView) findViewById(R.id.txv_new_user);

            close_btn.setOnClickListener(this);

            // With no stored user type the introduction screen opens; finish does not return from
            // onCreate, so the rest of the setup still runs.
            if (StringUtils.isBlank(UserPrefs.getUserType(this))) {
                startActivity(new Intent(this, TakeThroughActivity.class));
                finish();
            }

            // Pre-fills the field with the last saved user name.
            mEdtUserName.setText(UserPrefs.getUserName(this));

            tChbxRemember = (TextView) findViewById(R.id.chbx_rem_me);
            tChbxRemember.setOnClickListener(this);

            txvLogin.setOnClickListener(this);
            // A touch listener rather than a click listener, so the password stays visible only
            // while the icon is held.
            findViewById(R.id.img_show_password).setOnTouchListener(this);
            findViewById(R.id.txv_sign_up).setOnClickListener(this);
            findViewById(R.id.txv_fb_sign_up).setOnClickListener(this);
            findViewById(R.id.txv_google_sign_up).setOnClickListener(this);

            txvNewUser.setOnClickListener(this);
            edt_user_name = (EditText) findViewById(R.id.edt_user_name);
            edt_user_name.addTextChangedListener(new UserNameTextWatcher(this));

            // Starts generating a share link on every creation of this screen.
            inviteUser();

            findViewById(R.id.tv_test).setOnClickListener(this);
            forgotPass.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Placed after the setup because it writes to txvLogin, found above.
        changeSignUpButtonTextIfRequired();
    }


    @Override
    protected void onStart() {
        // On each start the Google helper is reset, revoked and connected in that order, and
        // onStop signs it out, so each visible period begins by connecting again.
        super.onStart();

        if (mGooglePlusUtils != null) {
            mGooglePlusUtils.resetConnection();
        }

        mGooglePlusUtils.revokeAccess();
        mGooglePlusUtils.connect();

        // Animates the screen in from the bottom.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_top_out);
    }

    /**
     * Only the button text changes; what the button does is still decided in onClick.
     */
    private void changeSignUpButtonTextIfRequired() {
        if (isForActivateTrial) {
            txvLogin.setText("GET MY 7 DAYS FREE TRIAL");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops any progress dialog so none stays up while the activity is stopped.
        removeProgressDialog();


        if (mGooglePlusUtils != null) {
            mGooglePlusUtils.signOut();
        }
    }
    //Method calls on click of button

    @Override
    public void onClick(View v) {
        // Dispatches each click registered in onCreate by view id; any exception is printed and
        // the click is otherwise ignored.
        Intent intent;
        try {
            switch (v.getId()) {

                case R.id.close_btn:
                    // In trial mode the close button behaves like back and needs a second press to
                    // exit.
                    if (isForActivateTrial) {
                        showExitConfirmationToast();
                    } else {
                        intent = new Intent(LoginActivity.this, TakeThroughActivity.class);
                        // NEW_TASK with CLEAR_TASK starts the introduction screen in a fresh task,
                        // removing this activity and those below it; the incoming intent data goes
                        // with it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.setData(getIntent().getData());
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
                    }
                    break;

                case R.id.txv_fb_sign_up:
                    // Set before the network check, so later replies are read as Facebook mode
                    // even if this attempt stops at the check.
                    loginMode = "2";
                    StatsUtils.sendEvent("login_facebook_clicked");
                    if (NetworkUtils.isNetworkAvailable(LoginActivity.this)) {
                        loginToFacebook();
                    } else {
                        MessageUtils.showMessage(this, getString(R.string.toast_error_network));
                    }
                    break;

                case R.id.txv_google_sign_up:
                    StatsUtils.sendEvent("login_googleplus_clicked");
                    if (NetworkUtils.isNetworkAvailable(LoginActivity.this)) {

                        // From Marshmallow on, account access is a runtime permission; without it
                        // a request is made with code 0, and the answer arrives in
                        // onRequestPermissionsResult.
                        if (AndroidVersionUtils.isMarshmallowOrAbove()) {
                            if (PermissionUtils.hasPermission(mContext, PermissionUtils.ACCOUNT_PERMISSIONS[0])) {
                                loginWithGoogle();

                            } else {
                                PermissionUtils.requestPermissionWithRationale(activity, 0
                                        , PermissionUtils.ACCOUNT_PERMISSIONS
                                        , PermissionUtils.ACCOUNT_PERMISSIONS[0]
                                        , "This lets TutorApp access your Google account to Login."
                                        , "You denied permission,unable to Login.");

                            }
                        } else {
                            loginWithGoogle();
                        }

                    } else {
                        MessageUtils.showMessage(this, getString(R.string.toast_error_network));
                    }
                    break;

                case R.id.chbx_rem_me:
                    setRemmeberMe();
                    break;


                case R.id.txv_forgot_pass:
                    Intent resetpassIntent = new Intent(this, ResetPasswordActivity.class);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    startActivity(resetpassIntent);
                    break;
                case R.id.btn_login:
                    // The password row becomes visible only after the server confirms the email in
                    // updateView case 11, so this branch is the second step of email login.
                    if (findViewById(R.id.pasword_layout).getVisibility() == View.VISIBLE) {
                        // The format check needs only an @ and a dot anywhere: x@y is refused,
                        // x.y@z passes.
                        if (StringUtils.isBlank(mEdtUserName.getText().toString())) {
                            MessageUtils.showMessage(this, "Please enter email-id.");
                        } else if (mEdtUserName.getText().toString().indexOf("@") == -1 ||
                                mEdtUserName.getText().toString().indexOf(".") == -1) {
                            MessageUtils.showMessage(this, "Please enter valid email-id.");
                        } else if (StringUtils.isBlank(mEdtPassword.getText().toString())) {
                            MessageUtils.showMessage(this, getString(R.string.toast_msg_enter_password));
                        } else {
                            // Shown before the request and removed when the reply reaches
                            // updateView case 1.
                            showProgressDialog();
                            loginMode = "1";
                            sendLoginRequestToServer(loginMode);
                            // Written right after queueing, before any reply arrives.
                            UserPrefs.setReloginGuest(getApplicationContext(), false);
                        }
                    } else {
                        // First step: asks the server whether the typed email exists, and the
                        // reply decides the next step.
                        validateEmail("1");
                    }

                    break;
                case R.id.txv_new_user:
                    intent = new Intent(this, TakeThroughActivity.class);
                    // The extra tells the introduction screen it was opened from here.
                    intent.putExtra("callingFromLogin", true);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    startActivity(intent);
                    finish();
                    break;

                case R.id.txv_sign_up:
                    // Sign-up starts the registration flow in a fresh task, forwarding the intent
                    // data and the trial flag.
                    intent = new Intent(this, RegisterationActivityFlow_B.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setData(getIntent().getData());
                    intent.putExtra("activateTrial", isForActivateTrial);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    startActivity(intent);
                    finish();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //Method calls after activity result for login back

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 501 is the Google sign-in result and goes to the Google helper; every other
        // code goes to the Facebook client, whose authorize flow needs authorizeCallback to
        // complete. A cancelled result removes the progress dialog in both branches.
        super.onActivityResult(requestCode, resultCode, data);
        // Google sign-in request
        if (requestCode == 501) {
            if (resultCode == RESULT_CANCELED) {
                removeProgressDialog();
            }

            mGooglePlusUtils.handleActivityResult(this, requestCode, resultCode, data);
        } else {
            if (resultCode == RESULT_CANCELED) {
                removeProgressDialog();
            }
            facebook.authorizeCallback(requestCode, resultCode, data);
        }

        // This switch runs after the forwarding above for the same code: 3 finishes on success, 2
        // passes success back to the caller and finishes, and 313 retries Google sign-in once the
        // account permission is granted.
        switch (requestCode) {
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
            case 313:
                if (PermissionUtils.hasPermission(mContext, PermissionUtils.ACCOUNT_PERMISSIONS[0])) {
                    loginWithGoogle();
                }
                break;

            default:
                break;
        }
    }


    /**
     * The first call arms mBackPress and shows the hint; a call made while it is armed finishes.
     * The hint appears on both calls, and every call posts ResetBackPressRunnable to run 2000 ms
     * later.
     */
    private void showExitConfirmationToast() {
        try {
            if (mBackPress) {
                finish();
            } else {
                mBackPress = true;
            }
            MessageUtils.showMessage(this, "Press back once again to exit!");
            new Handler().postDelayed(new ResetBackPressRunnable(this), 2000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onBackPressed() {
        // Trial mode asks for a second press instead of leaving at once.
        if (isForActivateTrial) {
            showExitConfirmationToast();
        } else {
            // If the introduction was never visited it is started in a fresh task;
            // super.onBackPressed runs afterwards in both cases.
            if (!UserPrefs.isTakeThroughVisitedOnce(this)) {
                Intent intent = new Intent(this, TakeThroughActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setData(getIntent().getData());
                overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
                startActivity(intent);
                finish();
            }
            super.onBackPressed();
        }
    }


    @Override
    protected void onResume() {
        StatsUtils.trackScreen("login_form");
        // Only a blank field is refilled, so text the user typed survives a pause and resume.
        typedUserName = mEdtUserName.getText().toString();

        if (StringUtils.isBlank(typedUserName)) {
            mEdtUserName.setText(UserPrefs.getUserName(this));

        }


        super.onResume();

    }


    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent delivered to the running activity resets the field to the stored user name,
        // replacing any typed text.
        mEdtUserName.setText(UserPrefs.getUserName(this));
        super.onNewIntent(intent);
    }

    /**
     * With the field true, a tap stores remember as true and shows the checked box; the next tap
     * stores false and shows the empty box.
     */
    private void setRemmeberMe() {
        try {
            if (mChbxRemember) {
                mChbxRemember = false;
                UserPrefs.setRemember(this, true);
                tChbxRemember.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_box, 0, 0, 0);
            } else {
                mChbxRemember = true;
                UserPrefs.setRemember(this, false);
                tChbxRemember.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_box_outline_blank_black_24dp, 0, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the login request with the given credentials to the server.
     */

    private void sendLoginRequestToServer(String loginMode) {
        // Only email mode is validated here; social modes use the email and ids already set by
        // their callbacks.
        try {
            if (loginMode.equals("1")) {

                if (StringUtils.isBlank(mEdtUserName.getText().toString())) {
                    MessageUtils.showMessage(this, "Please enter Email Id.");
                    return;
                } else if (StringUtils.isBlank(mEdtPassword.getText().toString())) {
                    MessageUtils.showMessage(this, getString(R.string.toast_msg_enter_password));
                    return;
                } else if (mEdtPassword.getText().toString().trim().length() < 6) {
                    MessageUtils.showMessage(this, getString(R.string.toast_msg_pass_length));
                    return;
                } else if (!NetworkUtils.isNetworkAvailable(this)) {
                    MessageUtils.showMessage(this, getString(R.string.toast_error_network));
                    return;
                }
            }
            // The reply comes back to updateView with request code 1, the code given to the task.
            ParamStringRequest loginDataRequest = ParamStringRequest.newPostRequest("https://api.tutorapp.example:3000/user/login",
                    new LoginSignupTask(this, this, this, 1),
                    getParams(1, loginMode));

            // Caching is turned off so every login attempt reaches the server.
            loginDataRequest.setShouldCache(false);
            ((CyvivikApplication) getApplicationContext()).getPreferences().
                    addToRequestQueue(loginDataRequest, "https://api.tutorapp.example:3000/user/login");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Single entry for every server reply, switched on the request code given to the task: 1
     * login, 3 and 4 security-question replies, 5 registration, 11 user existence, 96 notification
     * counts, 176 role update. A false status means the request itself failed, and responseData is
     * shown as the message. Code 95 has no case, so its reply falls to default and nothing
     * happens.
     */
    @Override
    public void updateView(String responseData, boolean status, int requestCode) {
        switch (requestCode) {
            // login response
            case 1:
                if (!status) {
                    try {
                        removeProgressDialog();
                        MessageUtils.showMessage(this, responseData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                try {
                    // Only email mode removes the dialog at this point.
                    if (loginMode.equalsIgnoreCase("1")) {
                        removeProgressDialog();
                    }
                    loginResponseModel = new Gson().fromJson(responseData,
                            LoginResponseModel.class);
                    // A parsed reply with a false status carries the server's reason in its
                    // message.
                    if (!loginResponseModel.isStatus()) {
                        removeProgressDialog();
                        MessageUtils.showMessage(this, loginResponseModel.getMessage());
                        return;
                    }

                    // The comparison uses the id stored before it is overwritten, so isUserChanged
                    // is true only when a different account logs in on this device, and only then
                    // is the recent-search history cleared.
                    if (loginResponseModel.getResult_data() != null && !StringUtils.isBlank(loginResponseModel.getResult_data().getUser_id())) {

                        isUserChanged = !UserPrefs.getUserId(this).
                                equalsIgnoreCase(loginResponseModel.getResult_data().getUser_id());
                        if (isUserChanged) {
                            new RecentSearchDatabase(this).clearHistory();
                        }

                        UserPrefs.saveUserId(this, loginResponseModel.getResult_data().getUser_id());

                    }

                    // Must come before populateUi, which reads the session and preferences written
                    // here.
                    saveUserData(loginResponseModel);

                    userType = loginResponseModel.getResult_data().getUser_type();
                    mIsMobileVerified = loginResponseModel.getResult_data().isIs_mobile_verified();
                    // Any preference info in the reply counts as a selected grade.
                    isGradeSeleted = loginResponseModel.getResult_data().getPreference_info() != null;
                    populateUi(loginResponseModel.getResult_data());
                } catch (Exception e) {
                    // Any parse or null failure in this chain ends with the common error message.
                    try {
                        removeProgressDialog();
                        e.printStackTrace();
                        MessageUtils.showMessage(this, getString(R.string.common_error_response));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;


            // Security-question reply: on success the dialog closes, success is set as the result,
            // the user type is saved and the main screen opens.
            case 3:
                try {
                    removeProgressDialog();
                    if (!status) {
                        MessageUtils.showMessage(this, responseData);
                        return;
                    }
                    BaseResponse baseResponse = new Gson().fromJson(responseData,
                            BaseResponse.class);
                    MessageUtils.showMessage(this, baseResponse.getMessage());

                    if (baseResponse.isStatus()) {
                        mQuestionDialog.dismiss();
                        setResult(Activity.RESULT_OK);
                        UserPrefs.setUserType(this, userType);
                        startMainActivity();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Same handling as case 3, but success only closes the dialog.
            case 4:
                try {
                    removeProgressDialog();
                    if (!status) {
                        MessageUtils.showMessage(this, responseData);
                        return;
                    }
                    BaseResponse baseResponse = new Gson().fromJson(responseData,
                            BaseResponse.class);
                    MessageUtils.showMessage(this, baseResponse.getMessage());

                    if (baseResponse.isStatus()) {
                        mQuestionDialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // registration response
            case 5:
                // Registration reply for a new email account: on success the user is marked logged
                // in, the data is saved and the user-type confirmation screen opens.
                try {

                    if (!status) {
                        removeProgressDialog();
                        MessageUtils.showMessage(activity, responseData);
                        return;
                    }
                    try {
                        LoginResponseModel loginResultData = new Gson().fromJson(responseData,
                                LoginResponseModel.class);
                        if (!loginResultData.isStatus()) {
                            removeProgressDialog();
                            MessageUtils.showMessage(activity, loginResultData.getMessage());
                            return;
                        }
                        UserPrefs.setLoggedIn(this, true);
                        saveUserData(loginResultData);
                        startConfimUserTypeActivity();

                    } catch (Exception e) {
                        removeProgressDialog();
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            // user existence check
            case 11:
                try {
                    if (!status) {
                        removeProgressDialog();
                        MessageUtils.showMessage(this, responseData);
                        return;
                    }
                    // A true status here means the email is already known.
                    userExistanceModel = new Gson().fromJson(responseData, UserExistanceModel.class);

                    if (userExistanceModel.isStatus()) {
                        // A known email in email mode reveals the password row; in social modes
                        // the login is sent at once with the social id.
                        if (loginMode.equals("1")) {
                            // A known email: the password is asked for next.
                            removeProgressDialog();
                            findViewById(R.id.pasword_layout).setVisibility(View.VISIBLE);
                            mEdtPassword.requestFocus();
                        } else {
                            sendLoginRequestToServer(loginMode);
                        }
                    } else if (loginMode.equals("2") || loginMode.equals("3")) {
                        removeProgressDialog();
                        startSocialRegistration();
                    } else {
                        sendRegistrationRequestToServer(loginMode);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // notification counts
            case 96:
                // Notification-count reply: the four counts are copied into the session's login
                // result as strings, the message and doubt counts are stored, and the user is then
                // routed as in populateUi but without the subscription check.
                try {
                    if (!status) {
                        removeProgressDialog();
                        MessageUtils.showMessage(this, responseData);
                        return;
                    }

                    NotificationResponse notificationResponse = new Gson().fromJson(
                            responseData, NotificationResponse.class);

                    if (notificationResponse.isStatus()) {

                        removeProgressDialog();
                        LoginResponseModel.LoginResultModel resultModel = UserSession.getInstance().getLoginResult();
                        resultModel.setReminder_count(notificationResponse.getResult_data().getReminder_count() + "");
                        resultModel.setMessage_count(notificationResponse.getResult_data().getMessage_count() + "");
                        resultModel.setNotification_count(notificationResponse.getResult_data().getNotification_count() + "");
                        resultModel.setDoubt_count(notificationResponse.getResult_data().getDoubt_count() + "");
                        UserSession.getInstance().setLoginResult(resultModel);

                        PreferenceUtils.putInt(this, "extra_message_count", notificationResponse.getResult_data().getMessage_count());
                        PreferenceUtils.putInt(this, "extra_doubt_count", notificationResponse.getResult_data().getDoubt_count());
                    } else {
                        removeProgressDialog();
                        MessageUtils.showMessage(this, notificationResponse.getMessage());
                    }
                    PreferenceUtils.putInt(this, "extra_message_count", notificationResponse.getResult_data().getMessage_count());
                    PreferenceUtils.putInt(this, "extra_doubt_count", notificationResponse.getResult_data().getDoubt_count());

                    // Routing by type: unassigned confirms the type, a student goes to main or
                    // preferences by grade, and any other type goes to the tutor screen or OTP by
                    // mobile verification.
                    if (userType.equalsIgnoreCase(UserType.NA.getUserType())) {
                        startConfimUserTypeActivity();
                    } else if (userType.equalsIgnoreCase(UserType.STUDENT.getUserType())) {
                        if (isGradeSeleted) {
                            startMainActivity();
                        } else {
                            startPreferenceActivity();
                        }
                    } else {
                        if (mIsMobileVerified) {
                            startTutorActivity();
                        } else {
                            sentForMobileVerification();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // user type update
            case 176:
                // Role-update reply: userType is saved only on success; tutors then verify their
                // mobile and other types choose preferences.
                try {
                    if (!status) {
                        removeProgressDialog();
                        MessageUtils.showMessage(activity, responseData);
                        return;
                    }
                    BaseResponse baseResponse = new Gson().fromJson(responseData,
                            BaseResponse.class);

                    if (baseResponse.isStatus()) {
                        removeProgressDialog();
                        UserPrefs.setUserType(this, userType);
                        if (userType.equalsIgnoreCase(UserType.TUTOR.getUserType())) {
                            sentForMobileVerification();
                        } else {
                            startPreferenceActivity();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            default:
                break;
        }

    }


    /**
     * Final step of a successful login. A non-blank status other than active, compared ignoring
     * case, sends the user to the verification screen and returns before anything is marked logged
     * in. Otherwise the login flags, credentials and push registration are handled and the user is
     * routed by type.
     */
    protected void populateUi(LoginResponseModel.LoginResultModel resultModel) {
        if (resultModel == null) {
            MessageUtils.showMessage(this, getString(R.string.common_error_response));

        } else {
            try {
                // An account whose profile is not active yet waits on the verification screen.
                String userStatus = resultModel.getUser_status();
                if (!StringUtils.isBlank(userStatus) && !userStatus.equalsIgnoreCase("active")) {
                    removeProgressDialog();
                    startActivity(new Intent(this, ProfileVerficationActivity.class));
                    finish();
                    return;
                }
                UserPrefs.setLoggedIn(this, true);
                // isUserChanged was taken before the new user id was saved.
                if (isUserChanged) {

                    // True only when a different account logged in than last time.
                    UserPrefs.setNeedHitGcm(this, true);

                } else {

                    UserPrefs.setNeedHitGcm(this, false);
                }

                // Remember is forced on after a successful login, whatever the checkbox state.
                UserPrefs.setRemember(getApplicationContext(), true);

                // Social logins save the account email as the user name; email login saves the
                // typed name and password, both trimmed.
                if (loginMode.equalsIgnoreCase("3") || loginMode.equalsIgnoreCase("2")) {
                    UserPrefs.saveUserName(this, email);
                } else {
                    UserPrefs.saveUserName(this, mEdtUserName.getText().toString().trim());
                    UserPrefs.savePassword(this, mEdtPassword.getText().toString().trim());
                }

                // The push-registration reply uses code 95, which updateView passes to its default
                // case.
                if (UserPrefs.shouldRegisterPush(this)) {
                    ParamStringRequest gcmRequest = ParamStringRequest.newPostRequest("https://api.tutorapp.example:3000/user/storeRegistrationId",
                            new LoginSocialTask(this, this, this, 95),
                            getParams(95, null));

                    gcmRequest.setShouldCache(false);
                    ((CyvivikApplication) getApplicationContext()).getPreferences().
                            addToRequestQueue(gcmRequest, "https://api.tutorapp.example:3000/user/storeRegistrationId");
                }
                // Counts arrive as strings; a null or non-numeric value makes parseInt throw,
                // which is caught here so that routing still runs.
                try {
                    PreferenceUtils.putInt(this, "extra_message_count", Integer.parseInt(resultModel.getMessage_count()));
                    PreferenceUtils.putInt(this, "extra_doubt_count", Integer.parseInt(resultModel.getDoubt_count()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Unassigned users confirm their type; a student with a grade may first see a
                // subscription offer, otherwise the main screen; a student without one picks
                // preferences; any other type goes to the tutor screen if the mobile is verified,
                // else to OTP.
                if (userType.equalsIgnoreCase(UserType.NA.getUserType())) {
                    startConfimUserTypeActivity();
                } else if (userType.equalsIgnoreCase(UserType.STUDENT.getUserType())) {
                    if (isGradeSeleted) {
                        // A true result from the subscription helper finishes this screen instead
                        // of opening the main one.
                        if (!SubscriptionHelper.showSubscriptionIfNeeded(this)) {
                            startMainActivity();
                        } else {
                            finish();
                        }
                    } else {
                        startPreferenceActivity();
                    }
                } else {
                    if (mIsMobileVerified) {
                        startTutorActivity();
                    } else {
                        sentForMobileVerification();
                    }

                }

                // Runs after routing has started; it reads the session written by saveUserData.
                recordLoginToFlurry();


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a login_successful event with status, grade count, address, connection type and last
     * location. Any exception, for example when no location or personal details are stored, ends
     * the method silently and the event is not sent.
     */
    private void recordLoginToFlurry() {
        LoginResponseModel.LoginResultModel resultModel = UserSession.getInstance().getLoginResult();
        UserDetailModel userDetailModel = resultModel.getPersonal();

        try {
            HashMap<String, String> loginParams = new HashMap<>();
            loginParams.put("user_status", resultModel.getUser_status());
            loginParams.put("user_total_grades", resultModel.getTotal_grades());
            loginParams.put("user_address", userDetailModel.getAddress1());
            loginParams.put("connection_type", MainActivity.getNetworkClass(this));

            Location location = UserPrefs.getLastLocation(this);
            loginParams.put("user_location", location.getLatitude() + "," + location.getLongitude());
            StatsUtils.sendEventWithParams("login_successful", loginParams);
        } catch (Exception e) {
        }
    }

    /**
     * This is a separate method which will carry all the attributes
     * that you passed for sending Login/Register data
     */
    private Map<String, String> getParams(int methodType, String mode) {
        // Starts from the shared base parameters and adds the fields for the request code; only
        // codes 1 and 5 read mode, so the other codes may pass null.
        Map<String, String> params = getBaseParams();

        switch (methodType) {

            // login
            case 1:
                try {
                    // The trial flag goes with every login, whatever the mode.
                    params.put("activateTrial", String.valueOf(isForActivateTrial));
                    // Email mode sends the typed credentials; social modes send the email with the
                    // Facebook or Google id from their callbacks. Any other mode adds no email.
                    if (mode.equals("1")) {

                        params.put("email", mEdtUserName.getText().toString());
                        params.put("password", mEdtPassword.getText().toString());
                        params.put("mode", "1");
                    } else if (mode.equals("2")) {
                        params.put("email", email);
                        params.put("fbId", fbUserid);
                        params.put("mode", "2");
                    } else if (mode.equals("3")) {
                        params.put("email", email);
                        params.put("googleId", googleUserid);
                        params.put("mode", "3");
                    }

                    // Location is optional: coordinates are added only when one is stored.
                    Location location = UserPrefs.getLastLocation(this);
                    if (location != null) {
                        params.put("latitude", location.getLatitude() + "");
                        params.put("longitude", location.getLongitude() + "");
                    }
                    params.put("network", MainActivity.getNetworkClass(this));
                    // gaid is put even when blank, while deviceId, gen_id and registrationId are
                    // added only when they are not blank.
                    try {
                        params.put("gaid", StatsUtils.getAdvertisingId());
                    } catch (Exception e) {
                    }
                    if (!StringUtils.isBlank(StatsUtils.getAdvertisingId())) {

                        params.put("deviceId", StatsUtils.getAdvertisingId());
                    }

                    if (!StringUtils.isBlank(StatsUtils.getDeviceId2())) {
                        params.put("gen_id", StatsUtils.getDeviceId2());
                    }

                    if (!StringUtils.isBlank(RegistrationStore.getRegistrationId(this))) {
                        params.put("registrationId", RegistrationStore.getRegistrationId(this));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // push registration id
            case 95:
                try {
                    params.put("userId", UserPrefs.getUserId(this));
                    params.put("token", UserPrefs.getToken(this));
                    params.put("registrationId", RegistrationStore.getRegistrationId(this));

                } catch (Exception e) {
                    // A failure in these three puts returns early, leaving app_version_code out.
                    e.printStackTrace();
                    return params;
                }


                // A failed version lookup is ignored, and the request goes without the version.
                try {
                    params.put("app_version_code", "" + this.getPackageManager().
                            getPackageInfo(getPackageName(), 0).versionCode);
                } catch (Exception e) {
                }
                break;
            case 96:
                try {
                    params.put("userId", UserPrefs.getUserId(this));
                    params.put("token", UserPrefs.getToken(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 176:
                try {
                    params.put("userId", UserPrefs.getUserId(this));
                    params.put("token", UserPrefs.getToken(this));
                    params.put("userType", userType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // registration
            case 5:
                // Registration always sends mode and email, sends name only when it is not blank,
                // and sends the social id that matches the mode.
                try {
                    params.put("mode", mode);
                    if (!StringUtils.isBlank(name)) {
                        params.put("name", name);
                    }
                    params.put("email", email);
                    params.put("activateTrial", String.valueOf(isForActivateTrial));
                    if (mode.equalsIgnoreCase("2")) {
                        params.put("fbId", fbUserid);
                    } else if (mode.equalsIgnoreCase("3")) {
                        params.put("googleId", googleUserid);
                    }

                    Location location = UserPrefs.getLastLocation(this);
                    if (location != null) {
                        params.put("latitude", location.getLatitude() + "");
                        params.put("longitude", location.getLongitude() + "");
                    }

                    params.put("network", MainActivity.getNetworkClass(this));
                    try {
                        params.put("gaid", StatsUtils.getAdvertisingId());
                    } catch (Exception e) {
                    }
                    if (!StringUtils.isBlank(StatsUtils.getAdvertisingId())) {

                        params.put("deviceId", StatsUtils.getAdvertisingId());
                    }

                    if (!StringUtils.isBlank(StatsUtils.getDeviceId2())) {
                        params.put("gen_id", StatsUtils.getDeviceId2());
                    }

                    if (!StringUtils.isBlank(RegistrationStore.getRegistrationId(this))) {
                        params.put("registrationId", RegistrationStore.getRegistrationId(this));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
        return params;
    }

    /**
     * Shows the password in plain text while the show-password icon is pressed.
     *
     * @param v     the touched view
     * @param event the event
     * @return always true
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN switches to plain text with no suggestions and ACTION_UP restores the
        // password variation; other actions leave the type unchanged. Consuming every touch keeps
        // the icon from ever receiving a click.
        try {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    mEdtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    break;

                case MotionEvent.ACTION_DOWN:
                    mEdtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Reads the signed-in Google profile and checks whether the user already exists.
     */

    @Override
    public void getGoogleApiClient(GoogleApiClient googleApiClient) {
        // Takes the name, account email, Google id and photo URL, switches to mode 3 and runs the
        // existence check, whose reply chooses between login and social sign-up. Any failure
        // removes the dialog and shows a generic message.
        try {
            removeProgressDialog();
            if (Plus.PeopleApi.getCurrentPerson(googleApiClient) != null) {


                Person currentPerson = Plus.PeopleApi.getCurrentPerson(googleApiClient);
                name = currentPerson.getDisplayName();
                email = Plus.AccountApi.getAccountName(googleApiClient);
                googleUserid = currentPerson.getId();
                personPhotoUrl = currentPerson.getImage().getUrl();
                loginMode = "3";
                validateEmail(loginMode);
            } else {
                removeProgressDialog();
                MessageUtils.showMessage(this, "Some error occured");
            }
        } catch (Exception e) {
            removeProgressDialog();
            MessageUtils.showMessage(this, "Some exception occured");
            e.printStackTrace();
        }
    }

    String personPhotoUrl, fbUserid;
    private String googleUserid;

    @Override
    public void getFacebookUser(GraphUser user) {
        // Puts the Facebook name and email into mData when they are not blank and shows the name.
        // A user without an email field throws at toString, and the catch only removes the dialog
        // and logs.
        try {
            if (user != null) {
                String profileUrl = "https://graph.facebook.com/" + user.getId() + "/picture?type=large";
                String fbUsername = user.getName();
                String fbUserEmail = user.asMap().get("email").toString();

                mData = new Bundle();

                if (!StringUtils.isBlank(fbUsername)) {
                    mData.putString("name", fbUsername);
                }

                if (!StringUtils.isBlank(fbUserEmail)) {
                    mData.putString("email", fbUserEmail);
                }

                removeProgressDialog();

                if (!StringUtils.isBlank(fbUserEmail)) {
                }

                if (!StringUtils.isBlank(fbUsername)) {
                }
                MessageUtils.showMessage(this, fbUsername);
                Log.i("fbUsernameUserId", user.getId() + " " + user.getUsername() + " " + user.asMap().get("email"));
            }
        } catch (Exception e) {
            removeProgressDialog();
            Log.i("facebook", e.getMessage());
        }
    }

    /**
     * Only code 1 is handled; other codes are ignored.
     */
    public void onEvent(int code, Object modal) {
        switch (code) {
            // Facebook login
            case 1:
                updateFacebookLoginStatus(modal);
                break;
        }
    }

    private void updateFacebookLoginStatus(Object modal) {

        // Any modal other than a GraphUser is ignored.
        if (modal instanceof GraphUser) {

            MessageUtils.showMessage(this, FacebookUtils.getUserName((GraphUser) modal));
        }

    }

    @Deprecated
    public void loginToFacebook() {
        // A valid session skips authorization and fetches the profile directly; otherwise the
        // legacy authorize flow starts, and its result must come back through onActivityResult to
        // authorizeCallback.
        if (!facebook.isSessionValid()) {


            facebook.authorize(this,
                    new String[]{
                            "email",
                            "publish_stream"},
                    new LoginFbDialogListener(this));

        } else {

            getProfileInformation();

        }
    }

    private void requestFacebookFriends(Session session) {
        // Fetches the friend list asynchronously and hands the result to LoginFbUsersCallback.
        Request.executeMyFriendsRequestAsync(session,
                new LoginFbUsersCallback(this));
    }

    private Request createRequest(Session session) {
        // Builds a Graph request for me/friends and sets its fields parameter to the comma-joined
        // contents of the fields set.
        Request request = Request.newGraphPathRequest(session, "me/friends", null);

        HashSet<String> fields = new HashSet<String>();
        String[] requiredFields = new String[]{
                "id",
                "name",
                "picture",
                "installed"
        };

        Bundle parameters = request.getParameters();
        parameters.putString("fields", TextUtils.join(",", fields));
        request.setParameters(parameters);
        Log.e("response2", "response2" + request);
        return request;
    }

    /**
     * Get Profile information by making request for Facebook Graph API
     */
    @Deprecated
    public void getProfileInformation() {
        // The dialog is shown before the async me request; removing it is left to the listener.
        showProgressDialog();
        mAsyncRunner.request("me", new LoginFbRequestListener(this));
    }

    /**
     * Checks with the server whether a user with this email already exists.
     */

    final void validateEmail(String loginMode) {

        // Email mode reads the email from the field and checks its format as onClick does; social
        // modes use the email already stored by their callback.
        if (loginMode.equals("1")) {
            email = mEdtUserName.getText().toString();
            if (StringUtils.isBlank(email)) {
                MessageUtils.showMessage(this, "Please enter your Email");
                return;
            } else if (email.indexOf("@") == -1 || email.indexOf(".") == -1) {
                MessageUtils.showMessage(this, "Please provide a valid email");
                return;
            }
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
            MessageUtils.showMessage(this, getString(R.string.toast_error_network));
        } else {
            // The dialog stays up until updateView case 11 removes it or passes control on to the
            // next request.
            showProgressDialog();
            Map<String, String> params = getBaseParams();

            // A blank email is left out rather than sent empty.
            if (!StringUtils.isBlank(email))
                params.put("email", email);

            ParamStringRequest validateRequest =
                    ParamStringRequest.newPostRequest("https://api.tutorapp.example:3000/user/isUserDuplicate",
                            new LoginOtpTask(this, this, this,
                                    11), params);

            ((CyvivikApplication) getApplicationContext()).getPreferences().
                    addToRequestQueue(validateRequest, "https://api.tutorapp.example:3000/user/isUserDuplicate");


        }

    }


    private void startMainActivity() {
        try {
            // Clears the task so back cannot return to login, forwarding the intent data and the
            // trial flag.
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("activateTrial", isForActivateTrial);
            intent.setData(getIntent().getData());
            startActivity(intent);
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A new Facebook or Google+ user completes the sign-up (mobile, student or teacher) on its
     * own screen.
     */
    private void startSocialRegistration() {
        // Facebook sign-up gets a JSON string shaped as {"me":{"id","email","name"}} in the json
        // extra; Google sign-up gets separate extras. This activity is not finished, so back
        // returns here.
        Intent intent;
        if (loginMode.equals("2")) {
            intent = new Intent(this, RegisterationWithFbActivity.class);
            try {
                JSONObject me = new JSONObject();
                me.put("id", fbUserid);
                me.put("email", email);
                me.put("name", name);
                intent.putExtra("json", new JSONObject().put("me", me).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            intent = new Intent(this, RegisterationWith_GPlus.class);
            intent.putExtra("name", name);
            intent.putExtra("mail", email);
            intent.putExtra("pic", personPhotoUrl);
            intent.putExtra("googleId", googleUserid);
        }
        startActivity(intent);
    }

    private void sendRegistrationRequestToServer(String loginMode) {
        try {
            // The registration reply comes back with code 5.
            ParamStringRequest loginDataRequest = ParamStringRequest.newPostRequest("https://api.tutorapp.example:3000/user/userRegistration",
                    new LoginRetryTask(this, this, this, 5),
                    getParams(5, loginMode));

            loginDataRequest.setShouldCache(false);
            ((CyvivikApplication) getApplicationContext()).getPreferences().
                    addToRequestQueue(loginDataRequest, "https://api.tutorapp.example:3000/user/userRegistration");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateUserType() {

        try {
            showProgressDialog();
            // Sends userType with the user id and token; the reply is handled in updateView case
            // 176.
            ParamStringRequest loginDataRequest = ParamStringRequest.newPostRequest("https://api.tutorapp.example:3000/user/updateUserRole",
                    new LoginRequestTask(this, this, this, 176),
                    getParams(176, null));

            loginDataRequest.setShouldCache(false);
            ((CyvivikApplication) getApplicationContext()).getPreferences().
                    addToRequestQueue(loginDataRequest, "https://api.tutorapp.example:3000/user/updateUserRole");

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    void startPreferenceActivity() {
        // Opens preferences marked as coming from registration, passes the trial flag and closes
        // login.
        Intent intent = new Intent(activity, PrefereceActivity.class);
        intent.putExtra("is_from_registration", true);
        intent.putExtra("activateTrial", isForActivateTrial);
        startActivity(intent);
        finish();
    }

    public void sentForMobileVerification() {
        // The OTP screen is opened with callingFrom set to 2, and login is closed.
        Intent intent = new Intent(activity, OtpVerifyActivity.class);
        intent.putExtra("callingFrom", "2");
        startActivity(intent);
        finish();
    }

    void startConfimUserTypeActivity() {
        // Clears the task so the user-type screen is the only one left.
        Intent intent = new Intent(activity, ConfirmUserTypeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void saveUserData(LoginResponseModel model) {

        // Social modes also store the profile with the photo URL and the mode. After that, type,
        // id, token, a greeting of the form "Hi X" for the name X, and the session result are
        // saved, guest mode is turned off and preference info is stored. A reply without result
        // data or personal details throws here, and the caller's catch handles it.
        if (loginMode.equalsIgnoreCase("2") || loginMode.equalsIgnoreCase("3")) {

            LoginDataSaver.saveSocialProfile(this, model, personPhotoUrl);
            LoginDataSaver.saveValue(this, loginMode);
        }
        UserPrefs.setUserType(this, model.getResult_data().getUser_type());
        UserPrefs.saveUserId(this, model.getResult_data().getUser_id());
        UserPrefs.saveToken(this, model.getResult_data().getToken());
        UserPrefs.setUserFirstName(this, "Hi " + model.getResult_data().getPersonal().getName());
        UserSession.getInstance().setLoginResult(model.getResult_data());
        UserPrefs.setGuestUserLogin(this, false);
        LoginDataSaver.savePreferenceInfo(this, model);


    }

    private void startTutorActivity() {
        try {

            // finish is not called; the CLEAR_TASK flag removes this activity along with the rest
            // of the task.
            Intent intent = new Intent(this, TutorBaseActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void inviteUser() {
        // Builds the shared content object and its link properties, then asks for a short URL
        // asynchronously; the outcome goes to BranchLinkShareListener.
        branchUniversalObject = new BranchUniversalObject().setCanonicalIdentifier("item/12345").
                setTitle("My Content Title").setContentDescription("My Content Description").
                setContentImageUrl("https://example.com/mycontent-12345.png").
                setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC).
                addContentMetadata("property1", "blue").
                addContentMetadata("property2", "red").addContentMetadata("deeplink", "http://www.tutorapp.example/app/my_cart");

        linkProperties = new LinkProperties().setChannel("facebook").setFeature("sharing").
                addControlParameter("$desktop_url", "https://play.google.com/store/apps/details?id=com.example.tutorapp")
                .addControlParameter("$ios_url", "https://play.google.com/store/apps/details?id=com.example.tutorapp");

        branchUniversalObject.generateShortUrl(this, linkProperties, new BranchLinkShareListener(this));

    }

    public void shareWithUser() {
        // Shows the share sheet with Facebook and email as preferred options, using the object and
        // link properties built by inviteUser.
        ShareSheetStyle shareSheetStyle = new ShareSheetStyle(activity, "Check this out!", "This stuff is awesome: ")

                .setCopyUrlStyle(getResources().getDrawable(android.R.drawable.ic_menu_send), "Copy", "Added to clipboard")
                .setMoreOptionStyle(getResources().getDrawable(android.R.drawable.ic_menu_search), "Show more")
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK)
                .addPreferredSharingOption(SharingHelper.SHARE_WITH.EMAIL);


        branchUniversalObject.showShareSheet(this, linkProperties, shareSheetStyle, new BranchNoOpCallbacks(this));

    }


    private void loginWithGoogle() {
        // Shows the dialog and sets shouldResolve before the Play Services check; the dialog is
        // removed when the result comes back cancelled to onActivityResult or when
        // getGoogleApiClient receives the profile.
        showProgressDialog();
        mGooglePlusUtils.shouldResolve = true;
        mGooglePlusUtils.checkPlayServices();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 0 is the account permission asked for in onClick, and granting it starts Google
        // sign-in. A denial where the platform allows no rationale, as after the user chose not to
        // be asked again, shows a settings dialog when mDNSClickFirst is true, or else just sets
        // it back to true. A denial that still allows a rationale sets it to false and shows a
        // message. So after a rationale denial, the next no-rationale denial shows no dialog and
        // the one after it does. An empty result array does nothing.
        switch (requestCode) {
            case 0:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loginWithGoogle();
                    return;
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                        if (mDNSClickFirst) {
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
                            dialogBuilder.setMessage("This lets TutorApp access your Google account to Login.\nTo enable this, click App Settings below and activate permission under the Permissions menu.")
                                    .setCancelable(true)
                                    .setTitle(getResources().getString(R.string.permision_heading))
                                    .setPositiveButton(getResources().getString(R.string.permision_dialog_positive_buuton_text),
                                            new SettingsDialogClickListener(this));
                            dialogBuilder.setNegativeButton(getResources().getString(R.string.permision_dialog_negative_buuton_text), new DismissDialogClickListener(this));
                            Dialog dialog = dialogBuilder.create();
                            dialog.show();
                        } else {
                            mDNSClickFirst = true;
                        }
                    } else {
                        mDNSClickFirst = false;
                        MessageUtils.showMessage(activity, "You denied permission,unable to Login.");
                    }
                }
                break;
        }
    }


}
