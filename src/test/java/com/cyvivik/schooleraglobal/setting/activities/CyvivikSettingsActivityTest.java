/*
 * Tests the settings screen: the notification switch, the change-password form, and what a guest
 * sees. Each test signs in through Shell before opening CyvivikSettingsActivity. fill types all
 * three password fields and taps Save, so each call is one submission. Length, match and sameness
 * errors are checked right away, while the wrong-old-password and success cases involve the server
 * and are awaited. Password changes are confirmed by trying logins with the new and old passwords.
 */
package com.cyvivik.schooleraglobal.setting.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.common.Shell;
import com.cyvivik.schooleraglobal.setting.dialogs.ChangePasswordDialogFragment;
import com.cyvivik.schooleraglobal.setting.fragments.AccountSettingFragment;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings: the notification switch and the change-password form (sign-out: CyvivikBaseActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class CyvivikSettingsActivityTest {

    @Before
    public void up() {
        StandIn.start();
    }

    @After
    public void down() {
        StandIn.stop();
    }

    /**
     * Overwrites all three fields each time, so earlier entries never leak into a later
     * submission.
     */
    private static void fill(CyvivikSettingsActivity s, String old, String fresh, String confirm) {
        ((EditText) s.findViewById(R.id.edt_old_password)).setText(old);
        ((EditText) s.findViewById(R.id.edt_new_password)).setText(fresh);
        ((EditText) s.findViewById(R.id.edt_confirm_password)).setText(confirm);
        s.findViewById(R.id.txvSaveBtn).performClick();
    }

    @Test
    public void theSwitchTurnsPushesOffAndOn() {
        Shell.student();
        // The preference is set before the screen opens so the switch starts checked.
        UserPrefs.setNotificationEnabled(Shell.app(), true);
        CyvivikSettingsActivity settings = Shell.open(CyvivikSettingsActivity.class);
        SwitchCompat toggle = settings.findViewById(R.id.img_toggle);
        assertTrue(toggle.isChecked());

        toggle.performClick();
        assertFalse(UserPrefs.isNotificationEnabled(settings));
        // The toast text is compared including its trailing newline.
        assertEquals("Notifications off\n", Shell.toast());
        toggle.performClick();
        assertTrue(UserPrefs.isNotificationEnabled(settings));
        assertEquals("Notifications on\n", Shell.toast());
    }

    @Test
    public void changesThePasswordAtTheServer() {
        Shell.student();
        CyvivikSettingsActivity settings = Shell.open(CyvivikSettingsActivity.class);
        // change_pwd puts ChangePasswordDialogFragment into content_frame. Idling runs that
        // transaction before the check.
        settings.findViewById(R.id.change_pwd).performClick();
        Shell.idle();
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof ChangePasswordDialogFragment);

        fill(settings, "student123", "newpass456", "newpass456");
        // On success, the form's old-password field is cleared to empty, which the next line
        // checks.
        StandIn.until(() -> Shell.seen(settings).contains("Your password has been changed."));
        assertEquals("", ((EditText) settings.findViewById(R.id.edt_old_password)).getText().toString());
        // Logging in with the new password must return status true, and the old one must then
        // fail.
        assertTrue(Shell.post("user/login", "mode", "1", "email", "student@example.com", "password", "newpass456").get("status").getAsBoolean());
        assertFalse(Shell.post("user/login", "mode", "1", "email", "student@example.com", "password", "student123").get("status").getAsBoolean());
    }

    @Test
    public void wrongOrUnfitPasswordsAreRefusedAndGuestsCannotChangeOne() {
        Shell.student();
        CyvivikSettingsActivity settings = Shell.open(CyvivikSettingsActivity.class);
        settings.findViewById(R.id.change_pwd).performClick();
        Shell.idle();

        // Each submission breaks a different rule: "abc" has 3 characters, under the minimum of 6;
        // then the two new entries differ; then the new password equals the old one. These answers
        // come without waiting.
        fill(settings, "student123", "abc", "abc");
        assertTrue(Shell.seen(settings).contains("Password should be at least 6 characters."));
        fill(settings, "student123", "newpass456", "newpass457");
        assertTrue(Shell.seen(settings).contains("Passwords do not match."));
        fill(settings, "student123", "student123", "student123");
        assertTrue(Shell.seen(settings).contains("NEW password should be different than the OLD password."));
        // A wrong old password passes every local rule and is refused only by the server, hence
        // the wait. Login with the old password must still work afterwards.
        fill(settings, "wrongpass1", "newpass456", "newpass456");
        StandIn.until(() -> Shell.seen(settings).contains("Your old password is incorrect."));
        assertTrue(Shell.post("user/login", "mode", "1", "email", "student@example.com", "password", "student123").get("status").getAsBoolean());
        // Cancel brings content_frame back to AccountSettingFragment.
        settings.findViewById(R.id.txvCancelBtn).performClick();
        Shell.idle();
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof AccountSettingFragment);

        // For a guest, both the change-password row and the logout row are hidden with GONE.
        Shell.guest();
        CyvivikSettingsActivity guest = Shell.open(CyvivikSettingsActivity.class);
        assertEquals(View.GONE, guest.findViewById(R.id.rel_layout_change_pwd).getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.rel_layout_logout).getVisibility());
    }
}
