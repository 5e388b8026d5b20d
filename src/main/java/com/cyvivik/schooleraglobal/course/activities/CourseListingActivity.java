/*
 * Hosts the courses screen. onCreate loads a CoursesFragment with the requested tab index and
 * deep-link flag, and the activity also acts as the report and rating callback. Callers of
 * call(...) trigger a POST request chosen by type, whose reply is routed through
 * CourseListingResponseListener back to updateView, where it is parsed and shown as a message or a
 * dialog. Tutors get a cleared menu and a tutor drawer config, while others fall through to the
 * base class. The static refreshRequired flag forces a restart on the next resume, and the
 * storage-permission callbacks end by asking the offline courses child fragment to activate the SD
 * card.
 */
package com.cyvivik.schooleraglobal.course.activities;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.Menu;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.DeepLinkHandler;
import com.cyvivik.base.ui.DrawerConfig;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.PermissionUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.UserType;
import com.cyvivik.schooleraglobal.course.fragments.CourseRatingDialogFragment;
import com.cyvivik.schooleraglobal.course.fragments.CourseReportDialog;
import com.cyvivik.schooleraglobal.course.fragments.CoursesFragment;
import com.cyvivik.schooleraglobal.course.fragments.ReportResultListener;
import com.cyvivik.schooleraglobal.course.models.RateResponse;
import com.cyvivik.schooleraglobal.course.models.RatingResponse;
import com.cyvivik.schooleraglobal.course.models.ReportCourseResponse;
import com.cyvivik.schooleraglobal.taketest.fragments.DataInvalidationListener;
import com.ralbedor.iprofapp.R;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

public class CourseListingActivity extends CyvivikBaseActivity implements ReportResultListener {
    public static final String TAB_INDEX = "tab_index";
    public static boolean refreshRequired = false;
    /**
     * Held weakly so a pending request does not keep the listener alive; it is set by the
     * three-argument call and cleared after a type 90 reply has notified it.
     */
    private WeakReference<DataInvalidationListener> dataInvalidateListener;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean isMenuInflated;
        String userType = UserPrefs.getUserType(this);
        // Tutors get an empty menu that is still reported as shown; any other user type, or a
        // missing one, keeps the base menu.
        if (userType != null && userType.equalsIgnoreCase(UserType.TUTOR.getUserType())) {
            menu.clear();
            isMenuInflated = true;
        } else {
            isMenuInflated = super.onCreateOptionsMenu(menu);
        }

