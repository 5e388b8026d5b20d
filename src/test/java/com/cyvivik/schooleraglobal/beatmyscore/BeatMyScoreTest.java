/*
 * Robolectric tests of the Beat My Score flow: picking a subject, an opponent and a quick test,
 * the result against the opponent, a challenge received by link, and the trial or subscription
 * notices. Tests build BMSActivity, MainActivity and TestTakingActivity with Robolectric
 * controllers and move between them by hand. The intent one screen starts is used to build the
 * next, and playAndReturn carries the finished test's result back into the BMS screen.
 * Learner.post calls the server API directly, and deep links are placed with
 * UserPrefs.setPendingDeepLink before MainActivity is built.
 */
package com.cyvivik.schooleraglobal.beatmyscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.beatmyscore.activities.BMSActivity;
import com.cyvivik.schooleraglobal.beatmyscore.callbacks.SubscriptionInfoDialog;
import com.cyvivik.schooleraglobal.beatmyscore.utilities.BmsHelper;
import com.cyvivik.schooleraglobal.taketest.Learner;
import com.cyvivik.schooleraglobal.taketest.Screens;
import com.cyvivik.schooleraglobal.taketest.activities.TestTakingActivity;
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

/** Beat My Score: subject, opponent and quick test, the result against the opponent, and a challenge received by link. */
@RunWith(RobolectricTestRunner.class)
public class BeatMyScoreTest {

    /** Another learner of the class, known to the stand-in. */
    private static final String MEERA = "103";

