/*
 * Checks MainActivity for a student signed in against StandIn. The wall fragment loads into
 * content_frame with search, cart and notification items in the toolbar, and the saved push
 * registration id is sent to the profile. The bell shows the unread count, raises it for a new
 * push and opens NotificationsActivity. A session rebuilt by UserSession.init keeps the student,
 * and back exits only on a second press within the time window. Each test builds a fresh
 * MainActivity through main() after setUp has signed in.
 */
package com.cyvivik.schooleraglobal.userlist.userlist.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.ui.Screens;
import com.cyvivik.schooleraglobal.LoginRegisteration.activities.LoginActivity;
import com.cyvivik.schooleraglobal.gcm.registration.RegistrationStore;
import com.cyvivik.schooleraglobal.gcm.services.GcmIntentServiceTest;
import com.cyvivik.schooleraglobal.notification.NotificationsActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.cyvivik.schooleraglobal.iprofwall.handlers.WallFragment;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The application context, used for intents, shared preferences and the session.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void up() {
        StandIn.start();
        Screens.student();
    }

    @After
    public void down() {
        StandIn.stop();
    }

    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
    }

    @Test
    public void startShowsTheWallInTheFrameAndSendsThePushId() {
        // The id is stored before the activity starts, so the value that reaches the profile must
        // be the one saved here.
        RegistrationStore.saveRegistrationId(app, "reg-from-splash");

        MainActivity main = main();

        View screen = main.getWindow().getDecorView();
        // The wall counts as loaded when a course title from the server appears anywhere in the
        // window.
        StandIn.until(() -> Screens.withText(screen, "Class 10 Mathematics - Complete Course") != null);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof WallFragment);
        Menu toolbar = main.getMenu();
        assertTrue(toolbar.findItem(R.id.action_search).isVisible());
        assertTrue(toolbar.findItem(R.id.action_cart).isVisible());
        assertTrue(toolbar.findItem(R.id.action_notifications).isVisible());
        // The id is sent in the background, so the profile is polled until it has the field.
        StandIn.until(() -> Screens.profile().has("registrationId"));
        assertEquals("reg-from-splash", Screens.profile().get("registrationId").getAsString());
    }

    @Test
    public void bellShowsTheUnreadCountCountsNewPushesAndOpensTheNotifications() {
        // The expected count is read from the profile rather than fixed, so the check follows
        // whatever the server holds.
        int unread = Integer.parseInt(Screens.profile().get("notification_count").getAsString());
        MainActivity main = main();
        shadowOf(Looper.getMainLooper()).idle();
        // The bell's action view shows only the count, e.g. 4 unread reads as [4].
        assertEquals("[" + unread + "]", Screens.texts(main.getMenu().findItem(R.id.action_notifications).getActionView()).toString());

        // One delivered chapter push must raise the count by one without reopening the screen.
        GcmIntentServiceTest.deliver(GcmIntentServiceTest.chapterPush(31));
        shadowOf(Looper.getMainLooper()).idle();
        View bell = main.getMenu().findItem(R.id.action_notifications).getActionView();
        assertEquals("[" + (unread + 1) + "]", Screens.texts(bell).toString());

        bell.performClick();
        assertEquals(NotificationsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRestartedAppStillKnowsTheSignedInStudent() {
        // what CyvivikApplication.onCreate does in a new process
        UserSession.init(app);

        // With the session restored from storage as in a new process, the drawer still shows the
        // student's email and the wall still loads.
        MainActivity main = main();

        assertEquals("student@example.com", ((TextView) main.findViewById(R.id.email)).getText().toString());
        View screen = main.getWindow().getDecorView();
        StandIn.until(() -> Screens.withText(screen, "Class 10 Mathematics - Complete Course") != null);
    }

    @Test
    public void backTwiceInTwoSecondsLeavesTheAppOnceOnlyWarns() {
        MainActivity main = main();
        View screen = main.getWindow().getDecorView();

        // The first press only shows the warning.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(Screens.withText(screen, "Press back once again to exit!"));
        // 2100 ms lets the two-second window lapse, so the next press counts as a first press
        // again and only warns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());

        // This press falls within two seconds of the previous one and exits.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // Exiting starts LoginActivity with EXIT set, finishes MainActivity, writes the video
        // status and stored ID into VIDEO_STATUS and turns on offline mode.
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(exit.getBooleanExtra("EXIT", false));
        assertTrue(main.isFinishing());
        SharedPreferences video = app.getSharedPreferences("VIDEO_STATUS", Context.MODE_PRIVATE);
        assertTrue(video.getBoolean("video_status", false));
        assertEquals("tok-101-asha", video.getString("ID", null));
        assertTrue(CyvivikApplication.isOfflineMode());
    }
}
