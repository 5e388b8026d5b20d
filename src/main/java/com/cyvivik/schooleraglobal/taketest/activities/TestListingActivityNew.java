/*
 * Hosts a TestsTabFragment for the tests screen and acts as the ReportResultListener that
 * fragments call to rate, report on or look up a course. Each call stores the caller's bundle and
 * its "id" as the batch id. hitRatingAndAppreciateAPI then picks an endpoint by request code,
 * builds POST parameters from that stored state in getParamsRating, and queues the request. The
 * reply comes back through updateView, which branches on the same code as its tag. The bundle,
 * batch id and optional weak listener are shared fields, so each call overwrites the state left by
 * the one before, and the listener is notified and dropped after a rating reply.
 */
package com.cyvivik.schooleraglobal.taketest.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Menu;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.DeepLinkHandler;
import com.cyvivik.base.ui.DrawerConfig;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.HeaderName;
import com.cyvivik.schooleraglobal.UserType;
import com.cyvivik.schooleraglobal.course.fragments.CourseRatingDialogFragment;
import com.cyvivik.schooleraglobal.course.fragments.CourseReportDialog;
import com.cyvivik.schooleraglobal.course.fragments.ReportResultListener;
import com.cyvivik.schooleraglobal.course.models.RateResponse;
import com.cyvivik.schooleraglobal.course.models.RatingResponse;
import com.cyvivik.schooleraglobal.course.models.ReportCourseResponse;
import com.cyvivik.schooleraglobal.taketest.fragments.DataInvalidationListener;
import com.cyvivik.schooleraglobal.taketest.fragments.TestsTabFragment;
import com.ralbedor.iprofapp.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class TestListingActivityNew extends CyvivikBaseActivity implements ReportResultListener {

    public static final String TAB_INDEX = "tab_index";
    /**
     * Static flag that other code sets to make the next onResume restart this activity once; all
     * instances share it.
     */
    public static boolean refreshRequired = false;
    /**
     * Last bundle passed to call(); getParamsRating reads the rating, report and type fields from
     * it.
     */
    private Bundle mBundleForRate;
    /**
     * Batch id taken from the bundle's "id"; a later bundle without an id keeps the previous
     * value.
     */
    private String mBatchId;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean handled = false;
        String userType = UserPrefs.getUserType(this);
        // Tutors get an empty menu, and any other user type, including null, gets the base
        // activity's menu.
        if (userType != null && userType.equalsIgnoreCase(UserType.TUTOR.getUserType())) {
            menu.clear();
            handled = true;
        }else {
            handled = super.onCreateOptionsMenu(menu);
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (refreshRequired) {
            restart();
            refreshRequired = false;
        }
    }

    @Override
    protected DrawerConfig getConfig() {
        DrawerConfig config = new DrawerConfig(CyvivikBaseActivity.DRAWER_MODE.ONLINE,
                getResources().getColor(R.color.PrimaryColorBlue), false,
                false, true, true);

        config.setCurrentColor(getResources().getColor(R.color.DarkPrimaryColorBlue));
        return config;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try{
            setHeaderName(HeaderName.TESTS.getHeaderName());
            getConfig().showNavIcon = true;
            setBannerEnabled(true, "test_unattempted");

            Intent intent=getIntent();
            // The tab index defaults to 1 and the deep-link flag defaults to false; both are
            // copied into the fragment arguments.
            int tabIndex = intent.getIntExtra(TAB_INDEX, 1);
            Fragment fragment = new TestsTabFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(TAB_INDEX, tabIndex);
            bundle.putBoolean(DeepLinkHandler.fromDeepLinkKey,intent.getBooleanExtra(DeepLinkHandler.fromDeepLinkKey, false));
            replaceFragment(fragment, bundle, false);
        }catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        // The intent read here is getIntent(), not the incoming one. It is relaunched with the
        // listing type set to COURSE_LISTING_MY, and this instance finishes.
        Intent intent2 = getIntent();
        intent2.putExtra(MoreTestsActivity.KEY_COURSE_LISTING_TYPE, MoreTestsActivity.COURSE_LISTING_MY);
        startActivity(intent2);
        finish();

    }

    @Override
    public void call(int requestCode, Bundle bundle) {
        // The bundle is stored before the request is built, because getParamsRating reads it from
        // this field.
        this.mBundleForRate = bundle;
        // Only a non-null "id" replaces mBatchId, so a bundle without one reuses the id from an
        // earlier call.
        if (bundle != null && bundle.getString("id") != null) {
            mBatchId = bundle.getString("id");
        }
        hitRatingAndAppreciateAPI(requestCode);
    }

    @Override
    public void call(int requestCode, Bundle bundle, DataInvalidationListener dataInvalidateListener) {
        call(requestCode,bundle);
        // The listener is stored after call() has queued the request. It is held weakly so the
        // activity does not keep it reachable, and only a rating reply (tag 90) notifies it.
        this.dataInvalidateListener = new WeakReference<DataInvalidationListener>(dataInvalidateListener);
    }

    public void hitRatingAndAppreciateAPI(int requestCode) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            showProgressDialog();
            String api_url = "";
            // Only codes 90, 91, 92 and 97 select an endpoint; the same code is handed to the
            // response listener so updateView can branch on it.
            switch (requestCode) {
                case 91:
                    api_url = "https://api.example/app/webroot/v10/Course/UserCourseReport";
                    break;
                case 92:
                    api_url = "https://api.example/app/webroot/v10/Users/showUserRating";
                    break;
                case 90:
                    api_url = "https://rating-api.example:3000/course/courseRating";
                    break;
                case 97:
                    api_url = "https://api.example/app/webroot/v10/Course/viewUserReport";
                    break;
            }
            ParamStringRequest request = ParamStringRequest.newPostRequest(api_url,
                    new StringResponseListener(this, this, requestCode), getParamsRating(requestCode));
            ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(request, api_url);
        } else {
            // Without a network no progress dialog is shown and nothing is queued.
            MessageUtils.showMessage(this, getString(R.string.toast_error_network));
        }
    }

    private Map<String, String> getParamsRating(int apiType) {
        // The cast requires getBaseParams to return a HashMap; user id and token are then added
        // for every request code.
        HashMap<String, String> params = (HashMap<String, String>) this.getBaseParams();
        params.put("userId", UserPrefs.getUserId(this));
        params.put("token", UserPrefs.getToken(this));

        switch (apiType) {
            case 90:
                // For code 90 the bundle's own id wins over mBatchId. If neither is present a
                // message is shown and the parameters are built without an id.
                if (mBundleForRate != null) {
                    if (mBundleForRate.getString("id") != null) {
                        params.put("id", mBundleForRate.getString("id"));
                    } else {
                        if (!StringUtils.isBlank(mBatchId)) {
                            params.put("id", mBatchId);
                        } else {
                            MessageUtils.showMessage(this, "Sorry! No results found!");
                        }
                    }
                    // getFloat returns 0.0 when "points" is absent, giving "0.0"; a rating of 4.5
                    // is sent as "4.5".
                    params.put("points", ""+mBundleForRate.getFloat("points"));
                    // The type defaults to "1" when the bundle has none.
                    if (mBundleForRate.getString("type") == null) {
                        params.put("type", "1");
                    } else {
                        params.put("type", mBundleForRate.getString("type"));
                    }
                    if (mBundleForRate.getString("DataFrom") != null) {
                        params.put("DataFrom", mBundleForRate.getString("DataFrom"));
                    }
                    if (mBundleForRate.getString("message") != null) {
                        params.put("message", mBundleForRate.getString("message"));
                    }
                } else {
                    MessageUtils.showMessage(this, "Sorry! No results found!");
                }
                break;

            case 92:
                if (!StringUtils.isBlank(mBatchId)) {
                    params.put("id", mBatchId);
                } else {
                    MessageUtils.showMessage(this, "Sorry! No results found!");
                }
                // Code 92 sends type "1" regardless of the bundle.
                params.put("type", "1");
                break;

            case 91:
                if (!StringUtils.isBlank(mBatchId)) {
                    params.put("batchId", mBatchId);
                } else {
                    MessageUtils.showMessage(this, "Sorry! No results found!");
                }
                if (mBundleForRate != null) {
                    String status = mBundleForRate.getString("status");
                    String detail = mBundleForRate.getString("detail");
                    String id = mBundleForRate.getString("reportPrimaryId");
                    // A blank report id is left out, but status and detail are put even when they
                    // are null.
                    if (!StringUtils.isBlank(id)) {
                        params.put("id", id);
                    }
                    params.put("status", status);
                    params.put("detail", detail);
                } else {
                    MessageUtils.showMessage(this, "Sorry! No results found!");
                }

                break;

            case 97:
                if (!StringUtils.isBlank(mBatchId)) {
                    params.put("batchId", mBatchId);
                } else {
                    MessageUtils.showMessage(this, "Sorry! No results found!");
                }
                break;
        }
        // the session token is kept out of the log
        HashMap<String, String> loggedParams = new HashMap<>(params);
        loggedParams.remove("token");
        Log.i("Request ---- " + apiType, loggedParams.toString());
        return params;
    }

    /**
     * Weak reference to the listener from the most recent three-argument call; it is cleared once
     * notified.
     */
    private WeakReference<DataInvalidationListener> dataInvalidateListener;

    @Override
    public void updateView(String response, boolean connection, int tag) {
        // The progress dialog from hitRatingAndAppreciateAPI is closed before parsing, so it goes
        // away even when parsing throws.
        removeProgressDialog();
        Gson gson2;
        try {
            switch (tag) {
                case 90:
                    StatsUtils.sendCourseEvent("ratecourse_rate_clicked", mBatchId);
                    gson2 = new Gson();
                    RatingResponse ratingResponse = gson2.fromJson(response, RatingResponse.class);
                    if (ratingResponse != null) {
                        if (ratingResponse.isStatus()) {
                            String rating = ratingResponse.getResult_data().getRating();
                            MessageUtils.showMessage(this, ratingResponse.getMessage());
                        } else {
                            MessageUtils.showMessage(this, ratingResponse.getMessage());
                        }
                    }
                    //here update table of data
                    if(dataInvalidateListener != null && dataInvalidateListener.get() != null) {
                        dataInvalidateListener.get().onDataInvalidated();
                        dataInvalidateListener = null;
                    }
                    break;

                case 92:
                    gson2 = new Gson();
                    RateResponse rateResponse = gson2.fromJson(response, RateResponse.class);

                    // Stays empty when the status is false, so the dialog then opens with an empty
                    // "points" value.
                    String rating = "";
                    if (rateResponse.isStatus()) {
                        rating = rateResponse.getResult_data().getRating();
                        MessageUtils.showMessage(this, rateResponse.getMessage());
                    } else {
                        MessageUtils.showMessage(this, rateResponse.getMessage());
                    }
                    // The fetched rating is passed to a new rating dialog, with DataFrom set to
                    // "TDL".
                    Bundle b = new Bundle();
                    b.putString("points", rating);
                    b.putString("DataFrom", "TDL");

                    CourseRatingDialogFragment courseRatingDialogFragment = new CourseRatingDialogFragment();
                    courseRatingDialogFragment.setArguments(b);
                    courseRatingDialogFragment.show(getSupportFragmentManager(), CourseRatingDialogFragment.class.getSimpleName());

                    break;

                case 97:
                    gson2 = new Gson();
                    ReportCourseResponse reportCourseResponse = gson2.fromJson(response, ReportCourseResponse.class);
                    CourseReportDialog crd = new CourseReportDialog();
                    // The report dialog is shown either way; it gets the report list as arguments
                    // only when the status is true.
                    if (reportCourseResponse.isStatus()) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("reportData", reportCourseResponse.getResult_data().getUser_course_report());
                        crd.setArguments(bundle);
                    }
                    crd.show(getSupportFragmentManager(), CourseReportDialog.class.getSimpleName());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MessageUtils.showMessage(this, "Some error Occurred!");
        }
    }
}
