/*
 * Robolectric tests of the login/sign-up popup activity: sign-up by form, login from the side
 * drawer, refusals for a wrong password and for a Facebook account held by a tutor, and the Google
 * accounts permission being denied. setUp calls GoogleApiClient.clearAccount and registers a local
 * broadcast receiver on the "free_look_signup" action that counts each broadcast into signups.
 * That lets a test assert how many successful sign-ups or logins the popup announced. Outcomes are
 * read from the popup's result code, the latest toast, UserPrefs and UserSession.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.dialogs;

import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.app;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.open;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.tap;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v4.content.LocalBroadcastManager;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.LoginRegisteration.Screens;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.facebook.SignInSetting;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LoginSignupDialogActivityTest {

    /**
     * JUnit builds a new test object for each test method, so this count starts at zero in every
     * test and only sees broadcasts from that test's own actions.
     */
    private final AtomicInteger signups = new AtomicInteger();

    @Before
    public void setUp() {
        StandIn.start();
        GoogleApiClient.clearAccount();
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                signups.incrementAndGet();
            }
        }, new IntentFilter("com.cyvivik.schooleraglobal.free_look_signup"));
    }

    @After
    public void tearDown() {
        System.clearProperty(SignInSetting.ID);
        System.clearProperty(SignInSetting.NAME);
        System.clearProperty(SignInSetting.EMAIL);
        StandIn.stop();
    }

    @Test
    public void newUserSignsUpAsAStudent() {
        LoginSignupDialogActivity popup = open(LoginSignupDialogActivity.class);
        // Opening the popup with no extras shows the you_need_login toast before anything is
        // typed.
        assertEquals(app().getString(R.string.you_need_login), ShadowToast.getTextOfLatestToast());
        type(popup, R.id.et_user_name, "Kiran Shah");
        type(popup, R.id.et_mail, "kiran@example.com");
        type(popup, R.id.et_password, "kiran123");
        // With the name field filled, tv_sign_up submits a sign-up; the wait ends when the popup
        // is finishing, after which its result is RESULT_OK, the account is logged in and not a
        // guest, the session's type is student and one broadcast was sent.
        tap(popup, R.id.tv_sign_up);
        StandIn.until(popup::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
        assertEquals("Sign up Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(UserPrefs.isLoggedIn(app()));
        assertFalse(UserPrefs.isGuestUserLogin(app()));
        assertEquals("student", UserSession.getInstance().getLoginResult().getUser_type());
        assertEquals(1, signups.get());
    }

    @Test
    public void knownStudentLogsInFromTheDrawerWithoutAToast() {
        LoginSignupDialogActivity popup = open(LoginSignupDialogActivity.class,
                new Intent(app(), LoginSignupDialogActivity.class).putExtra("is_from_left_nav", true));
        // tv_already_user switches the form to login mode, which relabels the submit view to
        // "LOGIN"; the name field stays empty for a login.
        tap(popup, R.id.tv_already_user);
        assertEquals("LOGIN", ((android.widget.TextView) popup.findViewById(R.id.tv_sign_up)).getText().toString());
        type(popup, R.id.et_mail, "student@example.com");
        type(popup, R.id.et_password, "student123");
        tap(popup, R.id.tv_sign_up);
        StandIn.until(popup::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
        // With is_from_left_nav set, a successful login shows no toast at all, while it still
        // stores the account's user id "101" and sends one broadcast.
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("101", UserPrefs.getUserId(app()));
        assertEquals(1, signups.get());
    }

    @Test
    public void wrongPasswordOrATutorAccountIsRefused() {
        LoginSignupDialogActivity popup = open(LoginSignupDialogActivity.class);
        tap(popup, R.id.tv_already_user);
        type(popup, R.id.et_mail, "student@example.com");
        type(popup, R.id.et_password, "nope-nope");
        tap(popup, R.id.tv_sign_up);
        // Screens.toast is given the refusal text expected after a wrong password; the popup stays
        // open for the Facebook attempts that follow.
        Screens.toast("Invalid email or password.");

        // A Facebook profile whose email belongs to a tutor account is refused with the tutor
        // message, and the popup does not finish.
        System.setProperty(SignInSetting.ID, "fb-201");
        System.setProperty(SignInSetting.NAME, "Ravi Kumar");
        System.setProperty(SignInSetting.EMAIL, "tutor@example.com");
        tap(popup, R.id.tv_fb);
        Screens.toast("This User Id is already registered as a Tutor, please Signed In as a Student");
        assertFalse(popup.isFinishing());

        // a Facebook profile without its email, then a profile request that fails: the loading
        // dialog goes, the popup stays
        System.clearProperty(SignInSetting.EMAIL);
        tap(popup, R.id.tv_fb);
        StandIn.until(() -> !Screens.busy(popup));
        System.clearProperty(SignInSetting.ID);
        tap(popup, R.id.tv_fb);
        StandIn.until(() -> !Screens.busy(popup));
        // Across the four refused attempts nothing logs in and no broadcast is sent, so signups
        // stays at zero.
        assertFalse(popup.isFinishing());
        assertFalse(UserPrefs.isLoggedIn(app()));
        assertEquals(0, signups.get());
    }

    @Test
    public void deniedAccountsPermissionOffersTheAppSettings() {
        LoginSignupDialogActivity popup = open(LoginSignupDialogActivity.class);
        // Tapping the Google option first asks for GET_ACCOUNTS; only the first requested
        // permission is checked, while the reply below denies three entries.
        tap(popup, R.id.tv_gplus);
        ShadowActivity.PermissionsRequest asked = shadowOf(popup).getLastRequestedPermission();
        assertEquals(Manifest.permission.GET_ACCOUNTS, asked.requestedPermissions[0]);
        // The result is delivered by calling onRequestPermissionsResult with the recorded request
        // code, as the system would after the user answers; with every entry denied the popup
        // shows an alert offering the app settings.
        popup.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.permision_dialog_positive_buuton_text),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work the click posted to the main looper before the next started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = Screens.next();
        // The settings intent opens this app's own details page, named by a "package:" URI built
        // from the package name.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app().getPackageName(), settings.getDataString());
    }
}
