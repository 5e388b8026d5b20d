/*
 * Lets the user narrow a course search by course type, price range and minimum rating, then hands
 * the chosen filters back to the fragment that opened it. Three tab buttons switch which value
 * panel is visible. Three listener classes in this package write into this fragment's
 * package-visible fields and show the filter button whenever a value changes. Choices persist
 * between openings through CourseSessionCache, which holds the course type in its subject-name
 * slot, the price bounds as strings in its title and code slots, and the rating as progress.
 * onCreateView reads these back after setting defaults, and the filter button and the reset menu
 * item write them.
 */
package com.cyvivik.schooleraglobal.search.results;

import android.app.Activity;
import com.cyvivik.base.utils.FontUtils;
import android.content.Intent;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.schooleraglobal.course.fragments.CourseSessionCache;
import com.cyvivik.schooleraglobal.rangeseekbar.widgets.RangeSeekBar;
import com.ralbedor.iprofapp.R;

public class CourseFilterFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private Button courseTypeButton, priceTypeButton, ratingTypeButton;
    private LinearLayout courseValuesLayout, priceValuesLayout, ratingValuesLayout;
    private RatingBar ratingBar;
    private RangeSeekBar<Integer> priceSeekBar;
    TextView minPriceText, maxPriceText;
    /**
     * Currently selected price bounds, kept in step by PriceRangeListener and sent as extras by
     * the filter button; 0 and 10000 mean no price filter.
     */
    int minPrice;
    public int maxPrice;
    /**
     * Search text taken from the arguments and sent back unchanged with every filter result, so
     * the caller can rerun the same search.
     */
    private String searchQuery;
    Button filterButton;
    RadioButton chapterLevelRadio, subjectLevelRadio, fullCourseRadio;
    TextView starValuesText;
    private RadioGroup radioGroup;
    /**
     * Bounds used by the reset action when it calls setPriceRange.
     */
    private int pendingMinPrice;
    public int pendingMaxPrice;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // getArguments() returns null when no arguments were set, so the opener must always supply
        // a Bundle holding extra_search_string.
        searchQuery = getArguments().getString("extra_search_string");
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItem resetButton = menu.findItem(R.id.action_reset);
        searchItem.setVisible(false);
        resetButton.setVisible(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivity.setActionBarColor(mActivity.getResources().getColor(R.color.ColorPrimary));
        mActivity.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivity.resetActionbarColor();
        mActivity.resetHomeAsUpIndicator();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_reset:
                radioGroup.clearCheck();
                pendingMinPrice = Integer.parseInt("0");
                pendingMaxPrice = Integer.parseInt("10000");
                setPriceRange(pendingMinPrice, pendingMaxPrice);
                ratingBar.setRating(0);
                CourseSessionCache.setProgress(0);
                CourseSessionCache.setSubjectName(null);
                CourseSessionCache.setCourseTitle(null);
                CourseSessionCache.setCourseCode(null);
                minPrice = Integer.parseInt("0");
                maxPrice = Integer.parseInt("10000");
                // This must come after the resets: clearCheck and setRating can fire
                // CourseTypeCheckListener and RatingChangeListener, and both of those make the
                // button visible again.
                filterButton.setVisibility(View.GONE);
                break;
        }
        // Returns the superclass result, so the reset item is not reported as consumed here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_searched_courses, null);
        bindViews(rootView);
        setListeners();

        courseTypeButton.setSelected(true);
        minPrice = Integer.parseInt("0");
        maxPrice = Integer.parseInt("10000");

        // Seek bar bounds are always set to the defaults here. The restore below updates the
        // fields, labels and thumbs within those bounds.
        setPriceRange(minPrice, maxPrice);
        // Applies the app font to the inflated view tree before the restore sets any text.
        FontUtils.applyFont(getActivity(), rootView);
        mActivity.setHeaderName("Refine by");
        try {
            // Restore the filter values that were applied last time
            String subjectName = CourseSessionCache.getSubjectName();
            // The cached type uses the same codes as getSelectedCourseType: 1 chapter, 2 subject,
            // 3 full course. setChecked fires CourseTypeCheckListener, which was registered above
            // and shows the filter button; the two style lines then replace its colour with
            // greenMid.
            if (subjectName == "1") {
                chapterLevelRadio.setChecked(true);
                chapterLevelRadio.setTypeface(Typeface.DEFAULT_BOLD);
                chapterLevelRadio.setTextColor(getResources().getColor(R.color.greenMid));
            } else if (subjectName == "2") {
                subjectLevelRadio.setChecked(true);
                subjectLevelRadio.setTypeface(Typeface.DEFAULT_BOLD);
                subjectLevelRadio.setTextColor(getResources().getColor(R.color.greenMid));
            } else if (subjectName == "3") {
                fullCourseRadio.setChecked(true);
                fullCourseRadio.setTypeface(Typeface.DEFAULT_BOLD);
                fullCourseRadio.setTextColor(getResources().getColor(R.color.greenMid));
            }
            float ratingValueOld = CourseSessionCache.getProgress();
            // A cached rating of 0 means no rating filter, so the bar is left at its default. A
            // non-zero value fires RatingChangeListener, which fills in the star caption.
            if (ratingValueOld != 0) {
                ratingBar.setRating(ratingValueOld);
            }
            String minPriceOld = CourseSessionCache.getCourseTitle();
            String maxPriceOld = CourseSessionCache.getCourseCode();

            // Restores only a non-default range. Example: cached "500" and "10000" passes the
            // check and sets the bounds to 500 and 10000. Cached null and null also passes, but
            // the null check below then skips it. A null or non-numeric max makes parseInt throw,
            // which the catch logs.
            if (!"0".equalsIgnoreCase(minPriceOld) || (!"10000".equalsIgnoreCase(maxPriceOld))) {
                if (minPriceOld != null) {
                    minPrice = Integer.parseInt(minPriceOld);
                    maxPrice = Integer.parseInt(maxPriceOld);

                    minPriceText.setText("Rs" + (minPrice));
                    maxPriceText.setText("Rs" + (maxPrice));
                    priceSeekBar.setSelectedMinValue(minPrice);
                    priceSeekBar.setSelectedMaxValue(maxPrice);

                }
            }
        } catch (Exception e) {
            ErrorLogger.reportError(e);
        }
        return rootView;
    }

    /**
     * Every id must exist in fragment_searched_courses. This must run before setListeners and
     * before any listener touches the fragment's fields.
     */
    private void bindViews(View rootView) {
        courseTypeButton = (Button) rootView.findViewById(R.id.btn_course_type);
        priceTypeButton = (Button) rootView.findViewById(R.id.btn_price_type);
        ratingTypeButton = (Button) rootView.findViewById(R.id.btn_rating_type);
        courseValuesLayout = (LinearLayout) rootView.findViewById(R.id.ll_course_values);
        priceValuesLayout = (LinearLayout) rootView.findViewById(R.id.ll_price_values);
        ratingValuesLayout = (LinearLayout) rootView.findViewById(R.id.ll_rating_values);
        ratingBar = (RatingBar) rootView.findViewById(R.id.rating_bar);
        priceSeekBar = (RangeSeekBar) rootView.findViewById(R.id.seeks);
        minPriceText = (TextView) rootView.findViewById(R.id.tv_min_price_value);
        maxPriceText = (TextView) rootView.findViewById(R.id.tv_max_price_value);
        filterButton = (Button) rootView.findViewById(R.id.btn_filter);
        chapterLevelRadio = (RadioButton) rootView.findViewById(R.id.cb_chapter_level);
        subjectLevelRadio = (RadioButton) rootView.findViewById(R.id.cb_subject_level);
        fullCourseRadio = (RadioButton) rootView.findViewById(R.id.cb_full_course);
        starValuesText = (TextView) rootView.findViewById(R.id.star_values);
        radioGroup = (RadioGroup) rootView.findViewById(R.id.rg_radio_button);
    }

    /**
     * Each listener receives this fragment and writes directly into its fields and views.
     */
    private void setListeners() {
        courseTypeButton.setOnClickListener(this);
        priceTypeButton.setOnClickListener(this);
        ratingTypeButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        priceSeekBar.setOnRangeSeekBarChangeListener(new PriceRangeListener(this));
        radioGroup.setOnCheckedChangeListener(new CourseTypeCheckListener(this));
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_course_type:
                courseTypeButton.setSelected(true);
                priceTypeButton.setSelected(false);
                ratingTypeButton.setSelected(false);
                courseValuesLayout.setVisibility(View.VISIBLE);
                priceValuesLayout.setVisibility(View.GONE);
                ratingValuesLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_price_type:
                courseTypeButton.setSelected(false);
                priceTypeButton.setSelected(true);
                ratingTypeButton.setSelected(false);
                courseValuesLayout.setVisibility(View.GONE);
                priceValuesLayout.setVisibility(View.VISIBLE);
                ratingValuesLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_rating_type:
                courseTypeButton.setSelected(false);
                priceTypeButton.setSelected(false);
                ratingTypeButton.setSelected(true);
                courseValuesLayout.setVisibility(View.GONE);
                priceValuesLayout.setVisibility(View.GONE);
                ratingValuesLayout.setVisibility(View.VISIBLE);
                break;
            // Only non-default filters are added as extras and cached. With no type, price 0 to
            // 10000 and rating 0.0, only the search string is sent. An unset course type is not
            // written to the cache, and a price or rating left at its default is cleared from it.
            case R.id.btn_filter:
                Intent intent = new Intent();
                String courseType = getSelectedCourseType();
                if (!StringUtils.isBlank(courseType)) {
                    intent.putExtra("filter_course_type", courseType);
                    CourseSessionCache.setSubjectName(getSelectedCourseType());
                }
                // This is the same as minPrice != 0 || maxPrice != 10000. Example: 0 and 8000
                // sends filter_price_from "0" and filter_price_to "8000", and caches both.
                if (!(Integer.toString(minPrice).equalsIgnoreCase("0")) || !(Integer.toString(maxPrice).equalsIgnoreCase("10000"))) {
                    intent.putExtra("filter_price_from", Integer.toString(minPrice));
                    intent.putExtra("filter_price_to", Integer.toString(maxPrice));
                    CourseSessionCache.setCourseTitle(Integer.toString(minPrice));
                    CourseSessionCache.setCourseCode(Integer.toString(maxPrice));
                } else {
                    CourseSessionCache.setCourseTitle(null);
                    CourseSessionCache.setCourseCode(null);
                }
                // Float.toString gives "0.0" for an unset bar and, for example, "3.5" for three
                // and a half stars.
                String ratingValue = Float.toString(ratingBar.getRating());
                if (!ratingValue.equalsIgnoreCase("0.0")) {
                    intent.putExtra("filter_rating", ratingValue);
                    CourseSessionCache.setProgress(ratingBar.getRating());
                } else {
                    CourseSessionCache.setProgress(0);
                }
                intent.putExtra("extra_search_string", searchQuery);
                // A target fragment must have been set before this fragment was shown; otherwise
                // getTargetFragment() returns null here.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                getFragmentManager().popBackStack();
                break;
        }
    }

    /**
     * Uses the same two values for the selected thumbs and for the absolute range, so after this
     * call the whole bar is selected.
     */
    void setPriceRange(int minPrice, int maxPrice) {
        minPriceText.setText("Rs" + (minPrice));
        maxPriceText.setText("Rs" + (maxPrice));
        priceSeekBar.setSelectedMinValue(minPrice);
        priceSeekBar.setSelectedMaxValue(maxPrice);
        priceSeekBar.setAbsoluteRange(minPrice, maxPrice);
    }

    /**
     * Returns an empty string when nothing is checked, which the filter button treats as no
     * course-type filter.
     */
    String getSelectedCourseType() {
        String courseType = "";
        if (chapterLevelRadio.isChecked()) {
            courseType = "1";
        } else if (subjectLevelRadio.isChecked()) {
            courseType = "2";
        } else if (fullCourseRadio.isChecked()) {
            courseType = "3";
        }
        return courseType;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
