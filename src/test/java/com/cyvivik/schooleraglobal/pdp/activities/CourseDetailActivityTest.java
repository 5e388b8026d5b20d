/*
 * Tests the course detail page, opened with the extras a course link carries, covering its header,
 * tabs, joining, the purchase footer and the guest and offline gates. page() opens it through
 * Shell and treats the first tab in the tab layout as the sign it has loaded. joined() asks the
 * server for the student's course list, so a join is confirmed server-side and not only in the UI.
 * The Config qualifier gives a 1400dp-tall screen for every test. down switches the network back
 * on because one test turns it off.
 */
package com.cyvivik.schooleraglobal.pdp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.LoginRegisteration.dialogs.LoginSignupDialogActivity;
import com.cyvivik.schooleraglobal.batch.activities.CourseViewerActivity;
import com.cyvivik.schooleraglobal.common.Shell;
import com.cyvivik.schooleraglobal.course.activities.CourseListingActivity;
import com.cyvivik.schooleraglobal.subscription.activities.SubscriptionActivity;
import com.cyvivik.schooleraglobal.taketest.activities.TestListingActivityNew;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The course page (PDP): header, tabs with reviews, joining, the purchase footer and its gates. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class CourseDetailActivityTest {

    @Before
    public void up() {
        StandIn.start();
    }

    @After
    public void down() {
        // The network is restored before StandIn stops, so the offline switch from one test does
        // not carry into the next.
        Shell.network(true);
        StandIn.stop();
    }

    /** The course page as a course link opens it (DeepLinkHandler course_pdp). */
    static CourseDetailActivity page(String courseId) {
        Intent in = new Intent().putExtra("courseId", courseId).putExtra("extra_is_from_suggested_course", true)
                .putExtra("is_from_my_course", false);
        CourseDetailActivity pdp = Shell.open(CourseDetailActivity.class, in);
        // The tab layout gaining its first tab is taken as the page having loaded its course.
        StandIn.until(() -> ((TabLayout) pdp.findViewById(R.id.tab_layout)).getTabCount() > 0);
        return pdp;
    }

    private static String text(CourseDetailActivity pdp, int id) {
        return ((TextView) pdp.findViewById(id)).getText().toString();
    }

    private static boolean joined(String courseId) {
        // This posts as user 101 with that user's token and searches the listing's JSON text.
        // Because the closing quote is part of the match, "100" would not match an id "1002".
        return Shell.post("course/getMyCoursesListing", "userId", "101", "token", "tok-101-asha")
                .getAsJsonObject("result_data").getAsJsonArray("list").toString().contains("\"course_id\":\"" + courseId + "\"");
    }

    /** JOIN on a course page (no chapter chosen) ends without an exception: My Courses, left open, shows the course. */
    @Test
    public void showsTheCourseWithItsReviewsAndJoinsIt() {
        Shell.student();
        ActivityController<CourseListingActivity> hub = Robolectric.buildActivity(CourseListingActivity.class).setup();
        // The listing's second child fragment, index 1, is the view checked for the student's
        // courses.
        View mine = hub.get().getSupportFragmentManager().findFragmentById(R.id.content_frame).getChildFragmentManager()
                .getFragments().get(1).getView();
        StandIn.until(() -> Shell.texts(mine).contains("Class 10 Mathematics - Complete Course"));
        // The hub is paused and stopped but not destroyed, so it can be restarted later to show
        // whether it picks up the new course.
        hub.pause().stop();
        CourseDetailActivity pdp = page("1002");
        assertEquals("Class 10 Science - Free Starter", text(pdp, R.id.tv_course_name));
        assertEquals("by Priya Nair", text(pdp, R.id.tv_instructor_name));
        assertEquals("3410", text(pdp, R.id.tv_user_count));
        assertEquals(5, ((TabLayout) pdp.findViewById(R.id.tab_layout)).getTabCount());
        StandIn.until(() -> Shell.texts(pdp.findViewById(R.id.view_pager)).contains("Clear explanations and good practice questions."));

        assertEquals(View.VISIBLE, pdp.findViewById(R.id.tv_join_course).getVisibility());
        pdp.findViewById(R.id.tv_join_course).performClick();
        StandIn.until(() -> Shell.seen(pdp).contains("You have joined Class 10 Science - Free Starter."));
        assertTrue(joined("1002"));
        StandIn.until(() -> pdp.findViewById(R.id.tv_unjoin_course).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pdp.findViewById(R.id.tv_join_course).getVisibility());
        // The same hub instance is brought back to the foreground, and its list must then include
        // the course joined on the page.
        hub.restart().start().resume();
        StandIn.until(() -> Shell.texts(mine).contains("Class 10 Science - Free Starter"));
    }

    /** The About tab's instructor name lists the course's instructors. */
    @Test
    public void theAboutTabsInstructorNameListsTheInstructors() {
        Shell.student();
        CourseDetailActivity pdp = page("1002");
        // The About content may not exist yet, so its presence is checked before its texts are
        // read.
        StandIn.until(() -> pdp.findViewById(R.id.course_join_content) != null
                && Shell.texts(pdp.findViewById(R.id.course_join_content)).contains("by Priya Nair"));
        Shell.withText(pdp.findViewById(R.id.course_join_content), "by Priya Nair").performClick();
        // Idling lets the instructor dialog fragment be added before it is looked up by tag.
        Shell.idle();
        String shown = Shell.texts(pdp.getSupportFragmentManager().findFragmentByTag("CourseInstructorDialogFragment").getView());
        assertTrue(shown, shown.contains("Priya Nair") && !shown.contains("Sorry no record found."));
    }

    /** The Contents tab shows its subject and chapters; a chapter tapped before joining asks to join, and JOIN there opens it. */
    @Test
    public void joiningFromAChapterOpensIt() {
        Shell.student();
        CourseDetailActivity pdp = page("1002");
        RecyclerView toc = pdp.findViewById(R.id.recylcer_view_toc);
        StandIn.until(() -> Shell.texts(toc).contains("CHAPTER 1"));
        // A width above zero shows the subject column was actually laid out, which relies on the
        // tall-screen qualifier.
        assertTrue(pdp.findViewById(R.id.tv_select_subject).getWidth() > 0);   // the subject ("Science") has its column
        View row = Shell.withText(toc, "CHAPTER 1");
        // This climbs from the matched text view to the RecyclerView's direct child, the row that
        // receives the click.
        while (row.getParent() != toc) {
            row = (View) row.getParent();
        }
        row.performClick();
        Shell.idle();
        // The snackbar's action is the JOIN offered when a chapter is tapped before joining.
        pdp.findViewById(R.id.snackbar_action).performClick();
        Intent[] viewer = new Intent[1];
        // A one-element array lets the lambda keep the intent it found. The wait ends once
        // Shell.started returns one.
        StandIn.until(() -> (viewer[0] = Shell.started(pdp)) != null);
        assertEquals(CourseViewerActivity.class.getName(), viewer[0].getComponent().getClassName());
        assertTrue(joined("1002"));
    }

    /** JOIN on a series' page (no chapter chosen) reaches My Test Series, whose list is cached for a day. */
    @Test
    public void aSeriesJoinedOnItsPageShowsInMyTestSeries() {
        Shell.student();
        ActivityController<TestListingActivityNew> tests = Robolectric.buildActivity(TestListingActivityNew.class).setup();
        StandIn.until(() -> Shell.texts(mySeries(tests.get())).contains("You have not joined any test series yet."));
        // The listing is destroyed after its empty state is seen, so the later open is a new
        // instance that must show the series despite the cached list.
        tests.pause().stop().destroy();
        CourseDetailActivity pdp = Shell.open(CourseDetailActivity.class, new Intent().putExtra("courseId", "1003").putExtra("is_from_test_series", true));
        StandIn.until(() -> pdp.findViewById(R.id.tv_join_course).getVisibility() == View.VISIBLE);
        pdp.findViewById(R.id.tv_join_course).performClick();
        StandIn.until(() -> Shell.seen(pdp).contains("You have joined Class 10 Mathematics Test Series."));
        Shell.idle();
        View mine = mySeries(Shell.open(TestListingActivityNew.class));
        StandIn.until(() -> Shell.texts(mine).contains("Class 10 Mathematics Test Series"));
    }

    private static View mySeries(TestListingActivityNew tests) {
        // Index 1 of the content frame's child fragments is the view checked for the student's
        // test series.
        return tests.getSupportFragmentManager().findFragmentById(R.id.content_frame).getChildFragmentManager()
                .getFragments().get(1).getView();
    }

    @Test
    public void theFooterOffersWhatIsUnpaidAndGuestsMustSignInFirst() {
        Shell.student();
        CourseDetailActivity pdp = page("1001");
        View footer = pdp.findViewById(R.id.container_footer);
        assertEquals(View.VISIBLE, footer.getVisibility());
        assertEquals(View.VISIBLE, footer.findViewById(R.id.container_subscribe).getVisibility());   // not subscribed
        assertEquals(View.VISIBLE, footer.findViewById(R.id.btn_join_batch_sdcard).getVisibility()); // SD card unpaid
        assertEquals(View.GONE, footer.findViewById(R.id.btn_join_batch_pendrive).getVisibility());  // no pen-drive edition
        footer.findViewById(R.id.btn_subscribe).performClick();
        Intent plans = Shell.started(pdp);
        assertEquals(SubscriptionActivity.class.getName(), plans.getComponent().getClassName());

        // After switching to a guest, both join and subscribe must lead to the login dialog.
        Shell.guest();
        CourseDetailActivity browsing = page("1002");
        browsing.findViewById(R.id.tv_join_course).performClick();
        assertEquals(LoginSignupDialogActivity.class.getName(), Shell.startedClass(browsing));
        browsing.findViewById(R.id.btn_subscribe).performClick();
        assertEquals(LoginSignupDialogActivity.class.getName(), Shell.startedClass(browsing));
        Shell.idle();
        // After idling, join is still shown, meaning nothing was joined for the guest.
        assertEquals(View.VISIBLE, browsing.findViewById(R.id.tv_join_course).getVisibility());
    }

    @Test
    public void offlineACourseNotMineDoesNotOpen() {
        Shell.student();
        Shell.network(false);
        // Only the course id is given. With the network off the page finishes at once and shows
        // the network error message.
        CourseDetailActivity pdp = Shell.open(CourseDetailActivity.class, new Intent().putExtra("courseId", "1001"));
        assertTrue(pdp.isFinishing());
        assertTrue(Shell.seen(pdp).contains(pdp.getString(R.string.toast_error_network)));
    }
}
