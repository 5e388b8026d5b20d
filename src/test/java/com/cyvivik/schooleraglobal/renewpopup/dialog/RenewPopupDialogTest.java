/*
 * Checks the course detail page for a user whose joined course ends in a few days: the renew
 * pop-up and the renew banner both appear, and opening the page again brings back the banner but
 * not the pop-up. It also checks that a student with no ending course sees neither. up and down
 * wrap every test in StandIn.start and StandIn.stop. Both tests open the page through page, which
 * waits for the tabs before any assertion runs.
 */
package com.cyvivik.schooleraglobal.renewpopup.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;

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

/** The renew pop-up: a course ending within a week is announced on the course page, the pop-up only once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class RenewPopupDialogTest {

    @Before
    public void up() {
        StandIn.start();
    }

    @After
    public void down() {
        StandIn.stop();
    }

    /**
     * Opens course 1001 as a suggested course, not one from My Courses. It returns only when the
     * tab layout has at least one tab, so later view lookups hit a loaded page.
     */
    private static CourseDetailActivity page() {
        CourseDetailActivity pdp = Shell.open(CourseDetailActivity.class, new Intent().putExtra("courseId", "1001")
                .putExtra("extra_is_from_suggested_course", true).putExtra("is_from_my_course", false));
        StandIn.until(() -> ((TabLayout) pdp.findViewById(R.id.tab_layout)).getTabCount() > 0);
        return pdp;
    }

    /**
     * The user has joined course 1001 but has no ending course, so nothing should qualify for the
     * banner or the pop-up.
     */
    @Test
    public void aCourseEndingSoonIsAnnouncedAndThePopupShowsOnce() {
        Shell.signIn("renew@example.com", "renew123");     // joined a course that ends in three days
        CourseDetailActivity pdp = page();
        // The pop-up is looked up by its class name used as the fragment tag. The wait comes first
        // so the cast on the next line never gets null.
        StandIn.until(() -> pdp.getSupportFragmentManager().findFragmentByTag(RenewPopupDialog.class.getName()) != null);
        RenewPopupDialog popup = (RenewPopupDialog) pdp.getSupportFragmentManager().findFragmentByTag(RenewPopupDialog.class.getName());
        String shown = Shell.texts(popup.getDialog().getWindow().getDecorView());
        // The days count shows in brackets, so the text must contain "[3] days Left" exactly, with
        // the course title.
        assertTrue(shown, shown.contains("JEE Main Physics - Mechanics") && shown.contains("[3] days Left"));
        View banner = pdp.findViewById(R.id.rl_renew_banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertTrue(Shell.texts(banner).contains("1 Course are about to expire soon. Renew Now"));

        // This second opening in the same test is the once-only check. The banner must return, but
        // no fragment with the pop-up's tag may be added.
        CourseDetailActivity again = page();
        // Waiting for the banner shows that the page has finished its renew handling, so the null
        // check below is not just early.
        StandIn.until(() -> again.findViewById(R.id.rl_renew_banner).getVisibility() == View.VISIBLE);
        assertNull(again.getSupportFragmentManager().findFragmentByTag(RenewPopupDialog.class.getName()));
    }

    /**
     * The user has joined course 1001 but has no ending course, so nothing should qualify for the
     * banner or the pop-up.
     */
    @Test
    public void nothingIsAnnouncedWithoutAnEndingCourse() {
        Shell.student();
        Shell.post("course/addCourseToMyCourses", "userId", "101", "token", "tok-101-asha", "packageId", "1001");
        CourseDetailActivity pdp = page();
        // Waits until the review text is in the pager, then idles, so a late banner or pop-up
        // would already be on screen before the two absence checks.
        StandIn.until(() -> Shell.texts(pdp.findViewById(R.id.view_pager)).contains("Clear explanations and good practice questions."));
        Shell.idle();
        assertEquals(View.GONE, pdp.findViewById(R.id.rl_renew_banner).getVisibility());
        assertNull(pdp.getSupportFragmentManager().findFragmentByTag(RenewPopupDialog.class.getName()));
    }
}
