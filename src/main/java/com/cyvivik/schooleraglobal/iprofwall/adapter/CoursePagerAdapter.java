/*
 * Pages through a list of courses, inflating one card per position that shows the name, teacher,
 * counts of tests, PDFs and videos, and the SD card price. instantiateItem tags both the card and
 * its share icon with the position, so CourseClickListener and ShareClickListener can look up the
 * course through the package-visible activity and courses fields. The page count is fixed when the
 * adapter is built, and each card's view is the key object the pager tracks, which is why
 * isViewFromObject compares by identity.
 */
package com.cyvivik.schooleraglobal.iprofwall.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.course.constants.CourseConstants;
import com.cyvivik.schooleraglobal.dashboard.models.Price_Info;
import com.cyvivik.schooleraglobal.iprofwall.model.Course_data;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class CoursePagerAdapter extends PagerAdapter {
    /**
     * When true, the view with id trend_course shows "Buy for offline"; it is set only in the
     * constructor.
     */
    private boolean offlineMode;
    Activity activity;
    ArrayList<Course_data> courses;
    /**
     * Taken once from the list in the constructor; items added or removed later do not change
     * getCount until a new adapter is built.
     */
    private int courseCount;

    public CoursePagerAdapter(Activity context, ArrayList<Course_data> courseList, boolean offlineMode) {
        this.offlineMode = offlineMode;
        this.activity = context;
        this.courses = courseList;
        // The list must be non-null here, since its size is read at once.
        this.courseCount = courses.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public int getCount() {
        return courseCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = null;
        try {
            // A fresh card is inflated for every position, so no view state carries between pages.
            LayoutInflater mInflater = activity.getLayoutInflater();
            view = mInflater.inflate(R.layout.course_area, null);
            // The tag must stay an Integer: both click listeners cast it back to one.
            view.setTag(position);
            Course_data courseData = courses.get(position);
            View shareView = view.findViewById(R.id.wall_share_icon);
            shareView.setTag(position);

            TextView courseName = (TextView) view.findViewById(R.id.course_name);
            courseName.setText(courseData.getCourseName());

            if (offlineMode) {
                TextView locationText = (TextView) view.findViewById(R.id.trend_course);
                locationText.setText("Buy for offline");
            }

            TextView teacherName = (TextView) view.findViewById(R.id.teacher);
            teacherName.setText("By " + courseData.getTeacher());

            TextView courseTestText = (TextView) view.findViewById(R.id.test_count);
            int cTestCount = courseData.getNumAssessments();
            // Counts above zero get singular or plural wording, e.g. 1 gives "1 Test" and 3 gives
            // "3 Tests"; zero or less hides the text but keeps its space, since INVISIBLE is used
            // rather than GONE.
            if (cTestCount > 0) {
                if (cTestCount == 1) {
                    courseTestText.setText(cTestCount + " Test");
                } else {
                    courseTestText.setText(cTestCount + " Tests");
                }
            } else {
                courseTestText.setVisibility(View.INVISIBLE);
            }

            TextView courseNotesText = (TextView) view.findViewById(R.id.pdf_count);
            int cNotesCount = courseData.getNumNotes();
            if (cNotesCount > 0) {
                if (cNotesCount == 1) {
                    courseNotesText.setText(courseData.getNumNotes() + " PDF");
                } else {
                    courseNotesText.setText(courseData.getNumNotes() + " PDFs");
                }
            } else {
                courseNotesText.setVisibility(View.INVISIBLE);
            }

            TextView courseVideoText = (TextView) view.findViewById(R.id.video_count);
            int cMultiCount = courseData.getNumMultimedia();
            if (cMultiCount > 0) {
                if (cMultiCount == 1) {
                    courseVideoText.setText(courseData.getNumMultimedia() + " Video");
                } else {
                    courseVideoText.setText(courseData.getNumMultimedia() + " Videos");
                }
            } else {
                courseVideoText.setVisibility(View.INVISIBLE);
            }

            // A new listener is made per card; each holds only the adapter and reads the position
            // from the tapped view's tag.
            bindPrices(view, courseData);
            View.OnClickListener listener = new CourseClickListener(this);
            view.setOnClickListener(listener);

            View.OnClickListener shareclkListener = new ShareClickListener(this);
            shareView.setOnClickListener(shareclkListener);


        } catch (Exception exception) {
            ErrorLogger.logException(exception);
        }

        // The view is added to the container and returned as the page's key object, which
        // destroyItem later removes.
        container.addView(view);
        return view;
    }

    /**
     * Picks the price entry whose hardware type is the SD card id; when several match the last one
     * wins, and when none match both prices stay empty and every price view is hidden. With no
     * discounted price the original is shown plain and bold; with one, the original is struck
     * through and a percent-off label is added.
     */
    private void bindPrices(View view, Course_data course_data) {

        try {
            TextView discountedPriceText = (TextView) view.findViewById(R.id.tv_discounted_price);
            TextView percentOffText = (TextView) view.findViewById(R.id.tv_percent_off);
            TextView drsText = (TextView) view.findViewById(R.id.tv_rs);
            TextView originalPriceText = (TextView) view.findViewById(R.id.tv_original_price);
            TextView orsText = (TextView) view.findViewById(R.id.tv_rs_o);

            String discountedPrice = "";
            String originalPrice = "";
            if (course_data != null) {
                try {
                    Price_Info[] priceInfos = course_data.getPrice_info();
                    if (priceInfos != null) {
                        for (Price_Info pInfo : priceInfos) {
                            String scardHwType = CourseConstants.HW_TYPE.SD_CARD.getId();
                            if (scardHwType.equals(pInfo.getHw_type())) {
                                discountedPrice = pInfo.getDiscounted_price();
                                originalPrice = pInfo.getPrice();
                            }
                        }
                    }
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                }
            }

            // Both prices pass through parsePrice, which drops any fraction, so the percentage
            // below uses whole numbers.
            float originalPriceValue = parsePrice(originalPrice);
            float discountPriceVal = parsePrice(discountedPrice);

            if (StringUtils.isBlank(discountedPrice)) {
                discountedPriceText.setVisibility(View.GONE);
                percentOffText.setVisibility(View.GONE);
                drsText.setVisibility(View.GONE);

                // An original price of exactly "0" is treated like a missing one and hides the
                // price views.
                if (!StringUtils.isBlank(originalPrice) && !originalPrice.equalsIgnoreCase("0")) {

                    originalPriceText.setVisibility(View.VISIBLE);
                    // Clearing the strike-through flag keeps the single price plain even if the
                    // layout set the flag.
                    originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                    originalPriceText.setTextColor(Color.parseColor("#338533"));
                    orsText.setVisibility(View.VISIBLE);
                    orsText.setTextColor(Color.parseColor("#338533"));
                    originalPriceText.setTextSize(20);
                    originalPriceText.setTypeface(Typeface.DEFAULT_BOLD);
                    originalPriceText.setText(originalPrice + "/-");
                } else {
                    drsText.setVisibility(View.GONE);
                    orsText.setVisibility(View.GONE);
                    originalPriceText.setVisibility(View.GONE);

                }
            } else {

                originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                discountedPriceText.setVisibility(View.VISIBLE);
                percentOffText.setVisibility(View.VISIBLE);
                drsText.setVisibility(View.VISIBLE);
                orsText.setVisibility(View.GONE);
                originalPriceText.setVisibility(View.VISIBLE);
                originalPriceText.setText("Rs. " + originalPrice + "/-");
                discountedPriceText.setText(discountedPrice + "/-");
                // Worked example: original "1000" and discounted "749.50" parse to 1000 and 749,
                // giving round(100 - 74.9) = 25, shown as "25% OFF"; an original of zero or less
                // hides the label instead of dividing by it.
                if (originalPriceValue > 0) {
                    int percent = Math.round(100.0f - (100.0f * discountPriceVal / originalPriceValue));
                    percentOffText.setText(percent + "% OFF");
                } else {
                    percentOffText.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns a price string into a whole number, dropping any fraction, e.g. "499.99" gives 499;
     * blank text gives 0, and text neither parser accepts is logged and gives 0.
     */
    private int parsePrice(String price) {
        int result = 0;
        if (!StringUtils.isBlank(price)) {
            try {
                float val = Float.parseFloat(price);
                result = (int) val;
            } catch (Exception e) {
                ErrorLogger.logException(e);
                try {
                    result = Integer.parseInt(price);
                } catch (NumberFormatException numberFormatException) {
                    ErrorLogger.logException(numberFormatException);
                }
            }

        }
        return result;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added for this position.
        container.removeView((View) object);
    }

}
