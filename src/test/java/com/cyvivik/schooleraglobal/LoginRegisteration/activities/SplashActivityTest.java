/*
 * Checks where SplashActivity sends the user. New users go to the take-through, logged-in users to
 * the main or tutor screen, a stale session token brings a login prompt, and an older installed
 * version brings the update prompt. Deep link tests launch the splash with an app link whose
 * deeplink query holds the target link, then open the started screen to see what it does with it.
 * Update tests lower the installed versionCode, open the prompt, act on its dialog and hand its
 * result back to the splash by hand. tearDown resets the trial dialog flag that the deep link test
 * sets.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.app;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.next;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.LoginRegisteration.Screens;
import com.cyvivik.schooleraglobal.quotes.models.QuotesStore;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.UpdateAvailableActivity;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        QuotesStore.getInstance(app()).setToShowTrialDialog(false);
        StandIn.stop();
    }

    @Test
    public void newUserIsTakenToTheTakeThrough() {
        SplashActivity splash = open(SplashActivity.class);
        next(TakeThroughActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineTheSplashGoesOnWithoutTheServer() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        // Only this test records requests, so it starts and stops the recorder itself.
        Screens.recordRequests();
        // The version is lowered so that a version check would be due if the splash went online.
        // The empty record below shows that it did not.
        installOlderVersion();
        open(SplashActivity.class);
        next(TakeThroughActivity.class);
        assertTrue(Screens.sent("/config/versionUpdateCheck").isEmpty());
        Screens.stopRecording();
    }

    @Test
    public void loggedInStudentGoesToTheMainScreen() {
        Screens.login("student", "student@example.com", "student123");
        SplashActivity splash = open(SplashActivity.class);
        next(MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void branchDeepLinkIsKeptAndHandedToTheMainScreenWithTheTrialFlag() {
        Screens.login("student", "student@example.com", "student123");
        String link = "http://www.tutorapp.example/app/my_cart";
        // Uri.encode escapes the link so it survives as a single value of the deeplink parameter,
        // next to activateTrial=true.
        Intent launch = new Intent(app(), SplashActivity.class)
                .setData(Uri.parse("https://tutorapp.app.link/open?deeplink=" + Uri.encode(link) + "&activateTrial=true"));
        open(SplashActivity.class, launch);
        Intent main = next(MainActivity.class);
        assertEquals(link, main.getDataString());
        // For a student the link is both handed on as the intent data and kept as the pending deep
        // link.
        assertEquals(link, UserPrefs.getPendingDeepLink(app()));
        assertTrue(QuotesStore.getInstance(app()).isToShowTrialDialog());

        // the main screen offers the free trial once
        MainActivity shown = open(MainActivity.class, main);
        // Running the main looper two seconds ahead lets delayed work on the main screen show the
        // trial fragment. The flag is then cleared, so the trial is offered once.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(shown.getSupportFragmentManager().findFragmentByTag("trial") != null);
        assertFalse(QuotesStore.getInstance(app()).isToShowTrialDialog());
    }

    @Test
    public void expiredSessionAsksToLogInAgain() {
        Screens.login("student", "student@example.com", "student123");
        // Replacing the token that the login saved means the stored session no longer matches the
        // one the login returned, and the splash must treat it as expired.
        UserPrefs.saveToken(app(), "tok-from-another-device");
        SplashActivity splash = open(SplashActivity.class);
        // The test waits until the latest dialog is an AlertDialog that is showing.
        StandIn.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(UserPrefs.isLoggedIn(app()));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the button click posted, which is expected to start the
        // login screen.
        shadowOf(Looper.getMainLooper()).idle();
        next(LoginActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loggedInTutorGoesToTheTutorScreen() {
        Screens.login("teacher", "tutor@example.com", "tutor123");
        SplashActivity splash = open(SplashActivity.class);
        next(TutorBaseActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tutorsDeepLinkOpensItsTutorScreen() {
        Screens.login("teacher", "tutor@example.com", "tutor123");
        String link = "http://www.tutorapp.example/app/incomplete_docs";
        open(SplashActivity.class, new Intent(app(), SplashActivity.class)
                .setData(Uri.parse("https://tutorapp.app.link/open?deeplink=" + Uri.encode(link))));
        TutorBaseActivity tutor = open(TutorBaseActivity.class, next(TutorBaseActivity.class));
        assertTrue(tutor.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DocsUploadFragment);
        // Unlike the student's link, the tutor's pending link is emptied once the tutor screen has
        // used it.
        assertEquals("", UserPrefs.getPendingDeepLink(app()));

        // the tutor leaves the documents screen before its list of id types comes back
        DocsUploadFragment docs = (DocsUploadFragment) tutor.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // commitNow removes the fragment at once, so updateView below runs on a fragment that is
        // no longer attached. There is no assertion; the test passes as long as that call does not
        // throw.
        tutor.getSupportFragmentManager().beginTransaction().remove(docs).commitNow();
        docs.updateView("{\"status\":true,\"result_data\":{\"list\":[{\"id\":\"1\",\"name\":\"Passport\"}]}}", true, 130);
    }

    /** The stand-in's config knows a newer version than the installed one (versionCode 0 here). */
    private static void installOlderVersion() {
        shadowOf(app().getPackageManager())
                .getInternalMutablePackageInfo(app().getPackageName()).versionCode = 0;
    }

    @Test
    public void updatePromptLaterGoesOn() {
        installOlderVersion();
        SplashActivity splash = open(SplashActivity.class);
        Intent prompt = next(UpdateAvailableActivity.class);
        assertEquals("A new version of the app is available.", prompt.getStringExtra("text"));
        UpdateAvailableActivity update = open(UpdateAvailableActivity.class, prompt);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs what the click posted, so the update screen has finished with its result set.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(update.isFinishing());
        // The update screen's result code and intent are handed to the splash by hand, as the
        // result for the prompt intent. The splash must then go on to the take-through.
        shadowOf(splash).receiveResult(prompt, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
        next(TakeThroughActivity.class);
    }

    @Test
    public void forcedUpdateOffersNoLaterAndBackExits() throws Exception {
        // Copies every JSON file from stubs/server/data into a new temporary directory, so the
        // shared data files stay untouched.
        Path data = Files.createTempDirectory("standin-data");
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get("stubs/server/data"), "*.json")) {
            for (Path f : files) {
                Files.copy(f, data.resolve(f.getFileName()));
            }
        }
        Path config = data.resolve("config.json");
        // The replace matches the exact text "force_upgrade": "0" with one space after the colon.
        // With any other spacing the file is written back unchanged.
        Files.write(config, new String(Files.readAllBytes(config), "UTF-8")
                .replace("\"force_upgrade\": \"0\"", "\"force_upgrade\": \"1\"").getBytes("UTF-8"));
        // The property is set just before StandIn restarts and cleared right after, so only this
        // start sees the copied data. The copies are deleted straight after the restart, so the
        // test depends on StandIn having read them during start.
        System.setProperty("standin.data", data.toString());
        StandIn.stop();
        StandIn.start();
        System.clearProperty("standin.data");
        // The files are deleted one by one first, because Files.delete refuses a directory that is
        // not empty.
        try (DirectoryStream<Path> files = Files.newDirectoryStream(data)) {
            for (Path f : files) {
                Files.delete(f);
            }
        }
        Files.delete(data);
        installOlderVersion();

        SplashActivity splash = open(SplashActivity.class);
        Intent prompt = next(UpdateAvailableActivity.class);
        UpdateAvailableActivity update = open(UpdateAvailableActivity.class, prompt);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A forced update hides the Later button; the test checks it is GONE rather than absent.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // Both a down and an up event for the back key are sent to the dialog, as a real key press
        // would produce.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(update.isFinishing());
        assertEquals(SplashActivity.RESPONSE_EXIT_CLICKED, shadowOf(update).getResultCode());
        // With the exit result handed back, the splash must finish and start no further screen.
        shadowOf(splash).receiveResult(prompt, shadowOf(update).getResultCode(), shadowOf(update).getResultIntent());
        assertTrue(splash.isFinishing());
        Screens.noNextScreen();
    }
}
