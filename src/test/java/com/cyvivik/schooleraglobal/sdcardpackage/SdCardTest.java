/*
 * Tests SD-card courses inside a plain CyvivikBaseActivity, which is built fresh for a signed-in
 * buyer before each test. One test hosts SdCardActivationFragment and checks that activation is
 * refused and that Later closes the fragment. The other runs SdCardContentTask twice, first
 * without storage permission and then with it granted, and reads each reply through a
 * StringResponseListener. It then shows SdCardNotFoundDialog with the resulting message and
 * dismisses it.
 */
package com.cyvivik.schooleraglobal.sdcardpackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.schooleraglobal.payments.Buyer;
import com.cyvivik.schooleraglobal.sdcardpackage.content.SdCardContentTask;
import com.cyvivik.schooleraglobal.sdcardpackage.dialog.SdCardNotFoundDialog;
import com.cyvivik.schooleraglobal.sdcardpackage.fragment.SdCardActivationFragment;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** SD-card courses: activating one, and reading its content from the card (none is inserted here). */
@RunWith(RobolectricTestRunner.class)
public class SdCardTest {

    /**
     * Hosts the fragment and the dialog. setUp rebuilds it, so no fragment from one test carries
     * over into the next.
     */
    private CyvivikBaseActivity activity;

    @Before
    public void setUp() {
        StandIn.start();
        // Sign-in comes before the activity is built, so the activity starts with that user.
        Buyer.signIn();
        activity = Robolectric.buildActivity(CyvivikBaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CyvivikBaseActivity.class)).setup().get();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void activationIsRefusedWithoutAnSdCardPurchaseAndLaterGoesBack() {
        // as the offline course list opens it for a course that is not yet activated
        Bundle course = new Bundle();
        course.putString("courseId", "1001");
        activity.replaceFragment(new SdCardActivationFragment(), course, true);
        // The fragment's views exist only after the transaction runs, so this wait protects the
        // findViewById calls below.
        StandIn.until(() -> activity.findViewById(R.id.txv_activate_now) != null);
        String shown = Buyer.seen(activity);
        assertTrue(shown, shown.contains("ACTIVATE NOW") && shown.contains(activity.getString(R.string.sd_card_activation_msg)));

        // The account has no SD-card purchase, so tapping ACTIVATE NOW must produce the refusal
        // text rather than an activation.
        activity.findViewById(R.id.txv_activate_now).performClick();
        StandIn.until(() -> Buyer.seen(activity).contains("No SD card purchase was found for this account."));

        activity.findViewById(R.id.txv_later).performClick();
        // Later removes the fragment, so its ACTIVATE NOW view can no longer be found.
        StandIn.until(() -> activity.findViewById(R.id.txv_activate_now) == null);
    }

    @Test
    public void contentNeedsStoragePermissionAndTellsOfAMissingCard() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", "101");
        params.put("courseId", "1001");
        // The expiry date is left empty. The device id comes from the same UserPrefs the app
        // reads.
        params.put("expiry_date", "");
        params.put("deviceId", UserPrefs.getDeviceId(activity));
        // A one-element array lets the lambda hand back the reply. null means no reply yet, which
        // is what the waits below test. The 180 passed to the listener is the same code given to
        // execute.
        String[] answer = new String[1];
        StringResponseListener listener = new StringResponseListener(activity, (json, ok, code) -> answer[0] = json, 180);

        new SdCardContentTask(listener, params, activity).execute(180);
        StandIn.until(() -> answer[0] != null);
        // Without storage permission, the task answers "Content is not available." and also
        // requests a permission, which the next line checks.
        assertTrue(answer[0], answer[0].contains("Content is not available."));
        assertNotNull(shadowOf(activity).getLastRequestedPermission());

        // Both read and write access are granted before the second run so the task goes on to look
        // for the card. None is inserted, so the reply must carry the sdcard_not_found text.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clearing the slot makes the next wait see only the second run's reply.
        answer[0] = null;
        new SdCardContentTask(listener, params, activity).execute(180);
        StandIn.until(() -> answer[0] != null);
        String notFound = activity.getString(R.string.sdcard_not_found);
        assertTrue(answer[0], answer[0].contains(notFound));

        // the course list shows the message in its dialog
        SdCardNotFoundDialog.showDialog(notFound, activity.getSupportFragmentManager());
        // The dialog is added under the tag "SdCardActivationFragment", not under its own class
        // name, so that tag is used to find it.
        StandIn.until(() -> activity.getSupportFragmentManager().findFragmentByTag("SdCardActivationFragment") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SdCardActivationFragment");
        StandIn.until(() -> dialog.getView() != null);
        assertTrue(Buyer.texts(dialog.getView()).contains(notFound));
        dialog.getView().findViewById(R.id.txv_cancel_dialog).performClick();
        // Cancel may either remove the dialog or just hide it, and both count as dismissed.
        StandIn.until(() -> dialog.getDialog() == null || !dialog.getDialog().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_frame).getVisibility());
    }
}
