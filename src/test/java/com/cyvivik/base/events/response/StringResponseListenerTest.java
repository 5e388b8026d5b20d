/*
 * Checks what the main screen does when the server no longer accepts the saved token. The stale
 * token is saved before the screen starts. The user is signed out and a dialog shows that Back
 * cannot close. Its positive button then opens LoginActivity in a cleared task and finishes the
 * main screen.
 */
package com.cyvivik.base.events.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.Screens;
import com.cyvivik.schooleraglobal.LoginRegisteration.activities.LoginActivity;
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
import org.robolectric.shadows.ShadowDialog;

/** error_code 103 (the session is no longer valid) on the main screen's own requests. */
@RunWith(RobolectricTestRunner.class)
public class StringResponseListenerTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void up() {
        StandIn.start();
    }

    @After
    public void down() {
        StandIn.stop();
    }

    @Test
    public void expiredSessionAsksToLogInAgainAndOnlyOffersTheLogin() {
        Screens.student();
        // the user signed in on another device since: the server no longer knows this token
        UserPrefs.saveToken(app, "tok-101-old");

        // setup() runs the main screen through create, start and resume, and its requests go out
        // with the stale token. The dialog comes after their answers, so the next line waits for
        // it to show.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        StandIn.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.dialog_invalid_token_title),
                ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        // The user is already signed out while the dialog is showing, before any button is tapped.
        assertFalse(UserPrefs.isLoggedIn(app));
        // Back must leave the dialog open, so the user cannot return to the main screen with a
        // dead session.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the click posted, so the login start is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Masking tests only the clear-task bit, so other flags on the intent do not affect the
        // check.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(main.isFinishing());
    }
}
