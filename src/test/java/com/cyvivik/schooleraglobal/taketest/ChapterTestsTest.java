/*
 * Opens TestViewerActivity for chapter 3021 with a listing title and follows one test from the
 * chapter's list to its start. setUp starts StandIn and signs in a student before each test. The
 * first list item is expected to put TestInstructionFragment into content_frame. Its Start button
 * must then launch TestTakingActivity with test 501 in TEST mode.
 */
package com.cyvivik.schooleraglobal.taketest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.AbsListView;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.taketest.activities.TestTakingActivity;
import com.cyvivik.schooleraglobal.taketest.activities.TestViewerActivity;
import com.cyvivik.schooleraglobal.taketest.fragments.TestInstructionFragment;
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

/** The tests of a chapter (opened from a course's contents), then a test's instructions and start. */
@RunWith(RobolectricTestRunner.class)
public class ChapterTestsTest {

    @Before
    public void setUp() {
        StandIn.start();
        Learner.student();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void listsTheTestsOfAChapterAndStartsOne() {
        // The chapter id is sent as a string extra and the title under KEY_LISTING_TITLE. The
        // title is then checked on screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestViewerActivity.class)
                .putExtra("chapterId", "3021").putExtra(TestViewerActivity.KEY_LISTING_TITLE, "Real Numbers - Tests");
        TestViewerActivity activity = Robolectric.buildActivity(TestViewerActivity.class, intent).setup().get();
        StandIn.until(() -> Screens.text(activity).contains("Real Numbers - Quick Test"));
        String shown = Screens.text(activity);
        // Test 501 is listed with 3 questions and 5 minutes, and the instructions must show the
        // same question count.
        assertTrue(shown, shown.contains("3 questions") && shown.contains("5 minutes"));
        assertTrue(shown, shown.contains("Real Numbers - Tests"));

        Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The list is found without its id: findList walks the fragment's view tree to the first
        // AbsListView, so either a ListView or a GridView works.
        AbsListView tests = findList(f.getView());
        // Position 0 is the first laid-out child, Real Numbers - Quick Test here.
        tests.performItemClick(tests.getChildAt(0), 0, 0);
        StandIn.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TestInstructionFragment
                && activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView() != null);
        android.view.View instructions = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        assertEquals("Real Numbers - Quick Test", ((TextView) instructions.findViewById(R.id.txvTestName)).getText().toString());
        assertEquals("3", ((TextView) instructions.findViewById(R.id.number_of_quest)).getText().toString());

        instructions.findViewById(R.id.txvStartTest).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestTakingActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(501, ((AssessmentTestModel) started.getParcelableExtra("extra_assessment_model")).getTest_id());
        assertEquals(TestTakingActivity.VIEW_TEST_MODE.TEST, started.getSerializableExtra("extra_view_test_mode"));
    }

    /**
     * A depth-first search in child order. It returns v itself when v is a list, or null when no
     * AbsListView lies under v; the caller would then fail with a NullPointerException.
     */
    private static AbsListView findList(android.view.View v) {
        if (v instanceof AbsListView) {
            return (AbsListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                AbsListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }
}
