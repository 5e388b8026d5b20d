/*
 * Opens TutorBaseActivity as a signed-in student, expands the first tutor card in the private list
 * and taps the tutor's name. It then checks that StudentDBTutorProfile replaces content_frame and
 * shows the tutor's email, teaching mode, gender, qualification, fee, timing and locality.
 */
package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.fragments;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.cyvivik.schooleraglobal.messaging.Screen;
import com.cyvivik.schooleraglobal.messaging.SignIn;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A tutor's profile as a student sees it, opened from the tutor list. */
@RunWith(RobolectricTestRunner.class)
public class StudentDBTutorProfileTest {

    @Before
    public void setUp() {
        StandIn.start();
        SignIn.student();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void tappingATutorShowsTheProfile() {
        TutorBaseActivity home = Robolectric.buildActivity(TutorBaseActivity.class).setup().get();
        // Polls until the pager has built its first page and that page's list has at least one
        // row.
        StandIn.until(() -> {
            ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
            return pager != null && pager.getChildCount() > 0
                    && ((ListView) pager.getChildAt(0).findViewById(R.id.lv_tutorlist)).getChildCount() > 0;
        });
        View row = ((ListView) ((ViewPager) home.findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.lv_tutorlist)).getChildAt(0);
        // Tapping the selectable area expands the card, and the name is waited for inside that
        // same row before it is tapped.
        row.findViewById(R.id.layout_selectable).performClick();
        StandIn.until(() -> Screen.shows(row, "Ravi Kumar"));
        Screen.tap(row, "Ravi Kumar");

        StandIn.until(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof StudentDBTutorProfile);
        Screen.waitFor(home, "tutor@example.com");
        // Screen.all(home) is the failure message, so a failed check prints everything on screen.
        assertTrue(Screen.all(home), Screen.shows(home, "Private (one to one)"));
        // Each expected value is checked on its own, so the message names the one that is missing.
        for (String shown : new String[]{"Male", "M.Sc. Mathematics", "Rs 500/- Hourly", "Morning (7 AM - 11 AM)", "MG Road, Bengaluru"}) {
            assertTrue(shown + " in " + Screen.all(home), Screen.shows(home, shown));
        }
    }
}
