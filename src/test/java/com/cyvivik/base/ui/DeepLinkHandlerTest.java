/*
 * Checks how links reach screens. A link saved as pending before the main screen starts is opened
 * during its start-up and then cleared. DeepLinkHandler.handleDeepLink maps a link's page to a
 * screen and its extras, sends unknown pages home and returns false for links without the page
 * segment. Each test signs in a student against StandIn before building the main screen.
 */
package com.cyvivik.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.course.activities.CourseListingActivity;
import com.cyvivik.schooleraglobal.iprofwall.handlers.WallFragment;
import com.cyvivik.schooleraglobal.taketest.fragments.TestInstructionFragment;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkHandlerTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void up() {
        StandIn.start();
        Screens.student();
    }

    @After
    public void down() {
        StandIn.stop();
    }

    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
    }

    @Test
    public void pendingLinkOpensItsScreenWhenTheMainScreenStartsAndSavesItsClass() {
        // The link is saved as pending before the main screen exists, so it is handled during
        // start-up rather than by a direct call.
        UserPrefs.setPendingDeepLink(app, "https://web.learnsite.example/app/courses?course_type=joined"
                + "&grade_id=10&category_id=1&sub_category_id=11&subject_id=103");

        MainActivity main = main();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseListingActivity.class.getName(), next.getComponent().getClassName());
        // With this link the course listing opens on tab index 1. The -1 default makes a missing
        // extra fail the check.
        assertEquals(1, next.getIntExtra("tab_index", -1));
        // Once handled, the pending link is cleared to an empty string, so a later start does not
        // open it again.
        assertEquals("", UserPrefs.getPendingDeepLink(app));
        // The link's subject id 103 reaches the server's profile after the screen starts. The test
        // waits until the profile, read back as another client would read it, holds that value.
        StandIn.until(() -> "103".equals(Screens.profile().get("subject_ids").getAsString()));
    }

    @Test
    public void aPendingTestLinkOpensItsInstructionsOverTheWall() {
        UserPrefs.setPendingDeepLink(app, "https://web.learnsite.example/app/take_test?test_id=511&chapter_id=3011"
                + "&no_of_questions=2&test_duration=5&total_marks=2&test_name=Chemical%20Reactions%20-%20Quick%20Test");

        MainActivity main = main();
        // Idling lets the fragment transaction for the test link commit before the content frame
        // is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TestInstructionFragment);
        // Texts are joined with a bar after each one, so the first text must be the test name with
        // its %20 escapes decoded to spaces.
        assertTrue(Screens.text(main.findViewById(R.id.content_frame), "|").startsWith("Chemical Reactions - Quick Test|"));

        // Back pops the instructions off the stack and leaves the wall that was under them.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof WallFragment);
    }

    @Test
    public void linksByPage() {
        MainActivity main = main();
        // Starts made while the main screen was starting up are cleared, so each later read sees
        // only the start made by the link.
        shadowOf(main).clearNextStartedActivities();

        // each tutor page opens the tutor screen on its own panel type
        assertTrue(DeepLinkHandler.handleDeepLink(main, link("app/incomplete_docs?id=201")));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(TutorBaseActivity.class.getName(), next.getComponent().getClassName());
        // The incomplete-docs page opens panel type 9 and passes its id query value as key_id. The
        // call-back request page below opens type 18.
        assertEquals(9, next.getIntExtra("key_daily_dose_type", -1));
        assertEquals("201", next.getStringExtra("key_id"));
        assertTrue(DeepLinkHandler.handleDeepLink(main, link("app/request_a_call_back?request_id=r-7")));
        assertEquals(18, shadowOf(main).getNextStartedActivity().getIntExtra("key_daily_dose_type", -1));

        // a page the app does not know leads home
        assertTrue(DeepLinkHandler.handleDeepLink(main, link("app/something_new")));
        // An unknown page still returns true, because the link was handled by going to the main
        // screen.
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // a link without the page segment is not the app's
        assertFalse(DeepLinkHandler.handleDeepLink(main, link("courses")));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Puts the path under the site root as the intent's data, so link("app/x") names the app page
     * x.
     */
    private static Intent link(String path) {
        return new Intent().setData(Uri.parse("https://web.learnsite.example/" + path));
    }
}
