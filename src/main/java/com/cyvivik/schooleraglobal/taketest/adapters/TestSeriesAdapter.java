/*
 * Binds a RecyclerView of test-series courses. Each row shows the course name, teacher, user
 * count, a bar weighted by chapter and mock test counts, a rating, and either a join or an unjoin
 * label depending on the enrolled flag. One click listener from the caller is shared by the row
 * and both labels, each tagged with the adapter position. applyStudentCompletion and
 * applyCourseAssets merge other data into the same CourseInfoRecord objects by course id and then
 * refresh. Binding also writes back into the records, setting completion and platform.
 */
package com.cyvivik.schooleraglobal.taketest.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.cyvivik.base.utils.DateFormatter;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.batch.models.Students;
import com.cyvivik.schooleraglobal.course.constants.CourseConstants;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.dashboard.models.Course_assets;
import com.cyvivik.schooleraglobal.dashboard.models.Price_Info;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.List;

public class TestSeriesAdapter extends RecyclerView.Adapter<TestSeriesViewHolder> {
    ArrayList<CourseInfoRecord> courses;
    View.OnClickListener clickListener;
    private Context context;
    private boolean enrolled;


    public TestSeriesAdapter(Context context, View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        this.context = context;
    }

    public void setEnrolled(boolean enrolled) {
        this.enrolled = enrolled;
    }


