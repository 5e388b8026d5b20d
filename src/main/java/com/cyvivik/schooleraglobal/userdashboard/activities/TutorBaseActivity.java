/*
 * Hosts the main dashboard for both tutors and students. It picks the first screen in
 * content_frame from the launch extras, the stored user type and the server's profile status. A
 * launch marked is_for_tuition is routed by handlGCMForTuition. Otherwise a tutor starts a
 * profile-status request, and updateView chooses a fragment from the reply; a student is sent to a
 * benefit or locality screen, or shown the tutor listing, according to a session flag. The
 * activity also receives activity results and permission results and passes them to, or acts on,
 * whichever fragment sits in content_frame. The fields locationMode and mDNSClickFirst carry state
 * between these callbacks, and the static refreshRequired lets other code ask for a restart on the
 * next resume.
 */
package com.cyvivik.schooleraglobal.userdashboard.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.DrawerConfig;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.PermissionUtils;
import com.cyvivik.base.utils.StatusBarUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.activities.DocsUploadFragment;
import com.cyvivik.schooleraglobal.LoginRegisteration.fragments.TeacherWelcomeFragment;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.TutorProfileResponseModel;
import com.cyvivik.schooleraglobal.UserType;
import com.cyvivik.schooleraglobal.course.fragments.CoursesFragment;
import com.cyvivik.schooleraglobal.profile.fragments.EditProfileFragment;
import com.cyvivik.schooleraglobal.quotes.models.QuotesStore;
import com.cyvivik.schooleraglobal.tuitiondetails.activities.TuitionDetailsActivity;
import com.cyvivik.schooleraglobal.tuitiondetails.fragments.TuitionAddCourse;
import com.cyvivik.schooleraglobal.userdashboard.constants.DashbordConstants;
import com.cyvivik.schooleraglobal.userdashboard.fragments.TutorCallRequestFragment;
import com.cyvivik.schooleraglobal.userdashboard.fragments.TutorDasboardHomeFragment;
import com.cyvivik.schooleraglobal.userdashboard.fragments.TutorDashboardFragment;
import com.cyvivik.schooleraglobal.userdashboard.fragments.TutorDemoDetailFragment;
import com.cyvivik.schooleraglobal.userdashboard.fragments.TutorReferenceFragment;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.activities.AddLocalityForStudentActivity;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.activities.CyvivikLiveBenifitActivity;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.fragments.CallLogsFragment;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.fragments.RefineResult;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.fragments.ShortlistedTutorFragment;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.fragments.StudentDBGroupTutorList;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.fragments.StudentDBPrivateTutorList;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.fragments.StudentDashBoardTutorListing;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Inherits replaceFragment, the progress dialog helpers, drawer setup, getBaseParams and the
 * network response hook updateView from its base activity, and adds the routing that decides which
 * fragment fills content_frame.
 */
public class TutorBaseActivity extends CyvivikBaseActivity {
    /**
     * Static, so any other screen can set it without a reference to this activity; onResume reads
     * it, restarts once and clears it again.
     */
    public static boolean refreshRequired = false;
    /**
     * True only during the 2000 ms after a first back press with an empty back stack; a second
     * press inside that window exits, a later one starts the countdown again.
     */
    boolean mBackPress = false;
    private int mNotificationCount;
    private int mShorlistedCount;
    /**
     * Copied from the current RefineResult or TuitionDetailsActivity fragment before a location
     * action is chosen, then compared with the DashbordConstants modes; it stays null until first
     * copied and keeps its old value if the current fragment is neither type.
     */
    private String locationMode;
    /**
     * Decides whether a "never ask again" denial shows the settings dialog. Trace: a plain denial
     * sets it false; the next never-ask denial finds it false, sets it true and shows nothing;
     * only a later never-ask denial, with it true, shows the dialog.
     */
    private boolean mDNSClickFirst = true;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first stops items from an earlier inflation piling up each time the menu is
        // rebuilt.
        menu.clear();
        // Only students get the tuition menu; tutors and a null type get an empty menu, which is
        // still shown because true is returned.
        String type = UserPrefs.getUserType(TutorBaseActivity.this);
        if (type != null && type.equalsIgnoreCase(UserType.STUDENT.getUserType()))
            getMenuInflater().inflate(R.menu.menu_tuition, menu);

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after restart so the restart happens once per request, not on every
        // later resume.
        if (refreshRequired) {
            restart();
            refreshRequired = false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            case android.R.id.home:
                handled = super.onOptionsItemSelected(item);
                break;

            // The count action in the students' tuition menu opens the call log list in place of
            // the current fragment.
            case R.id.action_short_count:
                replaceFragment(new CallLogsFragment(),null,true);
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }


