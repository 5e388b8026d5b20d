/*
 * Checks how TutorBaseActivity routes by signed-in role and by launch extras, and what the tutor
 * home counts. Each test seeds activity through SignIn.post calls made while StandIn runs. It then
 * signs in as a tutor or a student and builds the activity. Before reading any text, it waits
 * through StandIn.until for the fragment in R.id.content_frame to be of the expected type. The
 * shown and text helpers read the current content fragment and the text of a TextView.
 */
package com.cyvivik.schooleraglobal.userdashboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.cyvivik.schooleraglobal.messaging.Screen;
import com.cyvivik.schooleraglobal.messaging.SignIn;
import com.cyvivik.schooleraglobal.userdashboard.fragments.TutorCallRequestFragment;
import com.cyvivik.schooleraglobal.userdashboard.fragments.TutorDasboardHomeFragment;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.activities.CyvivikLiveBenifitActivity;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.fragments.StudentDashBoardTutorListing;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The home of tutors and of students looking for tutors: routing and the tutor's counts. */
@RunWith(RobolectricTestRunner.class)
public class TutorBaseActivityTest {

    /**
     * This is the Robolectric application context, used to address launch intents to
     * TutorBaseActivity.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * Returns the fragment in R.id.content_frame, or null before one is added, so the waits can
     * test its type with instanceof.
     */
    private static Fragment shown(TutorBaseActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Casts the found view to TextView, so a wrong id or a view of another kind fails the test
     * with an exception.
     */
    private static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void tutorLandsOnTheHomeWithViewsSearchesAndCalls() {
        // a student finds the tutor, opens the profile and asks for a call back
        SignIn.post("recommendations/system_recommendations", "userId=101");
        SignIn.post("tutor/tutorProfileDetail", "userId=201&tutor_id=201&studentId=101");
        SignIn.post("student/saveCallRequest", "userId=101&tutor_id=201&courseId=10");
        // The three posts are made before the tutor signs in, and each of the three counts read
        // below is expected to be 1 afterwards.
        SignIn.tutor();
        TutorBaseActivity a = Robolectric.buildActivity(TutorBaseActivity.class).setup().get();
        // The wait covers both the home fragment and its MISSED label, because the counters are
        // read only after both are present.
        StandIn.until(() -> shown(a) instanceof TutorDasboardHomeFragment && Screen.shows(a, "MISSED"));
        assertEquals("1", text(a, R.id.txv_total_calls));
        assertEquals("1", text(a, R.id.txv_views));
        assertEquals("1", text(a, R.id.txv_search));

        // Tapping MISSED replaces the content with TutorCallRequestFragment, which must show its
        // title and the one requesting student.
        Screen.tap(a, "MISSED");
        StandIn.until(() -> shown(a) instanceof TutorCallRequestFragment);
        Screen.waitFor(a, "Missed Calls");
        Screen.waitFor(a, "Asha Rao");
    }

    @Test
    public void studentIsLedThroughTheBenefitIntroBeforeTheListing() {
        // With the flag posted as 1, the host is expected to start CyvivikLiveBenifitActivity for
        // a result instead of showing a listing.
        SignIn.post("Users/is_benefiit_visited", "userId=101&is_benefit_visited=1");
        SignIn.student();
        TutorBaseActivity a = Robolectric.buildActivity(TutorBaseActivity.class).setup().get();
        ShadowActivity.IntentForResult intro = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CyvivikLiveBenifitActivity.class.getName(), intro.intent.getComponent().getClassName());
        assertEquals(134, intro.requestCode);
        assertTrue("the host hands over to the intro", a.isFinishing());

        // once the steps are done (step "3"), a new host shows the tutor listing
        UserSession.getInstance().getLoginResult().set_is_benefit_visited("3");
        // A fresh host is built because the first one is finishing; it reads the flag that was
        // just set on the session's login result.
        TutorBaseActivity b = Robolectric.buildActivity(TutorBaseActivity.class).setup().get();
        StandIn.until(() -> shown(b) instanceof StudentDashBoardTutorListing);
        // The listing is awaited by its fragment type first, and then by a locality text that
        // appears once its data has loaded.
        Screen.waitFor(b, "Indiranagar, Bengaluru");
    }

    @Test
    public void tuitionPushOpensTheScreenOfItsType() {
        SignIn.tutor();
        // Both extras are set. The test expects a push with is_for_tuition and type 18 to open
        // TutorCallRequestFragment.
        Intent push = new Intent(app, TutorBaseActivity.class).putExtra("is_for_tuition", true).putExtra("key_daily_dose_type", 18);
        TutorBaseActivity a = Robolectric.buildActivity(TutorBaseActivity.class, push).setup().get();
        StandIn.until(() -> shown(a) instanceof TutorCallRequestFragment);
        // No call request was posted in this test, so the list's empty message is what must
        // appear.
        Screen.waitFor(a, "Sorry! we could not find any call request for you!");
    }
}
