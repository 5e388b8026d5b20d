/*
 * Checks the course lists that MyCoursesFragment shows for a signed-in grade 10 learner who has
 * joined course 1001. The list helper hosts the fragment in a bare CyvivikBaseActivity, uses
 * key_for_purchased to choose between My Courses and My Purchases, and waits until the loader is
 * no longer visible. Online, the joined course is listed and the purchases list is empty. With
 * offline mode on, the purchases list shows the offline text and no rows. tearDown turns offline
 * mode off again.
 */
package com.cyvivik.schooleraglobal.offlinemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.ui.Screens;
import com.cyvivik.schooleraglobal.offlinemode.callbacks.MyCoursesFragment;
import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;
import com.cyvivik.schooleraglobal.payments.Buyer;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The My Courses / My Purchases lists online and in the app's offline mode. */
@RunWith(RobolectricTestRunner.class)
public class OfflineCoursesTest {

    @Before
    public void setUp() {
        StandIn.start();
        Buyer.signIn();
        // the learner's class, as the preferences screen keeps it
        UserPrefs.setGradeId("10", RuntimeEnvironment.getApplication());
        // Joins course 1001 for user 101 at the server before any list is built.
        Screens.post("course/addCourseToMyCourses", "userId", "101", "packageId", "1001");
    }

    @After
    public void tearDown() {
        OfflineModeUtils.setOfflineMode(RuntimeEnvironment.getApplication(), false);
        StandIn.stop();
    }

    /** The list as the courses screen's pager builds it (key_for_purchased). */
    private static CyvivikBaseActivity list(boolean purchases) {
        CyvivikBaseActivity activity = Robolectric.buildActivity(CyvivikBaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CyvivikBaseActivity.class)).setup().get();
        Bundle args = new Bundle();
        args.putBoolean("key_for_purchased", purchases);
        activity.replaceFragment(new MyCoursesFragment(), args, false);
        // The recycler view exists once the fragment's view is attached, and a loader that is no
        // longer visible means the load has ended. Only then can callers count rows.
        StandIn.until(() -> activity.findViewById(R.id.my_courses_recyclerview) != null
                && activity.findViewById(R.id.loader).getVisibility() != android.view.View.VISIBLE);
        return activity;
    }

    @Test
    public void joinedCoursesShowOnlineAndOfflineModeShowsOnlyStoredPurchases() {
        CyvivikBaseActivity online = list(false);
        RecyclerView rows = online.findViewById(R.id.my_courses_recyclerview);
        // The single row is the course joined in setUp.
        StandIn.until(() -> rows.getChildCount() == 1);
        assertTrue(Buyer.texts(rows), Buyer.texts(rows).contains("Class 10 Mathematics - Complete Course"));
        // joining is not buying
        CyvivikBaseActivity purchases = list(true);
        StandIn.until(() -> Buyer.seen(purchases).contains("No Purchases yet"));
        assertEquals(0, ((RecyclerView) purchases.findViewById(R.id.my_courses_recyclerview)).getChildCount());

        // offline mode lists the purchases stored while online (none)
        OfflineModeUtils.setOfflineMode(RuntimeEnvironment.getApplication(), true);
        CyvivikBaseActivity offline = list(true);
        StandIn.until(() -> Buyer.seen(offline).contains(offline.getString(R.string.offline_mode_text)));
        assertEquals(0, ((RecyclerView) offline.findViewById(R.id.my_courses_recyclerview)).getChildCount());
    }
}
