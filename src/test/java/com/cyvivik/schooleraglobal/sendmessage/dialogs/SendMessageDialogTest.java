/*
 * A teacher messages one chosen student of a batch. setUp enrols user 101 in course 1001, then
 * signs in as the tutor. The test hosts SendMessageDialog in a DoubtsActivity and feeds it the
 * batch's student list, parsed into StudentList with Gson. Tapping a student opens
 * ComposeMessageDialog as a child fragment. The test checks the refusal of a message with no
 * subject, then a successful send, and finally reads user 101's inbox to confirm the subject and
 * the sender.
 */
package com.cyvivik.schooleraglobal.sendmessage.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.cyvivik.schooleraglobal.messaging.Screen;
import com.cyvivik.schooleraglobal.messaging.SignIn;
import com.cyvivik.schooleraglobal.messaging.activities.DoubtsActivity;
import com.cyvivik.schooleraglobal.studentlist.models.StudentList;
import com.google.gson.Gson;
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
import org.robolectric.RuntimeEnvironment;

/**
 * A teacher writes to the chosen students of a batch: the student list of the batch
 * (studentlist models), the recipient choice and the message dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SendMessageDialogTest {

    @Before
    public void setUp() {
        StandIn.start();
        // Enrolment comes first so that user 101 is in the batch list fetched later.
        SignIn.post("course/addCourseToMyCourses", "userId=101&courseId=1001");
        SignIn.tutor();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void teacherMessagesTheChosenStudentOfTheBatch() {
        DoubtsActivity host = Robolectric.buildActivity(DoubtsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DoubtsActivity.class)).setup().get();
        // The server's reply is parsed into StudentList. Its first personal record must be Asha
        // Rao, the student tapped later.
        StudentList students = new Gson().fromJson(
                SignIn.post("Course/courseStudentsTeacher", "userId=201&courseId=1001&batchId=2001"), StudentList.class);
        assertEquals("Asha Rao", students.getResult_data().getPersonalRecord().get(0).getStudentName());

        SendMessageDialog choose = new SendMessageDialog();
        Bundle args = new Bundle();
        // The parsed records are passed as parcelables under "studentList", together with the
        // course, the batch and DataFrom.
        args.putParcelableArrayList("studentList", students.getResult_data().getPersonalRecord());
        args.putString("courseId", "1001");
        args.putString("batchId", "2001");
        args.putString("DataFrom", "SE");
        choose.setArguments(args);
        choose.show(host.getSupportFragmentManager(), "send");
        // The dialog must be showing before its window is searched for the student's name.
        StandIn.until(() -> choose.getDialog() != null && choose.getDialog().isShowing());

        Screen.tap(choose.getDialog().getWindow().getDecorView(), "Asha Rao");
        // The compose dialog is added to the chooser's child fragment manager, not the activity's,
        // so it must be looked up there.
        StandIn.until(() -> choose.getChildFragmentManager().findFragmentByTag("ComposeMessageDialog") != null);
        DialogFragment compose = (DialogFragment) choose.getChildFragmentManager().findFragmentByTag("ComposeMessageDialog");
        StandIn.until(() -> compose.getDialog() != null);

        ((EditText) compose.getDialog().findViewById(R.id.edtMessage)).setText("Bring your geometry box tomorrow.");
        // Sending with only the message filled is refused with the subject prompt. The message
        // text stays in place for the second try.
        compose.getDialog().findViewById(R.id.txvSend).performClick();
        StandIn.until(() -> Screen.shows(host, "Please enter message subject"));

        ((EditText) compose.getDialog().findViewById(R.id.edtSubject)).setText("Geometry class");
        compose.getDialog().findViewById(R.id.txvSend).performClick();
        StandIn.until(() -> Screen.shows(host, "Your message has been sent."));
        // After a successful send, the compose dialog is either removed or hidden.
        assertTrue(compose.getDialog() == null || !compose.getDialog().isShowing());

        JsonArray inbox = SignIn.post("notifications/index", "userId=101&selectType=message").getAsJsonObject("result_data").getAsJsonArray("messages");
        // The newest message is taken as the last entry of the array. An empty inbox would make
        // this lookup throw.
        JsonObject got = inbox.get(inbox.size() - 1).getAsJsonObject();
        assertEquals("Geometry class", got.get("subject").getAsString());
        // The sender must be 201, the same user id used as the teacher in the student-list
        // request.
        assertEquals("201", got.get("from_id").getAsString());
    }
}
