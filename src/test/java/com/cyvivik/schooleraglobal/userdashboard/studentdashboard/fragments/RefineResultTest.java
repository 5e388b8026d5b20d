/*
 * Exercises the Refine screen opened over the student's tutor list in TutorBaseActivity. A gender
 * filter and a tuition timing chosen there narrow the private tutor list once applied, and the
 * gender choice is still checked when Refine is reopened. The helpers read the tutor list on the
 * first ViewPager page and wait for the Refine fragment and its button before touching them. They
 * set the two gender boxes by clicks, so the screen's own click handling runs.
 */
package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.ListView;

import com.cyvivik.schooleraglobal.messaging.Screen;
import com.cyvivik.schooleraglobal.messaging.SignIn;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.activities.TutionTimingActivity;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Refining the tutor search: the gender filter is kept and the list follows it. */
@RunWith(RobolectricTestRunner.class)
public class RefineResultTest {

    private TutorBaseActivity home;

    @Before
    public void setUp() {
        StandIn.start();
        SignIn.student();
        home = Robolectric.buildActivity(TutorBaseActivity.class).setup().get();
        // Each test starts only once the first page of the tutor list has rows, so later checks
        // compare against a loaded list.
        StandIn.until(() -> privateRows() > 0);
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    private ListView privateList() {
        ViewPager pager = (ViewPager) home.findViewById(R.id.viewpager);
        // Returns null rather than throwing while the pager or its first page is not built yet,
        // which lets the waits poll it.
        return pager == null || pager.getChildCount() == 0 ? null : (ListView) pager.getChildAt(0).findViewById(R.id.lv_tutorlist);
    }

    private int privateRows() {
        return privateList() == null ? 0 : privateList().getChildCount();
    }

    private void openRefine() {
        home.findViewById(R.id.txv_refine).performClick();
        // Waits for both the fragment in content_frame and its btn_refine view before a test taps
        // inside it.
        StandIn.until(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof RefineResult
                && home.findViewById(R.id.btn_refine) != null);
    }

    /** Leaves only the given box of the two gender boxes checked, tapping as a user would. */
    private void only(int keep, int drop) {
        CheckBox kept = (CheckBox) home.findViewById(keep);
        CheckBox dropped = (CheckBox) home.findViewById(drop);
        // Each box is clicked only when its state is wrong, so a repeat call changes nothing; e.g.
        // with both checked and female kept, only the male box is clicked.
        if (!kept.isChecked()) {
            kept.performClick();
        }
        if (dropped.isChecked()) {
            dropped.performClick();
        }
    }

    @Test
    public void femaleTutorsOnlyAreListedAndTheChoiceIsKept() {
        // Rs. 500 is listed before refining, so its absence afterwards shows the filter took
        // effect, not an empty list.
        assertTrue(Screen.shows(privateList(), "Rs. 500/- hourly"));
        openRefine();
        only(R.id.chk_box_female, R.id.chk_box_male);
        home.findViewById(R.id.btn_refine).performClick();
        StandIn.until(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof StudentDashBoardTutorListing);
        StandIn.until(() -> privateRows() > 0 && Screen.shows(privateList(), "Rs. 400/- hourly"));
        // With female only, the Rs. 400 tutor stays and the Rs. 500 one is gone.
        assertFalse(Screen.shows(privateList(), "Rs. 500/- hourly"));

        openRefine();
        // Reopening Refine must show the female-only choice kept.
        assertTrue(((CheckBox) home.findViewById(R.id.chk_box_female)).isChecked());
        assertFalse(((CheckBox) home.findViewById(R.id.chk_box_male)).isChecked());
    }

    @Test
    public void timingPickedInTheTimingListNarrowsTheList() {
        openRefine();
        home.findViewById(R.id.tution_timing_area).performClick();
        // The timing row starts TutionTimingActivity for a result. The test builds that screen
        // from the same intent and later hands its result code and data back through
        // receiveResult, in place of the system returning them.
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        TutionTimingActivity timing = Robolectric.buildActivity(TutionTimingActivity.class, asked.intent).setup().get();
        ListView rows = (ListView) timing.findViewById(R.id.teacher_list);
        StandIn.until(() -> Screen.shows(rows, "Afternoon (12 PM - 4 PM)"));
        // Picking Afternoon and then Done finishes the timing screen with the chosen timing as its
        // result.
        Screen.tapRow(rows, "Afternoon (12 PM - 4 PM)");
        timing.findViewById(R.id.done).performClick();
        StandIn.until(timing::isFinishing);
        shadowOf(home).receiveResult(asked.intent, shadowOf(timing).getResultCode(), shadowOf(timing).getResultIntent());
        // The chosen timing shows on the Refine screen once the result is received.
        Screen.waitFor(home, "Afternoon (12 PM - 4 PM)");

        home.findViewById(R.id.btn_refine).performClick();
        StandIn.until(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof StudentDashBoardTutorListing);
        // Afternoon leaves exactly one private tutor, the Rs. 400 one.
        StandIn.until(() -> privateRows() == 1 && Screen.shows(privateList(), "Rs. 400/- hourly"));
    }
}
