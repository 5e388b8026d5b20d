/*
 * Covers the tutor references form, placed directly into TutorBaseActivity. Each test fills two
 * rows, picks a relation per row through ChooseRelationActivity and saves with Done.
 * openReferences waits for the home, replaces the content with a TutorReferenceFragment and
 * returns its row container. fill and pickRelation each work on one row view. save taps Done,
 * waits for TutorDasboardBaseFragment and reads the stored references back in row order. A refused
 * save shows a message and leaves the form in place.
 */
package com.cyvivik.schooleraglobal.userdashboard.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.common.Shell;
import com.cyvivik.schooleraglobal.messaging.Screen;
import com.cyvivik.schooleraglobal.messaging.SignIn;
import com.cyvivik.schooleraglobal.userdashboard.activities.ChooseRelationActivity;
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
import org.robolectric.shadows.ShadowActivity;

/**
 * A tutor's references, as the documents step shows them: the relation picker, the
 * save, then the tabbed call requests and alerts.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorReferenceFragmentTest {

    @Before
    public void setUp() {
        StandIn.start();
        SignIn.tutor();
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /**
     * The row view must contain all three fields; a missing one fails with an exception.
     */
    private static void fill(View row, String name, String phone, String email) {
        ((EditText) row.findViewById(R.id.edt_name)).setText(name);
        ((EditText) row.findViewById(R.id.edt_phone)).setText(phone);
        ((EditText) row.findViewById(R.id.edt_email)).setText(email);
    }

    /** Taps the row's relation, picks the named relation in ChooseRelationActivity, and returns. */
    private static void pickRelation(TutorBaseActivity host, View row, String relation) {
        row.findViewById(R.id.txv_relation).performClick();
        // The picker is started for a result by the host, so the request is taken from the host's
        // queue.
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        ChooseRelationActivity picker = Robolectric.buildActivity(ChooseRelationActivity.class, asked.intent).setup().get();
        Screen.waitFor(picker, relation);
        Screen.tapRow((android.widget.ListView) picker.findViewById(R.id.teacher_list), relation);
        StandIn.until(picker::isFinishing);
        // The result goes back under the host's original intent, and the row's relation text is
        // expected to update from it.
        shadowOf(host).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The tutor home with the references screen put in, as DocsUploadFragment opens it; returns its rows. */
    private static LinearLayout openReferences(TutorBaseActivity host) {
        // The form is put in only after the home fragment shows, so it replaces that fragment in
        // R.id.content_frame.
        StandIn.until(() -> host.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TutorDasboardHomeFragment);
        host.replaceFragment(new TutorReferenceFragment(), null, true);
        // The container is read only once the inflated layout exists.
        StandIn.until(() -> host.findViewById(R.id.layout_reference) != null);
        return (LinearLayout) host.findViewById(R.id.layout_reference);
    }

    /** Taps Done, waits for the requests and alerts tabs, and returns the references the server keeps. */
    private static JsonArray save(TutorBaseActivity host) {
        host.findViewById(R.id.done_btn).performClick();
        // The save counts as done when the content turns into TutorDasboardBaseFragment, and only
        // then is the stored list read.
        StandIn.until(() -> host.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TutorDasboardBaseFragment);
        return SignIn.post("Users/tutorReferenceslist", "userId=201").getAsJsonObject("result_data").getAsJsonArray("references");
    }

    @Test
    public void referencesWithTheirRelationsAreSavedThenTheRequestsAndAlertsShow() {
        TutorBaseActivity host = Robolectric.buildActivity(TutorBaseActivity.class).setup().get();
        LinearLayout rows = openReferences(host);

        fill(rows.getChildAt(0), "Meena Das", "9000000001", "meena@example.com");
        // Row 0 gets its relation before row 1 is filled, and row 1's relation text is checked
        // before the save, so a result that lands on the wrong row shows up here.
        pickRelation(host, rows.getChildAt(0), "Former student");
        fill(rows.getChildAt(1), "Vikram Rao", "9000000002", "vikram@example.com");
        pickRelation(host, rows.getChildAt(1), "Parent of a student");
        assertEquals("Parent of a student", ((TextView) rows.getChildAt(1).findViewById(R.id.txv_relation)).getText().toString());

        JsonArray saved = save(host);
        Screen.waitFor(host, "CALL REQUESTS");
        // no call requests yet: the alerts tab is chosen
        Screen.waitFor(host, "Your tutor profile appeared in 12 search");
        // Both rows are kept in row order, as shown by the first row's relation and the second
        // row's phone.
        assertEquals(2, saved.size());
        assertEquals("Former student", saved.get(0).getAsJsonObject().get("relation_name").getAsString());
        assertEquals("9000000002", saved.get(1).getAsJsonObject().get("phone_no").getAsString());
    }

    @Test
    public void aReferenceWithoutAPickedRelationIsSavedWithoutOne() {
        TutorBaseActivity host = Robolectric.buildActivity(TutorBaseActivity.class).setup().get();
        LinearLayout rows = openReferences(host);
        fill(rows.getChildAt(0), "Meena Das", "9000000001", "meena@example.com");
        pickRelation(host, rows.getChildAt(0), "Parent of a student");
        fill(rows.getChildAt(1), "Vikram Rao", "9000000002", "vikram@example.com");

        // Row 1 must carry relation_name as an empty string; if the key were absent, get would
        // return null and getAsString would throw.
        assertEquals("", save(host).get(1).getAsJsonObject().get("relation_name").getAsString());
    }

    @Test
    public void aRefusedSaveSaysWhyAndKeepsTheForm() {
        TutorBaseActivity host = Robolectric.buildActivity(TutorBaseActivity.class).setup().get();
        LinearLayout rows = openReferences(host);
        // Only the first row is filled, which leaves the second row without a name and phone.
        fill(rows.getChildAt(0), "Meena Das", "9000000001", "meena@example.com");

        host.findViewById(R.id.done_btn).performClick();
        // The wait ends once the refusal text is among what Shell.seen(host) returns.
        StandIn.until(() -> Shell.seen(host).contains("Each reference needs a name and a phone number."));
        // The form is still in R.id.content_frame, so nothing moved on to the requests screen.
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TutorReferenceFragment);
    }
}
