/*
 * Robolectric tests that run GcmIntentService on hand-built push intents and inspect the
 * notifications it posts, plus one test of CyvivikInstanceIDListenerService storing and uploading
 * a refreshed token. push and chapterPush build the intent in the shape the service reads. deliver
 * creates the service and starts one command, and posted reads back every notification from the
 * shadow NotificationManager. COURSE_LINK, push, chapterPush and deliver are public static so
 * GcmIntentHandlerTest can post a notification and then tap it. StandIn.start and stop bracket
 * each test.
 */
package com.cyvivik.schooleraglobal.gcm.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.Screens;
import com.cyvivik.schooleraglobal.LoginRegisteration.activities.LoginActivity;
import com.cyvivik.schooleraglobal.gcm.activities.GcmDialogActivity;
import com.cyvivik.schooleraglobal.gcm.registration.RegistrationStore;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Push messages (GcmIntentService) and push token refresh (CyvivikInstanceIDListenerService). */
@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {

    /**
     * Course detail link for course 1001. It is the deeplink of chapter pushes and is checked both
     * when posted and when tapped.
     */
    public static final String COURSE_LINK = "https://web.learnsite.example/app/course_pdp?course_id=1001";

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void up() {
        StandIn.start();
    }

    @After
    public void down() {
        StandIn.stop();
    }

    /** A push as GCM delivers it to the service: the data under its keys, result_data as JSON. */
    public static Intent push(int panelType, String resultJson) {
        // The RECEIVE action plus an explicit class sends the intent straight to the service, in
        // the form a GCM delivery takes.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.setClass(RuntimeEnvironment.getApplication(), GcmIntentService.class);
        push.putExtra("from", "sender");
        // The type travels as a string and comes back as a number. For example, "31" becomes the
        // tap intent's int extra key_daily_dose_type 31.
        push.putExtra("panelGcmType", String.valueOf(panelType));
        // The recipient id. Changing it, as to 202 below, makes the service send the user to the
        // login screen instead.
        push.putExtra("toUserId", "101");
        push.putExtra("message", "New chapter added");
        push.putExtra("result_data", resultJson);
        return push;
    }

    /** The server's "new chapter" notification 7001 for student 101, as a featured push of the given type. */
    public static Intent chapterPush(int panelType) {
        // One gcm_dat entry: its title and details become the notification's title and text, and
        // its notificationId and deeplink ride on the tap intent.
        return push(panelType, "{\"gcm_dat\":[{\"messageTitle\":\"New chapter added\","
                + "\"messageDetails\":\"Quadratic Equations has two new videos.\","
                + "\"type_name\":\"featureNotification\",\"notificationId\":\"7001\","
                + "\"deeplink\":\"" + COURSE_LINK + "\"}]}");
    }

    public static void deliver(Intent push) {
        // create then startCommand with flags 0 and start id 1 runs the service's start path once
        // for this intent.
        Robolectric.buildService(GcmIntentService.class, push).create().startCommand(0, 1);
    }

    private List<Notification> posted() {
        // Re-read on each call, so it lists every notification posted so far in the test.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void featuredPushIsPostedAndOpensTheMainScreenWithItsLink() {
        Screens.student();
        // The badge count before delivery; the push must raise it by exactly one.
        int unread = UserPrefs.getNotificationCount(app);

        deliver(chapterPush(31));

        assertEquals(1, posted().size());
        Notification n = posted().get(0);
        assertEquals("New chapter added", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Quadratic Equations has two new videos.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent must carry the link, notification id, type and is_gcm_general flag
        // that GcmIntentHandlerTest later feeds back into MainActivity.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(COURSE_LINK, open.getStringExtra("deeplink"));
        assertEquals("7001", open.getStringExtra("notificationId"));
        assertEquals(31, open.getIntExtra("key_daily_dose_type", -1));
        assertTrue(open.getBooleanExtra("is_gcm_general", false));
        // the bell's badge counts it
        assertEquals(unread + 1, UserPrefs.getNotificationCount(app));
    }

    @Test
    public void pushesThatShowNothingOrAnotherScreen() {
        // nobody logged in: dropped
        deliver(chapterPush(31));
        // Screens.student has not run yet, so nobody is logged in and the push is dropped.
        assertEquals(0, posted().size());

        // notifications switched off in Settings: dropped
        Screens.student();
        // With notifications switched off the push is also dropped. The setting is switched back
        // on so the later steps run with it enabled.
        UserPrefs.setNotificationEnabled(app, false);
        deliver(chapterPush(31));
        assertEquals(0, posted().size());
        UserPrefs.setNotificationEnabled(app, true);

        // a payload without results: nothing, and the service survives it
        deliver(push(31, "{}"));
        // A payload with no gcm_dat posts nothing. The next delivery still works, which shows the
        // service went on running.
        assertEquals(0, posted().size());

        // type 3: the web page dialog with the push's link
        deliver(push(3, "{\"gcm_dat\":[{\"messageTitle\":\"Exam tips\",\"messageDetails\":\"Read before Monday\","
                + "\"webLink\":\"https://web.learnsite.example/tips.html\"}]}"));
        // Type 3 is routed to GcmDialogActivity, with the entry's webLink passed on as data_url.
        assertEquals(1, posted().size());
        Intent open = shadowOf(posted().get(0).contentIntent).getSavedIntent();
        assertEquals(GcmDialogActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("https://web.learnsite.example/tips.html", open.getStringExtra("data_url"));
    }

    @Test
    public void messagePushOpensTheMainScreenOnlyForItsOwnUser() {
        Screens.student();
        int unread = UserPrefs.getNotificationCount(app);
        // A chat payload whose notification text is the entry type, a colon, then the subject,
        // giving "Message:" followed by the subject.
        String chat = "{\"isComeFromMessage\":true,\"gcm_dat\":[{\"type\":\"Message\",\"messageSubject\":\"Kiran: see you at 5\"}]}";

        deliver(push(0, chat));

        // A chat push also counts toward the badge.
        assertEquals(unread + 1, UserPrefs.getNotificationCount(app));
        Notification n = posted().get(0);
        assertEquals("Message:Kiran: see you at 5", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // sent to another user of this phone: the login, with a word why
        Intent other = push(0, chat);
        other.putExtra("toUserId", "202");
        deliver(other);
        // The toast is posted to the main looper, so the looper is idled before the toast is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("You are not the intended user!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // anyMatch is needed because the earlier chat notification is still in the list; one of
        // the notifications must open LoginActivity.
        assertTrue(posted().stream().anyMatch(p -> LoginActivity.class.getName().equals(
                shadowOf(p.contentIntent).getSavedIntent().getComponent().getClassName())));
    }

    @Test
    public void tokenRefreshStoresTheNewTokenAndSendsItToTheServer() {
        Screens.student();

        // Starting the listener service with the InstanceID action triggers a token refresh.
        Robolectric.buildService(CyvivikInstanceIDListenerService.class,
                new Intent("com.google.android.gms.iid.InstanceID")).create().startCommand(0, 1);

        // The refresh completes asynchronously. The test first waits for a non-empty stored
        // registration id, then for the server profile to hold a registrationId equal to it.
        StandIn.until(() -> !RegistrationStore.getRegistrationId(app).isEmpty());
        String token = RegistrationStore.getRegistrationId(app);
        StandIn.until(() -> Screens.profile().has("registrationId"));
        assertEquals(token, Screens.profile().get("registrationId").getAsString());
    }
}
