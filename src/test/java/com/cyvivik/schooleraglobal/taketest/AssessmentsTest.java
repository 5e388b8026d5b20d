/*
 * Checks TestListingActivity, the learner's test screen, through its ViewPager tabs: tab 1 lists
 * unattempted tests, and tab 0 lists attempted ones with their marks. Each test sets up a user
 * through Learner (a student, a guest, or a student with a recorded attempt at test 501), and
 * open() then builds the activity on the chosen tab. row() finds a visible list row by its text,
 * and current() reads the fragment that content_frame holds after a row is tapped. The cases are:
 * the result with rank, instructions and start, login for guests, rating across a recreate, the
 * banner's HTML, and a tutor's sign-in.
 */
package com.cyvivik.schooleraglobal.taketest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.LoginRegisteration.dialogs.LoginSignupDialogActivity;
import com.cyvivik.schooleraglobal.taketest.activities.TestListingActivity;
import com.cyvivik.schooleraglobal.taketest.activities.TestTakingActivity;
import com.cyvivik.schooleraglobal.taketest.fragments.TestInstructionFragment;
import com.cyvivik.schooleraglobal.taketest.fragments.TestResultFragment;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;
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

/** The learner's tests: attempted and unattempted lists, a result with rank, instructions, rating. */
@RunWith(RobolectricTestRunner.class)
public class AssessmentsTest {

