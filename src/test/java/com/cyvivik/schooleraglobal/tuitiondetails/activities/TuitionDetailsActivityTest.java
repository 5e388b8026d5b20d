/*
 * Checks the tuition details step a new tutor reaches inside TutorBaseActivity: the missing-field
 * messages, the pickers, and what the server holds after saving. setUp creates the tutor and posts
 * a teaching course before the host is built, so the host opens on TuitionDetailsActivity rather
 * than on the course step. pick opens a picker from the recorded intent, taps its rows, then runs
 * the host through the lifecycle of a return from another screen. WorkerFilter shadows Filter so
 * the Places suggestions are filtered off the main thread.
 */
package com.cyvivik.schooleraglobal.tuitiondetails.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.cyvivik.schooleraglobal.LoginRegisteration.activities.DocsUploadFragment;
import com.cyvivik.schooleraglobal.messaging.Screen;
import com.cyvivik.schooleraglobal.messaging.SignIn;
import com.cyvivik.schooleraglobal.tuitiondetails.fragments.TuitionDataDisplayFragrament;
import com.cyvivik.schooleraglobal.userdashboard.WorkerFilter;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.google.gson.JsonObject;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * A new tutor's tuition details: locality, medium, group, time and gender, picked in
 * the picker list, saved, then on to the documents step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WorkerFilter.class)
public class TuitionDetailsActivityTest {

    private String tutorId;
    /**
     * Kept so pick can run the host through pause, stop, restart, start and resume after each
     * picker.
     */
    private ActivityController<TutorBaseActivity> controller;
    private TutorBaseActivity host;

    @Before
    public void setUp() {
        StandIn.start();
        tutorId = SignIn.newTutor();
        // Posted before the host exists, so the host's first load already finds a course for this
        // tutor.
        SignIn.post("tutor/addTeachingDetails", "userId=" + tutorId + "&jsonResult="
                + "%7B%22course_data%22%3A%5B%7B%22course_category_id%22%3A%221%22%2C%22grade_id%22%3A%2210%22%2C"
                + "%22subject_id%22%3A%22101%22%2C%22hourly_rates%22%3A%22500%22%7D%5D%7D");
        controller = Robolectric.buildActivity(TutorBaseActivity.class).setup();
        host = controller.get();
        // The fragment in content_frame is of class TuitionDetailsActivity, and each test starts
        // only once it is shown.
        StandIn.until(() -> host.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TuitionDetailsActivity);
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /** Opens a picker from the form, picks the rows, and comes back to the form. */
    private void pick(int area, String... rows) {
        host.findViewById(area).performClick();
        Intent asked = shadowOf(host).getNextStartedActivity();
        // Robolectric doesn't launch the picker, so it is built from the intent the tap recorded.
        TuitionDataDisplayFragrament picker = Robolectric.buildActivity(TuitionDataDisplayFragrament.class, asked).setup().get();
        ListView list = (ListView) picker.findViewById(R.id.teacher_list);
        for (String row : rows) {
            // Each row is awaited before it is tapped, since the list fills in after setup.
            StandIn.until(() -> Screen.shows(list, row));
            Screen.tapRow(list, row);
        }
        // Some taps finish the picker by themselves, so done is pressed only when the picker is
        // still open.
        if (!picker.isFinishing()) {
            picker.findViewById(R.id.done).performClick();
        }
        assertTrue(picker.isFinishing());
        // The host goes through the lifecycle steps of coming back from another activity.
        controller.pause().stop().restart().start().resume();
    }

    @Test
    public void detailsArePickedCheckedAndSaved() {
        host.findViewById(R.id.save_and_con).performClick();
        // Validation checks the locality first and the medium next, with one message per tap.
        Screen.waitFor(host, "Please select atleast one tutoring locality");

        // Types "Kora" and takes the first Places suggestion; the full address awaited next shows
        // it was chosen.
        WorkerFilter.pickFirst((AutoCompleteTextView) host.findViewById(R.id.autoCompleteTextView), "Kora");
        Screen.waitFor(host, "Koramangala, Bengaluru, Karnataka, India");
        host.findViewById(R.id.save_and_con).performClick();
        Screen.waitFor(host, "Please select medium of teaching");

        pick(R.id.medium_area, "English", "Kannada");
        pick(R.id.group_area, "Group");
        pick(R.id.time_area, "Evening (5 PM - 9 PM)");
        // The two mediums are shown joined as "English , Kannada".
        Screen.waitFor(host, "English , Kannada");
        host.findViewById(R.id.layout_female).performClick();

        host.findViewById(R.id.save_and_con).performClick();
        StandIn.until(() -> host.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DocsUploadFragment);
        JsonObject details = SignIn.post("tutor/tutorProfileDetail", "userId=" + tutorId).getAsJsonObject("result_data");
        // The female and Group choices are both stored as "2", in gender and class_type.
        assertEquals("2", details.getAsJsonObject("profile_details").get("gender").getAsString());
        assertEquals("2", details.getAsJsonObject("profile_details").get("class_type").getAsString());
        // Both picked mediums are stored, and the single timing keeps its label.
        assertEquals(2, details.getAsJsonArray("preferredLanguage").size());
        assertEquals("Evening (5 PM - 9 PM)", details.getAsJsonArray("preferredTiming").get(0).getAsJsonObject().get("name").getAsString());
        assertTrue(details.toString().contains("Koramangala"));
    }
}
