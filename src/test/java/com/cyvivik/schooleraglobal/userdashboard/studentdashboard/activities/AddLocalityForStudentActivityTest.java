/*
 * Drives the student's address-and-phone step against StandIn from start to finish. A tap with no
 * place is refused, a place is picked from the suggestions, and a new phone number brings up the
 * OTP field. A wrong code is rejected, and the right code saves and finishes the screen. The step
 * counter is seeded at 2 in setUp, and every later check expects 3, both in UserSession and in the
 * record the login endpoint returns, so the seed and the assertions must change together.
 */
package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.messaging.Screen;
import com.cyvivik.schooleraglobal.messaging.SignIn;
import com.cyvivik.schooleraglobal.userdashboard.WorkerFilter;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.cyvivik.standin.StandInServer;
import com.google.gson.JsonObject;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The student's address and phone step: place search, OTP for a new number, save. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WorkerFilter.class)
public class AddLocalityForStudentActivityTest {

    private AddLocalityForStudentActivity screen;

    @Before
    public void setUp() {
        StandIn.start();
        // Seeded before signing in, so the screen starts at step 2 and the save can be seen moving
        // it to 3.
        SignIn.post("Users/is_benefiit_visited", "userId=101&is_benefit_visited=2");
        SignIn.student();
        // as TutorBaseActivity starts it for a student at step "2"
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AddLocalityForStudentActivity.class).putExtra("CallFromMainActivity", "true");
        // setup() runs create, start and resume, so the screen's views exist before the first tap.
        screen = Robolectric.buildActivity(AddLocalityForStudentActivity.class, i).setup().get();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    private void tap(int id) {
        screen.findViewById(id).performClick();
    }

    /**
     * Logs in again and returns result_data, so the assertions read what the server kept rather
     * than the app's own session copy.
     */
    private static JsonObject student() {
        return SignIn.post("user/login", "email=student%40example.com&password=student123").getAsJsonObject("result_data");
    }

    @Test
    public void placeSearchThenANewNumberCheckedByOtpSavesTheAddress() {
        // Next with no place chosen must be refused first, before any phone or OTP handling.
        tap(R.id.btn_next);
        Screen.waitFor(screen, "Please select address");

        AutoCompleteTextView place = (AutoCompleteTextView) screen.findViewById(R.id.autoCompleteTextView);
        WorkerFilter.pickFirst(place, "Indira");
        // The chosen text is polled for rather than read at once, and startsWith allows a longer
        // address after Indiranagar.
        StandIn.until(() -> place.getText().toString().startsWith("Indiranagar"));

        ((EditText) screen.findViewById(R.id.edtPhone)).setText("9000011111");
        tap(R.id.btn_next);
        StandIn.until(() -> screen.findViewById(R.id.ll_otp).getVisibility() == View.VISIBLE);
        // A new number turns the button into SUBMIT and shows the OTP row instead of saving.
        assertEquals("SUBMIT", ((TextView) screen.findViewById(R.id.btn_next)).getText().toString());

        ((EditText) screen.findViewById(R.id.edtOtp)).setText("000000");
        tap(R.id.btn_next);
        // A wrong code only shows the error, and the screen must stay open for the retry below.
        Screen.waitFor(screen, "The OTP you entered is incorrect.");

        ((EditText) screen.findViewById(R.id.edtOtp)).setText(StandInServer.otpFor("9000011111"));
        tap(R.id.btn_next);
        StandIn.until(screen::isFinishing);
        // The screen finishes with RESULT_OK and also starts TutorBaseActivity, and the session's
        // step is already 3 by then.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TutorBaseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", UserSession.getInstance().getLoginResult().is_benefit_visited());

        JsonObject saved = student();
        assertEquals("9000011111", saved.get("mobile").getAsString());
        assertEquals("3", saved.get("is_benefit_visited").getAsString());
        assertTrue(saved.getAsJsonObject("personal").get("address").getAsString().startsWith("Indiranagar"));
    }
}