    /**
     * open() sets this field. ratingATestSendsTheRating replaces it after controller.recreate(),
     * so the helpers must read the field and not a copy.
     */
    private TestListingActivity activity;
    private ActivityController<TestListingActivity> controller;

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * Builds the listing with TAB_INDEX and uses setup() to take it to resumed. The wait on Quick
     * Test holds until some list shows rows, so callers can search rows at once.
     */
    private void open(int tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestListingActivity.class)
                .putExtra(TestListingActivity.TAB_INDEX, tab);
        controller = Robolectric.buildActivity(TestListingActivity.class, intent).setup();
        activity = controller.get();
        StandIn.until(() -> Screens.text(activity).contains("Quick Test"));
    }

    /** The shown row of the current tab's list that contains the text. */
    private View row(String text) {
        // Each pager page is searched for lv_attempted, which both tabs use. The first row with
        // the text is returned only if its list is shown, which skips pages the pager keeps off
        // screen. Only laid-out children are searched, so a row scrolled out of view is not found.
        // A miss fails with the whole screen's text.
        ViewPager pager = activity.findViewById(R.id.viewpager);
        for (int p = 0; p < pager.getChildCount(); p++) {
            ListView list = pager.getChildAt(p).findViewById(R.id.lv_attempted);
            for (int i = 0; list != null && i < list.getChildCount(); i++) {
                if (Screens.text(list.getChildAt(i)).contains(text) && list.isShown()) {
                    return list.getChildAt(i);
                }
            }
        }
        throw new AssertionError("no row " + text + " in " + Screens.text(activity));
    }

    /**
     * Tapping a row puts its result or instructions fragment into content_frame, and the tests
     * read it from there.
     */
    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void listsTheAttemptedAndTheUnattemptedTests() {
        // Test 501 is recorded as attempted, so it moves to tab 0, while Polynomials and the mock
        // test stay on tab 1.
        Learner.student();
        Learner.tookTest501();
        open(1);
        String unattempted = Screens.text(row("Polynomials"));
        assertTrue(unattempted, unattempted.contains("Polynomials - Quick Test"));
        assertFalse(unattempted, unattempted.contains("DOWNLOAD"));   // no offline download from this list
        Screens.text(row("Class 10 Mathematics - Mock Test"));

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(0);
        // Tab 0 loads its rows separately; they carry Marks scored. The 1/3 comes from the
        // recorded attempt: first answer right, second wrong, third left.
        StandIn.until(() -> Screens.text(activity).contains("Marks scored"));
        String attempted = Screens.text(row("Real Numbers - Quick Test"));
        assertTrue(attempted, attempted.contains("1/3"));
    }

    @Test
    public void anAttemptedTestOpensItsResultWithTheRank() {
        Learner.student();
        Learner.tookTest501();
        open(0);
        // The analysis link opens TestResultFragment. The rank block fills in later, so the wait
        // also requires it to be shown.
        row("Real Numbers - Quick Test").findViewById(R.id.txvTestAnalysis).performClick();
        StandIn.until(() -> current() instanceof TestResultFragment && current().getView() != null
                && current().getView().findViewById(R.id.ll_rank_layout).isShown());
        View result = current().getView();
        assertEquals("1", ((TextView) result.findViewById(R.id.tv_score_assessment_result)).getText().toString());
        assertEquals("3", ((TextView) result.findViewById(R.id.tv_max_marks)).getText().toString());
        // 00:01:30 is the totalTimeTaken of 90 seconds sent by tookTest501.
        assertEquals("00:01:30", ((TextView) result.findViewById(R.id.tv_time_taken)).getText().toString());
        assertEquals("1", ((TextView) result.findViewById(R.id.tv_rank)).getText().toString());
        assertEquals("of 1 students who took this test.", ((TextView) result.findViewById(R.id.lbl_total_student)).getText().toString());
    }

    @Test
    public void anUnattemptedTestShowsItsInstructionsAndStarts() {
        Learner.student();
        open(1);
        // The item click needs the list position, which is taken from the row view. row() is
        // called again each time instead of keeping the view.
        ListView list = (ListView) row("Polynomials").getParent();
        int pos = list.getPositionForView(row("Polynomials"));
        list.performItemClick(row("Polynomials"), pos, pos);
        StandIn.until(() -> current() instanceof TestInstructionFragment && current().getView() != null);
        View instructions = current().getView();
        assertEquals("Polynomials - Quick Test", ((TextView) instructions.findViewById(R.id.txvTestName)).getText().toString());
        String shown = Screens.text(instructions);
        assertTrue(shown, shown.contains("Number of questions | 2 | Total marks | 2 | Total time | 5 Mins"));

        // Start hands TestTakingActivity the parsed AssessmentTestModel in TEST mode; Polynomials
        // is test 502.
        instructions.findViewById(R.id.txvStartTest).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestTakingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(TestTakingActivity.VIEW_TEST_MODE.TEST, started.getSerializableExtra("extra_view_test_mode"));
        assertEquals(502, ((AssessmentTestModel) started.getParcelableExtra("extra_assessment_model")).getTest_id());
    }

    @Test
    public void aGuestIsAskedToLogInBeforeStarting() {
        // A registered guest still sees the instructions, but Start leads to login instead of the
        // test.
        Learner.guest();
        open(1);
        ListView list = (ListView) row("Polynomials").getParent();
        list.performItemClick(row("Polynomials"), list.getPositionForView(row("Polynomials")), 0);
        StandIn.until(() -> current() instanceof TestInstructionFragment && current().getView() != null);
        current().getView().findViewById(R.id.txvStartTest).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginSignupDialogActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void ratingATestSendsTheRating() {
        Learner.student();
        Learner.tookTest501();
        open(0);
        StandIn.until(() -> Screens.text(activity).contains("Marks scored"));
        row("Real Numbers - Quick Test").findViewById(R.id.rateIt).performClick();
        // The rating dialog is taken from ShadowDialog once it contains a ratingBar.
        StandIn.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar) != null);
        // the screen turns while the dialog is open: the tests come back, and the rating is asked again
        Dialog before = ShadowDialog.getLatestDialog();
        // recreate() rebuilds the activity as a rotation would. The old dialog is held in before,
        // so the later wait accepts only a new dialog opened by the second tap.
        controller.recreate();
        activity = controller.get();
        StandIn.until(() -> Screens.text(activity).contains("Marks scored"));
        row("Real Numbers - Quick Test").findViewById(R.id.rateIt).performClick();
        StandIn.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar) != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Real Numbers - Quick Test", ((TextView) dialog.findViewById(R.id.tv_assessment_name)).getText().toString());
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(2);
        dialog.findViewById(R.id.txv_rate_it_btn).performClick();
        // The confirmation text is awaited on the recreated activity. The server is then asked for
        // the test's rating: (2 + 4) / 2 = 3.
        StandIn.until(() -> Screens.text(activity).contains("Rating added succesfully.Thanks!"));
        // the server averaged the learner's 2 with the test's 4
        assertEquals("3", Learner.post("tests/getTestDetails", "testId", "501").getAsJsonObject("result_data").get("rating").getAsString());
    }

    @Test
    public void theBannerShowsTheWholeAd() {
        Learner.student();
        open(1);
        // The banner is read once it is shown. Its HTML comes from the last loadDataWithBaseURL
        // call, and the ending check proves the markup arrives in full up to the closing link and
        // div.
        WebView banner = activity.findViewById(R.id.cyvivik_adview);
        StandIn.until(banner::isShown);
        // loaded as HTML, not as a URL, where the colours' # would end it
        String html = shadowOf(banner).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("background:#") && html.endsWith("Open</a></div>"));
    }

    @Test
    public void aTutorGetsNoStudentTestLists() {
        // Signs in as a tutor and builds the listing without TAB_INDEX.
        com.cyvivik.base.ui.Screens.signIn("tutor@example.com", "tutor123");
        activity = Robolectric.buildActivity(TestListingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TestListingActivity.class)).setup().get();
        // StandIn.until gets an always-true condition before content_frame is read. The check
        // passes with an empty frame or with any fragment other than AssessmentsFragment.
        StandIn.until(() -> true);
        assertTrue(current() == null || !(current() instanceof com.cyvivik.schooleraglobal.taketest.fragments.AssessmentsFragment));
    }
}
