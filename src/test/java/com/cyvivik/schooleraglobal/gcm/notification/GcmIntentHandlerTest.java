/*
 * Robolectric tests of what MainActivity does with the intent of a tapped push. The first test
 * delivers a push through GcmIntentServiceTest.deliver, unwraps the intent saved in the posted
 * notification, and opens MainActivity with it. The second builds tap intents by hand for each
 * kind of extra, including a tap reaching an already running screen. Both tests begin with
 * Screens.student, and StandIn.start and stop bracket every test. open turns an intent into a
 * set-up MainActivity, and started reads the screen that activity launched.
 */
package com.cyvivik.schooleraglobal.gcm.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.Screens;
import com.cyvivik.schooleraglobal.LoginRegisteration.activities.SplashActivity;
import com.cyvivik.schooleraglobal.gcm.services.GcmIntentServiceTest;
import com.cyvivik.schooleraglobal.payments.activities.CyvivikCartActivity;
import com.cyvivik.schooleraglobal.pdp.activities.CourseDetailActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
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

/** A tapped push: MainActivity hands the push's intent to GcmIntentHandler. */
@RunWith(RobolectricTestRunner.class)
public class GcmIntentHandlerTest {

    /**
     * The application context, used for the notification service, user preferences and building
     * intents.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void up() {
        StandIn.start();
    }

    @After
    public void down() {
        StandIn.stop();
    }

    private static MainActivity open(Intent tap) {
        // setup drives the activity through create, start and resume, so the tap intent has been
        // handled before this returns.
        return Robolectric.buildActivity(MainActivity.class, tap).setup().get();
    }

    /** The screen the tap led to. */
    private static Intent started(MainActivity main) {
        // getNextStartedActivity removes the start it returns, so each call consumes one. It
        // returns null when nothing was started.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void tappingAFeaturedPushOpensItsLinkAndMarksItRead() {
        Screens.student();
        // The unread count in the server profile before the push, kept as a string and parsed
        // below.
        String serverUnread = Screens.profile().get("notification_count").getAsString();
        GcmIntentServiceTest.deliver(GcmIntentServiceTest.chapterPush(31));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's content PendingIntent is unwrapped to the Intent it would fire, so
        // the tap can be replayed directly.
        Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();

        MainActivity main = open(tap);

        // A featured type-31 push leads to the course detail screen, with courseId 1001 taken from
        // the link's course_id.
        Intent next = started(main);
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("courseId"));
        // marked read on the server; the badge follows once the wall reloads the profile
        int unread = Integer.parseInt(serverUnread) - 1;
        // The count must drop by one in both the server profile and the local badge preference.
        // For example, 5 becomes 4. The wait polls until both hold.
        StandIn.until(() -> Integer.parseInt(Screens.profile().get("notification_count").getAsString()) == unread
                && UserPrefs.getNotificationCount(app) == unread);
    }

    @Test
    public void tapsGoByTypeReachARunningAppAndWithoutASessionGoToTheSplash() {
        Screens.student();

        // Type 1011 alone, with no other extras, leads to the cart.
        Intent cart = new Intent(app, MainActivity.class).putExtra("key_daily_dose_type", 1011);
        MainActivity main = open(cart);
        assertEquals(CyvivikCartActivity.class.getName(), started(main).getComponent().getClassName());

        // Type 18 with a request id leads to the tutor screen, which receives the type and request
        // id. MainActivity then finishes itself.
        Intent tutorRequest = new Intent(app, MainActivity.class).putExtra("key_daily_dose_type", 18)
                .putExtra("key_request_id", "r-5").putExtra("key_id", "201");
        main = open(tutorRequest);
        Intent next = started(main);
        assertEquals(TutorBaseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(18, next.getIntExtra("key_daily_dose_type", -1));
        assertEquals("r-5", next.getStringExtra("key_request_id"));
        assertTrue(main.isFinishing());

        // the app is open: the tap reaches the running main screen
        ActivityController<MainActivity> running =
                Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        // An already running main screen gets the tap through newIntent instead of a fresh create,
        // and still opens the course link.
        main = running.get();
        running.newIntent(new Intent(app, MainActivity.class).putExtra("deeplink", GcmIntentServiceTest.COURSE_LINK));
        assertEquals(CourseDetailActivity.class.getName(), started(main).getComponent().getClassName());

        // an "open the app" push shows its message
        main = open(new Intent(app, MainActivity.class).putExtra("isOpenAppOnly", true)
                .putExtra("messageTitle", "Exam tips").putExtra("messageDetails", "Read chapter 4 before Monday."));
        // The message dialog is found by searching the view tree of every shown dialog for the
        // message text.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && Screens.texts(d.getWindow().getDecorView()).contains("Read chapter 4 before Monday.")));

        // the session is gone: the push leads to the splash, whatever it carries
        UserPrefs.setLoggedIn(app, false);
        // With the logged-in flag cleared, even a course deeplink leads to the splash, and
        // MainActivity finishes.
        main = open(new Intent(app, MainActivity.class).putExtra("deeplink", GcmIntentServiceTest.COURSE_LINK));
        assertEquals(SplashActivity.class.getName(), started(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
