/*
 * Checks that a tutor can call a student back from a call-request push only once the tutor's
 * profile has been loaded by the home screen. setUp posts one call request and signs in as the
 * tutor. openPush opens TutorBaseActivity with the push extras and waits for the request row.
 * callBack selects the first row and taps its call-now button. The same push is opened twice,
 * before and after a plain home launch, and the outcome depends on that order.
 */
package com.cyvivik.schooleraglobal.userdashboard.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.RuntimeEnvironment;

/** A tutor's call-back requests, opened from their push: calling back needs a verified profile. */
@RunWith(RobolectricTestRunner.class)
public class TutorCallRequestFragmentTest {

    @Before
    public void setUp() {
        StandIn.start();
        SignIn.post("student/saveCallRequest", "userId=101&tutor_id=201&courseId=10");
        SignIn.tutor();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * key_id is sent as an empty string, and is_for_tuition with type 26 is expected to land on
     * the call-request list.
     */
    private static TutorBaseActivity openPush() {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), TutorBaseActivity.class)
                .putExtra("is_for_tuition", true).putExtra("key_daily_dose_type", 26).putExtra("key_id", "");
        TutorBaseActivity a = Robolectric.buildActivity(TutorBaseActivity.class, push).setup().get();
        // Waiting for the student's name makes sure a row exists before callBack reads child 0.
        Screen.waitFor(a, "Asha Rao");
        return a;
    }

    private static void callBack(TutorBaseActivity a) {
        ListView list = (ListView) a.findViewById(R.id.lv_call_requests);
        // The row is clicked first and then its call-now button; position 0 is the single request
        // setUp posted.
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.getChildAt(0).findViewById(R.id.tv_call_now).performClick();
    }

    @Test
    public void verifiedTutorDialsTheStudentOthersAreAskedForDocuments() {
        // the tutor's profile is not known yet on this device
        TutorBaseActivity first = openPush();
        callBack(first);
        // Before the home has run, the tap shows the verification message, and no dial intent is
        // checked.
        Screen.waitFor(first, "Please upload your documents and get verified to contact student");

        // once the home has loaded the (verified) profile
        TutorBaseActivity home = Robolectric.buildActivity(TutorBaseActivity.class).setup().get();
        // The second push is opened only after the home fragment appears, because the dial below
        // depends on the profile that the home loads.
        StandIn.until(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TutorDasboardHomeFragment);
        TutorBaseActivity again = openPush();
        callBack(again);
        // The dial goes out through startActivity, not for a result, and uses ACTION_DIAL with a
        // tel: URI that carries the country prefix.
        Intent dial = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+919876543210", dial.getDataString());
    }
}
