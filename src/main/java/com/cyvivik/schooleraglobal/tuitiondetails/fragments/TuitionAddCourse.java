/*
 * A fragment where a tutor builds a list of courses with hourly rates and posts the newly added
 * ones to a server. Each course is held twice, as a row view in linearLayout and as a string map
 * in courseList, and both are kept at the same index, with count holding the index of the last
 * row. Courses passed in the arguments are replayed through Add_Course and onActivityResult, the
 * same path a course picked in PrefereceActivity takes. Save sends only the entries without an
 * "isOld" flag, as JSON. Removing a preloaded row sends a single deletion entry built from fields
 * copied into the fragment.
 */
package com.cyvivik.schooleraglobal.tuitiondetails.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.schooleraglobal.preferece.activities.PrefereceActivity;
import com.cyvivik.schooleraglobal.tuitiondetails.activities.TuitionDetailsActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.cyvivik.schooleraglobal.userdashboard.fragments.TutorDashboardFragment;
import com.cyvivik.schooleraglobal.userdashboard.models.CityListResponseModel;
import com.cyvivik.schooleraglobal.userdashboard.models.CourseCategory;
import com.cyvivik.schooleraglobal.userdashboard.models.Grade;
import com.cyvivik.schooleraglobal.userdashboard.models.Subject;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class TuitionAddCourse extends BaseFragment implements View.OnClickListener {

    private CyvivikBaseActivity activity;
    private TextView course_area;
    private TextView textHint;
    /**
     * Map built for the most recently picked course; it is added to courseList after its row
     * exists.
     */
    private HashMap<String, String> courseObject;
    /**
     * True only while onCreateView replays preloaded courses, so onActivityResult fills the row
     * from courseList instead of reading the null Intent.
     */
    private boolean isOld;
    private TextView hourly_rate;
    /**
     * Index of the last row, or -1 when there are none; Add_Course increments it before inserting
     * a row at that index.
     */
    int count = -1;
    private Button save_and_next;
    LinearLayout linearLayout;
    /**
     * Fields from here through classId hold the one course chosen for deletion; the cross handler
     * sets them and getDeletedArray reads them.
     */
    String status;
    String categoryId;
    String programId;
    ArrayList<CourseCategory> prevCourseList;
    private String streamId;
    String subjectId;
    String rate;
    String sub_cat_id;
    ScrollView scroll;
    String classId;
    private boolean isThisFromTutorProfile;
    private String gradeId;
    /**
     * One map per row, in the same order as linearLayout's children, keyed "CategoryId",
     * "ProramId", "SubjectId", "SubCategoryId", "Rate", "CategoryGrade", and for preloaded entries
     * "ClassId" and "isOld".
     */
    ArrayList<HashMap<String, String>> courseList = new ArrayList<HashMap<String, String>>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called, where the menu is emptied.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears any items the host added, so this screen shows no menu entries.
        menu.clear();
    }

    public void setActionBarColor(int color) {
        mActivity.getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(mActivity.getResources().getColor(R.color.tutor_text_secondary)));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (CyvivikBaseActivity) getActivity();
        final View view = inflater.inflate(R.layout.tuitionaddcourse, container, false);
        linearLayout = (LinearLayout) view.findViewById(R.id.add_course_area);
        // The container must start empty so that child indices match count, which starts at -1.
        linearLayout.removeAllViews();
        setActionBarColor(mActivity.getResources().getColor(R.color.tutor_text_secondary));
        mActivity.setBackButtonVisiblity(false);

        LinearLayout add_course_btn = (LinearLayout) view.findViewById(R.id.add_course_btn);
        RelativeLayout mediumArea = (RelativeLayout) view.findViewById(R.id.medium_area);

        if (getArguments() != null) {
            prevCourseList = getArguments().getParcelableArrayList("CourseList");
            isThisFromTutorProfile = getArguments().getBoolean("isThisFromTutorProfile");
        }
        // When opened from the tutor profile, the layout_reg1 section is hidden.
        if (isThisFromTutorProfile) {
            view.findViewById(R.id.layout_reg1).setVisibility(View.GONE);
        }
        scroll = (ScrollView) view.findViewById(R.id.scroll_area);
        save_and_next = (Button) view.findViewById(R.id.save_and_con);
        save_and_next.setOnClickListener(this);
        add_course_btn.setOnClickListener(this);
        mediumArea.setOnClickListener(this);
        textHint = (TextView) view.findViewById(R.id.medium);
        // Replays each preloaded course. For two courses, the first pass adds map 0, Add_Course
        // makes count 0, and the fake result fills row 0 from map 0; the second pass does the same
        // at index 1.
        if (prevCourseList != null && prevCourseList.size() > 0) {
            int size = prevCourseList.size();
            for (int i = 0; i < size; i++) {
                CourseCategory courseCategory = prevCourseList.get(i);
                HashMap<String, String> object = new HashMap<String, String>();
                programId = courseCategory.getGrade().getGrade_id();
                streamId = courseCategory.getCourse_category_id();
                object.put("CategoryId", courseCategory.getCourse_category_id());
                object.put("ProramId", courseCategory.getGrade().getGrade_id());
                // Subject IDs are flattened to one comma-separated string and the grade plus
                // subject names to one label, matching the single strings the picker returns.
                object.put("SubjectId", getCombSubjectIds(courseCategory.getGrade().getSubject()));
                object.put("SubCategoryId", courseCategory.getCourse_sub_category_id());
                object.put("Rate", courseCategory.getGrade().getHourly_rate());
                object.put("CategoryGrade", getCombinegrade(courseCategory.getGrade()));
                object.put("ClassId", courseCategory.getGrade().getClass_detail_id());
                object.put("isOld", "true");
                courseList.add(object);
                // The map must already be in courseList here, because onActivityResult reads
                // courseList.get(count) for the new row.
                Add_Course();
                isOld = true;
                // The Intent is null; this is safe only because isOld sends the call down the
                // branch that never reads data.
                onActivityResult(140, Activity.RESULT_OK, null);
            }
        }
        // Reset so later real picker results take the Intent branch.
        isOld = false;
        mActivity.setHeaderName("Course Selection");
        ViewUtils.hideKeyboardOnTouch(activity, view);
        FontUtils.applyFont(activity, save_and_next);
        FontUtils.applyFont(activity, view.findViewById(R.id.textcourse));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The FAB menu is shown while this fragment is resumed and hidden again in onPause.
        mActivity.showFabMenu(true);

    }

    @Override
    public void onPause() {
        super.onPause();
        mActivity.showFabMenu(false);
    }

    /*
     * Joins the grade name with the names of its subjects
     */
    private String getCombinegrade(Grade grade) {
        String gradeStr = grade.getGrade_name();
        ArrayList<Subject> subjectList = grade.getSubject();
        if (subjectList != null) {
            for (int i = 0; i < subjectList.size(); i++) {
                Subject subject = subjectList.get(i);
                // For grade "Class 5" with subjects Maths and Science, the result is "Class 5,
                // Maths, Science"; with no subject list it is the grade name alone.
                gradeStr = gradeStr + ", " + subject.getName();

            }
        }
        return gradeStr;
    }

    /**
     * Joins subject IDs with commas and no trailing comma, so IDs 3 and 7 give "3,7"; a null or
     * empty list gives "".
     */
    private String getCombSubjectIds(ArrayList<Subject> courseList) {
        String ids = "";
        for (int i = 0; courseList != null && i < courseList.size(); i++) {
            try {
                // Only the last ID gets no separator after it.
                if (i == courseList.size() - 1) {
                    ids = ids + courseList.get(i).getSubject_id();
                } else {
                    ids = ids + courseList.get(i).getSubject_id() + ",";
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
            }
        }
        return ids;
    }

    private void updateHeaderAndFooter() {
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both medium_area and add_course_btn launch PrefereceActivity through the host with
        // request code 140; the result is handled in onActivityResult.
        switch (v.getId()) {
            case R.id.medium_area:
                Intent intent = new Intent(activity, PrefereceActivity.class);
                intent.putExtra("isTutorFromRegistration", true);
                mActivity.startActivityForResult(intent, 140);
                break;
            case R.id.save_and_con:
                // The count includes preloaded entries as well as new ones.
                if (courseList != null && courseList.size() > 0)
                    hitApiRequest(142);
                else {
                    MessageUtils.showMessage(activity, "Please select atleast one course");
                }
                break;
            case R.id.add_course_btn:
                // The row is added once a course is picked, in onActivityResult.
                mActivity.startActivityForResult(new Intent(activity, PrefereceActivity.class)
                        .putExtra("isTutorFromRegistration", true), 140);
                break;
        }
    }

    /**
     * Codes 142 (save) and 145 (delete) post to the same endpoint and differ only in the
     * jsonResult payload that getParams builds. When offline, only a message is shown and no
     * request is queued. The progress dialog shown here is removed in updateView.
     */
    final void hitApiRequest(final int requestCode) {
        String subUrl = "";
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            MessageUtils.showMessage(activity, getString(R.string.toast_error_network));
        } else {
            switch (requestCode) {
                case 142:
                    subUrl = "https://api.tutoring.example/2_6/tutor/addTeachingDetails";
                    break;
                case 145:
                    subUrl = "https://api.tutoring.example/2_6/tutor/addTeachingDetails";
                    break;
            }
            activity.showProgressDialog();
            ParamStringRequest quoteStringRequest = ParamStringRequest.newPostRequest(subUrl, new StringResponseListener(
                    activity, this, requestCode) {
            }, getParams(requestCode));
            ((CyvivikApplication) activity.getApplicationContext()).getPreferences().addToRequestQueue(quoteStringRequest,
                    subUrl);
        }
    }

    @Override
    public void updateView(String data, boolean errorWhileProcessing, int requestCode) {
        try {
            activity.removeProgressDialog();

            if (!errorWhileProcessing) {
                MessageUtils.showMessage(activity, getString(R.string.some_error_occurred));
            } else {
                // Only request 142 has a handler, so a reply to a deletion (145) just dismisses
                // the dialog.
                switch (requestCode) {
                    case 142:
                        // On status true the current screen is replaced; the destination depends
                        // on whether the screen was opened from the tutor profile.
                        CityListResponseModel responseModel = new Gson().fromJson(data, CityListResponseModel.class);
                        if (responseModel.isStatus()) {
                            if (isThisFromTutorProfile) {
                                ((TutorBaseActivity) getActivity()).replaceFragment(new TutorDashboardFragment(), null, false);
                            } else {
                                ((TutorBaseActivity) getActivity()).replaceFragment(new TuitionDetailsActivity(), null, false);
                            }
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Increments count, inflates a row and inserts it at index count, so right after this call the
     * new row is linearLayout.getChildAt(count). Callers fill its text afterwards.
     */
    void Add_Course() {
        count++;
        View rowView;

        rowView = activity.getLayoutInflater().inflate(R.layout.list_item_course_view, null);
        ViewUtils.hideKeyboardOnTouch(activity, rowView);
        course_area = (TextView) rowView.findViewById(R.id.txv_course);
        course_area.setTag(count);
        course_area.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });


        hourly_rate = (TextView) rowView.findViewById(R.id.txv_rate);
        hourly_rate.setTag(count);

        ImageView txv_cross = (ImageView) rowView.findViewById(R.id.txv_cross);
        txv_cross.setTag(count);
        txv_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up at click time, because removing earlier rows shifts later
                // ones.
                int position = linearLayout.indexOfChild(rowView);
                HashMap<String, String> courseObject = courseList.get(position);
                String isOld = courseObject.get("isOld");
                // Only preloaded courses are deleted on the server; a course added in this session
                // is only dropped locally.
                if (isOld != null && isOld.equalsIgnoreCase("true")) {
                    status = "1";
                    categoryId = courseObject.get("CategoryId");
                    programId = courseObject.get("ProramId");
                    subjectId = courseObject.get("SubjectId");
                    rate = courseObject.get("Rate");
                    sub_cat_id = courseObject.get("SubCategoryId");
                    classId = courseObject.get("ClassId");
                    hitApiRequest(145);
                }
                // The view and the map are removed at the same index, keeping the two lists
                // aligned, and count drops to the new last index.
                linearLayout.removeViewAt(position);
                courseList.remove(position);
                count--;
            }
        });
        linearLayout.addView(rowView, count);
        Handler h = new Handler();
        // The 200 ms delay lets the new row be laid out before scrolling, so the scroll reaches
        // the real bottom.
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                scroll.fullScroll(ScrollView.FOCUS_DOWN);
            }
        }, 200);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 140:
                if (resultCode == Activity.RESULT_OK) {
                    if (isOld) {
                        // The row to fill is always the one just added by Add_Course. A rate of
                        // "500" is shown as "Rs 500/- Hourly".
                        int position = count;
                        HashMap<String, String> courseObject = courseList.get(position);
                        View childAt = linearLayout.getChildAt(position);
                        ((TextView) childAt.findViewById(R.id.txv_course)).setText(courseObject.get("CategoryGrade"));
                        String rate = courseObject.get("Rate");
                        ((TextView) childAt.findViewById(R.id.txv_rate)).setText("Rs " + rate + "/- Hourly");
                        // The early return skips the hint update below for preloaded rows.
                        return;
                    } else {
                        String course = data.getStringExtra("CategoryGrade");
                        // Duplicates are matched on the label, case-insensitively, before any row
                        // is added, so a rejected course leaves count and both lists unchanged.
                        if (isAlreadyExists(course)) {
                            MessageUtils.showMessage(activity, "Course already exists.");
                            return;
                        }
                        // Must run before getChildAt(count), which reads the row it creates.
                        Add_Course();
                        int position = count;
                        View childAt = linearLayout.getChildAt(position);

                        ((TextView) childAt.findViewById(R.id.txv_course)).setText(course);
                        TextView textView = (TextView) childAt.findViewById(R.id.txv_rate);
                        String rate = data.getStringExtra("Rate");
                        textView.setText("Rs " + rate + "/- Hourly");

                        // New entries carry no "isOld" or "ClassId", which is how getArray picks
                        // them out for saving.
                        courseObject = new HashMap<>();
                        programId = data.getStringExtra("ProramId");
                        streamId = data.getStringExtra("CategoryId");
                        courseObject.put("CategoryId", data.getStringExtra("CategoryId"));
                        courseObject.put("ProramId", data.getStringExtra("ProramId"));
                        courseObject.put("SubjectId", data.getStringExtra("SubjectId"));
                        courseObject.put("SubCategoryId", data.getStringExtra("SubCategoryId"));
                        courseObject.put("Rate", rate);
                        courseObject.put("CategoryGrade", course);
                        courseList.add(courseObject);
                    }
                }
                // Also reached when the picker is cancelled; the hint changes once any course is
                // listed.
                if (courseList != null && courseList.size() > 0) {
                    textHint.setHint("Select more courses with hourly fee");
                } else {
                    textHint.setHint("Select Course with Hourly Fee");
                }
                break;
        }

    }

    /**
     * Compares the label against entries 0 through count, ignoring case, so "class 5, maths"
     * matches "Class 5, Maths".
     */
    private boolean isAlreadyExists(String gradeName) {
        boolean courseExists = false;
        for (int i = 0; i <= count; i++) {
            HashMap<String, String> courseObject = courseList.get(i);
            if (gradeName.equalsIgnoreCase(courseObject.get("CategoryGrade"))) {
                courseExists = true;
                break;
            }
        }
        return courseExists;
    }

    private Map<String, String> getParams(int requestCode) {
        // Starts from the base parameters, adds output format, user ID and token, then puts the
        // course JSON under jsonResult for the given request code.
        Map<String, String> params = getBaseParams();
        params.put("result", "json");
        params.put("userId", UserPrefs.getUserId(activity));
        params.put("token", UserPrefs.getToken(activity));

        switch (requestCode) {
            case 142:
                try {
                    params.put("jsonResult", getJsonParam());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 145:
                try {
                    params.put("jsonResult", getDeletedJsonParam());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
        // The token is left out of the logged parameters
        Map<String, String> loggedParams = new HashMap<String, String>(params);
        loggedParams.remove("token");
        // The log tag carries the request code, so save and delete calls can be told apart.
        Log.i("Request ---- " + requestCode, loggedParams.toString());
        return params;
    }

    /**
     * Wraps the deletion array as {"course_data":[...]}, the same shape getJsonParam uses for
     * saves.
     */
    private String getDeletedJsonParam() throws JSONException {
        JSONObject courseObject = new JSONObject();
        courseObject.put("course_data", getDeletedArray());
        return courseObject.toString();
    }

    /**
     * Builds a one-element array from the fields set by the cross handler.
     */
    private JSONArray getDeletedArray() {
        JSONArray array = new JSONArray();
        JSONObject objDeleteCourse = new JSONObject();
        try {
            if (!StringUtils.isBlank(classId)) {
                // edit_class_detail_id is sent only when a class ID was stored, which is the case
                // only for preloaded courses.
                objDeleteCourse.put("edit_class_detail_id", classId);
            }
            if (status != null && status.equalsIgnoreCase("1")) {
                // is_deleted is added only when status is "1", which the cross handler sets before
                // every deletion.
                objDeleteCourse.put("is_deleted", status);
            }
            objDeleteCourse.put("sub_cat_id", sub_cat_id);
            objDeleteCourse.put("course_category_id", categoryId);
            objDeleteCourse.put("grade_id", programId);
            objDeleteCourse.put("subject_id", subjectId);
            objDeleteCourse.put("hourly_rates", rate);
            array.put(objDeleteCourse);
        } catch (JSONException E) {
            E.printStackTrace();
        }
        return array;
    }


    /**
     * Produces {"course_data":[...]} holding only the entries added in this session.
     */
    private String getJsonParam() throws JSONException {
        JSONObject courseObject = new JSONObject();
        courseObject.put("course_data", getArray());
        return courseObject.toString();
    }


    private JSONArray getArray() {
        JSONArray array = new JSONArray();
        try {
            int size = courseList.size();
            // With three entries where the first was preloaded, the array holds two objects, one
            // each for entries 1 and 2.
            for (int i = 0; i < size; i++) {
                HashMap<String, String> childObj = courseList.get(i);
                JSONObject objAddedCourse = new JSONObject();
                // Only courses that were not loaded from the existing list are sent
                String isOld = childObj.get("isOld");
                if (isOld != null && isOld.equalsIgnoreCase("true")) {

                } else {
                    // The field names map the local keys to the server names, for example
                    // "ProramId" to grade_id and "Rate" to hourly_rates.
                    objAddedCourse.put("course_category_id", childObj.get("CategoryId"));
                    objAddedCourse.put("grade_id", childObj.get("ProramId"));
                    objAddedCourse.put("subject_id", childObj.get("SubjectId"));
                    objAddedCourse.put("hourly_rates", childObj.get("Rate"));
                    objAddedCourse.put("sub_cat_id", childObj.get("SubCategoryId"));
                    array.put(objAddedCourse);
                }
            }
        } catch (JSONException E) {
            E.printStackTrace();
        }
        return array;
    }

}