    @Override
    protected DrawerConfig getConfig() {
        // A null or unrecognised user type falls back to the ONLINE drawer; only a type matching
        // TUTOR, case ignored, gets the TUTOR drawer.
        String type = UserPrefs.getUserType(this);
        CyvivikBaseActivity.DRAWER_MODE mode = CyvivikBaseActivity.DRAWER_MODE.ONLINE;
        if (type != null) {
            if (type.equalsIgnoreCase(UserType.TUTOR.getUserType())) {
                mode = CyvivikBaseActivity.DRAWER_MODE.TUTOR;
            }
        }
        // The secondary text colour is passed to the constructor, while the highlight colour for
        // the current item is set separately just after.
        DrawerConfig config = new DrawerConfig(mode, getResources().getColor(R.color.tutor_text_secondary), false, false, true, true);
        config.setCurrentColor(getResources().getColor(R.color.PrimaryColorRed));
        config.showNavIcon = true;
        return config;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dashboard is a top-level screen, so the back arrow starts hidden; it is shown again
        // when the listing handles request codes 61 to 66.
        setBackButtonVisiblity(false);
        setBannerEnabled(true, "tutor_private_listing");
        StatusBarUtils.setStatusBarColor(getResources().getColor(R.color.DarkPrimaryColorRed), TutorBaseActivity.this);

        Intent intentFromNotification = getIntent();
        // A launch marked is_for_tuition skips the profile and student checks entirely; the type
        // extra defaults to -1, which handlGCMForTuition ignores, so such an intent without a type
        // leaves content_frame unchanged.
        if (intentFromNotification.getBooleanExtra("is_for_tuition", false)) {
            final Intent intent = getIntent();
            handlGCMForTuition(intent.getIntExtra("key_daily_dose_type", -1), intent.getStringExtra("key_request_id"), intent.getStringExtra("key_id"));
        } else {
            String type = UserPrefs.getUserType(this);
            // For tutors the first fragment is not chosen here; it is placed later, when the
            // profile-status reply reaches updateView.
            if (type != null && type.equalsIgnoreCase(UserType.TUTOR.getUserType())) {
                getProfileStatus();
            }else if (type != null && type.equalsIgnoreCase(UserType.STUDENT.getUserType())) {
                UserSession.getInstance().getLoginResult().is_benefit_visited();
                // Value "1" sends the student to the benefit screen and "2" to the locality
                // screen; both use request code 134 and close this activity at once.
                if(UserSession.getInstance().getLoginResult().is_benefit_visited().equalsIgnoreCase("1")){
                    startActivityForResult(new Intent(this, CyvivikLiveBenifitActivity.class), 134);
                    finish();
                }else  if(UserSession.getInstance().getLoginResult().is_benefit_visited().equalsIgnoreCase("2")){
                    Intent intent= new Intent(TutorBaseActivity.this,AddLocalityForStudentActivity.class);
                    intent.putExtra("CallFromMainActivity","true");
                    startActivityForResult(intent, 134);
                    finish();
                }else  if(UserSession.getInstance().getLoginResult().is_benefit_visited().equalsIgnoreCase("3")){
                    // The static filter strings of both tutor lists are emptied before the listing
                    // is shown, so it opens without filters left from an earlier visit.
                    StudentDBPrivateTutorList.fecetData="";
                    StudentDBGroupTutorList.fecetData="";
                    // Skipping the replace when the listing is already in content_frame avoids
                    // rebuilding it on a recreated activity.
                    if(!(getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof StudentDashBoardTutorListing)){
                        replaceFragment(new StudentDashBoardTutorListing(), null, false);

                    }
                }
            }


        }


    }


    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Code 134 matches the benefit and locality launches in onCreate; on RESULT_OK the
            // filters are reset and the listing is shown, and on RESULT_CANCELED nothing happens.
            if (requestCode == 134) {
                if (resultCode == RESULT_OK) {
                    StudentDBPrivateTutorList.fecetData="";
                    StudentDBGroupTutorList.fecetData="";
                    // Uses commitAllowingStateLoss through showFragJugaad, since results can
                    // arrive before the fragment manager will accept a normal commit.
                    showFragJugaad(new StudentDashBoardTutorListing(),null,true);
                    return;
                }
                if (resultCode == RESULT_CANCELED) {
                    return;
                }
            }
            // Results for these codes are passed on only when one of the listed fragment types is
            // current; any other fragment in content_frame does not receive the result.
            if (requestCode == 140 || requestCode == 5001 || requestCode == 5000) {
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                if (currentFragment instanceof TutorDashboardFragment) {
                    currentFragment.onActivityResult(requestCode, resultCode, data);
                } else if (currentFragment instanceof TuitionAddCourse) {
                    currentFragment.onActivityResult(requestCode, resultCode, data);
                } else if (currentFragment instanceof DocsUploadFragment) {
                    currentFragment.onActivityResult(requestCode, resultCode, data);
                } else if (currentFragment instanceof TutorReferenceFragment) {
                    currentFragment.onActivityResult(requestCode, resultCode, data);
                } else if (currentFragment instanceof EditProfileFragment) {
                    currentFragment.onActivityResult(requestCode, resultCode, data);
                }

            }
            else if (requestCode == 2001 || requestCode == 2000 || (requestCode == 1002) |
                            (requestCode  == 1001)) {
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                if (currentFragment instanceof RefineResult) {
                    currentFragment.onActivityResult(requestCode, resultCode, data);
                } else if (currentFragment instanceof TuitionDetailsActivity) {
                    currentFragment.onActivityResult(requestCode, resultCode, data);
                } else if (currentFragment instanceof EditProfileFragment) {
                    currentFragment.onActivityResult(requestCode, resultCode, data);
                }

            }
            else if (requestCode == 61 || requestCode == 62 || requestCode == 63||requestCode == 64||requestCode == 65|| requestCode == 66) {

                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
               if (currentFragment instanceof StudentDashBoardTutorListing) {
                    currentFragment.onActivityResult(requestCode, resultCode, data);
                    setBackButtonVisiblity(true);
                }
            }
            else if (requestCode == 313) {
                Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
                if (currentFragment instanceof StudentDashBoardTutorListing) {
                    if (PermissionUtils.hasPermission(this, PermissionUtils.CALL_PERMISSIONS[0]))
                        doTheCallProcss();
                } else if (currentFragment instanceof RefineResult || currentFragment instanceof TuitionDetailsActivity) {
                    // The mode must be copied from the fragment before the comparison below, since
                    // locationMode may still be null or hold a value from another fragment.
                    findLocationMode();
                    if (this.locationMode.equals(DashbordConstants.LOCATION_MODE_CURRENT)) {
                        setCurrentLocation();
                    } else if (this.locationMode.equals(DashbordConstants.LOCATION_MODE_GOOGLE_MAP)) {
                        startGoogleMapActivity();
                    }
                }else if (currentFragment instanceof DocsUploadFragment) {
                    if (PermissionUtils.hasPermission(this, PermissionUtils.STORAGE_PERMISSIONS[0]))
                        doTheNextStep();
                }
            }
        } catch (Exception e) {
            // Any exception while routing a result is logged and dropped, so a failing fragment
            // handler cannot crash the activity.
            ErrorLogger.logException(e);
        }

    }
    /**
     * Replaces content_frame and pushes the change onto the back stack under the fragment's simple
     * class name; the object and animate arguments are not read.
     */
    private void showFragJugaad(Fragment fragment, Object obj, boolean animate) {
        try {
            String tag = fragment.getClass().getSimpleName();
            // commitAllowingStateLoss is used because this runs from onActivityResult, where a
            // plain commit can throw if instance state has been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).addToBackStack(tag).commitAllowingStateLoss();
        } catch (Exception e) {
            System.out.println("Exception : " + e);
        }
    }

    /**
     * With no network, only a message is shown and no request is made.
     */
    private void getTutorNotiCount(int reqType) {
        if (!NetworkUtils.isNetworkAvailable(TutorBaseActivity.this)) {
            MessageUtils.showMessage(TutorBaseActivity.this, getString(R.string.toast_error_network));
        } else {
            String url = "";
            // Only request type 147 gets a URL; any other value leaves the URL empty.
            switch (reqType) {
                case 147:
                    url = "https://api.tutorapp.example/2_6/tutor/tutorProfileDetail";
                    break;
            }

            showProgressDialog();
            // The empty listener subclass carries the request type 147, which getParams uses to
            // add userId and token.
            ParamStringRequest request = ParamStringRequest.newPostRequest(url, new StringResponseListener(this, TutorBaseActivity.this, reqType) {
            }, getParams(reqType, null));

            ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(request, url);
        }
    }

    private void getProfileStatus() {

        try {

            if (!NetworkUtils.isNetworkAvailable(TutorBaseActivity.this)) {
                MessageUtils.showMessage(TutorBaseActivity.this, getString(R.string.toast_error_network));
            } else {
                // The cast relies on getBaseParams returning a HashMap; if it returned another Map
                // type, the exception would be caught below and only its stack trace printed.
                HashMap<String, String> params = (HashMap) getBaseParams();
                params.put("userId", UserPrefs.getUserId(TutorBaseActivity.this));

                String url = "https://api.tutorapp.example/2_6/users/profileStatus";

                showProgressDialog();

                // Request type 133 given to the listener is the case updateView handles for this
                // reply.
                ParamStringRequest request = ParamStringRequest.newPostRequest(url, new StringResponseListener(this,TutorBaseActivity.this, 133) {
                }, params);

                // Caching is switched off so that the repeat call made after saving the tuition
                // interest asks the server again rather than reusing the earlier reply.
                request.setShouldCache(false);

                ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(request, url);
            }


        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    @Override
    public void updateView(String resp, boolean isSucess, final int reqType) {
        try {
            if (!isSucess) {
                removeProgressDialog();
                MessageUtils.showMessage(this, getString(R.string.some_error_occurred));
            } else {
                switch (reqType) {
                    case 133:
                        removeProgressDialog();
                        if (!isSucess) {
                            MessageUtils.showMessage(this, resp);
                        } else {
                            // A parse failure or a null result_data throws here, and the outer
                            // catch shows the generic error.
                            TutorProfileResponseModel model = new Gson().fromJson(resp, TutorProfileResponseModel.class);
                            if (model.isStatus()) {
                                UserSession.getInstance().setResultData(model.getResult_data());
                                // The registration step is stored in prefs and the session result
                                // replaced before the drawer is rebuilt, so the drawer is built
                                // from the new data.
                                UserPrefs.setRegistrationPageCompleted(this, model.getResult_data().getRegistration_page_completed());
                                setUpTutorDrawer();

                                String completed = model.getResult_data().getRegistration_page_completed();
                                String intresttuitionFromPref = UserPrefs.getInterestedTution(TutorBaseActivity.this);
                                String intresttuition = UserSession.getInstance().getLoginResult().getInterested_tution();
                                // The session value wins over the stored preference. Example:
                                // session "1" with completed "0" opens TuitionAddCourse, completed
                                // "1" opens TuitionDetailsActivity, and any other value such as
                                // "2" opens the home dashboard with the documents entry kept.
                                if (intresttuition != null && intresttuition.equalsIgnoreCase("1")) {
                                    if (completed.equalsIgnoreCase("0")) {
                                        removeMenuDrawer(R.id.drawer_my_documents);
                                        replaceFragment(new TuitionAddCourse(), null, false);
                                    } else if (completed.equalsIgnoreCase("1")) {
                                        removeMenuDrawer(R.id.drawer_my_documents);
                                        replaceFragment(new TuitionDetailsActivity(), null, false);
                                    } else {
                                        setUpTutorDrawer();
                                        replaceFragment(new TutorDasboardHomeFragment(),null,false);
                                    }
                                } else if (intresttuitionFromPref != null && intresttuitionFromPref.equalsIgnoreCase("1")) {
                                    removeMenuDrawer(R.id.drawer_my_documents);
                                    saveTuitionInterest(intresttuitionFromPref);
                                } else if (intresttuition != null && intresttuition.equalsIgnoreCase("2")) {
                                    removeMenuDrawer(R.id.drawer_my_documents);
                                    replaceFragment(new CoursesFragment(), null, false);
                                } else {
                                    removeMenuDrawer(R.id.drawer_my_documents);
                                    replaceFragment(new TeacherWelcomeFragment(), null, false);
                                }

                            } else {
                                MessageUtils.showMessage(this, model.getMessage());
                            }
                        }
                        break;

                    case 165:
                        // On success the progress dialog stays up, because getProfileStatus shows
                        // it again for the follow-up request and the 133 reply removes it.
                        if (isSucess) {
                            try {
                                BaseResponse basicResponse = new Gson().fromJson(resp, BaseResponse.class);
                                if (basicResponse.isStatus()) {
                                    // The session is updated from the preference, not from the
                                    // request, so both now agree on the value that was just sent.
                                    UserSession.getInstance().getLoginResult().setInterested_tution(UserPrefs.getInterestedTution(TutorBaseActivity.this));
                                    getProfileStatus();
                                } else {
                                    removeProgressDialog();
                                    MessageUtils.showMessage(this, basicResponse.getMessage());
                                }
                            } catch (Exception e) {
                                removeProgressDialog();
                                e.printStackTrace();
                                MessageUtils.showMessage(this, getString(R.string.some_error_occurred));
                            }
                        } else {
                            removeProgressDialog();
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageUtils.showMessage(this, "Some error Occurred!");
        }
    }

    /**
     * Without a network connection nothing is sent and no message is shown, so the 133 flow that
     * called this simply stops.
     */
    private void saveTuitionInterest(String tuitionInterested) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            showProgressDialog();
            ParamStringRequest request = ParamStringRequest.newPostRequest("https://api.tutorapp.example/2_6/Registration/saveTutionInterest",
                    new StringResponseListener(this, this, 165) {
                    }, getParams(165, tuitionInterested));
            request.setShouldCache(false);
            ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(request, "https://api.tutorapp.example/2_6/Registration/saveTutionInterest");
        }
    }

    /**
     * Starts from the base parameters, adds result=json for every type, then adds the fields for
     * 165 or 147; any other type gets only the base fields plus result.
     */
    private Map<String, String> getParams(int reqType, String param) {
        HashMap<String, String> params = (HashMap<String, String>) getBaseParams();
        params.put("result", "json");
        switch (reqType) {
            case 165:
                params.put("userId", UserPrefs.getUserId(this));
                params.put("token", UserPrefs.getToken(this));
                // Holds the value passed in, which for the current caller is the stored preference
                // "1".
                params.put("interested_tution", param);
                break;
            case 147:
                params.put("userId", UserPrefs.getUserId(TutorBaseActivity.this));
                params.put("token", UserPrefs.getToken(TutorBaseActivity.this));
                break;
        }
        // only the parameter names are logged, the values contain the user token
        Log.i("Request ---- " + reqType, params.keySet().toString());
        return params;
    }

    /**
     * Maps the type value to the first fragment. Cases 15 and 26 put keyId under key_id, and case
     * 17 puts keyId under key_request_id; the other cases pass no arguments. Unlisted values, such
     * as 14, 21, 22 or the default -1, leave content_frame unchanged.
     */
    private void handlGCMForTuition(int keyDailyDoseType, String keyRequestId, String keyId) {
        switch (keyDailyDoseType) {

            // Cases 8, 10 and 19 use false as the last argument of replaceFragment; most other
            // cases use true, and cases 9 and 11 both open the document upload screen.
            case 8: {
                replaceFragment(new TutorDashboardFragment(), null, false);
                break;
            }
            case 9: {
                replaceFragment(new DocsUploadFragment(), null, false);
                break;
            }
            case 10: {
                replaceFragment(new TutorDasboardHomeFragment(), null, false);
                break;
            }
            case 11: {

                replaceFragment(new DocsUploadFragment(), null, false);

                break;
            }
            case 12: {
                replaceFragment(new TutorDemoDetailFragment(), null, true);
                break;
            }
            case 13: {
                replaceFragment(new TutorDemoDetailFragment(), null, true);
                break;
            }
            case 15: {
                Bundle bundleData = new Bundle();
                bundleData.putString("key_id", keyId);
                replaceFragment(new TutorDemoDetailFragment(), bundleData, true);
                break;
            }
            case 16: {
                replaceFragment(new StudentDashBoardTutorListing(), null, true);
                break;
            }
            case 17: {
                Bundle bundleData = new Bundle();
                bundleData.putString("key_request_id", keyId);
                replaceFragment(new TutorDemoDetailFragment(), bundleData, true);
                break;
            }
            case 18: {
                replaceFragment(new TutorCallRequestFragment(), null, true);
                break;
            }
            case 19: {
                replaceFragment(new TutorDasboardHomeFragment(), null, false);
                break;
            }
            case 20: {
                replaceFragment(new TutorDemoDetailFragment(), null, true);
                break;
            }
            case 23: {
                replaceFragment(new StudentDashBoardTutorListing(), null, true);
                break;
            }

            case 24: {
                replaceFragment(new StudentDashBoardTutorListing(), null, true);
                break;
            }
            case 25: {
                replaceFragment(new StudentDashBoardTutorListing(), null, true);
                break;
            }

            case 26: {
                Bundle bundleData = new Bundle();
                bundleData.putString("key_id", keyId);
                replaceFragment(new TutorCallRequestFragment(), bundleData, true);
                break;
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Students get the default back behaviour. For tutors, a non-empty back stack is popped
        // first, and exit needs a second press within 2000 ms.
        if (UserPrefs.getUserType(TutorBaseActivity.this).equalsIgnoreCase(UserType.STUDENT.getUserType())) {
            super.onBackPressed();
        }else {
            try {
                if (getSupportFragmentManager().getBackStackEntryCount() != 0) {
                    getSupportFragmentManager().popBackStack();

                } else if (mBackPress) {
                    mBackPress = false;
                    super.onBackPressed();
                    StatsUtils.sendEvent("App Exit");
                } else {
                    this.mBackPress = true;
                    MessageUtils.showMessage(this, "Press back once again to exit!");
                    // The quote counter is reset on the first press, before the exit is confirmed.
                    QuotesStore.getInstance(TutorBaseActivity.this).setCount(0);
                    // The delayed reset ends the exit window. For example, a second press 1500 ms
                    // after the first exits and sends the App Exit event, while one at 2500 ms
                    // starts the prompt again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBackPress = false;
                        }
                    }, 2000);
                }
            } catch (Exception exe) {
                Log.e("Error", "MainActivity.onBackPressed()");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 1 is location, 2 is call and 4 is storage. When the request is cancelled,
            // grantResults is empty and no branch runs; each case returns, so later cases are not
            // reached.
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    findLocationMode();
                    if (this.locationMode.equals(DashbordConstants.LOCATION_MODE_CURRENT)) {
                        setCurrentLocation();
                    } else if (this.locationMode.equals(DashbordConstants.LOCATION_MODE_GOOGLE_MAP)) {
                        startGoogleMapActivity();
                    }
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // shouldShowRequestPermissionRationale returns false after a denial with never
                    // ask again, so only that path may offer the settings dialog, and
                    // mDNSClickFirst decides whether it is shown this time.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        // user denied flagging NEVER ASK AGAIN
                        if (mDNSClickFirst) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(TutorBaseActivity.this);
                            builder.setMessage("This lets StudyNest access your Location" + "."+"\n" + "To enable this, click App Settings below and activate permission under the Permissions menu." + "").setCancelable(true).setTitle(getResources().getString(R.string.permision_heading)).setPositiveButton(getResources().getString(R.string.permision_dialog_positive_buuton_text),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            PermissionUtils.openAppSettings(TutorBaseActivity.this);
                                        }
                                    });
                            builder.setNegativeButton(getResources().getString(R.string.permision_dialog_negative_buuton_text), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        } else {
                            mDNSClickFirst = true;
                        }

                    } else {
                        // user denied WITHOUT never ask again
                        mDNSClickFirst = false;
                        MessageUtils.showMessage(this, "You denied permission" + "," + "unable to get location.");
                    }

                }
            }
            // The return ends the method after each handled code; any other code falls through to
            // the empty default.
            return;
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A granted call permission runs the call process on the current listing tab,
                    // which requires StudentDashBoardTutorListing to be in content_frame.
                    doTheCallProcss();
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        // user denied flagging NEVER ASK AGAIN
                        if (mDNSClickFirst) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(TutorBaseActivity.this);
                            builder.setMessage("This lets StudyNest to read your phone contacts" + "."+"\n" + "To enable this, click App Settings below and activate permission under the Permissions menu.").setCancelable(true).setTitle(getResources().getString(R.string.permision_heading)).setPositiveButton(getResources().getString(R.string.permision_dialog_positive_buuton_text),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            PermissionUtils.openAppSettings(TutorBaseActivity.this);
                                        }
                                    });
                            builder.setNegativeButton(getResources().getString(R.string.permision_dialog_negative_buuton_text), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        } else {
                            mDNSClickFirst = true;
                        }

                    } else {
                        // user denied WITHOUT never ask again
                        mDNSClickFirst = false;
                        MessageUtils.showMessage(this, "You denied permission" + "," + "unable to make a call.");
                    }

                }

            }
            return;
            case 4: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A granted storage permission reopens the image source dialog only if
                    // DocsUploadFragment is still current.
                    doTheNextStep();
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        // user denied flagging NEVER ASK AGAIN
                        if (mDNSClickFirst) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(TutorBaseActivity.this);
                            builder.setMessage("This lets StudyNest access your device storage" + "."+"\n" + "To enable this, click App Settings below and activate permission under the Permissions menu.").setCancelable(true).setTitle(getResources().getString(R.string.permision_heading)).setPositiveButton(getResources().getString(R.string.permision_dialog_positive_buuton_text),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            PermissionUtils.openAppSettings(TutorBaseActivity.this);
                                        }
                                    });
                            builder.setNegativeButton(getResources().getString(R.string.permision_dialog_negative_buuton_text), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        } else {
                            mDNSClickFirst = true;
                        }

                    } else {
                        // user denied WITHOUT never ask again
                        mDNSClickFirst = false;
                        MessageUtils.showMessage(this, "You denied permission" + "," + "unable to read storage.");
                    }

                }
            }
            return;
            default:

        }
    }

    /**
     * Does nothing unless the document upload fragment is current. The isFinishing check stops a
     * dialog from being shown on an activity that is closing.
     */
    private void doTheNextStep() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (currentFragment instanceof DocsUploadFragment) {
            DocsUploadFragment docsUpload = (DocsUploadFragment) currentFragment;
            if (!isFinishing()) {
                docsUpload.showImageSourceDialog();
            }
        }
    }


    /**
     * Only RefineResult and TuitionDetailsActivity expose a locationMode; for any other fragment
     * the field keeps its previous value.
     */
    private void findLocationMode() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (currentFragment instanceof RefineResult) {
            RefineResult refineResult = (RefineResult) currentFragment;
            this.locationMode = refineResult.locationMode;
        } else if (currentFragment instanceof TuitionDetailsActivity) {
            TuitionDetailsActivity tuitionDetailsActivity = (TuitionDetailsActivity) currentFragment;
            this.locationMode = tuitionDetailsActivity.locationMode;
        }
    }
    /**
     * The cast has no type check, so callers must make sure the listing is current; the 313 path
     * checks this and the permission path relies on it.
     */
    private void doTheCallProcss() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        StudentDashBoardTutorListing fragment=(StudentDashBoardTutorListing)currentFragment;
        // The listing's tab index picks the child fragment at the same position in its child
        // fragment list: 0 is the private list, 1 the group list and 2 the shortlist. Any other
        // index does nothing.
        if(fragment.currentFragment==0) {
            StudentDBPrivateTutorList privateTutorList = (StudentDBPrivateTutorList) currentFragment.getChildFragmentManager().getFragments().get(0);
            privateTutorList.doTheCallProcess();
        }
        else if(fragment.currentFragment==1) {
            StudentDBGroupTutorList privateTutorList = (StudentDBGroupTutorList) currentFragment.getChildFragmentManager().getFragments().get(1);
            privateTutorList.doTheCallProcess();
        }
        else if(fragment.currentFragment==2) {
            ShortlistedTutorFragment privateTutorList = (ShortlistedTutorFragment) currentFragment.getChildFragmentManager().getFragments().get(2);
            privateTutorList.doTheCallProcess();
        }
    }
    /**
     * Passes the map request to the current location fragment; for other fragments nothing
     * happens.
     */
    private void startGoogleMapActivity() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (currentFragment instanceof RefineResult) {
            RefineResult refineResult = (RefineResult) currentFragment;
            refineResult.startGoogleMapActivity();
        } else if (currentFragment instanceof TuitionDetailsActivity) {
            TuitionDetailsActivity tuitionDetailsActivity = (TuitionDetailsActivity) currentFragment;
            tuitionDetailsActivity.startGoogleMapActivity();
        }

    }

    /**
     * After the fragment sets the current location, its locationMode is copied back so the
     * activity's copy stays in step with the fragment's.
     */
    private void setCurrentLocation() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (currentFragment instanceof RefineResult) {
            RefineResult refineResult = (RefineResult) currentFragment;
            refineResult.setCurrentLocation();
            this.locationMode = refineResult.locationMode;
        } else if (currentFragment instanceof TuitionDetailsActivity) {
            TuitionDetailsActivity tuitionDetailsActivity = (TuitionDetailsActivity) currentFragment;
            tuitionDetailsActivity.setCurrentLocation();
            this.locationMode = tuitionDetailsActivity.locationMode;
        }
    }
}