    @Override
    public TestSeriesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_test_series, null);
        return new TestSeriesViewHolder(this, rowView);
    }

    @Override
    public int getItemCount() {
        return null == courses ? 0 : courses.size();
    }

    @Override
    public void onBindViewHolder(TestSeriesViewHolder vHolder, int i) {
        if (null == courses || i > courses.size())
            return;

        CourseInfoRecord model = courses.get(i);
        vHolder.courseName.setText(model.getCourseName());
        vHolder.instructorName.setText(model.getTeacher());
        vHolder.noUsersLabel.setText(model.getTotal_users() + " Users");
        int chapterTestCount = model.getChapterTestsCount();
        int mockTestCount = model.getMockTestsCount();

        if (chapterTestCount == 0 && mockTestCount == 0) {
            vHolder.chapterTestCount.setVisibility(View.GONE);
            vHolder.mockTestCount.setVisibility(View.GONE);

            vHolder.freeTestLabel.setVisibility(View.GONE);
            vHolder.chapterTestLabel.setVisibility(View.GONE);
            vHolder.mockTestLabel.setVisibility(View.GONE);
        } else {
            // Widths are zero and the weights are the counts, so the two cells share the width in
            // proportion. For example, 3 chapter tests and 1 mock test give 75% and 25%, and a
            // zero count takes no width.
            LinearLayout.LayoutParams chapterParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, chapterTestCount);
            LinearLayout.LayoutParams mockTestParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, mockTestCount);
            vHolder.chapterTestCount.setLayoutParams(chapterParams);
            vHolder.mockTestCount.setLayoutParams(mockTestParams);
            vHolder.chapterTestCount.setVisibility(View.VISIBLE);
            vHolder.mockTestCount.setVisibility(View.VISIBLE);
            vHolder.freeTestLabel.setVisibility(View.VISIBLE);
            vHolder.chapterTestLabel.setVisibility(View.VISIBLE);
            vHolder.mockTestLabel.setVisibility(View.VISIBLE);
        }

        bindRating(model, vHolder);

        // In enrolled mode, completion is set to "0" on every bind, which replaces any value
        // merged earlier by applyStudentCompletion.
        if (enrolled) {
            model.setCompletion("0");
            vHolder.joinButton.setVisibility(View.VISIBLE);
            vHolder.unjoinButton.setVisibility(View.GONE);
        } else {
            vHolder.joinButton.setVisibility(View.GONE);
            vHolder.unjoinButton.setVisibility(View.VISIBLE);
        }

        // Runs on every bind so that the tags carry the row's current position.
        bindClickListeners(vHolder, i);
        applyPriceInfo(vHolder, model.getPrice_info(), model);

    }

    /**
     * A paid SD-card price entry records SD card as the course platform. Entries with a blank
     * hardware type are skipped, and a null list leaves the record unchanged.
     */
    private void applyPriceInfo(TestSeriesViewHolder vHolder, ArrayList<Price_Info> price_info, CourseInfoRecord model) {
        if (null == price_info)
            return;

        for (Price_Info priceInfo : price_info) {
            if (StringUtils.isBlank(priceInfo.getHw_type()))
                continue;

            if (priceInfo.getHw_type().equals(CourseConstants.HW_TYPE.PEN_DRIVE.getId()) && isPaid(priceInfo.getIs_paid())) {

            }

            if (priceInfo.getHw_type().equals(CourseConstants.HW_TYPE.SD_CARD.getId()) && isPaid(priceInfo.getIs_paid())) {
                model.setPlatform(CourseConstants.HW_TYPE.SD_CARD.getId());
            }

            if (priceInfo.getHw_type().equals(CourseConstants.HW_TYPE.ONLINE.getId()) && isPaid(priceInfo.getIs_paid())) {

            }
        }
    }

    private boolean isPaid(String isPaid) {
        // Only the exact string "1" counts as paid; blank, "0" and "true" do not.
        return !StringUtils.isBlank(isPaid) && isPaid.equals("1");
    }


    private void bindClickListeners(TestSeriesViewHolder vHolder, int i) {
        // The position in each tag lets the shared listener tell which course was tapped.
        vHolder.unjoinButton.setTag(i);
        vHolder.joinButton.setTag(i);
        vHolder.unjoinButton.setOnClickListener(clickListener);
        vHolder.joinButton.setOnClickListener(clickListener);
        vHolder.rowLayout.setOnClickListener(clickListener);
        vHolder.rowLayout.setTag(i);
    }

    private void bindRating(final CourseInfoRecord model, TestSeriesViewHolder vHolder) {
        int ratingAsInt = parseRating(model);
        // A rating that cannot be parsed, or that truncates to 0, is shown as 5 stars. For
        // example, "3.7" shows 3, while "0.5" and "abc" show 5.
        ratingAsInt = ratingAsInt == 0 ? 5 : ratingAsInt;
        vHolder.ratingBar.setVisibility(View.VISIBLE);
        vHolder.ratingBar.setRating(ratingAsInt);
    }

    private int parseRating(CourseInfoRecord model) {
        int ratingAsInt;
        try {
            // Float parsing accepts both "4" and "4.5" and truncates toward zero. Anything neither
            // parser accepts, including null, yields 0.
            ratingAsInt = (int) Float.parseFloat(model.getRating());
        } catch (Exception e) {
            try {
                ratingAsInt = Integer.parseInt(model.getRating());
            } catch (Exception ee) {
                ratingAsInt = 0;
            }
        }

        return ratingAsInt;
    }

    /**
     * Empties the list in place, which is the same list that was passed to setCourses. The
     * RecyclerView is not notified, so callers must refresh it themselves.
     */
    public void clearCourses() {
        if (courses != null)
            courses.clear();
    }

    public void setSelectedPosition(int i) {
    }

    public void setCourses(ArrayList<CourseInfoRecord> courses) {
        this.courses = courses;
    }

    /**
     * Compares every student entry with every course. Matching is exact on course id and skips
     * null ids, and a course matched by several entries keeps the last completion. The list
     * refreshes only if at least one match was found.
     */
    public void applyStudentCompletion(List<Students> studentInfo) {
        if (getCourses() == null || studentInfo == null)
            return;

        List<CourseInfoRecord> courseInfoRecords = getCourses();
        boolean applied = false;

        for (Students student : studentInfo) {
            for (CourseInfoRecord model : courseInfoRecords) {
                if (null == student.getCourse_id() || model.getPsCourseId() == null)
                    continue;

                if (student.getCourse_id().equals(model.getPsCourseId())) {
                    model.setCompletion(student.getCompletion());
                    applied = true;
                }
            }

        }

        if (applied) {
            notifyDataSetChanged();
        }

    }

    public List<CourseInfoRecord> getCourses() {
        return courses;
    }

    /**
     * Uses the same pairing as applyStudentCompletion, but matches ids case-insensitively and
     * copies the test, image, multimedia and notes counts. It refreshes whenever both lists are
     * non-empty, even when nothing matched.
     */
    public void applyCourseAssets(List<Course_assets> assets) {
        List<CourseInfoRecord> courseInfoRecords = getCourses();
        if (null == courseInfoRecords || courseInfoRecords.isEmpty() || assets == null || assets.isEmpty())
            return;

        for (int i = 0; i < assets.size(); i++) {
            Course_assets course_assets = assets.get(i);

            for (int j = 0; j < courseInfoRecords.size(); j++) {
                CourseInfoRecord model = courseInfoRecords.get(j);
                if (null == course_assets.getCourse_id() || model.getPsCourseId() == null)
                    continue;

                if (course_assets.getCourse_id().equalsIgnoreCase(model.getPsCourseId())) {
                    model.setNumAssessments(course_assets.getTotal_tests());
                    model.setNumImages(course_assets.getImages());
                    model.setNumMultimedia(course_assets.getMultimedia());
                    model.setNumNotes(course_assets.getNotes());
                }
            }

        }

        notifyDataSetChanged();
    }

    public boolean isExpired(CourseInfoRecord e) {
        // Expired when DateFormatter.getDaysDifference reports 1 or more since the expiry date, read as
        // yyyy-MM-dd.
        return DateFormatter.getDaysDifference("yyyy-MM-dd", e.getExpired_on()) >= 1;
    }

    /**
     * Colours the three layers of the rating bar's progress drawable: background and secondary
     * progress in translucent black, and filled stars in yellow. The drawable must be a
     * LayerDrawable with at least three layers, or the cast or the index fails.
     */
    void tintRatingBar(RatingBar ratingBar) {
        LayerDrawable drawable = (LayerDrawable) ratingBar.getProgressDrawable();
        drawable.getDrawable(0).setColorFilter(context.getResources().getColor(R.color.black_26_opacity), PorterDuff.Mode.SRC_ATOP);
        drawable.getDrawable(1).setColorFilter(context.getResources().getColor(R.color.black_26_opacity), PorterDuff.Mode.SRC_ATOP);
        drawable.getDrawable(2).setColorFilter(context.getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_ATOP);

    }
}
