/*
 * Drives the result screen of test 501 inside a TestListingActivity under Robolectric and checks
 * its review modes and its offline download. openResult builds a fresh activity, puts a
 * TestResultFragment into content_frame and stores the controller and activity in fields. result()
 * and review() therefore work only after openResult has run, and they always act on the latest
 * activity. review taps a view on the result screen and builds the TestTakingActivity by hand from
 * the intent that tap recorded, since Robolectric records started activities without launching
 * them.
 */
package com.cyvivik.schooleraglobal.taketest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;
import com.cyvivik.schooleraglobal.taketest.activities.TestListingActivity;
import com.cyvivik.schooleraglobal.taketest.activities.TestTakingActivity;
import com.cyvivik.schooleraglobal.taketest.database.TestDataStore;
import com.cyvivik.schooleraglobal.taketest.fragments.TestResultFragment;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The result screen of a taken test: reviewing the answers, and the offline download with its gates. */
@RunWith(RobolectricTestRunner.class)
public class TestResultTest {

    /**
     * Kept so a test can drive the activity's lifecycle itself, as the paused-download test does.
     */
    private ActivityController<TestListingActivity> controller;
    private TestListingActivity activity;

    /**
     * Runs before each test, so every test starts from the state these three calls set up; a test
     * changes what it needs, such as the paid flag or offline mode, afterwards.
     */
    @Before
    public void setUp() {
        StandIn.start();
        Learner.student();
        Learner.tookTest501();
    }

    /**
     * JUnit runs this even when a test fails, so StandIn is stopped after every test.
     */
    @After
    public void tearDown() {
        StandIn.stop();
    }

