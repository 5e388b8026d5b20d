package com.cyvivik.schooleraglobal.course.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.common.Shell;
import com.cyvivik.schooleraglobal.course.fragments.AllFeaturedCourseFragment;
import com.cyvivik.schooleraglobal.course.fragments.RefineCoursesFragment;
import com.cyvivik.schooleraglobal.pdp.activities.CourseDetailActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** All courses of a subject ("N MORE" on the featured tab) and the all-courses listing with its filter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class AllFeaturedCourseTest {

    @Before
    public void up() {
        StandIn.start();
        Shell.student();
    }

    @After
    public void down() {
        StandIn.stop();
    }

    /**
     * Climbs from the view showing the course title through its parents until it reaches the row
     * container with rowId, so buttons inside that row can be found; the loop has no other stop,
     * so the title must be visible and inside such a row.
     */
    private static View row(View list, String course, int rowId) {
        View row = Shell.withText(list, course);
        while (row.getId() != rowId) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void aSubjectsCoursesAreListedJoinedAndOpened() {
        // Mathematics (subject 101) is the subject listed; the assertion below checks that a
        // Science course is left out.
        Bundle maths = new Bundle();
        maths.putString("courseName", "Mathematics");
        maths.putString("courseId", "1");
        maths.putString("subjectId", "101");
        maths.putString("isTestSeries", "0");
        maths.putString("key_id_more_featured", "101");
        AllFeaturedCourseActivity all = Shell.open(AllFeaturedCourseActivity.class, new Intent()
                .putExtra(AllFeaturedCourseActivity.KEY_COURSE_LISTING_TYPE, AllFeaturedCourseActivity.COURSE_LISTING_ALL)
                .putExtra(AllFeaturedCourseActivity.KEY_LISTING_TITLE, "Mathematics")
                .putExtra(AllFeaturedCourseActivity.KEY_BUNDLE_TO_LISTING, maths));
        RecyclerView list = all.findViewById(R.id.my_courses_recyclerview);
        StandIn.until(() -> Shell.texts(list).contains("Class 10 Mathematics - Complete Course"));
        assertFalse(Shell.texts(list).contains("Class 10 Science - Free Starter"));

        row(list, "Class 10 Mathematics - Complete Course", R.id.my_course_row_parent_layout).findViewById(R.id.tv_join_course).performClick();
        StandIn.until(() -> Shell.post("course/getMyCoursesListing", "userId", "101", "token", "tok-101-asha")
                .getAsJsonObject("result_data").getAsJsonArray("list").size() == 1);

        StandIn.until(() -> Shell.texts(list).contains("Class 10 Mathematics - Complete Course"));
        // The row is looked up again rather than reusing the earlier view, because the list may
        // have been redrawn after the join.
        row(list, "Class 10 Mathematics - Complete Course", R.id.my_course_row_parent_layout).performClick();
        Intent open = Shell.started(all);
        assertEquals(CourseDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1001", open.getStringExtra("courseId"));
    }

    @Test
    public void theFilterNarrowsAllCoursesByRating() {
        // a featured-courses push (type 1001) opens the all-courses listing on the main screen
        MainActivity main = Shell.open(MainActivity.class, new Intent().putExtra("key_daily_dose_type", 1001).putExtra("courseId", "4"));
        // Idling runs the pending fragment transaction so the content frame can be checked.
        Shell.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AllFeaturedCourseFragment);
        ListView list = main.findViewById(R.id.lv_batch_container);
        StandIn.until(() -> Shell.texts(list).contains("Class 10 Science - Free Starter"));
        // Three courses match before any filter; the count text is polled later because it does
        // not change at once.
        assertEquals("3 results", ((TextView) main.findViewById(R.id.tv_result_count)).getText().toString());

        // Filter swaps the refine fragment into the same content frame that held the listing.
        main.findViewById(R.id.tvFilter).performClick();
        Shell.idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof RefineCoursesFragment);
        ((RatingBar) main.findViewById(R.id.ratingBar1)).setRating(4.5f);
        // With a 4.5 minimum rating only the Mathematics course stays, shown as 1 result.
        main.findViewById(R.id.refine).performClick();
        Shell.idle();
        // The list view is looked up again after the frame switches back to the listing.
        ListView filtered = main.findViewById(R.id.lv_batch_container);
        StandIn.until(() -> "1 results".contentEquals(((TextView) main.findViewById(R.id.tv_result_count)).getText()));
        String shown = Shell.texts(filtered);
        assertTrue(shown, shown.contains("Class 10 Mathematics - Complete Course"));
        assertFalse(shown, shown.contains("Class 10 Science - Free Starter"));

        // a filter that matches nothing shows the empty text, and a tap on it keeps the listing
        main.findViewById(R.id.tvFilter).performClick();
        Shell.idle();
        ((RatingBar) main.findViewById(R.id.ratingBar1)).setRating(5f);
        // A 5-star minimum matches no course, so the empty view with tv_batch_join is awaited,
        // since it may not exist until the answer arrives.
        main.findViewById(R.id.refine).performClick();
        Shell.idle();
        StandIn.until(() -> main.findViewById(R.id.tv_batch_join) != null && main.findViewById(R.id.tv_batch_join).isShown());
        main.findViewById(R.id.tv_batch_join).performClick();
        Shell.idle();
        // Tapping the empty text leaves AllFeaturedCourseFragment in the frame instead of moving
        // to another screen.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AllFeaturedCourseFragment);
    }
}
