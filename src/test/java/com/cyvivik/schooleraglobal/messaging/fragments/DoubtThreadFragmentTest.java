package com.cyvivik.schooleraglobal.messaging.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.cyvivik.schooleraglobal.messaging.Screen;
import com.cyvivik.schooleraglobal.messaging.SignIn;
import com.cyvivik.schooleraglobal.messaging.activities.DoubtsActivity;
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
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/** A doubt thread opened from a "doubt raised" link: the thread, a reply with a file, delete. */
@RunWith(RobolectricTestRunner.class)
public class DoubtThreadFragmentTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set only by openThread, so each test calls openThread before reply or posts.
     */
    private DoubtsActivity screen;

    @Before
    public void setUp() {
        StandIn.start();
    }

    /** What DeepLinkHandler starts for doubt_raised or doubt_reply?detail_id=8003. */
    private void openThread() {
        // Only these two extras are passed; there is no Batch and no course or batch id, unlike
        // the list tests.
        Intent i = new Intent(app, DoubtsActivity.class).putExtra("launch_doubt_thread", true).putExtra("key_detail_id", "8003");
        screen = Robolectric.buildActivity(DoubtsActivity.class, i).setup().get();
        // Two rows: the question and its one answer.
        StandIn.until(() -> posts() == 2);
    }

    /** Reply opens the reply dialog. */
    private DialogFragment reply() {
        screen.findViewById(R.id.rltReply).performClick();
        // The reply dialog is added as a fragment, so the test waits for its tag before using its
        // views.
        StandIn.until(() -> screen.getSupportFragmentManager().findFragmentByTag("Dialog Fragment") != null);
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Dialog Fragment");
    }

    /** The rows of the thread list (the question and its answers). */
    private int posts() {
        android.widget.ListView list = (android.widget.ListView) screen.findViewById(R.id.lsvDoubts);
        // The count includes the question row, so a thread with one answer gives 2.
        return list.getAdapter().getCount();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    private static JsonArray serverThread() {
        // messageid 8003 is the same detail id the screen was opened with.
        return SignIn.post("notifications/doubtThread", "messageid=8003").getAsJsonObject("result_data").getAsJsonArray("doubt_thread");
    }

    @Test
    public void teacherRepliesWithAFileToTheStudent() throws Exception {
        SignIn.tutor();
        openThread();
        // Screen.all(screen) is only the failure message.
        assertTrue(Screen.all(screen), Screen.shows(screen, "Why must r be less than b?"));
        assertTrue(Screen.shows(screen, "Chapter: Real Numbers"));
        assertTrue(Screen.shows(screen, "In a = bq + r, why can r not be equal to b?"));

        DialogFragment reply = reply();
        // The reply subject is pre-filled as "Re: " followed by the doubt's subject.
        assertEquals("Re: Why must r be less than b?", ((EditText) reply.getDialog().findViewById(R.id.edtSubject)).getText().toString());

        // The message is still empty, so Send is refused and nothing is posted.
        reply.getDialog().findViewById(R.id.txvSend).performClick();
        StandIn.until(() -> Screen.shows(screen, "Please enter doubt content"));

        // A small real file is written to the cache dir, so the chooser's result can point at an
        // existing file URI.
        File pdf = new File(app.getCacheDir(), "lemma-proof.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 proof".getBytes());
        reply.getDialog().findViewById(R.id.txv_upload_file).performClick();
        // The upload click starts an activity for a result. The test takes that intent and answers
        // it with RESULT_OK and the file's URI, as a file picker would.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        // The chosen file's name shows in the dialog once the result is handled.
        assertTrue(Screen.shows(reply.getDialog().getWindow().getDecorView(), "lemma-proof.pdf"));

        ((EditText) reply.getDialog().findViewById(R.id.edtMessage)).setText("See the attached proof.");
        reply.getDialog().findViewById(R.id.txvSend).performClick();
        StandIn.until(() -> Screen.shows(screen, "Replied successfully"));
        // After a successful reply the dialog is gone or no longer showing.
        assertTrue(reply.getDialog() == null || !reply.getDialog().isShowing());

        // serverThread is called twice, and each call posts anew; the last element is taken as the
        // newest reply.
        JsonObject last = serverThread().get(serverThread().size() - 1).getAsJsonObject();
        assertEquals("See the attached proof.", last.get("message").getAsString());
        // The tutor's reply is addressed to student 101.
        assertEquals("101", last.get("to_id").getAsString());
        assertTrue(last.get("attachment").getAsString(), last.get("attachment").getAsString().endsWith("lemma-proof.pdf"));
    }

    /** From the reply's link the student answers the teacher, who sent her the latest message. */
    @Test
    public void studentRepliesToTheTeacher() {
        SignIn.student();
        openThread();
        DialogFragment reply = reply();
        // The dialog names the teacher as recipient, since the teacher sent the latest message in
        // the thread.
        assertTrue(Screen.shows(reply.getDialog().getWindow().getDecorView(), "Ravi Kumar"));
        ((EditText) reply.getDialog().findViewById(R.id.edtMessage)).setText("Thank you, sir.");
        reply.getDialog().findViewById(R.id.txvSend).performClick();
        StandIn.until(() -> Screen.shows(screen, "Replied successfully"));
        // The student's reply is addressed to tutor 201.
        assertEquals("201", serverThread().get(serverThread().size() - 1).getAsJsonObject().get("to_id").getAsString());
    }

    @Test
    public void deletingTheThreadRemovesItForTheTeacher() {
        SignIn.tutor();
        openThread();
        screen.findViewById(R.id.rltDelete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button is the one that confirms deletion here, as the "Deleted." message
        // that follows shows.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StandIn.until(() -> Screen.shows(screen, "Deleted."));
        JsonObject inbox = SignIn.post("notifications/index", "userId=201&selectType=doubt").getAsJsonObject("result_data");
        // The teacher's doubt inbox is then empty, so this thread was the teacher's only doubt.
        assertEquals(0, inbox.getAsJsonArray("doubts").size());
    }
}
