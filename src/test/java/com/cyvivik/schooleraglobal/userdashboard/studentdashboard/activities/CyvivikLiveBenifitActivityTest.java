/*
 * Checks the student's benefit intro screen in both directions. Cancel finishes with
 * RESULT_CANCELED and starts nothing. Continue opens AddLocalityForStudentActivity for a result,
 * moves the benefit step from 1 to 2 in the session and on the server, and then passes a RESULT_OK
 * from that screen back to its own caller.
 */
package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.cyvivik.schooleraglobal.messaging.SignIn;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The student's benefit intro: continue records the step and opens the address screen. */
@RunWith(RobolectricTestRunner.class)
public class CyvivikLiveBenifitActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
        // The server record starts at step 1, so continue can be seen writing 2.
        SignIn.post("Users/is_benefiit_visited", "userId=101&is_benefit_visited=1");
        SignIn.student();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void continueRecordsTheStepAndCancelLeavesIt() {
        // A separate instance is used for cancel, so its finish cannot affect the continue check
        // below.
        CyvivikLiveBenifitActivity cancel = Robolectric.buildActivity(CyvivikLiveBenifitActivity.class).setup().get();
        cancel.findViewById(R.id.btn_cancel).performClick();
        assertTrue(cancel.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancel).getResultCode());
        assertNull(shadowOf(cancel).getNextStartedActivity());

        CyvivikLiveBenifitActivity a = Robolectric.buildActivity(CyvivikLiveBenifitActivity.class).setup().get();
        a.findViewById(R.id.btn_continue).performClick();
        // Waited on with peek, which leaves the intent queued for the get on the next line.
        StandIn.until(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AddLocalityForStudentActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals("2", UserSession.getInstance().getLoginResult().is_benefit_visited());
        // Reading the login result confirms the server stored the step, not only UserSession.
        assertEquals("2", SignIn.post("user/login", "email=student%40example.com&password=student123")
                .getAsJsonObject("result_data").get("is_benefit_visited").getAsString());

        // the address saved, the intro hands the result on to its caller
        shadowOf(a).receiveResult(next.intent, Activity.RESULT_OK, new Intent());
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }
}
