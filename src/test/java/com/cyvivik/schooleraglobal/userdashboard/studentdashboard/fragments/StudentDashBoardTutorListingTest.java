/*
 * Covers a student's private tutor list in TutorBaseActivity: the first card's course, fee,
 * localities and timings; shortlisting into the third pager page and that page's empty message;
 * and the call-now path. That path runs from a confirm dialog to an ACTION_CALL intent. On return
 * from the dialer it asks whether the tutor was reached, and a call-back request follows that the
 * tutor's server call log must list. The path ends on the Call Logs screen from the menu. The
 * controller is kept so a test can pause and resume the activity.
 */
package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.messaging.Screen;
import com.cyvivik.schooleraglobal.messaging.SignIn;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.google.gson.JsonArray;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** A student's tutor search: private list, shortlist, call now with its call log, call back. */
@RunWith(RobolectricTestRunner.class)
public class StudentDashBoardTutorListingTest {

    private ActivityController<TutorBaseActivity> controller;
    private TutorBaseActivity home;

    @Before
    public void setUp() {
        StandIn.start();
        SignIn.student();
        controller = Robolectric.buildActivity(TutorBaseActivity.class).setup();
        home = controller.get();
        // Every test reads the first row, so each starts only once that row is built.
        StandIn.until(() -> firstRow() != null);
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /** Ravi Kumar's row, the first of the private tutors. */
    private View firstRow() {
        ListView list = (ListView) ((ViewPager) home.findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.lv_tutorlist);
        // Null while the list has no rows, which is what the wait in setUp polls for.
        return list == null || list.getChildCount() == 0 ? null : list.getChildAt(0);
    }

    @Test
    public void aCardShowsTheFeeOfItsCourseAndATapShowsWhereAndWhenHeTeaches() {
        View row = firstRow();
        assertTrue(Screen.shows(row, "Class 10 - Mathematics") && Screen.shows(row, "Rs. 500/- hourly"));
        // The timings line is hidden on a collapsed card, and a tap on layout_selectable expands
        // it.
        assertFalse(row.findViewById(R.id.tv_tuition_timings).isShown());
        row.findViewById(R.id.layout_selectable).performClick();
        // Localities and timings are joined with a comma and no space, in order, e.g. the two
        // localities give "Indiranagar, Bengaluru,MG Road, Bengaluru".
        assertEquals("Indiranagar, Bengaluru,MG Road, Bengaluru", ((TextView) row.findViewById(R.id.tv_tuition_locality)).getText().toString());
        assertEquals("Morning (7 AM - 11 AM),Evening (5 PM - 9 PM)", ((TextView) row.findViewById(R.id.tv_tuition_timings)).getText().toString());
        assertTrue(row.findViewById(R.id.tv_tuition_timings).isShown());
    }

    @Test
    public void shortlistedTutorShowsInTheShortlistedTab() {
        assertTrue(Screen.shows(firstRow(), "Rs. 500/- hourly"));
        firstRow().findViewById(R.id.ratingBar_batch_profile).performClick();
        // Clicking ratingBar_batch_profile shortlists the tutor, and the toast is waited for
        // before the tab is checked.
        Screen.waitFor(home, "Tutor shortlisted.");

        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Page index 2 is the shortlisted tab, where exactly one row with the tutor's locality is
        // expected.
        StandIn.until(() -> {
            ListView shortlisted = (ListView) ((ViewPager) home.findViewById(R.id.viewpager)).getChildAt(2).findViewById(R.id.lv_tutorlist);
            return shortlisted != null && shortlisted.getChildCount() == 1 && Screen.shows(shortlisted, "Indiranagar, Bengaluru");
        });
    }

    @Test
    public void anEmptyShortlistSaysSo() {
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(2);
        // With nothing shortlisted, the same tab shows this message instead of rows.
        Screen.waitFor(home, "There is no tutor shortlisted!");
    }

    @Test
    public void callNowDialsTheTutorLogsTheCallAndAsksForACallBack() {
        // CALL_PHONE is granted up front so the app's permission check passes when the call is
        // confirmed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        firstRow().findViewById(R.id.ratingBar_buy_demo).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog shows the bare number, while the dial intent carries it with +91 in front,
        // e.g. 9123456780 becomes tel:+919123456780.
        assertTrue(Screen.shows(confirm.getWindow().getDecorView(), "Do you want to call to 9123456780?"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the click, so the started activity is recorded before it
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+919123456780", call.getDataString());

        // back from the dialer: the tutor was not reached
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds of looper time and a pause then resume act out leaving for the dialer and
        // coming back, which brings up the reached question.
        controller.pause().resume();
        AlertDialog reached = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Screen.shows(reached.getWindow().getDecorView(), "Could you speak to tutor?"));
        // Answering no opens the call-back dialog fragment tagged TAG_EXIT_DIALOG; its Dialog
        // exists only later, so both are waited for.
        reached.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        StandIn.until(() -> home.getSupportFragmentManager().findFragmentByTag("TAG_EXIT_DIALOG") != null);
        DialogFragment callBack = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("TAG_EXIT_DIALOG");
        StandIn.until(() -> callBack.getDialog() != null);
        callBack.getDialog().findViewById(R.id.txvYes).performClick();
        Screen.waitFor(home, "Request sent successfully.");

        // Tutor 201's call logs on the server must now hold the student's request, named Asha Rao.
        JsonArray requests = SignIn.post("tutor/getCallLogs", "userId=201").getAsJsonObject("result_data").getAsJsonArray("call_request_details");
        assertEquals("Asha Rao", requests.get(0).getAsJsonObject().get("user_name").getAsString());

        // the call history (menu "Call history") lists the call
        shadowOf(home).clickMenuItem(R.id.action_short_count);
        // action_short_count opens CallLogsFragment, which must list the call with the tutor's
        // fee.
        StandIn.until(() -> home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof CallLogsFragment);
        Screen.waitFor(home, "Call Logs");
        Screen.waitFor(home, "Rs. 500/- hourly");
    }
}
