/*
 * Runs the launch sequence as a chain of requests, each started from the previous one's answer in
 * updateView. onStart hands the intent data to Branch; its listener calls setupSplashActivity,
 * which starts GcmRegistrationTask and, when online, the quotes request. The quotes answer leads
 * to checkForUpdate, the update answer to redirectUser or to UpdateAvailableActivity, whose result
 * returns in onActivityResult, and the profile answer to startNextScreen. A failed answer, or an
 * exception caught around parsing, is reported where caught, and the chain still moves on to its
 * next step.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.constants.ApiConstants;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.network.request.ResponseCallback;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseActivity;
import com.cyvivik.base.ui.DeepLinkHandler;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.LoginResponseModel;
import com.cyvivik.schooleraglobal.gcm.registration.RegistrationStore;
import com.cyvivik.schooleraglobal.quotes.models.QuotesStore;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.UpdateAvailableActivity;

import org.json.JSONObject;

import java.util.Map;

import io.branch.referral.Branch;

/**
 * Launcher. Branch hands over the deep link first; then the push id is registered, the server
 * config and the version check are loaded, and the user goes on to the screen of his type, or to
 * the take-through when not logged in.
 */
public class SplashActivity extends BaseActivity implements ResponseCallback {

    // result codes of UpdateAvailableActivity
    public static final int RESPONSE_LATER_CLICKED = Activity.RESULT_FIRST_USER;
    /**
     * onActivityResult does not compare against this value: every result other than
     * RESPONSE_LATER_CLICKED finishes the splash.
     */
    public static final int RESPONSE_EXIT_CLICKED = Activity.RESULT_FIRST_USER + 1;

    /**
     * The request code that marks the result of UpdateAvailableActivity in onActivityResult.
     */
    private static final int REQUEST_UPDATE_AVAILABLE = 117;
    /**
     * The pause, in milliseconds, before a logged-in user is sent on.
     */
    private static final long SPLASH_DELAY = 1500;