        return isMenuInflated;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The activity restarts first and only then clears the flag, so setting the flag once
        // yields exactly one restart on resume.
        if (refreshRequired) {
            this.restart();
            refreshRequired = false;
        }
    }

    @Override
    protected DrawerConfig getConfig() {
        DrawerConfig config;
        String userType = UserPrefs.getUserType(this);
        // The tutor config carries the tutor drawer mode and tutor colors; other users, including
        // those with no stored type, get the base config.
        if (userType != null && userType.equalsIgnoreCase(UserType.TUTOR.getUserType())) {
            config = new DrawerConfig(CyvivikBaseActivity.DRAWER_MODE.TUTOR, getResources().getColor(R.color.tutor_text_secondary), false, false, true, true);
            config.setCurrentColor(getResources().getColor(R.color.DarkPrimaryColorRed));
        } else {
            config = super.getConfig();
        }

        return config;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while building the header or the fragment is logged instead of crashing the
        // launch, which leaves the screen without a fragment.
        try {
            setHeaderName("Courses");
            getConfig().showNavIcon = true;
            setBannerEnabled(true, "all_courses");
            Intent intent = getIntent();
            // The tab index defaults to 0 when the extra is absent; it is copied into the
            // fragment's arguments together with the deep-link flag, which defaults to false.
            int tabIndex = intent.getIntExtra(TAB_INDEX, 0);
            Bundle bundle = new Bundle();
            bundle.putInt(TAB_INDEX, tabIndex);
            bundle.putBoolean(DeepLinkHandler.fromDeepLinkKey, intent.getBooleanExtra(DeepLinkHandler.fromDeepLinkKey, false));
            replaceFragment(new CoursesFragment(), bundle, false);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Intent i = intent;
        // Clearing the single-top and clear-top bits means the relaunch does not ask to reuse this
        // instance. The new intent is marked COURSE_LISTING_MY and this instance finishes, so the
        // screen is rebuilt from the new extras.
        i.setFlags(i.getFlags() & ~(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        i.putExtra(AllFeaturedCourseActivity.KEY_COURSE_LISTING_TYPE, AllFeaturedCourseActivity.COURSE_LISTING_MY);
        startActivity(i);
        finish();
    }

    @Override
    public void call(int type, Bundle bundle) {
        hitRatingAndAppreciateAPI(type, bundle);
    }

    @Override
    public void call(int type, Bundle bundle, DataInvalidationListener listener) {
        call(type, bundle);
        // The request is already sent before the listener is stored; updateView notifies the
        // listener only for type 90.
        dataInvalidateListener = new WeakReference<DataInvalidationListener>(listener);
    }

    /**
     * Sends the course rating, course report, tutor rating or report view request for the given type.
     *
     * @param bundle data used to build the request parameters.
     */
    public void hitRatingAndAppreciateAPI(final int type, final Bundle bundle) {
        // Without a network, nothing is sent and no progress dialog is shown.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            MessageUtils.showMessage(this, getString(R.string.toast_error_network));
            return;
        }
        showProgressDialog();
        String url = "";
        // The type picks the endpoint: 91 and 97 go to the course report paths, 90 goes to the
        // rating service and 92 goes to the user rating path. Any other type leaves the URL empty.
        switch (type){
            case 91:
                url = "https://api.example/app/webroot/v10/Course/UserCourseReport";
                break;
            case 97:
                url = "https://api.example/app/webroot/v10/Course/viewUserReport";
                break;
            case 90:
                url = "https://rating-api.example:3000/course/courseRating";
                break;
            case 92:
                url = "https://api.example/app/webroot/v10/Users/showUserRating";
                break;
             default:
                 url = "";
                break;
        }

        // The listener carries the type so that updateView can tell which reply arrived; the
        // request is queued together with its URL.
        ParamStringRequest request = ParamStringRequest.newPostRequest(url, new CourseListingResponseListener(this, this, this, type), getParamsRating(type, bundle));
        ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(request,url);
    }

    /**
     * getParamsRating makes the key-value pairs sent with the request of the given type
     *
     * @param bundle
     */
    private Map<String, String> getParamsRating(int type, Bundle bundle) {
        // Every type sends the base params plus userId and token. Only 90, 91 and 92 add more, so
        // type 97 sends just these.
        Map<String, String> map = getBaseParams();
        map.put("userId", UserPrefs.getUserId(CourseListingActivity.this));
        map.put("token", UserPrefs.getToken(CourseListingActivity.this));
        switch (type) {
            case 90:
                map.put("packageId", bundle.getString("packageId"));
                // The float is turned into text by concatenation; for example, 4.5f becomes "4.5".
                map.put("rating", bundle.getFloat("rating") + "");
                break;
            case 91:
                String status = bundle.getString("status");
                String detail = bundle.getString("detail");
                String reportPrimaryId = bundle.getString("reportPrimaryId");

                // The id is sent only when the report id is not blank. Status and detail are
                // always put, even when the bundle holds null for them.
                if (!StringUtils.isBlank(reportPrimaryId)) {
                    map.put("id", reportPrimaryId);
                }
                map.put("status", status);
                map.put("detail", detail);
                break;
            case 92:
                map.put("type", "1");
                break;
        }

        return map;
    }

    @Override
    public void updateView(String data, boolean status, int type) {
        // The progress dialog is removed before parsing, so it closes even when parsing throws.
        removeProgressDialog();
        try {
            switch (type) {
                case 90:
                    RatingResponse ratingResponse = new Gson().fromJson(data, RatingResponse.class);
                    if(ratingResponse != null){

                        // Success and failure both show the server message. Afterwards the
                        // invalidation listener is notified once and then dropped, whatever the
                        // status was.
                        if (ratingResponse.isStatus()) {
                            MessageUtils.showMessage(this, ratingResponse.getMessage());
                        } else {
                            MessageUtils.showMessage(this, ratingResponse.getMessage());

                        }
                    }

                    if (dataInvalidateListener != null && dataInvalidateListener.get() != null) {
                        dataInvalidateListener.get().onDataInvalidated();
                        dataInvalidateListener = null;
                    }

                    break;
                case 92:
                    RateResponse response = new Gson().fromJson(data, RateResponse.class);
                    String ratings = "";
                    // On failure, ratings stays empty, so the rating dialog still opens with empty
                    // points.
                    if (response.isStatus()) {
                        RateResponse.ResultData rate = response.getResult_data();
                        ratings = rate.getRating();
                        MessageUtils.showMessage(this, response.getMessage());
                    } else {
                        MessageUtils.showMessage(this, response.getMessage());
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("points", ratings);
                    bundle.putString("DataFrom", "TDL");
                    CourseRatingDialogFragment fragment = new CourseRatingDialogFragment();
                    fragment.setArguments(bundle);
                    fragment.show(getSupportFragmentManager(), CourseRatingDialogFragment.class.getSimpleName());
                    break;
                case 97:
                    ReportCourseResponse reportCourseResponse = new Gson().fromJson(data, ReportCourseResponse.class);
                    CourseReportDialog courseReportDialog = new CourseReportDialog();
                    // On failure, the report dialog opens without arguments.
                    if (reportCourseResponse.isStatus()) {
                        Bundle bundle1= new Bundle();
                        bundle1.putParcelableArrayList("reportData", reportCourseResponse.getResult_data().getUser_course_report());
                        courseReportDialog.setArguments(bundle1);
                    }
                    courseReportDialog.show(getSupportFragmentManager(), CourseReportDialog.class.getSimpleName());
                    break;
            }

        } catch (Exception e) {
            // Any exception, such as a null parse result in cases 92 or 97, ends in a generic
            // message; the progress dialog has already been removed by then.
            e.printStackTrace();
            MessageUtils.showMessage(this, "Some error Occurred!");
        }
    }

    /**
     * Decides whether the next denial without a rationale opens the settings dialog;
     * onRequestPermissionsResult flips it.
     */
    private boolean mDNSClickFirst = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 313:
                // Request 313 returns here, and the SD card flow resumes only if the first storage
                // permission is now held.
                boolean denied = PermissionUtils.hasPermission(this, PermissionUtils.STORAGE_PERMISSIONS[0]);
                if (denied) {
                    startSdCardFlow();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 4:
                // Request 4 with a grant starts the SD card flow. An empty result array, as
                // happens on a cancelled request, does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startSdCardFlow();
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // When no rationale should be shown, the dialog appears only if the flag is
                    // true; otherwise the flag is reset. For example, a denial with a rationale
                    // sets the flag false and shows a toast. The next denial without a rationale
                    // sets it back to true with no dialog, and the one after that shows the
                    // dialog.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                        if (mDNSClickFirst) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);

                            builder.setMessage("This lets Studora access your device storage.\nTo enable this, click App Settings below and activate permission under the Permissions menu.")
                                    .setCancelable(true)
                                    .setTitle(getResources().getString(R.string.permision_heading))
                                    .setPositiveButton(getResources().getString(R.string.permision_dialog_positive_buuton_text), new OpenAppSettingsClickListener(this))
                                    .setNegativeButton(getResources().getString(R.string.permision_dialog_negative_buuton_text), new DismissDialogClickListener(this));

                            AlertDialog dlalog = builder.create();
                            dlalog.show();
                        } else {
                            mDNSClickFirst = true;
                        }
                    } else {
                        mDNSClickFirst = false;
                        MessageUtils.showMessage(this, "You denied permission,unable to read storage.");
                    }
                }
                break;
        }
    }

    private void startSdCardFlow() {
        // the offline courses fragment is the third child of the courses fragment
        FragmentManager fm = getSupportFragmentManager();
        // This requires the content frame to hold a fragment whose child manager has at least
        // three fragments, the third being the offline MyCoursesFragment type; otherwise the
        // lookup or the cast throws.
        Fragment fragment = fm.findFragmentById(R.id.content_frame);
        FragmentManager childFm = fragment.getChildFragmentManager();
        List<Fragment> fragments = childFm.getFragments();
        com.cyvivik.schooleraglobal.offlinemode.callbacks.MyCoursesFragment coursesFragment = (com.cyvivik.schooleraglobal.offlinemode.callbacks.MyCoursesFragment) fragments.get(2);
        coursesFragment.requestSdCardActivation();

    }
}
