package com.cyvivik.schooleraglobal.messaging.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.cyvivik.schooleraglobal.messaging.Screen;
import com.cyvivik.schooleraglobal.messaging.SignIn;
import com.cyvivik.schooleraglobal.messaging.activities.DoubtsActivity;
import com.cyvivik.schooleraglobal.messaging.models.InboxResponseModel;
import com.google.gson.Gson;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A teacher's note with its attachment, opened the way InboxFragment opens a row of
 * the notes inbox: read it, download the attachment, delete it.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailFragmentTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandIn.start();
        SignIn.student();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    private static InboxResponseModel notes() {
        // Each call posts anew, so a call after the delete reflects the server's state at that
        // moment.
        return new Gson().fromJson(SignIn.post("notifications/index", "userId=101&selectType=notes"), InboxResponseModel.class);
    }

    @Test
    public void noteShowsItsAttachmentAndCanBeDeleted() {
        DoubtsActivity host = Robolectric.buildActivity(DoubtsActivity.class, new Intent(app, DoubtsActivity.class)).setup().get();
        Bundle bundle = new Bundle();
        // Position 0 matches the get(0) note placed in the same bundle.
        bundle.putInt("extra_clicked_position", 0);
        // false marks the detail as opened from the inbox list rather than from a notification.
        bundle.putBoolean("extra_navigate_from_notification", false);
        bundle.putString("extra_select_type", "notes");
        bundle.putParcelable("extra_notification_selected", notes().getResult_data().getNotes().get(0));
        host.replaceFragment(new MessageDetailFragment(), bundle, true);
        StandIn.until(() -> Screen.shows(host, "Formula sheet for Real Numbers"));
        assertTrue(Screen.all(host), Screen.shows(host, "From: Ravi Kumar"));
        // The note's date as the fragment formats it.
        assertTrue(Screen.shows(host, "28 Jun, 2024"));
        assertTrue(Screen.shows(host, "4102.pdf"));

        // Intents started earlier are cleared, so the next started activity is the one from the
        // download click.
        shadowOf(host).clearNextStartedActivities();
        host.findViewById(R.id.rltDownload).performClick();
        Intent view = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The attachment opens as a view intent whose data ends in /content/4102.pdf, the file
        // named in the header.
        assertTrue(view.getDataString(), view.getDataString().endsWith("/content/4102.pdf"));

        host.findViewById(R.id.rltDelete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button confirms the delete here.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After deletion the fragment is removed from the activity.
        StandIn.until(() -> host.getSupportFragmentManager().findFragmentByTag("MessageDetailFragment") == null);
        assertEquals(0, notes().getResult_data().getNotes().size());
    }
}
