/*
 * Lets the user narrow a course list by a minimum star rating, one of four radio "area" options
 * and a set of checked subjects, shown in three panels switched by tab buttons. The screen
 * restores the last choices from CourseSessionCache and, when the refine button is pressed, writes
 * the new rating, area and selected subject ids back to that cache and pops itself off the back
 * stack, so the earlier screen picks the filters up from shared state. Subjects come from the JSON
 * passed in the "data" argument or from the cache. RefineRadioListener, RefineItemClickListener
 * and RefineRatingListener reach into rootView and refineAdapter to update the widgets.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import android.app.Activity;
import com.cyvivik.base.utils.FontUtils;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.schooleraglobal.course.adapters.SubjectCheckAdapter;
import com.cyvivik.schooleraglobal.dashboard.models.AllFeaturedCourseModel;
import com.ralbedor.iprofapp.R;

/**
 * Refine the courses on basis of course type, star rating and subjects.
 *
 */
public class RefineCoursesFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Package-private, like refineAdapter, so the listener classes can find views and change
     * selections.
     */
    View rootView;
    SubjectCheckAdapter refineAdapter;
    /**
     * Raw JSON of an AllFeaturedCourseModel, parsed in onCreateView to get the subject list.
     */
    private String filterData;
    private RadioGroup areaGroup;
    private TextView closeView, resetView;
    private Button refineButton, ratingTab, courseTab, subjectsTab;
    private RatingBar ratingBar;
    private AllFeaturedCourseModel courseModel;
    private LinearLayout subjectsLayout, courseTypesLayout, ratingValuesLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle argument = getArguments();
        // Arguments must be set before this fragment is created; the "data" string is only kept
        // here and parsed once the view exists.
        filterData = argument.getString("data");


    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Clearing first drops items added by the activity or earlier fragments, so only this
        // screen's menu shows.
        menu.clear();
        mActivity.getMenuInflater().inflate(R.menu.menu_item_text_only, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Same as the reset view in onClick: subject checks, radio choices and their colours,
            // and the rating are cleared on screen only; the cache keeps its values until refine
            // is pressed.
            case R.id.action_reset:
                refineAdapter.clearSelection();
                refineAdapter.notifyDataSetChanged();
                resetFilters();
                ratingBar.setRating(0);
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onResume() {
        super.onResume();
        StatsUtils.trackScreen("courses_refine_layer");
        // The banner is hidden here and in onCreateView; onPause turns it back on.
        mActivity.setBannerEnabled(false, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        rootView = getActivity().getLayoutInflater().inflate(
                R.layout.refine_all_see, null);
        ListView listView = (ListView) rootView.findViewById(R.id.listView);
        resetView = (TextView) rootView.findViewById(R.id.reset);
        resetView.setOnClickListener(this);
        closeView = (TextView) rootView.findViewById(R.id.close);
        closeView.setOnClickListener(this);
        mActivity.setBannerEnabled(false, null);

        refineButton = (Button) rootView.findViewById(R.id.refine);
        refineButton.setOnClickListener(this);

        ratingTab = (Button) rootView.findViewById(R.id.rating_txt);
        courseTab = (Button) rootView.findViewById(R.id.txv_course);
        subjectsTab = (Button) rootView.findViewById(R.id.txv_subjects);
        ratingTab.setOnClickListener(this);
        courseTab.setOnClickListener(this);
        subjectsTab.setOnClickListener(this);

        courseTypesLayout = (LinearLayout) rootView.findViewById(R.id.course_types);
        subjectsLayout = (LinearLayout) rootView.findViewById(R.id.ll_subjects);
        ratingValuesLayout = (LinearLayout) rootView.findViewById(R.id.ll_rating_values);

        // The rating tab starts highlighted; which panel is visible at first comes from the
        // layout.
        ratingTab.setSelected(true);
        ratingBar = (RatingBar) rootView.findViewById(R.id.ratingBar1);
        ratingBar.setOnRatingBarChangeListener(new RefineRatingListener(this));
        // A cached rating of 0 stands for no rating filter, so the bar keeps its layout value;
        // because the listener is already attached, a restored rating also fills the "& above"
        // label.
        float rating = CourseSessionCache.getProgress();
        if (rating != 0) {
            ratingBar.setRating(rating);
        }

        areaGroup = (RadioGroup) rootView.findViewById(R.id.radio_btn_area);
        String courseType = null;
        if (getArguments() != null)
            courseType = getArguments().getString("eid_screen_name");
        // The course-type tab shows only when opened with "eid_screen_name" equal to
        // "all_courses", ignoring case; with no arguments it stays hidden.
        if (courseType != null && courseType.equalsIgnoreCase("all_courses"))
            rootView.findViewById(R.id.txv_course).setVisibility(View.VISIBLE);
        else
            rootView.findViewById(R.id.txv_course).setVisibility(View.GONE);
        // Attached before the restore step below, so restoring a checked option also runs its
        // colouring.
        areaGroup.setOnCheckedChangeListener(new RefineRadioListener(this));


        try {
            // The cached area is tested against each code getSelectedArea produces, "1" to "4", to
            // check, bold and colour the matching radio button.
            String subjectName = CourseSessionCache.getSubjectName();
            if (subjectName == "1") {
                ((RadioButton) rootView.findViewById(R.id.radioButton1)).setChecked(true);
                ((RadioButton) rootView.findViewById(R.id.radioButton1)).setTypeface(Typeface.DEFAULT_BOLD);
                ((RadioButton) rootView.findViewById(R.id.radioButton1)).setTextColor(getResources().getColor(R.color.greenMid));
            } else if (subjectName == "2") {
                ((RadioButton) rootView.findViewById(R.id.radioButton2)).setChecked(true);
                ((RadioButton) rootView.findViewById(R.id.radioButton2)).setTypeface(Typeface.DEFAULT_BOLD);
                ((RadioButton) rootView.findViewById(R.id.radioButton2)).setTextColor(getResources().getColor(R.color.greenMid));
            } else if (subjectName == "3") {
                ((RadioButton) rootView.findViewById(R.id.radioButton3)).setChecked(true);
                ((RadioButton) rootView.findViewById(R.id.radioButton3)).setTypeface(Typeface.DEFAULT_BOLD);
                ((RadioButton) rootView.findViewById(R.id.radioButton3)).setTextColor(getResources().getColor(R.color.greenMid));
            } else if (subjectName == "4") {
                ((RadioButton) rootView.findViewById(R.id.radioButton4)).setChecked(true);
                ((RadioButton) rootView.findViewById(R.id.radioButton4)).setTypeface(Typeface.DEFAULT_BOLD);
                ((RadioButton) rootView.findViewById(R.id.radioButton4)).setTextColor(getResources().getColor(R.color.greenMid));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter must exist before measureListHeight runs and before any list click reaches
        // RefineItemClickListener.
        refineAdapter = new SubjectCheckAdapter(getActivity());
        listView.setAdapter(refineAdapter);
        listView.setItemsCanFocus(false);
        listView.setOnItemClickListener(new RefineItemClickListener(this));
        Gson gson = new Gson();

        courseModel = gson.fromJson(filterData, AllFeaturedCourseModel.class);


        // Subject source: when parsing succeeded and the first course's filter flag is false with
        // a cached list present, the cached subjects are reused; otherwise the first course's
        // subject list replaces the cache and is shown. A false status shows only the cache.
        // Errors, such as a null model or an empty course list, are dropped and the list stays as
        // it was.
        try {
            if (courseModel.isStatus()) {
                if (!courseModel.getResult_data().getView_all_courses().get(0).getFilter_flag() && CourseSessionCache.getSubjects() != null) {
                    refineAdapter.setSubjects(CourseSessionCache.getSubjects());
                    refineAdapter.notifyDataSetChanged();
                } else {
                    CourseSessionCache.setSubjects(courseModel.getResult_data().getView_all_courses().get(0).getSubject_list());
                    refineAdapter.setSubjects(courseModel.getResult_data().getView_all_courses().get(0).getSubject_list());
                    refineAdapter.notifyDataSetChanged();
                }

            } else {
                refineAdapter.setSubjects(CourseSessionCache.getSubjects());
                refineAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
        mActivity.setHeaderName("Refine by");
        mActivity.setBackButtonVisiblity(true);
        // Runs after the subjects are set, so the height covers every subject row.
        measureListHeight(listView);
        FontUtils.applyFont(getActivity(), rootView);

        return rootView;
    }

    /**
     * Change list height on basis of items count.
     *
     * @param listView List for which height needs to be changed.
     */
    private void measureListHeight(ListView listView) {

        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        refineAdapter.getCount();

        int totalHeight = 0;
        View view = null;
        // Each row is built through the adapter, passing back the previous row view, measured with
        // unspecified height, and its height added. For example 3 rows of 48 px with a 2 px
        // divider give 144 + 2 × 2 = 148 px.
        for (int i = 0; i < refineAdapter.getCount(); i++) {
            view = refineAdapter.getView(i, view, listView);
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence one fewer than the row count.
        params.height = totalHeight + (listView.getDividerHeight() * (refineAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Refine commits the on-screen choices: the area (null when no radio is checked), the
            // rating, and the adapter's selected ids as the grade, and empties the cached tags. No
            // other path on this screen writes these values.
            case R.id.refine:
                trackRefineClicked();
                CourseSessionCache.setSubjectName(getSelectedArea());
                CourseSessionCache.setProgress(ratingBar.getRating());
                CourseSessionCache.tags.clear();
                CourseSessionCache.setGrade(refineAdapter.getSelectedIds());
                getFragmentManager().popBackStack();
                break;


            case R.id.close:
                // Close leaves the cache as it was, so changes made on this screen are dropped.
                getFragmentManager().popBackStack();
                break;

            // Reset changes only the widgets; the cache is updated only if refine is pressed
            // afterwards.
            case R.id.reset:
                refineAdapter.clearSelection();
                refineAdapter.notifyDataSetChanged();
                resetFilters();
                ratingBar.setRating(0);
                break;

            // Each of the three tab cases highlights its own button and shows only its panel,
            // hiding the other two.
            case R.id.txv_course:
                courseTab.setSelected(true);
                ratingTab.setSelected(false);
                subjectsTab.setSelected(false);

                courseTypesLayout.setVisibility(View.VISIBLE);
                subjectsLayout.setVisibility(View.GONE);
                ratingValuesLayout.setVisibility(View.GONE);
                break;

            case R.id.rating_txt:
                courseTab.setSelected(false);
                ratingTab.setSelected(true);
                subjectsTab.setSelected(false);


                courseTypesLayout.setVisibility(View.GONE);
                ratingValuesLayout.setVisibility(View.VISIBLE);
                subjectsLayout.setVisibility(View.GONE);


                break;

            case R.id.txv_subjects:
                courseTab.setSelected(false);
                ratingTab.setSelected(false);
                subjectsTab.setSelected(true);


                courseTypesLayout.setVisibility(View.GONE);
                ratingValuesLayout.setVisibility(View.GONE);
                subjectsLayout.setVisibility(View.VISIBLE);
                break;

            default:
                break;

        }

    }

    private void trackRefineClicked() {
        StatsUtils.sendEvent("package_refine_clicked");
    }

    /**
     * Get id of the selected radio option for refine courses.
     *
     * @return Id if any one is selected else null.
     */
    String getSelectedArea() {

        String area = null;

        // Buttons are tested in order 1 to 4 and the first checked one wins; its number as a
        // string is the area code that onCreateView later matches against the cache.
        if (((RadioButton) rootView.findViewById(R.id.radioButton1)).isChecked()) {
            area = "1";
        } else if (((RadioButton) rootView.findViewById(R.id.radioButton2)).isChecked()) {
            area = "2";
        } else if (((RadioButton) rootView.findViewById(R.id.radioButton3)).isChecked()) {
            area = "3";
        } else if (((RadioButton) rootView.findViewById(R.id.radioButton4)).isChecked()) {
            area = "4";
        }

        return area;

    }

    /**
     * reset all filters applied.
     */
    public void resetFilters() {
        ((RadioButton) rootView.findViewById(R.id.radioButton1)).setChecked(false);
        ((RadioButton) rootView.findViewById(R.id.radioButton2)).setChecked(false);
        ((RadioButton) rootView.findViewById(R.id.radioButton3)).setChecked(false);
        ((RadioButton) rootView.findViewById(R.id.radioButton4)).setChecked(false);
        ((RadioButton) rootView.findViewById(R.id.radioButton2)).setTextColor(getResources().getColor(R.color.black));
        ((RadioButton) rootView.findViewById(R.id.radioButton1)).setTextColor(getResources().getColor(R.color.black));
        ((RadioButton) rootView.findViewById(R.id.radioButton3)).setTextColor(getResources().getColor(R.color.black));
        ((RadioButton) rootView.findViewById(R.id.radioButton4)).setTextColor(getResources().getColor(R.color.black));


    }

    @Override
    public void onDestroy() {

        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Turns back on the banner switched off in onCreateView and onResume.
        mActivity.setBannerEnabled(true, mActivity.getScreenName());

    }

}
