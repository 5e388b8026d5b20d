/*
 * Drives the frame shared by the screens through a main screen built by Robolectric, with a
 * student signed in against StandIn before each test. Drawer rows and the header start their
 * screens, and going offline restarts the main screen on the downloaded courses. A lost connection
 * offers offline mode, and a regained one offers to reconnect. Signing out from settings clears
 * the stored user and opens login. Helpers find drawer rows by their visible text and report which
 * activity a tap started.
 */
package com.cyvivik.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.cyvivik.base.events.EventBus;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.LoginRegisteration.activities.LoginActivity;
import com.cyvivik.schooleraglobal.common.Shell;
import com.cyvivik.schooleraglobal.offlinemode.callbacks.MyCoursesFragment;
import com.cyvivik.schooleraglobal.help.activities.CyvivikHelpActivity;
import com.cyvivik.schooleraglobal.messaging.activities.DoubtsActivity;
import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;
import com.cyvivik.schooleraglobal.profile.activity.ProfileActivity;
import com.cyvivik.schooleraglobal.setting.activities.CyvivikSettingsActivity;
import com.cyvivik.schooleraglobal.subscription.activities.MySubscriptionActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The frame of every screen (drawer, sign-out, online/offline mode), on the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class CyvivikBaseActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void up() {
        StandIn.start();
        // The student is signed in before any screen is built, so each main screen starts as a
        // logged-in user.
        Screens.student();
        // screens of earlier tests stay registered with the process-wide bus
        EventBus.getInstance().deleteObservers();
    }

    @After
    public void down() {
        StandIn.stop();
    }

    /**
     * Each call builds and resumes a fresh MainActivity from an explicit intent.
     */
    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
    }

    /**
     * Returns the class name of the activity the tap started, or null if it started none. Clearing
     * first drops starts recorded earlier, so an old intent is not mistaken for this tap's. Idling
     * lets work posted by the click run before the result is read.
     */
    private static String startedBy(CyvivikBaseActivity screen, Runnable tap) {
        shadowOf(screen).clearNextStartedActivities();
        tap.run();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Taps the drawer row showing this text. */
    private static void tapDrawer(CyvivikBaseActivity screen, String item) {
        View text = Screens.withText(screen.findViewById(R.id.navigation_view), item);
        assertNotNull("no drawer item " + item, text);
        View row = text;
        // The matched text view is not always the view that handles the tap, so the loop climbs
        // parents until it reaches a clickable one, the row itself.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
    }

    /**
     * The most recently shown dialog, cast to the support AlertDialog these screens use.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        return ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void drawerItemsAndHeaderOpenTheirScreens() {
        MainActivity main = main();

        // All taps go to the same main screen. startedBy clears earlier starts, so each assertion
        // sees only the screen its own tap opened.
        assertEquals(CyvivikSettingsActivity.class.getName(), startedBy(main, () -> tapDrawer(main, "Settings")));
        assertEquals(MySubscriptionActivity.class.getName(), startedBy(main, () -> tapDrawer(main, "My subscriptions")));
        assertEquals(DoubtsActivity.class.getName(), startedBy(main, () -> tapDrawer(main, "Messages")));
        assertEquals(CyvivikHelpActivity.class.getName(), startedBy(main, () -> tapDrawer(main, "Help")));
        assertEquals(ProfileActivity.class.getName(), startedBy(main, () -> main.findViewById(R.id.drawerHeader).performClick()));
    }

    @Test
    public void goingOfflineFromTheDrawerRestartsTheMainScreenOnTheDownloadedCourses() {
        MainActivity main = main();

        // The drawer row only asks for confirmation. Offline mode is set by the dialog's positive
        // button, not by the tap.
        tapDrawer(main, "Go offline");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.go_offline_text), message(dialog()));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(OfflineModeUtils.isOnlineMode(app));
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Masking with both flags checks that both are set, whatever else the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(main.isFinishing());

        // The restart intent is built into a second MainActivity, as the system would build it, to
        // see what offline mode shows.
        MainActivity offline = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the courses screen, which offline shows the downloaded courses
        assertTrue(offline.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MyCoursesFragment);
        NavigationView drawer = offline.findViewById(R.id.navigation_view);
        // In offline mode the drawer has a go-online item in place of go-offline, and the cart
        // action is hidden.
        assertNotNull(drawer.getMenu().findItem(R.id.drawer_go_online));
        assertNull(drawer.getMenu().findItem(R.id.drawer_go_offline));
        assertFalse(offline.getMenu().findItem(R.id.action_cart).isVisible());

        // going online with no network says so, in a notice that its button closes
        Shell.network(false);
        // The network is switched off just before the tap, so the go-online check finds no
        // connection and shows a notice instead of restarting.
        tapDrawer(offline, "Go online");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog notice = dialog();
        assertEquals("No internet connection", message(notice));
        assertTrue(notice.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isShowing());
    }

    @Test
    public void losingTheNetworkOffersOfflineModeAndItsReturnOffersToReconnect() {
        MainActivity main = main();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network reads as disconnected, and the broadcast makes the screen check
        // again.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The clock is moved 1100 ms rather than just idled, so work the screen posts with a delay
        // up to that long runs before the offer is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        AlertDialog offer = dialog();
        assertTrue(offer.isShowing());
        assertEquals(app.getString(R.string.go_offline_text), message(offer));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(OfflineModeUtils.isOnlineMode(app));

        // A connected Wi-Fi network info brings the connection back while the app is still in
        // offline mode.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Back on the network, the screen shows a bar instead of a dialog. Its button sets online
        // mode at once and hides the bar. The restart of the main screen comes only after the
        // looper runs.
        assertTrue(main.findViewById(R.id.rl_connection_found).isShown());
        main.findViewById(R.id.bt_go_online).performClick();
        assertTrue(OfflineModeUtils.isOnlineMode(app));
        assertFalse(main.findViewById(R.id.rl_connection_found).isShown());
        // the main screen starts anew in online mode
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signingOutForgetsTheUserAndOpensTheLogin() {
        // Sign-out sits on the settings screen, which shares the frame, so settings is built here
        // instead of the main screen.
        CyvivikSettingsActivity settings = Robolectric.buildActivity(CyvivikSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        settings.findViewById(R.id.sign_out).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.logout_msg), message(dialog()));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                login.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(settings.isFinishing());
        // After sign-out the stored user id and token are empty strings, not the student's values.
        assertFalse(UserPrefs.isLoggedIn(app));
        assertEquals("", UserPrefs.getUserId(app));
        assertEquals("", UserPrefs.getToken(app));
    }
}
