/*
 * Checks the first step a new tutor sees in TutorBaseActivity: saving with no course is refused, a
 * course with its hourly fee is added, and saving stores it and moves on to
 * TuitionDetailsActivity. The rate activity is built by hand with the extras the course picker
 * would send. Its result is then extended with the fields PrefereceActivity returns and handed to
 * the host through Robolectric's receiveResult. The saved course is read back from the server with
 * SignIn.post.
 */
package com.cyvivik.schooleraglobal.tuitiondetails.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.cyvivik.schooleraglobal.messaging.Screen;
import com.cyvivik.schooleraglobal.messaging.SignIn;
import com.cyvivik.schooleraglobal.preferece.activities.PrefereceActivity;
import com.cyvivik.schooleraglobal.tuitiondetails.activities.TuitionDetailsActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.ChooseCourseRateActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * A new tutor's first step: the courses taught with their hourly fee (the fee from the
 * rate picker), saved, then on to the tuition details.
 */
@RunWith(RobolectricTestRunner.class)
public class TuitionAddCourseTest {

    /**
     * Set for each test by setUp and used to read back the saved profile.
     */
    private String tutorId;

    @Before
    public void setUp() {
        StandIn.start();
        // No teaching details are posted, so the host opens on TuitionAddCourse.
        tutorId = SignIn.newTutor();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void courseWithItsHourlyFeeIsSavedAndLeadsToTheTuitionDetails() {
        TutorBaseActivity host = Robolectric.buildActivity(TutorBaseActivity.class).setup().get();
        StandIn.until(() -> host.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TuitionAddCourse);
        host.findViewById(R.id.save_and_con).performClick();
        // Saving with no course shows this message and stays on the step.
        Screen.waitFor(host, "Please select atleast one course");

        host.findViewById(R.id.medium_area).performClick();
        // The area starts the picker for a result, and the recorded intent is kept so the result
        // can be returned against it.
        ShadowActivity.IntentForResult picker = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PrefereceActivity.class.getName(), picker.intent.getComponent().getClassName());

        // the course picked there (Class 10, Mathematics) goes on to the hourly fee list
        Intent rateIntent = new Intent(RuntimeEnvironment.getApplication(), ChooseCourseRateActivity.class)
                .putExtra("isFromRegistration", true).putExtra("ProramId", "10").putExtra("CategoryId", "1")
                .putExtra("SubjectId", "101").putExtra("CategoryGrade", "Class 10, Mathematics");
        ChooseCourseRateActivity rates = Robolectric.buildActivity(ChooseCourseRateActivity.class, rateIntent).setup().get();
        // Waits for the 500 row, since the rate list fills in after setup.
        Screen.waitFor(rates, "500");
        Screen.tapRow((ListView) rates.findViewById(R.id.teacher_list), "500");
        // Tapping a rate ends the activity by itself, with RESULT_OK and the fee in the "Rate"
        // extra.
        StandIn.until(rates::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(rates).getResultCode());
        Intent chosen = shadowOf(rates).getResultIntent();
        assertEquals("500", chosen.getStringExtra("Rate"));

        // what PrefereceActivity hands back with the fee
        chosen.putExtra("SubjectId", "101").putExtra("ProramId", "10").putExtra("CategoryId", "1")
                .putExtra("SubCategoryId", "11").putExtra("CategoryGrade", "Class 10, Mathematics");
        // Passing the recorded picker intent lets Robolectric match the result to the request the
        // host made.
        shadowOf(host).receiveResult(picker.intent, Activity.RESULT_OK, chosen);
        Screen.waitFor(host, "Class 10, Mathematics");
        // The host lists the course with its fee, "500" shown as "Rs 500/- Hourly".
        Screen.waitFor(host, "Rs 500/- Hourly");

        host.findViewById(R.id.save_and_con).performClick();
        // Saving moves on to the tuition details step once a course with a fee is present.
        StandIn.until(() -> host.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TuitionDetailsActivity);
        JsonObject course = SignIn.post("tutor/tutorProfileDetail", "userId=" + tutorId).getAsJsonObject("result_data")
                .getAsJsonObject("tution_courses").getAsJsonArray("course_category").get(0).getAsJsonObject();
        // The server keeps the fee 500 and grade 10 under the first course category.
        assertEquals("500", course.getAsJsonObject("grade").get("hourly_rate").getAsString());
        assertEquals("10", course.getAsJsonObject("grade").get("grade_id").getAsString());
    }

    @Test
    public void addCourseOpensTheCoursePicker() {
        TutorBaseActivity host = Robolectric.buildActivity(TutorBaseActivity.class).setup().get();
        StandIn.until(() -> host.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TuitionAddCourse);
        // The add course button opens the same picker as the course area.
        host.findViewById(R.id.add_course_btn).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PrefereceActivity.class.getName(), picker.intent.getComponent().getClassName());
    }
}
