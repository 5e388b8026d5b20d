/*
 * Backs a ListView of featured course groups. Position 0 becomes a paging header when showHeader
 * is true; every other position is an expandable section showing at most two course cards and a
 * "MORE" link. setCourses installs the list and pre-expands sections. getView builds rows from
 * each group's isExpanded flag, and onClick flips those flags through expandedPosition, refreshes
 * the list and scrolls to the tapped row. courses is null until setCourses runs, so the adapter
 * reports no rows before then.
 */
package com.cyvivik.schooleraglobal.taketest.adapters;

import android.content.Context;
import com.cyvivik.base.utils.FontUtils;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.schooleraglobal.course.fragments.CourseJoinListener;
import com.cyvivik.schooleraglobal.course.fragments.FeaturedHeaderViewPager;
import com.cyvivik.schooleraglobal.course.models.FeaturedCourseModel;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.userlist.userlist.widgets.CirclePageIndicator;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class FeaturedCoursesAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * getItemViewType returns 0 for the header and 1 for sections, and ListView requires every
     * returned type to lie between 0 and VIEW_TYPES - 1.
     */
    private static final int VIEW_TYPES = 2;
    final private int headerViewType = 2;
    CourseJoinListener courseListener;
    private LayoutInflater inflater;
    private ArrayList<FeaturedCourseModel.FeaturedCourses> courses;
    private boolean showHeader = true;
    private View.OnClickListener clickListener;
    private ListView listView;
    /**
     * Index of the section onClick last toggled. It starts at 0, matching the first section that
     * setCourses expands.
     */
    private int expandedPosition = 0;

    private Context context;
    private Fragment fragment;

    public FeaturedCoursesAdapter(Context context, BaseFragment fragment, CourseJoinListener courseListener, boolean showHeaderView) {
        this.context = context;
        this.fragment = fragment;
        this.listView = listView;
        this.courseListener = courseListener;
        showHeader = showHeaderView;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPES;
    }

    @Override
    public int getItemViewType(int position) {
        // With showHeader off, position 0 renders as an ordinary section.
        return position == 0 && showHeader ? 0 : 1;
    }

    @Override
    public int getCount() {
        return courses == null ? 0 : courses.size();
    }

    @Override
    public Object getItem(int position) {
        return getCourse(position);
    }

    public FeaturedCourseModel.FeaturedCourses getCourse(int position) {
        // There is no bounds check; an index outside the list throws IndexOutOfBoundsException.
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FeaturedCourseModel.FeaturedCourses course = getCourse(position);
        View v = null;
        // The parent is kept so onClick can scroll the list. Until getView has run with a ListView
        // parent, listView is null, and the scroll in onClick throws into its catch, which logs
        // the exception.
        if (parent instanceof ListView) {
            listView = (ListView) parent;
        }
        switch (getItemViewType(position)) {
            case 0:   //Header
                if (convertView == null) {
                    v = inflater.inflate(R.layout.featured_header_viewpager, parent, false);
                    FontUtils.applyFont(context, v);
                    FeaturedPagerHolder holder = new FeaturedPagerHolder(this);
                    holder.pager = (FeaturedHeaderViewPager) v.findViewById(R.id.featured_course_pager);
                    v.setTag(holder);
                } else {
                    v = convertView;
                }
                FeaturedPagerHolder holder = (FeaturedPagerHolder) v.getTag();
                // A new pager adapter is created on every bind, using the fragment's child
                // fragment manager. The header group's list becomes its pages, and the adapter is
                // handed to setPendingAdapter.
                CourseFragmentPagerAdapter adapter = new CourseFragmentPagerAdapter(fragment.getChildFragmentManager());
                adapter.setCourses(course.getList());
                holder.pager.setPendingAdapter(adapter);
                CirclePageIndicator cpi = (CirclePageIndicator) v.findViewById(R.id.indicator);

                holder.pager.setPageIndicator(cpi);
                // The dot indicator appears only when there are at least two pages.
                if (course.getList().size() >= 2) {
                    cpi.setVisibility(View.VISIBLE);
                } else {
                    cpi.setVisibility(View.GONE);
                }
                break;

            default:
                if (convertView == null) {
                    v = inflater.inflate(R.layout.list_item_subjectwise_featured_tests, parent, false);
                } else {
                    v = convertView;
                }
                bindFeaturedRow(v, course, position);
                break;
        }

        return v;
    }

    private void bindFeaturedRow(View row, FeaturedCourseModel.FeaturedCourses featued, int position) {

        TextView headerTextView = (TextView) row.findViewById(R.id.lblListHeader);
        headerTextView.setText(featued.getTitle());
        View arrow = row.findViewById(R.id.arrow_expand);
        TextView seeMore = (TextView) row.findViewById(R.id.tv_featured_see_more);
        RelativeLayout rlMain = (RelativeLayout) row.findViewById(R.id.rl_main);

        seeMore.setOnClickListener(clickListener);
        // Two courses are shown as cards, so the link counts the rest: a total of 7 reads "5
        // MORE".
        seeMore.setText(featued.getTotalCount() - 2 + " MORE");
        LinearLayout linearContainerFeatured = (LinearLayout) row.findViewById(R.id.linear_container_featured_courses);
        headerTextView.setOnClickListener(this);
        // onClick reads this stored position back to know which section was tapped.
        headerTextView.setTag(position);
        // Everything is reset to the collapsed state first, because a recycled row would otherwise
        // keep the previous section's visibility. The reset also keeps the link hidden for an
        // expanded section with two or fewer courses, since the expanded branch never hides it.
        linearContainerFeatured.setVisibility(View.GONE);
        seeMore.setVisibility(View.GONE);
        arrow.setVisibility(View.VISIBLE);

        if (!featued.isExpanded) {
            linearContainerFeatured.setVisibility(View.GONE);
            seeMore.setVisibility(View.GONE);
            arrow.setVisibility(View.VISIBLE);
        } else {
            linearContainerFeatured.setVisibility(View.VISIBLE);
            arrow.setVisibility(View.GONE);
            if (featued.getTotalCount() > 2) {
                seeMore.setVisibility(View.VISIBLE);
            }
        }

        View testFirst = row.findViewById(R.id.featured_list_test1);
        View testSecond = row.findViewById(R.id.featured_list_test2);
        ArrayList<CourseInfoRecord> list = featued.getList();
        // With one course, the second slot is INVISIBLE rather than GONE, so it still takes up its
        // space. With more than two courses, only the first two are bound.
        if (list.size() <= 0) {
            testFirst.setVisibility(View.GONE);
            testSecond.setVisibility(View.GONE);
        } else if (list.size() == 1) {
            testFirst.setVisibility(View.VISIBLE);
            bindCourseCard(list.get(0), testFirst);
            testSecond.setVisibility(View.INVISIBLE);
        } else {
            testFirst.setVisibility(View.VISIBLE);
            testSecond.setVisibility(View.VISIBLE);
            bindCourseCard(list.get(0), testFirst);
            bindCourseCard(list.get(1), testSecond);
        }
    }


    private void bindCourseCard(CourseInfoRecord course, View rowView) {
        // The record in the tag lets the shared click listener find which course card was tapped.
        rowView.setTag(course);
        rowView.setOnClickListener(clickListener);

        TextView tvJoinCourse = (TextView) rowView.findViewById(R.id.tv_join_course);
        TextView tvCourseName = (TextView) rowView.findViewById(R.id.tv_course_name);
        TextView instructor = (TextView) rowView.findViewById(R.id.tv_instructor_name);
        TextView noUsers = (TextView) rowView.findViewById(R.id.tv_no_users);
        RatingBar ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
        TextView chapterTestNo = (TextView) rowView.findViewById(R.id.tv_chapter_test_no);
        TextView mockNo = (TextView) rowView.findViewById(R.id.tv_mock_test_no);
        TextView tvTests = (TextView) rowView.findViewById(R.id.tv_tests);

        tintRatingBar(ratingBar);
        bindRating(course, ratingBar);
        tvCourseName.setText(course.getCourseName());
        instructor.setText("By " + course.getTeacher());
        noUsers.setText(course.getTotal_users() + " Users");

        int mockCount = course.getMockTestsCount();
        int chapterCount = course.getChapterTestsCount();
        tvTests.setText(course.getNumAssessments());

        if (chapterCount > 0 && mockCount > 0) {
            chapterTestNo.setVisibility(View.VISIBLE);
            mockNo.setVisibility(View.VISIBLE);
            TextView freeTest = (TextView) rowView.findViewById(R.id.tv_free_test);
            TextView chapterTest = (TextView) rowView.findViewById(R.id.tv_chapter_test);
            TextView toadytest = (TextView) rowView.findViewById(R.id.tv_mock_test);
            freeTest.setVisibility(View.VISIBLE);
            chapterTest.setVisibility(View.VISIBLE);
            toadytest.setVisibility(View.VISIBLE);
            // The counts are used as layout weights, so the two views split the width in
            // proportion: 3 chapter tests and 1 mock test give 3/4 and 1/4. When either count is
            // 0, these views keep the visibility and params they already had, including those left
            // by a recycled row.
            LinearLayout.LayoutParams chapterParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, chapterCount);
            LinearLayout.LayoutParams mockParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, mockCount);
            chapterTestNo.setLayoutParams(chapterParam);
            mockNo.setLayoutParams(mockParam);
        }
        if (!course.isJoined()) {
            tvJoinCourse.setText("JOIN");
            tvJoinCourse.setTextColor(context.getResources().getColor(R.color.PrimaryColorBlue));
            // setOnClickListener also makes the view clickable again, undoing any
            // setClickable(false) applied when the recycled row showed a joined course.
            tvJoinCourse.setOnClickListener(new FeaturedJoinListener(this, course));

        } else {
            tvJoinCourse.setText("JOINED");
            tvJoinCourse.setTextColor(context.getResources().getColor(R.color.gray));
            tvJoinCourse.setOnClickListener(null);
            tvJoinCourse.setClickable(false);
        }
    }

    private void bindRating(CourseInfoRecord course, RatingBar ratingBar) {
        int rating = parseRating(course);
        ratingBar.setVisibility(View.VISIBLE);
        ratingBar.setRating(rating);
    }

    private int parseRating(CourseInfoRecord course) {
        int rating = 0;
        try {
            // Float parsing comes first and truncates, so "4.7" gives 4. If both parses fail, for
            // example on null or non-numeric text, the rating is 0.
            rating = (int) Float.parseFloat(course.getRating());
        } catch (Exception e) {
            try {
                rating = Integer.parseInt(course.getRating());
            } catch (Exception s) {

            }
        }
        return rating;
    }

    private void tintRatingBar(RatingBar ratingBar) {
        // The cast assumes the progress drawable is a LayerDrawable with at least three layers.
        // Layers 0 and 1 are tinted gray and layer 2 yellow.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(0).setColorFilter(context.getResources().getColor(R.color.gray), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(context.getResources().getColor(R.color.gray), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(2).setColorFilter(context.getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_ATOP);
    }


    public void setCourses(ArrayList<FeaturedCourseModel.FeaturedCourses> list, boolean expandUpcomingCourse) {
        // The list needs at least one item, or two when expandUpcomingCourse is true; otherwise
        // get throws IndexOutOfBoundsException. Items are flagged in place, the caller's list is
        // kept by reference, and notifyDataSetChanged is not called here.
        if (expandUpcomingCourse) {
            list.get(1).isExpanded = true;
        }

        list.get(0).isExpanded = true;

        courses = list;

    }

    public void clearCourses() {
        if (courses != null) {
            // Empties the same list object that was passed to setCourses, so the caller's list is
            // cleared too.
            courses.clear();
        }

        notifyDataSetChanged();
    }


    @Override
    public void onClick(View view) {
        try {
            // Tapping a different section collapses the tracked one and toggles the new one;
            // tapping the same section toggles it. With 0 tracked and expanded, tapping 2
            // collapses 0 and expands 2. With sections 0 and 1 both pre-expanded, tapping 1
            // collapses 0 and then toggles 1 closed, because only the tracked index is collapsed.
            FeaturedCourseModel.FeaturedCourses course = getCourse(expandedPosition);
            // The tag must be an Integer, as bindFeaturedRow sets it; any other tag throws, and
            // the catch logs the exception.
            int index = (int) view.getTag();

            if (index != expandedPosition) {
                course.isExpanded = false;
            }

            expandedPosition = index;
            course = getCourse(expandedPosition);

            if (course.isExpanded) {
                course.isExpanded = false;
            } else {
                course.isExpanded = true;
            }

            notifyDataSetChanged();
            listView.smoothScrollToPosition(expandedPosition);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
}
