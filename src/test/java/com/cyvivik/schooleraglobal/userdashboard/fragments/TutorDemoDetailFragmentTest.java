/*
 * Checks that accepting a tutor's demo request changes its status both on screen and in storage,
 * and that a declined reject before it has no effect. The home is loaded first, and then a push of
 * type 12 opens the request list. confirm taps a button on the first row, waits for the
 * TAG_EXIT_DIALOG dialog, answers it and idles the main looper. The stored status is read back
 * through SignIn.post.
 */
package com.cyvivik.schooleraglobal.userdashboard.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.widget.ListView;

import com.cyvivik.schooleraglobal.messaging.Screen;
import com.cyvivik.schooleraglobal.messaging.SignIn;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tutor's demo requests: accepting one moves it on. */
@RunWith(RobolectricTestRunner.class)
public class TutorDemoDetailFragmentTest {

    @Before
    public void setUp() {
        StandIn.start();
        SignIn.tutor();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    @Test
    public void acceptedDemoRequestShowsAsAccepted() {
        TutorBaseActivity home = Robolectric.buildActivity(TutorBaseActivity.class).setup().get();
        // The push is opened only after the home fragment is in place in its own host.
        StandIn.until(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TutorDasboardHomeFragment);
        Intent push = new Intent(RuntimeEnvironment.getApplication(), TutorBaseActivity.class)
                .putExtra("is_for_tuition", true).putExtra("key_daily_dose_type", 12);
        TutorBaseActivity a = Robolectric.buildActivity(TutorBaseActivity.class, push).setup().get();
        // Seeing the requester's name means row 0 exists for the clicks that follow.
        Screen.waitFor(a, "Asha Rao");

        ListView list = (ListView) a.findViewById(R.id.lv_call_requests);
        // The row is selected before any of its buttons is tapped.
        list.performItemClick(list.getChildAt(0), 0, 0);
        confirm(a, "REJECT", R.id.txvNo);   // changed his mind: the accept below must not reject
        // The accept comes after the declined reject, and the first row must then read ACCEPTED.
        confirm(a, "ACCEPT", R.id.txvYes);

        StandIn.until(() -> ((ListView) a.findViewById(R.id.lv_call_requests)).getChildCount() > 0
                && Screen.shows(((ListView) a.findViewById(R.id.lv_call_requests)).getChildAt(0), "ACCEPTED"));
        // After the accept, the first demo's stored status must be "2".
        assertEquals("2", SignIn.post("tutor/getTutorDemoDetails", "userId=201").getAsJsonObject("result_data")
                .getAsJsonArray("demo_details").get(0).getAsJsonObject().getAsJsonObject("demo_details").get("status").getAsString());
    }

    /**
     * The dialog is looked up by its tag on each call, so the reject and accept dialogs are
     * answered one after the other.
     */
    private static void confirm(TutorBaseActivity a, String button, int answer) {
        Screen.tap(((ListView) a.findViewById(R.id.lv_call_requests)).getChildAt(0), button);
        // getDialog stays null until the DialogFragment has created its dialog, so the wait covers
        // both the fragment and its dialog.
        StandIn.until(() -> a.getSupportFragmentManager().findFragmentByTag("TAG_EXIT_DIALOG") instanceof DialogFragment
                && ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("TAG_EXIT_DIALOG")).getDialog() != null);
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("TAG_EXIT_DIALOG")).getDialog().findViewById(answer).performClick();
        // Idling the main looper runs the work posted by the answer before the next tap or wait.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
