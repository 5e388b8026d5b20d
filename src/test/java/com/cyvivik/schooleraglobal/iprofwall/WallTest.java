/*
 * Robolectric tests of the home wall inside MainActivity: the count tiles and their taps, the fun
 * zone list, and the question of the day. Each test first calls Learner.student or Learner.guest,
 * then open. open builds and sets up a new MainActivity and waits until the wall shows " Tests",
 * so the counts have arrived before any check. opens taps one view and returns the class of the
 * activity it started. post searches the fun zone adapter for a row by title. StandIn.start and
 * stop bracket every test.
 */
package com.cyvivik.schooleraglobal.iprofwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.LoginRegisteration.dialogs.LoginSignupDialogActivity;
import com.cyvivik.schooleraglobal.beatmyscore.activities.BMSActivity;
import com.cyvivik.schooleraglobal.course.activities.CourseListingActivity;
import com.cyvivik.schooleraglobal.subscription.activities.SubscriptionActivity;
import com.cyvivik.schooleraglobal.taketest.Learner;
import com.cyvivik.schooleraglobal.taketest.Screens;
import com.cyvivik.schooleraglobal.taketest.activities.TestListingActivityNew;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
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

/** The home wall in the main screen: tiles, the question of the day, the fun zone. */
@RunWith(RobolectricTestRunner.class)
public class WallTest {

    /**
     * Replaced on each open call; the question-of-the-day test opens the wall twice.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    private void open() {
        main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // The leading space matches a count label such as "6 Tests", so the wait ends only once
        // the counts are on screen.
        StandIn.until(() -> Screens.text(main).contains(" Tests"));
    }

    /** The activity a tap starts. */
    private String opens(int tileId) {
        main.findViewById(tileId).performClick();
        // Null when the tap started nothing. The start is consumed, so consecutive calls each see
        // only their own tap.
        Intent next = shadowOf(main).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void showsTheTilesAndOpensTheirScreens() {
        Learner.student();
        open();
        String wall = Screens.text(main);
        // The student data is expected to yield 3 courses, 6 tests and 4 tutors.
        assertTrue(wall, wall.contains("3 Courses") && wall.contains("6 Tests") && wall.contains("4 Tutors"));
        assertTrue(wall, wall.contains("Class 10 Mathematics - Complete Course"));      // trending courses
        // The subscriptions tile must be visible for a student with no subscription yet.
        assertTrue(main.findViewById(R.id.cv_subscriptions_tile).isShown());           // no subscription yet
        assertEquals(TestListingActivityNew.class.getName(), opens(R.id.text_area));
        assertEquals(CourseListingActivity.class.getName(), opens(R.id.course_area));
        assertEquals(TutorBaseActivity.class.getName(), opens(R.id.tutor_area));
        assertEquals(BMSActivity.class.getName(), opens(R.id.tv_start_now_bms));
        // The price plan tap is read by hand so the isFromSubscription extra, 2, can be checked
        // too.
        main.findViewById(R.id.tv_price_plan).performClick();
        Intent plans = shadowOf(main).getNextStartedActivity();
        assertEquals(SubscriptionActivity.class.getName(), plans.getComponent().getClassName());
        assertEquals(2, plans.getIntExtra("isFromSubscription", 0));
    }

    @Test
    public void aGuestIsAskedToLogInForBeatMyScore() {
        Learner.guest();
        open();
        // A guest tapping Beat my score gets LoginSignupDialogActivity instead of BMSActivity.
        assertEquals(LoginSignupDialogActivity.class.getName(), opens(R.id.tv_start_now_bms));
    }

    /** The fun zone row of the post with this title. */
    private static View post(ListView feed, String title) {
        // Rows are built straight from the adapter with no convert view, so rows out of sight are
        // found too. A row matches when its text starts with the title followed by " |".
        for (int i = 0; i < feed.getAdapter().getCount(); i++) {
            View row = feed.getAdapter().getView(i, null, feed);
            if (Screens.text(row).startsWith(title + " |")) {
                return row;
            }
        }
        // No row matched, and the failure names the title.
        throw new AssertionError("no post " + title);
    }

    @Test
    public void listsTheFunZone() {
        Learner.student();
        open();
        ListView feed = main.findViewById(R.id.fun_zone);
        String video = Screens.text(post(feed, "Why is the sky blue?"));
        // The row text joins the title, a date, the summary and the MORE label, separated by " |
        // ".
        assertTrue(video, video.startsWith("Why is the sky blue? | 30 Jun | A two minute video on scattering of light. | MORE"));

        // a fun fact is shared with its own text
        post(feed, "Number puzzle").findViewById(R.id.wall_share_icon).performClick();
        // Share starts a chooser; the shared text is inside the intent wrapped under EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("interesting fun fact on Number puzzle"));
    }

    @Test
    public void moreOpensAPostAndClosesItAgain() {
        Learner.student();
        open();
        ListView feed = main.findViewById(R.id.fun_zone);
        View row = post(feed, "Study tip");
        // Collapsed, the description ends in "Revise it again...". The first hot_spot tap shows
        // the full text, and a second tap collapses it again.
        TextView post = row.findViewById(R.id.iproffeeds_desc);
        assertTrue(post.getText().toString().endsWith("Revise it again..."));
        row.findViewById(R.id.hot_spot).performClick();
        assertTrue(post.getText().toString().endsWith("after a month, and it stays for the exam."));
        row.findViewById(R.id.hot_spot).performClick();
        assertTrue(post.getText().toString().endsWith("Revise it again..."));
    }

    @Test
    public void answersTheQuestionOfTheDayAndKeepsTheAnswer() {
        Learner.student();
        open();
        assertEquals("Question of the day", ((TextView) main.findViewById(R.id.quest_title)).getText().toString());
        WebView question = main.findViewById(R.id.webView3);
        // The question is a web page; the wait lasts until its options, up to checkbox-3, appear
        // in the page.
        StandIn.until(() -> Screens.page(question).contains("checkbox-3"));
        Screens.tapOption(question, 0);                   // a first choice, then a change of mind
        Screens.tapOption(question, 1);                   // "5": right
        // After submit, the stats line appears with 100% correct, the submit button hides, and the
        // page shows the correct answer.
        main.findViewById(R.id._submit).performClick();
        StandIn.until(() -> main.findViewById(R.id.quest_stats).isShown());
        assertTrue(((TextView) main.findViewById(R.id.quest_stats)).getText().toString().contains("100% of students answered correctly"));
        assertFalse(main.findViewById(R.id._submit).isShown());
        assertTrue(Screens.page(question).contains("Correct Answer"));

        // the next time the wall is shown (from the same login data) the answer is still there
        open();
        StandIn.until(() -> main.findViewById(R.id.quest_stats).isShown());
        assertFalse(main.findViewById(R.id._submit).isShown());
        // and the fun zone still loads below the answered question
        post(main.findViewById(R.id.fun_zone), "Why is the sky blue?");
    }
}
