/*
 * Shows the featured test-series courses fetched from the server, with an optional banner row on
 * top, and routes taps to listing, detail or login screens. onCreateView inflates the views and
 * calls loadCourses, which builds POST params from user prefs and queues a request. The response
 * returns through updateView with the same request type, where Gson parses it and a new adapter is
 * built. A local broadcast receiver is registered only between onResume and onPause. A login
 * started by openLoginDialog finishes in onActivityResult, which adds the course through
 * CourseJoinManager.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.app.Activity;
import com.cyvivik.base.utils.FontUtils;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.dialogs.LoginSignupDialogActivity;
import com.cyvivik.schooleraglobal.batch.models.Batch;
import com.cyvivik.schooleraglobal.choosegradesubjects.model.Grade;
import com.cyvivik.schooleraglobal.choosegradesubjects.model.Subjects;
import com.cyvivik.schooleraglobal.course.fragments.AllFeaturedCourseFragment;
import com.cyvivik.schooleraglobal.course.fragments.CourseJoinListener;
import com.cyvivik.schooleraglobal.course.fragments.CourseJoinManager;
import com.cyvivik.schooleraglobal.course.models.Course;
import com.cyvivik.schooleraglobal.course.models.FeaturedCourseModel;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.pdp.activities.CourseDetailActivity;
import com.cyvivik.schooleraglobal.taketest.adapters.FeaturedCoursesAdapter;
import com.cyvivik.schooleraglobal.taketest.activities.MoreTestsActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class FeaturedCoursesFragment extends BaseFragment {
    private ListView listView;
    private FeaturedCoursesAdapter adapter;
    private TextView emptyView;
    private View loaderView;
    /**
     * Join callback passed to every adapter and to CourseJoinManager; it is created in onCreate,
     * so it exists before the first response reaches updateView.
     */
    CourseJoinListener courseHandler;
    /**
     * Listens for "action_courses_changed" local broadcasts, but only while the fragment is
     * resumed.
     */
    private BroadcastReceiver receiver = new CourseRefreshReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseHandler = new FeaturedTestListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment is not kept across configuration changes, so a new instance inflates its
        // views again and repeats the initial load.
        setRetainInstance(false);
        View view = inflater.inflate(R.layout.fragment_featured_course, container, false);
        FontUtils.applyFont(getActivity(), view);
        loaderView = view.findViewById(R.id.loader);
        ProgressBar imgLoader = (ProgressBar) loaderView.findViewById(R.id.imgLoader);
        // SRC_ATOP keeps the spinner drawable's shape and replaces its color with the primary
        // blue.
        imgLoader.getIndeterminateDrawable().setColorFilter(mActivity.getResources().getColor(R.color.PrimaryColorBlue), android.graphics.PorterDuff.Mode.SRC_ATOP);
        listView = (ListView) view.findViewById(R.id.featured_list_view_recycler);
        emptyView = (TextView) view.findViewById(R.id.featured_empty_view);
        // With an empty or absent adapter the list shows emptyView instead, which is how showError
        // text becomes visible.
        listView.setEmptyView(emptyView);
        // Initial load with the spinner; 200 is the only request type that loadCourses and
        // updateView act on.
        loadCourses(200, true);
        setToShowGlobalCategorySelection(true);
        return view;
    }

    /**
     * Swaps the list for the spinner; hideLoader reverses this, and updateView calls it for every
     * response, including errors.
     */
    final void showLoader() {
        listView.setVisibility(View.GONE);
        loaderView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps one registration per resume, so the
        // receiver never runs while paused.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(receiver,
                new IntentFilter("action_courses_changed"));
        StatsUtils.trackScreen("courses_featured");
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(receiver);
    }

    final void hideLoader() {
        loaderView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onGradeSelected(Grade grade) {
        // Load test series
        loadCourses(200, true);
    }

    /**
     * Does nothing when mActivity is null. When offline it only writes the network error into the
     * empty view and sends no request. With showLoader set, old rows and empty-view text are
     * cleared first so stale data is not shown during the load.
     */
    public void loadCourses(int requestType, boolean showLoader) {
        if (mActivity != null) {
            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                showError(getResources().getString(R.string.toast_error_network));
            } else {
                if (showLoader) {
                    showLoader();
                    if (adapter != null) {
                        adapter.clearCourses();
                    }
                    emptyView.setText("");
                }
                HashMap<String, String> hashMap = buildRequestParams(requestType);
                String apiURL = "";
                boolean isLoadFromCache = false;
                // The request type picks the endpoint and whether caching applies; only type 200
                // is handled.
                switch (requestType) {
                    case 200:
                        apiURL = "https://api.example:3000/course/getFeaturedCourses";
                        isLoadFromCache = true;
                        break;
                }
                // The listener carries this fragment and requestType, so the reply is delivered to
                // updateView tagged with the same type.
                ParamStringRequest postRequest = ParamStringRequest.newPostRequest(apiURL,
                        new StringResponseListener(getActivity(), this, requestType), hashMap);
                if (isLoadFromCache) {
                    // cache the response for one day
                    postRequest.setCacheResponseForSeconds(86400L);
                }
                CyvivikApplication app = (CyvivikApplication) getActivity().getApplicationContext();
                // The request is queued through the application's preferences object, with the
                // endpoint URL as its tag.
                app.getPreferences().addToRequestQueue(postRequest, apiURL);
            }
        }
    }

    /**
     * Builds the same params for every request type: BaseFragment's base params plus token, user
     * id, user type, subject and grade from UserPrefs, and a fixed isTestSeries of "1".
     */
    private HashMap<String, String> buildRequestParams(int requestType) {
        HashMap<String, String> hashMap = getBaseParams();
        hashMap.put("token", UserPrefs.getToken(getActivity()));
        hashMap.put("userId", UserPrefs.getUserId(getActivity()));
        hashMap.put("userType", UserPrefs.getUserType(getActivity()));
        hashMap.put("subjectId", UserPrefs.getSubjectId(getActivity()));
        hashMap.put("gradeId", UserPrefs.getGradeId(getActivity()));
        hashMap.put("isTestSeries", "1");
        return hashMap;
    }

    @Override
    public void updateView(final String response, final boolean fromCache, final int requestType) {
        if (!isDetached() && getActivity() != null) {
            hideLoader();
            // Only a null network reply counts as offline. A null cached reply falls through to
            // parsing, where Gson returns null and the catch below shows the generic message.
            if (!fromCache && null == response) {
                showError("You are offine and Data is not available offline.");
            } else {
                switch (requestType) {
                    case 200:
                        try {
                            Gson gson = new Gson();
                            FeaturedCourseModel featuredCoursesListRecords = gson.fromJson(response, FeaturedCourseModel.class);
                            // On a false status the rows are cleared and the server's message goes
                            // to the empty view.
                            if (featuredCoursesListRecords.isStatus()) {
                                ArrayList<FeaturedCourseModel.FeaturedCourses> list = featuredCoursesListRecords.result_data.getFeature_courses();

                                // When banners are present, they are wrapped in a synthetic entry
                                // inserted at index 0 so the header becomes row 0. For example,
                                // three courses plus banners give four rows, with the first course
                                // at position 1.
                                if (featuredCoursesListRecords.result_data.banners != null) {
                                    FeaturedCourseModel.FeaturedCourses ff = new FeaturedCourseModel.FeaturedCourses();
                                    ff.setList(featuredCoursesListRecords.result_data.banners);
                                    list.add(0, ff);

                                }

                                // A fresh adapter is built for each successful reply. The header
                                // flag, also passed to setCourses, tells it that row 0 holds
                                // banners.
                                adapter = new FeaturedCoursesAdapter(mActivity, this, courseHandler, featuredCoursesListRecords.result_data.banners != null ? true : false);
                                adapter.setClickListener(this);
                                boolean isheader = featuredCoursesListRecords.result_data.banners != null ? true : false;
                                adapter.setCourses(list, isheader);
                                listView.setAdapter(adapter);
                            } else {
                                if (adapter != null) {
                                    adapter.clearCourses();
                                }
                                showError(featuredCoursesListRecords.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showError("Unable to load courses. Please try again.");
                        }
                        break;
                }
            }
        }
    }

    /**
     * Writes only non-blank messages, and only after the view exists; the text shows when the list
     * has no rows.
     */
    public void showError(String error) {
        if (emptyView != null && !StringUtils.isBlank(error)) {
            emptyView.setText(error);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_featured_see_more:
                if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                    MessageUtils.showMessage(mActivity, mActivity.getResources().getString(R.string.toast_error_network));
                } else {

                    // Finds the list row that contains the tapped "see more" view; that position
                    // is used to fetch the row's course section from the adapter.
                    int position = listView.getPositionForView(view);
                    StatsUtils.sendEvent("Courses_more_clicked");
                    FeaturedCourseModel.FeaturedCourses featuredCoursesListRecord = adapter.getCourse(position);
                    Bundle b1 = new Bundle();
                    b1.putString("courseName", featuredCoursesListRecord.getTitle());
                    b1.putString("courseId", featuredCoursesListRecord.getCat_course_id());
                    b1.putString("eid_screen_name", featuredCoursesListRecord.getCat_course_id());
                    b1.putString("key_id_more_featured", featuredCoursesListRecord.getId());
                    b1.putString("subjectId", featuredCoursesListRecord.getSubjectId());
                    b1.putString("isTestSeries", "1");
                    // Opens MoreTestsActivity with listing type 123 and a bundle holding the
                    // section's title and ids.
                    Intent i = new Intent(mActivity, MoreTestsActivity.class);
                    i.putExtra("key_listing_title", featuredCoursesListRecord.getTitle());
                    i.putExtra("key_courselisting_type", 123);
                    i.putExtra("key_bundle_to_listing", b1);
                    i.putExtra("key_override_animation", true);
                    mActivity.startActivity(i);
                }
                break;
            case R.id.featured_list_test1:
            case R.id.featured_list_test2:

                if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                    MessageUtils.showMessage(mActivity, mActivity.getResources().getString(R.string.toast_error_network));
                } else {
                    // Course tiles carry their CourseInfoRecord in the view tag; any other tag
                    // shows a failure message instead of opening a screen.
                    Object tag = view.getTag();
                    if (tag != null && tag instanceof CourseInfoRecord) {
                        openCourseDetail((CourseInfoRecord) tag);
                    } else {
                        MessageUtils.showMessage(mActivity, "Unable to launch course");
                    }
                }
                break;

            // Opens the free-courses list with fixed course id "5" and the tapped label as its
            // title. There is no network check, and the cast requires the host activity to be
            // MainActivity.
            case R.id.featured_course_free:
                Bundle b = new Bundle();
                b.putString("courseId", "5");
                b.putString("courseName", ((TextView) view).getText().toString());
                b.putString("eid_screen_name", "free_courses");
                ((MainActivity) getActivity()).replaceFragment(new AllFeaturedCourseFragment(), b, true);
                break;

            case R.id.featured_course_all:
                if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                    MessageUtils.showMessage(mActivity, mActivity.getResources().getString(R.string.toast_error_network));
                } else {

                    Bundle bundle33 = new Bundle();
                    StatsUtils.sendEvent("Allcourses_clicked");
                    Bundle b2 = new Bundle();
                    b2.putString("courseName", "All Courses");
                    // All-courses listing uses fixed course id "4" and the same listing type 123
                    // as "see more".
                    b2.putString("courseId", "4");
                    b2.putString("eid_screen_name", "all_courses");
                    Intent i = new Intent(mActivity, MoreTestsActivity.class);
                    i.putExtra("key_courselisting_type", 123);
                    i.putExtra("key_bundle_to_listing", b2);
                    mActivity.startActivity(i);
                }
                break;


        }
    }

    /**
     * Converts the record to a Batch and then to a Course, and passes both to
     * CourseDetailActivity; the static joinCourse flag is reset before launch. The subject id
     * comes from the course's subject_id, which toCourse sets from UserPrefs, and otherwise from
     * its first subject. Any exception, such as an empty subjects list, is logged and nothing is
     * launched.
     */
    protected void openCourseDetail(CourseInfoRecord item) {
        try {
            CourseDetailActivity.joinCourse = false;
            Batch batch = toBatch(item);
            Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
            intent.putExtra("key_override_animation", true);
            intent.putExtra("courseId", batch.getCourse_id());
            intent.putExtra("course", toCourse(batch));
            if (toCourse(batch).getSubject_id() != null) {
                intent.putExtra("subjectId", toCourse(batch).getSubject_id());
            } else {
                intent.putExtra("subjectId", toCourse(batch).getSubjects().get(0).getId());
            }
            intent.putExtra("batchId", batch);

            intent.putExtra("DataFrom", batch.getDataFrom());

            // A joined course is opened as not suggested; the next extra repeats isJoined as
            // is_from_my_course.
            if (item.isJoined()) {
                intent.putExtra("extra_is_from_suggested_course", false);
            } else {
                intent.putExtra("extra_is_from_suggested_course", true);
            }
            intent.putExtra("is_from_my_course", item.isJoined());
            intent.putExtra("is_from_test_series", true);
            mActivity.startActivity(intent);


        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

    }

    /**
     * Copies the record's fields into a Batch, taking the platform from the hardware type and the
     * subject id from UserPrefs rather than from the record.
     */
    private Batch toBatch(CourseInfoRecord course) {
        Batch batch = new Batch();
        batch.setPlatform(course.getHw_type());
        batch.setCourse_id(course.getPsCourseId());
        batch.setCourse_name(course.getCourseName());
        batch.setDescription(course.getDescription());
        batch.setDataFrom(course.getDataFrom());
        batch.setPrice_info(course.getPrice_info());
        batch.setSubjects(course.getSubjects());
        batch.setTeacher(course.getTeacher());
        batch.setIsFreeForPrev(course.getIsFreeForPrev());
        batch.setSize(course.getSize());
        batch.setDuration(course.getDuration());
        batch.setSubject_id(UserPrefs.getSubjectId(mActivity));
        return batch;
    }

    /**
     * Copies the Batch into a Course. The teacher falls back to instructor_name when null,
     * isFreeForPrev is stringified by concatenation, and the course is marked as not the user's
     * own (0).
     */
    private Course toCourse(Batch batch) {
        Course course = new Course();
        course.setCourse_id(batch.getCourse_id());
        course.setCourse_name(batch.getCourse_name());
        course.setDescription(batch.getCourse_description());
        course.setDataFrom(batch.getDataFrom());
        course.setPrice_info(batch.getPrice_info());
        course.setSubjects(batch.getSubjects());
        String teacher;
        if (batch.getTeacher() != null) {
            teacher = batch.getTeacher();
        } else {
            teacher = batch.getInstructor_name();
        }
        course.setTeacher(teacher);
        course.setIsFreeForPrev(batch.isFreeForPrev() + "");
        course.setIsMineCourse(0);
        course.setSize(batch.getSize());
        course.setDuration(batch.getDuration());
        course.setSubject_id(UserPrefs.getSubjectId(mActivity));
        return course;
    }


    /**
     * Launches the login/signup screen with request code 1. The course id is stored under
     * "coursse_id" inside "my_bundle", and onActivityResult reads it back from the same keys.
     */
    final void openLoginDialog(String id) {
        try {
            Intent intent = new Intent(mActivity, LoginSignupDialogActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("coursse_id", id);
            intent.putExtra("my_bundle", bundle);

            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on a successful result for request 1, then adds the returned course id through
        // CourseJoinManager with courseHandler. Missing data throws and is logged. super is called
        // for every result.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            try {
                Bundle bundle = data.getBundleExtra("my_bundle");
                String courseId = bundle.getString("coursse_id");
                CourseJoinManager.create().addToMyCourses(courseHandler, mActivity, courseId, true);
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