    @Before
    public void setUp() {
        StandIn.start();
        Learner.student();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /** Takes the test a BMS screen started (first answer right), submits it, and hands its result back as Android does. */
    private void playAndReturn(ActivityController<BMSActivity> bms, Intent test) {
        // The BMS screen is paused and stopped as when another activity covers it, so that start
        // and resume afterwards replay the lifecycle around the delivered result.
        bms.pause().stop();
        TestTakingActivity t = Robolectric.buildActivity(TestTakingActivity.class, test).setup().get();
        WebView page = t.findViewById(R.id.wbvw_questn);
        // The question page counts as ready once its content holds "checkbox-3"; option 1 is then
        // tapped.
        StandIn.until(() -> Screens.page(page).contains("checkbox-3"));
        Screens.tapOption(page, 1);
        t.findViewById(R.id.txvSubmitBMS).performClick();
        // Submitting shows an exit dialog fragment; the wait needs both the fragment and its view,
        // because the Yes button is looked up in that view.
        StandIn.until(() -> t.getSupportFragmentManager().findFragmentByTag("TAG_EXIT_DIALOG") != null
                && ((DialogFragment) t.getSupportFragmentManager().findFragmentByTag("TAG_EXIT_DIALOG")).getView() != null);
        ((DialogFragment) t.getSupportFragmentManager().findFragmentByTag("TAG_EXIT_DIALOG")).getView().findViewById(R.id.txvYes).performClick();
        StandIn.until(t::isFinishing);
        // The test screen must finish with result code 205; receiveResult hands that code and the
        // result intent to the BMS activity against the intent it started.
        assertEquals(205, shadowOf(t).getResultCode());
        shadowOf(bms.get()).receiveResult(test, shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
        bms.start().resume();
        // The visible result_message marks the result screen as drawn.
        StandIn.until(() -> bms.get().findViewById(R.id.result_message) != null && bms.get().findViewById(R.id.result_message).isShown());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void challengesAnOpponentOnAQuickTestOfASubject() {
        ActivityController<BMSActivity> bms = Robolectric.buildActivity(BMSActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BMSActivity.class)).setup();
        BMSActivity activity = bms.get();
        // Two subjects load; tapping the first and continuing loads the opponents into the pager,
        // and continuing again shows the chosen opponent and the test summary.
        StandIn.until(() -> ((RecyclerView) activity.findViewById(R.id.subject_recycler_view)).getChildCount() == 2);
        assertTrue(Screens.text(activity).contains("Mathematics") && Screens.text(activity).contains("Science"));
        ((RecyclerView) activity.findViewById(R.id.subject_recycler_view)).getChildAt(0).findViewById(R.id.subject_name).performClick();
        activity.findViewById(R.id.continue_with_subject).performClick();
        StandIn.until(() -> Screens.text(activity.findViewById(R.id.opponents_view_pager)).contains("Meera Iyer"));
        activity.findViewById(R.id.continue_with_player).performClick();
        StandIn.until(() -> activity.findViewById(R.id.continue_with_test).isShown());
        assertEquals("Meera Iyer", text(activity, R.id.chosen_user_name));
        assertTrue(Screens.text(activity).contains("2. Total Questions: 3"));

        activity.findViewById(R.id.continue_with_test).performClick();
        // The started intent must target the test screen and carry fromBms set to true.
        Intent test = shadowOf(activity).getNextStartedActivity();
        assertEquals(TestTakingActivity.class.getName(), test.getComponent().getClassName());
        assertTrue(test.getBooleanExtra("fromBms", false));
        playAndReturn(bms, test);

        assertEquals("Meera Iyer", text(activity, R.id.opponent_name));
        // One right answer gives the student a score of 1; the opponent has not played, so the
        // score reads "?" and the message says the opponent has been challenged.
        assertEquals("1", text(activity, R.id.my_score));
        assertEquals("?", text(activity, R.id.opponent_score));
        assertEquals("Meera Iyer has been challenged to beat your score in this test", text(activity, R.id.result_message));

        // the challenge the server opened is the one shared with friends
        activity.findViewById(R.id.tv_challenge_your_friends).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        String message = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        String link = android.net.Uri.parse(message.substring(message.indexOf("https://"))).getQueryParameter("deeplink");
        // challengeIdForSharing is read straight from the activity; the shared link must hold the
        // user's own id as challenger and this id as the challenge.
        int challengeId = activity.challengeIdForSharing;
        assertTrue(challengeId > 0);
        assertTrue(link, link.startsWith("http://www.quizapp.example/app/bms?challenger_id=" + UserPrefs.getUserId(activity)
                + "&challenge_id=" + challengeId + "&"));
    }

    @Test
    public void subjectNamesThatDoNotPairWithTheIdsGiveNoSubjectsInsteadOfACrash() {
        // The student's subject ids hold two entries; saving a single name leaves names and ids
        // unpaired, and the list must then be empty instead of throwing.
        assertEquals(2, UserPrefs.getSubjectId(RuntimeEnvironment.getApplication()).split(",").length);
        UserPrefs.saveSubjectNames(RuntimeEnvironment.getApplication(), "Mathematics");
        BMSActivity activity = Robolectric.buildActivity(BMSActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BMSActivity.class)).setup().get();
        StandIn.until(() -> true);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.subject_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void playsAChallengeReceivedByLinkAndComparesTheScores() {
        // Meera scored 2 on test 501 and challenged her friends (what her app sends)
        String challengeId = Learner.post("bms/submitBms", "userId", MEERA, "challengerId", MEERA, "challengerName", "Meera Iyer",
                "opponentId", "101", "subjectId", "101", "testId", "501", "chapterId", "3021", "marksObtained", "2", "totalTime", "120",
                "questionList", "[]", "source", "bms").getAsJsonObject("result_data").get("challengeIdForSharing").getAsString();
        // The link carries the challenge id the server returned, test 501, a duration of 5 and 3
        // questions; the confirm dialog below must echo the duration and the question count.
        String link = "http://www.quizapp.example/app/bms?challenger_id=" + MEERA + "&challenge_id=" + challengeId
                + "&bms_src='share'&test_id=501&test_name='bmstest'&test_duration=5&no_of_questions=3&chapter_id=3021";

        // the app opens with the link
        UserPrefs.setPendingDeepLink(RuntimeEnvironment.getApplication(), link);
        // MainActivity with the pending link starts several activities; intents are drained until
        // one targets BMSActivity, and the loop also stops at null.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        Intent open = shadowOf(main).getNextStartedActivity();
        while (open != null && !BMSActivity.class.getName().equals(open.getComponent().getClassName())) {
            open = shadowOf(main).getNextStartedActivity();
        }
        ActivityController<BMSActivity> bms = Robolectric.buildActivity(BMSActivity.class, open).setup();
        // A BMS screen opened from the link first shows a platform AlertDialog; its positive
        // button starts the test once the main looper has idled.
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        String question = Screens.text(ask.getWindow().getDecorView());
        assertTrue(question, question.contains("TestDuration: 5 min") && question.contains("Total Questions: 3"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent test = shadowOf(bms.get()).getNextStartedActivity();
        // The test intent carries the challenge id under BmsHelper.challengeIdKey, equal to the id
        // parsed from the server's string.
        assertEquals(Integer.parseInt(challengeId), test.getIntExtra(BmsHelper.challengeIdKey, 0));
        playAndReturn(bms, test);

        BMSActivity activity = bms.get();
        assertEquals("Meera Iyer", text(activity, R.id.opponent_name));
        assertEquals("2", text(activity, R.id.opponent_score));
        assertEquals("1", text(activity, R.id.my_score));
        // The opponent's 2 beats the student's 1, so the result reads "You Lost".
        assertEquals("You Lost", text(activity, R.id.result_message));
    }

    /** The notice a "trial ended" / "subscription ended" link shows when the app opens with it. */
    private View notice(String link) {
        // Each call builds a new MainActivity with the link pending, waits until the
        // SubscriptionInfoDialog has a view, and returns the dialog window's decor view so the
        // test can read its text and click its buttons.
        UserPrefs.setPendingDeepLink(RuntimeEnvironment.getApplication(), link);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        StandIn.until(() -> notice(main) != null && notice(main).getView() != null);
        return notice(main).getDialog().getWindow().getDecorView();
    }

    private static SubscriptionInfoDialog notice(MainActivity main) {
        // Scans only MainActivity's top-level fragments and gives null while no
        // SubscriptionInfoDialog is attached, which lets the wait above keep polling.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SubscriptionInfoDialog) {
                return (SubscriptionInfoDialog) f;
            }
        }
        return null;
    }

    @Test
    public void showsTheTrialOrSubscriptionEndedNoticeWithItsWayToSubscribe() {
        View trial = notice("https://web.learnsite.example/app/trial_ended");
        String shown = Screens.text(trial);
        assertTrue(shown, shown.contains("Your Free Trial has ended") && shown.contains("SUBSCRIBE NOW"));
        // The trial notice's OK button leads to a subscription screen; started intents are drained
        // from the application until one whose class ends with SubscriptionActivity, which must
        // carry isFromSubscription 5.
        trial.findViewById(R.id.textview_ok).performClick();
        Intent subscribe = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (subscribe != null && !subscribe.getComponent().getClassName().endsWith("SubscriptionActivity")) {
            subscribe = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(5, subscribe.getIntExtra("isFromSubscription", 0));

        // The same helper on the second link shows the expired-subscription wording with its renew
        // button.
        shown = Screens.text(notice("https://web.learnsite.example/app/subscription_ended"));
        assertTrue(shown, shown.contains("Your subscription has expired") && shown.contains("RENEW NOW"));
    }
}
