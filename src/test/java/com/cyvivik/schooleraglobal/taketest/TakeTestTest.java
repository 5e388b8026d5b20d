/*
 * Drives TestTakingActivity on tests 501 and 502. open() passes the model and TEST mode and waits
 * for the question HTML, and answers go through Screens.tapOption into the page's Android bridge.
 * submitAndConfirm taps Submit, then Yes or No in the TAG_EXIT_DIALOG fragment. resultScreen waits
 * for TestResultFragment in content_frame. The timer runs when Robolectric's idleFor advances the
 * main looper. After a submit the tests compare the screen with the server's test/userTestResults
 * answer and with the local unsynced queue.
 */
package com.cyvivik.schooleraglobal.taketest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.taketest.activities.TestTakingActivity;
import com.cyvivik.schooleraglobal.taketest.database.TestDataStore;
import com.cyvivik.schooleraglobal.taketest.fragments.TestResultFragment;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Taking a timed test: questions, the timer, submit (button or time out), quit. */
@RunWith(RobolectricTestRunner.class)
public class TakeTestTest {

    /**
     * Set by open() and read by the helpers; page is the question WebView.
     */
    private TestTakingActivity activity;
    private WebView page;

    @Before
    public void setUp() {
        StandIn.start();
        Learner.student();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    private void open(int testId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestTakingActivity.class)
                .putExtra("extra_assessment_model", Learner.assessment(testId))
                .putExtra("extra_view_test_mode", TestTakingActivity.VIEW_TEST_MODE.TEST);
        activity = Robolectric.buildActivity(TestTakingActivity.class, intent).setup().get();
        page = activity.findViewById(R.id.wbvw_questn);
        // The first question has options checkbox-0 to checkbox-3, so checkbox-3 in the loaded
        // HTML means it has rendered.
        StandIn.until(() -> Screens.page(page).contains("checkbox-3"));
    }

    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the dialog's view after the click, so callers can still read the counts it showed.
     * The main looper is idled so the submit's work runs before this returns.
     */
    private View submitAndConfirm(boolean yes) {
        activity.findViewById(R.id.txvSubmit).performClick();
        StandIn.until(() -> activity.getSupportFragmentManager().findFragmentByTag("TAG_EXIT_DIALOG") != null
                && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_EXIT_DIALOG")).getView() != null);
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TAG_EXIT_DIALOG")).getView();
        dialog.findViewById(yes ? R.id.txvYes : R.id.txvNo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private View resultScreen() {
        // Waits in two steps, because the fragment can be in content_frame before its view exists.
        StandIn.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TestResultFragment);
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        StandIn.until(() -> f.getView() != null);
        return f.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void takesATimedTestQuestionByQuestionAndSubmitsIt() {
        open(501);
        assertEquals("Real Numbers - Quick Test", shown(R.id.txvTestName));
        // The test's 5-minute total is printed as 00hr: 05 mins.
        assertEquals("00hr: 05 mins", shown(R.id.txvTotalTime));
        assertFalse(activity.findViewById(R.id.txvPrevious).isEnabled());
        String html = Screens.page(page);
        assertTrue(html.contains("checkbox-0") && !html.contains("checkbox-4"));

        // After 3 seconds of looper time the countdown from 00:05:00 reads 00:04:57. Only the
        // prefix 00:04:5 is checked, which allows some drift.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(shown(R.id.txvTimer), shown(R.id.txvTimer).startsWith("00:04:5"));

        Screens.tapOption(page, 1);            // "4": right
        activity.findViewById(R.id.txvNext).performClick();
        assertTrue(activity.findViewById(R.id.txvPrevious).isEnabled());
        Screens.tapOption(page, 0);            // "0.25": wrong
        activity.findViewById(R.id.txvNext).performClick();
        // Next is disabled on the third and last question.
        assertFalse(activity.findViewById(R.id.txvNext).isEnabled());   // the last of 3 questions

        View dialog = submitAndConfirm(true);
        // Three questions with two answered, so the dialog shows 3 and 2.
        assertEquals("3", text(dialog, R.id.total_no_of_quest));
        assertEquals("2", text(dialog, R.id.attempted_count));

        View result = resultScreen();
        // Score 1 of a maximum of 3: one right, one wrong, one skipped. The rank block loads
        // later, hence the wait.
        assertEquals("1", text(result, R.id.tv_score_assessment_result));
        assertEquals("3", text(result, R.id.tv_max_marks));
        assertEquals("1", text(result, R.id.txv_correct_count));
        assertEquals("1", text(result, R.id.txv_incorrect_count));
        assertEquals("1", text(result, R.id.txv_unattempted_count));
        StandIn.until(() -> result.findViewById(R.id.ll_rank_layout).getVisibility() == View.VISIBLE);
        assertEquals("1", text(result, R.id.tv_rank));
        assertEquals("of 1 students who took this test.", text(result, R.id.lbl_total_student));
        assertEquals(View.VISIBLE, result.findViewById(R.id.iv_reward).getVisibility());

        // the server scored the same answers
        String me = UserPrefs.getUserId(activity);
        assertEquals("1", Learner.post("test/userTestResults", "userId", me, "testId", "501")
                .getAsJsonObject("result_data").get("marksObtained").getAsString());
        // and the local copy is not queued for a second upload by the background sync
        assertTrue(new TestDataStore(activity).getUnsyncedResults(me).isEmpty());
    }

    /** The deep link of the share sheet the last tap opened, and its message. */
    private String[] shared() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String message = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        String link = message.substring(message.indexOf("https://"));
        return new String[]{android.net.Uri.parse(link).getQueryParameter("deeplink"), message};
    }

    @Test
    public void sharesTheResultAndChallengesFriends() {
        open(501);
        Screens.tapOption(page, 1);
        submitAndConfirm(true);
        View result = resultScreen();

        result.findViewById(R.id.iv_fb_share).performClick();
        String[] share = shared();
        // The deeplink carries the test name, with spaces encoded as +, and test id 501.
        assertTrue(share[0], share[0].startsWith("http://www.quizshare.example/share/take_test?test_name=Real+Numbers+-+Quick+Test&test_id=501"));
        assertTrue(share[1], share[1].contains("scored 1/3"));     // the score of this attempt

        result.findViewById(R.id.tv_challenge_your_friends).performClick();
        String challenge = shared()[0];
        // The challenge link names the current user as challenger and must carry a challenge id
        // that is neither 0 nor null, along with the test id.
        assertTrue(challenge, challenge.startsWith("http://www.quizshare.example/share/bms?challenger_id=" + UserPrefs.getUserId(activity)
                + "&challenge_id="));
        assertFalse(challenge, challenge.contains("challenge_id=0&") || challenge.contains("challenge_id=null"));
        assertTrue(challenge, challenge.contains("&test_id=501&"));
    }

    @Test
    public void runningOutOfTimeSubmitsTheAnswersGiven() {
        open(501);
        Screens.tapOption(page, 1);
        // Five minutes of looper time run the timer out. The answers given are submitted without
        // the dialog: time taken is the full 00:05:00, and the one right answer scores 1 with 2
        // unattempted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        View result = resultScreen();
        assertEquals("00:05:00", text(result, R.id.tv_time_taken));
        assertEquals("1", text(result, R.id.tv_score_assessment_result));
        assertEquals("2", text(result, R.id.txv_unattempted_count));
        assertEquals("1", Learner.post("test/userTestResults", "userId", UserPrefs.getUserId(activity), "testId", "501")
                .getAsJsonObject("result_data").get("marksObtained").getAsString());
    }

    @Test
    public void quittingAsksFirstAndSubmitsNothing() {
        open(501);
        Screens.tapOption(page, 1);
        // Back asks whether to quit, and No keeps the activity. The close icon asks again, and Yes
        // finishes it; the server then has no result for 501.
        activity.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.text(ask.getWindow().getDecorView()).contains("Do you want to Quit?"));
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.imgClose).performClick();
        ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertFalse(Learner.post("test/userTestResults", "userId", UserPrefs.getUserId(activity), "testId", "501")
                .get("status").getAsBoolean());
    }

    @Test
    public void submittingWithNothingAnsweredJustCloses() {
        open(501);
        // With nothing answered the dialog shows 0 attempted, and confirming finishes the activity
        // without any result reaching the server.
        View dialog = submitAndConfirm(true);
        assertEquals("0", text(dialog, R.id.attempted_count));
        assertTrue(activity.isFinishing());
        assertFalse(Learner.post("test/userTestResults", "userId", UserPrefs.getUserId(activity), "testId", "501")
                .get("status").getAsBoolean());
    }

    @Test
    public void aPaidTestIsRefusedToAnUnpaidLearner() {
        // Test 502 is a paid test this student has not bought, so the activity finishes on its own
        // and shows the buy message.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestTakingActivity.class)
                .putExtra("extra_assessment_model", Learner.assessment(502))
                .putExtra("extra_view_test_mode", TestTakingActivity.VIEW_TEST_MODE.TEST);
        activity = Robolectric.buildActivity(TestTakingActivity.class, intent).setup().get();
        StandIn.until(() -> activity.isFinishing());
        assertTrue(Screens.text(activity).contains("Buy it to take this test"));
    }
}
