package com.cyvivik.schooleraglobal.course.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.cyvivik.schooleraglobal.common.Shell;
import com.cyvivik.schooleraglobal.pdp.activities.CourseDetailActivity;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The course hub: Featured / My Courses / My Purchases tabs, opening a course, rating one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class CourseListingActivityTest {

    /**
     * Set inside each test; JUnit makes a new instance for every test, so nothing carries over.
     */
    private CourseListingActivity hub;

    @Before
    public void up() {
        StandIn.start();
        Shell.student();
    }

    @After
    public void down() {
        StandIn.stop();
    }

    @Test
    public void featuredTabListsCoursesBySubjectAndOpensThem() {
        hub = Shell.open(CourseListingActivity.class);
        // Tab titles are lowercased so the check does not depend on how the tab strip cases them.
        String tabs = Shell.texts(hub.findViewById(R.id.sliding_tabs)).toLowerCase();
        assertTrue(tabs, tabs.contains("featured") && tabs.contains("my courses") && tabs.contains("my purchases"));
        // The pager starts on page 0, the Featured tab.
        assertEquals(0, ((ViewPager) hub.findViewById(R.id.viewpager)).getCurrentItem());

        ListView featured = hub.findViewById(R.id.featured_list_view_recycler);
        StandIn.until(() -> Shell.texts(featured).contains("Class 10 Mathematics - Complete Course"));
        String shown = Shell.texts(featured);
        assertTrue(shown, shown.contains("Mathematics") && shown.contains("By Ravi Kumar"));

        // This is the first course card of the featured block; only the prefix of its courseId is
        // checked, so any id starting with 100 passes.
        View card = featured.findViewById(R.id.featured_list_course1);
        card.performClick();
        Intent detail = Shell.started(hub);
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getStringExtra("courseId").startsWith("100"));

        // See-more starts the all-courses activity with listing type 123 under its raw key, plus a
        // bundle naming a non-empty subject id.
        featured.findViewById(R.id.tv_featured_see_more).performClick();
        Intent more = Shell.started(hub);
        assertEquals(AllFeaturedCourseActivity.class.getName(), more.getComponent().getClassName());
        assertEquals(123, more.getIntExtra("key_courselisting_type", 0));
        Bundle listing = more.getBundleExtra("key_bundle_to_listing");
        assertFalse(listing.getString("subjectId").isEmpty());
    }

    /** The row of a course in a list of rows. */
    private static View row(View list, String course, int rowId) {
        // Walks up from the title view to the ancestor whose id is rowId; the title must lie
        // inside such a row, as the loop has no other stop.
        View row = Shell.withText(list, course);
        while (row.getId() != rowId) {
            row = (View) row.getParent();
        }
        return row;
    }

    @Test
    public void aJoinedCourseIsRatedAndUnjoinedFromMyCourses() {
        Shell.post("course/addCourseToMyCourses", "userId", "101", "token", "tok-101-asha", "packageId", "1001");
        hub = Shell.open(CourseListingActivity.class);
        ((ViewPager) hub.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The My Courses list lives in the second child fragment of the fragment held in the
        // content frame, matching the tab the pager was moved to.
        RecyclerView mine = hub.getSupportFragmentManager().findFragmentById(R.id.content_frame).getChildFragmentManager()
                .getFragments().get(1).getView().findViewById(R.id.my_courses_recyclerview);
        StandIn.until(() -> Shell.texts(mine).contains("Class 10 Mathematics - Complete Course"));

        // Rate opens a dialog, and idling lets it show before it is taken as the latest dialog.
        row(mine, "Class 10 Mathematics - Complete Course", R.id.my_course_row_parent_layout).findViewById(R.id.ib_rate_course).performClick();
        Shell.idle();
        Dialog rate = ShadowDialog.getLatestDialog();
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
        rate.findViewById(R.id.txv_rate_it_btn).performClick();
        StandIn.until(() -> Shell.seen(hub).contains("Rating added succesfully"));
        assertEquals("4.0", Shell.post("Users/showUserRating", "userId", "101", "packageId", "1001")
                .getAsJsonObject("result_data").get("rating").getAsString());

        StandIn.until(() -> Shell.texts(mine).contains("Class 10 Mathematics - Complete Course"));
        // The row is found again after rating before Un-join is tapped, and idling lets the
        // confirm dialog show.
        row(mine, "Class 10 Mathematics - Complete Course", R.id.my_course_row_parent_layout).findViewById(R.id.tv_unjoin_course).performClick();
        Shell.idle();
        Dialog unjoin = ShadowDialog.getLatestDialog();
        assertTrue(Shell.texts(unjoin.getWindow().getDecorView()).contains("Do you really wish to Un-join the Course ?"));
        unjoin.findViewById(R.id.unjoin).performClick();
        StandIn.until(() -> Shell.post("course/getMyCoursesListing", "userId", "101", "token", "tok-101-asha")
                .getAsJsonObject("result_data").getAsJsonArray("list").size() == 0);
        StandIn.until(() -> !Shell.texts(mine).contains("Class 10 Mathematics - Complete Course"));
    }
}
