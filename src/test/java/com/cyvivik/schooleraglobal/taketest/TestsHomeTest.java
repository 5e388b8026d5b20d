/*
 * Opens the tests home in a TestListingActivityNew and checks its tabs, its featured series card
 * and where that card leads; it also opens MoreTestsActivity for one subject's list. open builds
 * the activity into the activity field and waits until the featured series title is on screen.
 * Each test therefore sets its learner first and calls open before touching any view. Taps are
 * checked through the next started intent, since Robolectric records the target activity rather
 * than launching it.
 */
package com.cyvivik.schooleraglobal.taketest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.cyvivik.schooleraglobal.LoginRegisteration.dialogs.LoginSignupDialogActivity;
import com.cyvivik.schooleraglobal.pdp.activities.CourseDetailActivity;
import com.cyvivik.schooleraglobal.taketest.activities.MoreTestsActivity;
import com.cyvivik.schooleraglobal.taketest.activities.TestListingActivityNew;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The tests home: FEATURED / My Test Series / My Purchases, the featured series and their lists. */
@RunWith(RobolectricTestRunner.class)
public class TestsHomeTest {

    private TestListingActivityNew activity;

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    private void open() {
        activity = Robolectric.buildActivity(TestListingActivityNew.class,
                new Intent(RuntimeEnvironment.getApplication(), TestListingActivityNew.class)).setup().get();
        StandIn.until(() -> Screens.text(activity).contains("Class 10 Mathematics Test Series"));
    }

    /** The text of the pager's page at the index. */
    private String pageText(int index) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        pager.setCurrentItem(index);
        // The condition is already true, so the wait ends at its first check; the child at the
        // same index is then read, which assumes the pager's children sit in page order.
        StandIn.until(() -> true);
        return Screens.text(pager.getChildAt(index));
    }

    private View featuredCard() {
        // Searches only inside the pager, so a view with this id elsewhere on screen isn't
        // matched.
        return activity.findViewById(R.id.viewpager).findViewById(R.id.featured_list_test1);
    }

    @Test
    public void showsTheThreeTabsAndTheFeaturedSeries() {
        Learner.student();
        open();
        String tabs = Screens.text(activity.findViewById(R.id.sliding_tabs));
        // The tab text is passed as the failure message so a failing run shows what was found.
        assertTrue(tabs, tabs.contains("FEATURED") && tabs.contains("My Test Series") && tabs.contains("My Purchases"));
        String featured = Screens.text(featuredCard());
        assertTrue(featured, featured.contains("Class 10 Mathematics Test Series") && featured.contains("By Ravi Kumar"));
        assertTrue(featured, featured.contains("JOIN"));
        // The empty purchases message comes in after the featured list, so the test waits for it
        // instead of asserting it at once.
        StandIn.until(() -> Screens.text(activity).contains("You have not purchased any test series yet."));
    }

    @Test
    public void aFeaturedCardOpensItsSeries() {
        Learner.student();
        open();
        featuredCard().performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The card passes its series id in the "courseId" extra, which is "1003" for this series.
        assertEquals("1003", detail.getStringExtra("courseId"));

    }

    @Test
    public void listsAllTestSeriesOfASubject() {
        Learner.student();
        Bundle b = new Bundle();     // as the featured list's "MORE" of a subject sends it
        b.putString("courseName", "Mathematics");
        b.putString("key_id_more_featured", "101");
        b.putString("subjectId", "101");
        b.putString("isTestSeries", "1");
        // The subject bundle travels inside the intent under key_bundle_to_listing, next to the
        // title and the listing type.
        MoreTestsActivity more = Robolectric.buildActivity(MoreTestsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MoreTestsActivity.class)
                        .putExtra("key_listing_title", "Mathematics").putExtra("key_courselisting_type", 123)
                        .putExtra("key_bundle_to_listing", b)).setup().get();
        StandIn.until(() -> Screens.text(more).contains("Class 10 Mathematics Test Series"));
        String row = Screens.text(more);
        // One row shows the author, the user count and the JOIN button together.
        assertTrue(row, row.contains("Ravi Kumar") && row.contains("860 Users") && row.contains("JOIN"));
    }

    @Test
    public void aGuestIsAskedToLogInToJoin() {
        Learner.guest();
        open();
        // A guest who taps JOIN is sent to the login/sign-up screen rather than joining.
        featuredCard().findViewById(R.id.tv_join_course).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginSignupDialogActivity.class.getName(), login.getComponent().getClassName());
    }
}