    Activity activity;
    Context context;
    /**
     * Read by startMainActivity; when it is null, the data of this activity's own intent is used
     * instead.
     */
    Intent intentDeeplink;
    String regid;
    int retryCount;
    private boolean isSetupDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        activity = this;
        context = getApplicationContext();
        // Device ids are loaded in onCreate, before any request built here reads
        // StatsUtils.getDeviceId2.
        StatsUtils.loadDeviceIds(context);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // BranchDeepLinkListener calls setupSplashActivity once the link data has come.
        Branch.getAutoInstance(getApplicationContext()).initSession(new BranchDeepLinkListener(this), getIntent().getData(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets later getIntent().getData() calls, in onStart and when the
        // next screen is opened, see the link of the newest launch.
        setIntent(intent);
    }

    void setupSplashActivity() {
        // Branch answers on every start; the splash work runs once.
        if (isSetupDone) {
            return;
        }
        isSetupDone = true;
        // The push registration task is started and not waited for; the quotes request runs
        // alongside it.
        new GcmRegistrationTask(this).execute();

        // Offline, both the quotes request and the update check are skipped.
        if (NetworkUtils.isNetworkAvailable(this)) {
            ParamStringRequest request = ParamStringRequest.newPostRequest(ApiConstants.URL_GET_QUOTES,
                    new SplashConfigRequest(this, this, this, ApiConstants.REQUEST_GET_QUOTES), getParams(ApiConstants.REQUEST_GET_QUOTES));
            request.setShouldCache(false);
            ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(request, ApiConstants.URL_GET_QUOTES);
        } else {
            // redirectUser, when offline, goes straight to startNextScreen.
            redirectUser();
        }
    }

    /**
     * Its parameters include app_version_code, which getParams adds only for this request code.
     */
    private void checkForUpdate() {
        ParamStringRequest request = ParamStringRequest.newPostRequest(ApiConstants.URL_GET_UPDATED_NEEDED,
                new SplashRequest(this, this, this, ApiConstants.REQUEST_GET__UPDATE_NEEDED), getParams(ApiConstants.REQUEST_GET__UPDATE_NEEDED));
        request.setShouldCache(false);
        ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(request, ApiConstants.URL_GET_UPDATED_NEEDED);
    }

    /**
     * A logged-in user's profile is loaded again so that the session holds the server's current
     * state; the user goes on whatever the answer.
     */
    private void redirectUser() {
        if (UserPrefs.isLoggedIn(this) && NetworkUtils.isNetworkAvailable(this)) {
            ParamStringRequest request = ParamStringRequest.newPostRequest(ApiConstants.USER_PROFILE_URL,
                    new SplashUserRequest(this, this, this, ApiConstants.GET_USER_PROFILE), getParams(ApiConstants.GET_USER_PROFILE));
            request.setShouldCache(false);
            ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(request, ApiConstants.USER_PROFILE_URL);
        } else {
            startNextScreen();
        }
    }

    /**
     * A logged-in user is sent on after SPLASH_DELAY by UserTypeRedirectRunnable; anyone else goes
     * to the take-through at once, with the deep-link data.
     */
    private void startNextScreen() {
        if (UserPrefs.isLoggedIn(this)) {
            new Handler().postDelayed(new UserTypeRedirectRunnable(this), SPLASH_DELAY);
        } else {
            Intent intent = new Intent(this, TakeThroughActivity.class);
            intent.setData(getIntent().getData());
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void updateView(String response, boolean status, int requestCode) {
        switch (requestCode) {
            case ApiConstants.REQUEST_GET_QUOTES:
                if (status) {
                    try {
                        // A save that throws is reported, and the update check below still runs.
                        QuotesStore.getInstance(this).saveQuotes(response);
                    } catch (Exception e) {
                        ErrorLogger.reportError(e);
                    }
                }
                // Runs whether the quotes request succeeded or failed.
                checkForUpdate();
                break;

            case ApiConstants.REQUEST_GET__UPDATE_NEEDED:
                try {
                    if (status) {
                        // Expects the answer as {"result_data": {"update_available": ...,
                        // "forceUpgrade": ..., "text": ..., "url": ...}}; optBoolean treats a
                        // missing flag as false.
                        JSONObject resultData = new JSONObject(response).getJSONObject("result_data");
                        if (resultData.optBoolean("update_available")) {
                            Intent intent = new Intent(this, UpdateAvailableActivity.class);
                            intent.putExtra("forceUpgrade", resultData.optString("forceUpgrade"));
                            intent.putExtra("text", resultData.optString("text"));
                            intent.putExtra("url", resultData.optString("url"));
                            // Returning here keeps redirectUser from running now; it resumes from
                            // onActivityResult if the user picks later.
                            startActivityForResult(intent, REQUEST_UPDATE_AVAILABLE);
                            return;
                        }
                    }
                } catch (Exception e) {
                    ErrorLogger.reportError(e);
                }
                // Reached when there is no update, the request failed, or the answer could not be
                // parsed.
                redirectUser();
                break;

            case ApiConstants.GET_USER_PROFILE:
                if (status) {
                    try {
                        LoginResponseModel model = new Gson().fromJson(response, LoginResponseModel.class);
                        // The session is replaced only when the answer succeeds and carries
                        // result_data; otherwise it stays as it was.
                        if (model.isStatus() && model.getResult_data() != null) {
                            UserSession.getInstance().setLoginResult(model.getResult_data());
                        }
                    } catch (Exception e) {
                        ErrorLogger.reportError(e);
                    }
                }
                // Runs on success and on failure alike, so a profile error does not hold the user
                // on the splash.
                startNextScreen();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_UPDATE_AVAILABLE) {
            // Choosing later resumes the chain at redirectUser, skipping the quotes and update
            // steps already done.
            if (resultCode == RESPONSE_LATER_CLICKED) {
                redirectUser();
            } else {
                // Exit, or the store page was opened to update.
                finish();
            }
        }
    }

    /**
     * Sends the push id of this device with the user it belongs to, as MainActivity does.
     */
    void postRegIdToServer() {
        // A thrown exception while building or queueing is reported and the method returns without
        // sending.
        try {
            Map<String, String> params = getBaseParams();
            params.put("userId", UserPrefs.getUserId(this));
            params.put("token", UserPrefs.getToken(this));
            params.put("gen_id", StatsUtils.getDeviceId2());
            params.put("gcm_source", "splash_activity");
            params.put("impl_ver", "3");
            if (!StringUtils.isBlank(RegistrationStore.getRegistrationId(this))) {
                params.put("registrationId", RegistrationStore.getRegistrationId(this));
            } else {
                // The field is filled with "1" when the store has no id, so the parameter is
                // always present.
                params.put("registrationId", "1");
            }

            ParamStringRequest request = ParamStringRequest.newPostRequest(ApiConstants.URL_POST_GCM_REGISTRATION_TOCKEN,
                    new SplashLoginRequest(this, this, this, ApiConstants.REQUEST_POST_REGESTRAITION_ID), params);
            request.setShouldCache(false);
            ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(request, ApiConstants.URL_POST_GCM_REGISTRATION_TOCKEN);
        } catch (Exception e) {
            ErrorLogger.reportError(e);
        }
    }

    /**
     * Every request gets the stored user id and token; the version code is added only for the
     * update check.
     */
    private Map<String, String> getParams(int requestCode) {
        Map<String, String> params = getBaseParams();
        params.put("userId", UserPrefs.getUserId(this));
        params.put("token", UserPrefs.getToken(this));
        if (requestCode == ApiConstants.REQUEST_GET__UPDATE_NEEDED) {
            try {
                // The installed versionCode is sent as text, so 42 becomes "42"; a failed lookup
                // leaves the parameter out.
                params.put("app_version_code", "" + getPackageManager().getPackageInfo(getPackageName(), 0).versionCode);
            } catch (Exception e) {
                ErrorLogger.reportError(e);
            }
        }
        return params;
    }

    void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes the splash and everything under it, so back from the
        // main screen leaves the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The deep link that Branch handed over, or else the one the app was opened with.
        if (intentDeeplink != null) {
            intent.setData(intentDeeplink.getData());
        } else {
            intent.setData(getIntent().getData());
        }
        startActivity(intent);
    }

    void startTutorActivity() {
        // The pending deep link is handed on as MainActivity does; a tutor link opens its own
        // TutorBaseActivity screen, and without a link the tutor lands on the plain home.
        if (DeepLinkHandler.handleStoredDeepLink(this)) {
            return;
        }
        Intent intent = new Intent(this, TutorBaseActivity.class);
        // As in startMainActivity, the task is cleared so the tutor home becomes the only screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
