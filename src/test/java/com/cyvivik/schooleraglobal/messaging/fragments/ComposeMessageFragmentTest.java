package com.cyvivik.schooleraglobal.messaging.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.messaging.Screen;
import com.cyvivik.schooleraglobal.messaging.SignIn;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A student or a tutor writes a message from the drawer's "Compose message". */
@RunWith(RobolectricTestRunner.class)
public class ComposeMessageFragmentTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void studentWritesToTheTeacherOfAJoinedBatch() {
        // the stand-in's student has joined Ravi Kumar's course: the login carries it
        SignIn.student();
        // The activity is built after sign-in, so the drawer opens for user 101.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.drawer_compose_message, 0);
        // Both the fragment tag and txv_instructor must exist, because the clicks that follow look
        // up the fragment's views through the activity.
        StandIn.until(() -> main.getSupportFragmentManager().findFragmentByTag("ComposeFragment") != null
                && main.findViewById(R.id.txv_instructor) != null);
        // the batch's people load with the course
        StandIn.until(() -> Screen.shows(main, "Class 10 Mathematics"));

        // Send with no recipient must be refused before anything is posted.
        main.findViewById(R.id.txv_Send).performClick();
        StandIn.until(() -> Screen.shows(main, "Please select person to send message"));

        pick(main, "Ravi Kumar");
        // One pick means one recipient, and the label counts the recipients chosen.
        assertEquals("1 recipient selected", ((TextView) main.findViewById(R.id.txv_instructor)).getText().toString());

        ((EditText) main.findViewById(R.id.edtSubject)).setText("Extra class");
        ((TextView) main.findViewById(R.id.edtMessage)).setText("Can we have an extra class on Saturday?");
        main.findViewById(R.id.txv_Send).performClick();
        StandIn.until(() -> Screen.shows(main, "Your message has been sent."));

        JsonArray sent = SignIn.post("notifications/messageSent", "userId=101").getAsJsonArray("sent_messages");
        JsonObject last = sent.get(sent.size() - 1).getAsJsonObject();
        assertEquals("Extra class", last.get("subject").getAsString());
        // 201 is the tutor's user id, the one SignIn.tutor signs in as.
        assertEquals("201", last.get("to_id").getAsString());
        // 2001 is the joined batch that the student's login carries.
        assertEquals("2001", last.get("batch_id").getAsString());
        // After sending, the compose fragment is either removed or no longer visible; either
        // outcome passes.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("ComposeFragment") == null
                || !main.getSupportFragmentManager().findFragmentByTag("ComposeFragment").isVisible());
    }

    @Test
    public void aRecipientTickedAndUntickedIsNotWrittenTo() {
        SignIn.student();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.drawer_compose_message, 0);
        StandIn.until(() -> Screen.shows(main, "Class 10 Mathematics"));
        // The sent count is taken before picking, so the check at the end can show that no message
        // was added.
        int before = SignIn.post("notifications/messageSent", "userId=101").getAsJsonArray("sent_messages").size();

        pick(main, "Ravi Kumar");
        // A second pick of the same name unticks it, leaving no recipient.
        pick(main, "Ravi Kumar");
        ((EditText) main.findViewById(R.id.edtSubject)).setText("Extra class");
        ((TextView) main.findViewById(R.id.edtMessage)).setText("Can we have an extra class on Saturday?");
        main.findViewById(R.id.txv_Send).performClick();
        // The refusal is the same one as for a recipient that was never picked.
        StandIn.until(() -> Screen.shows(main, "Please select person to send message"));
        assertEquals(before, SignIn.post("notifications/messageSent", "userId=101").getAsJsonArray("sent_messages").size());
    }

    @Test
    public void tutorWritesToAStudentOfHisCourseFromHisDrawer() {
        SignIn.tutor();
        TutorBaseActivity home = Robolectric.buildActivity(TutorBaseActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.drawer_compose_message, 0);
        // The tutor's picker lists students under this course-and-batch label, so the wait ensures
        // the recipients have loaded.
        StandIn.until(() -> Screen.shows(home, "Class 10 Mathematics - Complete Course-Batch 2024"));
        pick(home, "Asha Rao");
        ((EditText) home.findViewById(R.id.edtSubject)).setText("Homework");
        ((TextView) home.findViewById(R.id.edtMessage)).setText("Please finish exercise 2.1 before Monday.");
        home.findViewById(R.id.txv_Send).performClick();
        StandIn.until(() -> Screen.shows(home, "Your message has been sent."));

        JsonArray sent = SignIn.post("notifications/messageSent", "userId=201").getAsJsonArray("sent_messages");
        // 101 is the student's user id, so the tutor's message reached the student.
        assertEquals("101", sent.get(sent.size() - 1).getAsJsonObject().get("to_id").getAsString());
    }

    /** Opens the recipient picker, ticks the one named and saves. */
    private static void pick(FragmentActivity screen, String name) {
        // The click sits inside the condition, so each check of the condition clicks again until
        // the picker's fragment is found.
        StandIn.until(() -> {
            screen.findViewById(R.id.txv_instructor).performClick();
            return screen.getSupportFragmentManager().findFragmentByTag("Select Student") != null;
        });
        // The condition is already true; the call only gives StandIn a turn after the picker
        // appears and before its rows are tapped.
        StandIn.until(() -> true);
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Select Student");
        // The tap searches the dialog's own decor view by visible text, because a dialog's views
        // are in its own window and not in the activity's hierarchy.
        Screen.tap(picker.getDialog().getWindow().getDecorView(), name);
        // Save commits the ticks. The recipient label and the send both depend on it.
        picker.getDialog().findViewById(R.id.btnSave).performClick();
    }
}
