/*
 * Robolectric tests of the take-through activity's onboarding paths: paging to "get started",
 * choosing a user type in the dialog that follows, and Facebook sign-in driven by system
 * properties keyed by SignInSetting. Each test opens the activity with Screens.open and drives it
 * with Screens.tap. It then checks the activity started next with Screens.next and the stored
 * values through UserPrefs. setUp and tearDown bracket every test with StandIn.start and
 * StandIn.stop.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.app;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.next;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.open;
import static com.cyvivik.schooleraglobal.LoginRegisteration.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.LoginRegisteration.Screens;
import com.cyvivik.schooleraglobal.preferece.activities.PrefereceActivity;
import com.facebook.SignInSetting;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TakeThroughActivityTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        // The Facebook tests set these as JVM-wide system properties, so they are cleared here and
        // the profile set by one test is gone before the next one runs.
        System.clearProperty(SignInSetting.ID);
        System.clearProperty(SignInSetting.NAME);
        System.clearProperty(SignInSetting.EMAIL);
        StandIn.stop();
    }

    /** Taps "get started" and picks a user type in the dialog that it shows. */
    private static void chooseUserType(TakeThroughActivity takeThrough, int radio) {
        // Works on the most recent dialog Robolectric recorded, not on takeThrough, so it must be
        // called right after the action that opens the type dialog; the takeThrough argument is
        // not read.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(radio).performClick();
        // Clicking a radio button has to dismiss the dialog by itself; a dialog still showing
        // fails here.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pagesThenUserTypeThenLogin() {
        TakeThroughActivity takeThrough = open(TakeThroughActivity.class);
        // Opening the activity is enough for both checks: the pager adapter already holds six
        // pages and the visited flag is already stored, before any tap.
        assertEquals(6, ((ViewPager) takeThrough.findViewById(R.id.take_through_pager)).getAdapter().getCount());
        assertTrue(UserPrefs.isTakeThroughVisitedOnce(app()));
        tap(takeThrough, R.id.txv_get_started);
        chooseUserType(takeThrough, R.id.radio_student);
        // Without the callingFromLogin extra, the student choice leads to LoginActivity, and the
        // take-through is left finishing.
        next(LoginActivity.class);
        assertEquals("student", UserPrefs.getUserType(app()));
        assertTrue(takeThrough.isFinishing());
    }

    @Test
    public void newUserFromTheLoginScreenGoesOnToSignUp() {
        // With callingFromLogin set to true, the same tap and choice lead to the second
        // registration flow instead of the login screen, and the teacher radio stores "teacher".
        TakeThroughActivity takeThrough = open(TakeThroughActivity.class,
                new Intent(app(), TakeThroughActivity.class).putExtra("callingFromLogin", true));
        tap(takeThrough, R.id.txv_get_started);
        chooseUserType(takeThrough, R.id.radio_tea);
        next(RegisterationActivityFlow_B.class);
        assertEquals("teacher", UserPrefs.getUserType(app()));
    }

    @Test
    public void newFacebookUserIsRegisteredThenChoosesTheUserType() {
        System.setProperty(SignInSetting.ID, "fb-321");
        System.setProperty(SignInSetting.NAME, "Meera Das");
        System.setProperty(SignInSetting.EMAIL, "meera@example.com");
        TakeThroughActivity takeThrough = open(TakeThroughActivity.class);
        tap(takeThrough, R.id.txv_fb_login);
        // A profile with id, name and email makes the Facebook tap register a new user, but the
        // type dialog appears later, so the wait needs it both shown and holding the student radio
        // before chooseUserType clicks it.
        StandIn.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.radio_student) != null);
        // Right after the Facebook registration the user is logged in while the type is still
        // "NA"; only the dialog choice below sets "student", opens preferences flagged as coming
        // from registration and leaves login mode "2".
        assertTrue(UserPrefs.isLoggedIn(app()));
        assertEquals("NA", UserPrefs.getUserType(app()));
        chooseUserType(takeThrough, R.id.radio_student);
        Intent preference = next(PrefereceActivity.class);
        assertTrue(preference.getBooleanExtra("is_from_registration", false));
        assertEquals("student", UserPrefs.getUserType(app()));
        assertEquals("2", UserPrefs.getLoginMode(app()));
    }

    @Test
    public void facebookProfileWithoutEmailOrFailedTakesTheLoadingDialogDown() {
        // Only id and name are set, so the first Facebook tap receives a profile with no email;
        // the test waits only for the busy state to end.
        System.setProperty(SignInSetting.ID, "fb-777");
        System.setProperty(SignInSetting.NAME, "Nisha Rao");
        TakeThroughActivity takeThrough = open(TakeThroughActivity.class);
        tap(takeThrough, R.id.txv_fb_login);
        StandIn.until(() -> !Screens.busy(takeThrough));
        // the session stays; its next profile request fails
        System.clearProperty(SignInSetting.ID);
        tap(takeThrough, R.id.txv_fb_login);
        // Both waits depend on Screens.busy turning false, so a loading dialog left up after the
        // missing email or the failed request keeps the wait from succeeding; in the end nobody is
        // logged in.
        StandIn.until(() -> !Screens.busy(takeThrough));
        assertFalse(UserPrefs.isLoggedIn(app()));
    }
}