    /** The result screen as a list of the learner's tests opens it (testId and the listing's model). */
    private View openResult(AssessmentTestModel model) {
        controller = Robolectric.buildActivity(TestListingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TestListingActivity.class)).setup();
        activity = controller.get();
        // The test id goes in as text, so 501 becomes "501".
        activity.replaceFragment(new TestResultFragment(), MainActivity.getBundle(null, "" + model.getTest_id(), model), true);
        // The fragment and its view exist before the score is filled in, so the wait also needs a
        // non-empty score; without it the counts read next could still be empty.
        StandIn.until(() -> result() != null && result().getView() != null
                && ((TextView) result().getView().findViewById(R.id.tv_score_assessment_result)).length() > 0);
        return result().getView();
    }

    private Fragment result() {
        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Returns null rather than some other fragment, which keeps the wait condition in
        // openResult false until the result screen is the one shown.
        return f instanceof TestResultFragment ? f : null;
    }

    /** Opens the review the tap on the result screen starts; returns its activity once the questions show. */
    private TestTakingActivity review(View result, int tapId) {
        result.findViewById(tapId).performClick();
        // Takes and removes the next recorded intent, so each call gets the intent its own tap
        // started and earlier reviews don't leak into later ones.
        Intent started = shadowOf(activity).getNextStartedActivity();
        TestTakingActivity review = Robolectric.buildActivity(TestTakingActivity.class, started).setup().get();
        WebView page = review.findViewById(R.id.wbvw_questn);
        // The page fills in after the activity is set up; "checkbox-3" in its markup is taken as
        // the sign that the questions are rendered.
        StandIn.until(() -> Screens.page(page).contains("checkbox-3"));
        return review;
    }

    /**
     * Assumes the view with this id is a TextView; any other view fails with a ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void reviewsTheAnswersInEachMode() {
        View result = openResult(Learner.assessment(501));
        assertEquals("1", text(result, R.id.txv_correct_count));

        TestTakingActivity all = review(result, R.id.lbl_review_All);
        View screen = all.getWindow().getDecorView();
        // All mode shows the first of three questions, while each filtered mode below shows "1/1"
        // because correct, wrong and unattempted each hold one of the three. The two times fit 90
        // seconds spread over three questions, 30 seconds each.
        assertEquals("1/3", text(screen, R.id.txvSubmit));
        assertEquals("Time taken: 00:01:30", text(screen, R.id.txvTimeTaken));
        assertEquals("Avg. time: 00:00:30", text(screen, R.id.txvAvgTime));
        String page = Screens.page(all.findViewById(R.id.wbvw_questn));
        assertTrue(page.contains("checked disabled") && page.contains("[ Your Answer ]") && page.contains("icons right"));
        // Review pages carry no click handlers, so the answers can't be changed.
        assertFalse(page.contains("onclick"));     // read only

        TestTakingActivity correct = review(result, R.id.txv_correct_count);
        assertEquals("1/1", text(correct.getWindow().getDecorView(), R.id.txvSubmit));

        TestTakingActivity wrong = review(result, R.id.txv_incorrect_count);
        assertEquals("1/1", text(wrong.getWindow().getDecorView(), R.id.txvSubmit));
        page = Screens.page(wrong.findViewById(R.id.wbvw_questn));
        assertTrue(page.contains("icons wrong") && page.contains("[ Correct Answer ]"));

        TestTakingActivity left = review(result, R.id.txv_unattempted_count);
        assertEquals("1/1", text(left.getWindow().getDecorView(), R.id.txvSubmit));
        // An unattempted question has no time taken, so that line is hidden and no answer is
        // marked.
        assertEquals(View.GONE, left.findViewById(R.id.txvTimeTaken).getVisibility());
        assertFalse(Screens.page(left.findViewById(R.id.wbvw_questn)).contains("Your Answer"));
    }

    @Test
    public void downloadsABoughtTestForOfflineUseAndDeletesIt() {
        AssessmentTestModel bought = Learner.assessment(501);
        bought.setPaid(true);     // as a listing shows a test the learner has paid for
        View result = openResult(bought);
        TextView download = result.findViewById(R.id.txvDownloadBtn);
        // The download button shows only for a paid test, as the free case in the next test
        // confirms.
        assertTrue(download.isShown());
        assertEquals("Download", download.getText().toString());

        download.performClick();
        // The label and the delete button both change after the download completes, so the wait
        // covers both together.
        StandIn.until(() -> "Downloaded".contentEquals(download.getText()) && result.findViewById(R.id.deleteBtn).isShown());
        assertFalse(download.isEnabled());
        // Checks the stored copy directly in the data store, keyed by the signed-in user's id and
        // the test id as text.
        TestDataStore store = new TestDataStore(activity);
        String me = UserPrefs.getUserId(activity);
        assertTrue(store.isDownloaded(me, "501"));
        assertTrue(store.getQuestionJson(me, "501").contains("50103"));   // the paper is kept for offline use

        result.findViewById(R.id.deleteBtn).performClick();
        // Deleting first asks for confirmation, and nothing is removed until the positive button
        // is tapped.
        android.app.AlertDialog confirm = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screens.text(confirm.getWindow().getDecorView()).contains("Do you want to delete this test ?"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After deletion the button returns to an enabled "Download".
        StandIn.until(() -> "Download".contentEquals(download.getText()) && download.isEnabled());
        assertFalse(result.findViewById(R.id.deleteBtn).isShown());
        assertFalse(store.isDownloaded(me, "501"));
    }

    @Test
    public void offersNoDownloadForAFreeTestNorInOfflineMode() {
        View result = openResult(Learner.assessment(501));          // a free test
        assertFalse(result.findViewById(R.id.txvDownloadBtn).isShown());

        // The flag is set on the current activity before a second result screen opens with a paid
        // test, so offline mode is the only reason left for the button to be hidden.
        OfflineModeUtils.setOfflineMode(activity, true);          // offline mode: nothing new is downloaded
        AssessmentTestModel bought = Learner.assessment(501);
        bought.setPaid(true);
        result = openResult(bought);
        assertFalse(result.findViewById(R.id.txvDownloadBtn).isShown());
        // Turned back off so the setting doesn't carry into later code.
        OfflineModeUtils.setOfflineMode(activity, false);
    }

    @Test
    public void downloadProgressIsStillFollowedAfterTheScreenWasPaused() {
        AssessmentTestModel bought = Learner.assessment(501);
        bought.setPaid(true);
        View result = openResult(bought);
        TextView download = result.findViewById(R.id.txvDownloadBtn);
        download.performClick();
        // Pauses and stops the screen while the download runs, then brings it back. The label
        // captured before the pause must still reach "Downloaded", so progress has to keep
        // reaching this view.
        controller.pause().stop();
        controller.start().resume();
        StandIn.until(() -> "Downloaded".contentEquals(download.getText()));
    }
}
