/*
 * Exercises the tutor's profile screen, TutorDashboardFragment, and the editor activities its
 * buttons open, with WorkerFilter as a shadow. setUp opens the profile from the drawer header once
 * the home is shown. edit clicks a profile button, checks which activity was requested and builds
 * it from that intent. done waits for the editor to finish with RESULT_OK and feeds its result
 * back to the host. The fields lastAsked and editor carry state from edit into done and into the
 * recreate test, so edit must come before done.
 */
package com.cyvivik.schooleraglobal.userdashboard.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.common.Shell;
import com.cyvivik.schooleraglobal.messaging.Screen;
import com.cyvivik.schooleraglobal.messaging.SignIn;
import com.cyvivik.schooleraglobal.userdashboard.WorkerFilter;
import com.cyvivik.schooleraglobal.userdashboard.activities.AboutMeActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.AddPortfolioActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.AddTimeSlotActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.AddTutoringLocalityActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.EditTimeSlotActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.EditportFolioActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.EditExpActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.EditPhoneActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.EditTutionModeActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.OtpActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.cyvivik.standin.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.MediaStoreStandIn;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

/** The tutor's own profile, opened from the drawer header, and its edit screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WorkerFilter.class)
public class TutorDashboardFragmentTest {

    /**
     * This is the tutor home that every test shares, and it shows the profile once setUp returns.
     */
    private TutorBaseActivity host;
    /** What the profile asked for when it opened the last editor. */
    private ShadowActivity.IntentForResult lastAsked;
    /** The last editor opened, to recreate it as a turn of the screen does. */
    private ActivityController<? extends Activity> editor;

    @Before
    public void setUp() {
        StandIn.start();
        SignIn.tutor();
        host = Robolectric.buildActivity(TutorBaseActivity.class).setup().get();
        // The header is clicked only after the home fragment appears, and the profile is awaited
        // after the click, so each step sees the screen the step before it produced.
        StandIn.until(() -> host.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TutorDasboardHomeFragment);
        host.findViewById(R.id.drawerHeader).performClick();
        StandIn.until(() -> host.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TutorDashboardFragment);
        // The about-me text confirms that the profile data has arrived before any test taps an
        // edit button.
        Screen.waitFor(host, "Mathematics teacher with 8 years of classroom experience.");
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /** The editor a profile button opens, started with the profile's intent. */
    private <T extends Activity> T edit(int button, Class<T> type) {
        host.findViewById(button).performClick();
        // This takes the oldest recorded start-for-result off the host, so each edit reads the
        // editor its own click started, as long as no earlier request is left pending.
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(type.getName(), asked.intent.getComponent().getClassName());
        lastAsked = asked;
        // The controller is kept, not only the activity, so the recreate test can rebuild the same
        // editor.
        editor = Robolectric.buildActivity(type, asked.intent).setup();
        return type.cast(editor.get());
    }

    /** The editor finished: its result goes back to the profile, which reloads. */
    private void done(Activity editor) {
        StandIn.until(editor::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // receiveResult matches the result to the host's request through the original intent,
        // which is why lastAsked is stored in edit.
        shadowOf(host).receiveResult(lastAsked.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    private static JsonObject profile() {
        // Reads the stored profile through a SignIn.post call, so the tests check what was saved
        // and not only what is shown.
        return SignIn.post("tutor/tutorProfileDetail", "userId=201").getAsJsonObject("result_data");
    }

    @Test
    public void theHomeAddressShowsTheHouseThenItsPlace() {
        // Screen.all(host) is the assertion message, so a miss reports what the screen held.
        assertTrue(Screen.all(host), Screen.shows(host, "4, 12th Main Road, Indiranagar, Bengaluru"));
    }

    @Test
    public void aboutMeAndExperienceEditsShowOnTheProfile() {
        AboutMeActivity about = edit(R.id.imgEditAboutMe, AboutMeActivity.class);
        // The editor must open prefilled with the text the profile showed in setUp.
        assertEquals("Mathematics teacher with 8 years of classroom experience.",
                ((EditText) about.findViewById(R.id.edtAboutMe)).getText().toString());
        ((EditText) about.findViewById(R.id.edtAboutMe)).setText("Board exam coach.");
        about.findViewById(R.id.txvSave).performClick();
        done(about);
        // The new text is awaited only after done has returned the editor's result to the host.
        Screen.waitFor(host, "Board exam coach.");

        EditExpActivity exp = edit(R.id.imgEditExp, EditExpActivity.class);
        ((EditText) exp.findViewById(R.id.edtExp)).setText("10");
        exp.findViewById(R.id.btn_next).performClick();
        done(exp);
        Screen.waitFor(host, "10 years");
        assertEquals("10", profile().getAsJsonObject("profile_details").get("teaching_experience").getAsString());
    }

    @Test
    public void newPhoneNumberIsSavedOnlyWithItsOtp() {
        EditPhoneActivity phone = edit(R.id.imgEditPhone, EditPhoneActivity.class);
        ((EditText) phone.findViewById(R.id.edtPhone)).setText("9000022222");
        phone.findViewById(R.id.txvNext).performClick();
        // On a new number, Next starts OtpActivity for a result, and the phone editor does not
        // finish yet. peek leaves the request queued for the next line.
        StandIn.until(() -> shadowOf(phone).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult otpAsked = shadowOf(phone).getNextStartedActivityForResult();
        OtpActivity otp = Robolectric.buildActivity(OtpActivity.class, otpAsked.intent).setup().get();
        Screen.waitFor(otp, "Enter the OTP sent to 9000022222");

        ((EditText) otp.findViewById(R.id.edtOtp)).setText("000000");
        otp.findViewById(R.id.txvNext).performClick();
        Screen.waitFor(otp, "The OTP you entered is incorrect.");
        ((EditText) otp.findViewById(R.id.edtOtp)).setText(StandInServer.otpFor("9000022222"));
        otp.findViewById(R.id.txvNext).performClick();
        StandIn.until(otp::isFinishing);
        // The OTP result goes to the phone editor first, and only then does the phone editor
        // finish so that done can pass it on to the profile.
        shadowOf(phone).receiveResult(otpAsked.intent, shadowOf(otp).getResultCode(), shadowOf(otp).getResultIntent());
        done(phone);
        Screen.waitFor(host, "9000022222");
    }

    @Test
    public void tuitionModePickedFromTheListIsSaved() {
        EditTutionModeActivity mode = edit(R.id.imgEdtGroup, EditTutionModeActivity.class);
        Screen.waitFor(mode, "Group classes");
        // Tapping a row is the whole edit, since no save button is pressed before done waits for
        // the editor to finish.
        Screen.tapRow((ListView) mode.findViewById(R.id.teacher_list), "Group classes");
        done(mode);
        // The label is compared exactly, so any extra text added to it would make the wait fail.
        StandIn.until(() -> "Group classes".equals(((TextView) host.findViewById(R.id.txvGroup)).getText().toString()));
    }

    @Test
    public void timeSlotAndLanguageAddedThenTheSlotSwitchedOff() {
        // The slot list and, below, the language list both open in AddTimeSlotActivity, and the
        // button that was clicked decides which list it shows.
        AddTimeSlotActivity add = edit(R.id.layout_add_time_slots, AddTimeSlotActivity.class);
        Screen.waitFor(add, "Afternoon (12 PM - 4 PM)");
        Screen.tapRow((ListView) add.findViewById(R.id.teacher_list), "Afternoon (12 PM - 4 PM)");
        add.findViewById(R.id.done).performClick();
        done(add);
        Screen.waitFor(host, "Afternoon (12 PM - 4 PM)");

        AddTimeSlotActivity language = edit(R.id.imgEditMedium, AddTimeSlotActivity.class);
        Screen.waitFor(language, "Kannada");
        Screen.tapRow((ListView) language.findViewById(R.id.teacher_list), "Kannada");
        language.findViewById(R.id.done).performClick();
        done(language);
        Screen.waitFor(host, "Kannada");

        EditTimeSlotActivity slots = edit(R.id.imgEditTimeSlot, EditTimeSlotActivity.class);
        ListView rows = (ListView) slots.findViewById(R.id.teacher_list);
        // The rows are counted first, because tapRow and getChildAt only see rows that are already
        // laid out.
        StandIn.until(() -> rows.getChildCount() == 3);
        Screen.tapRow(rows, "Afternoon (12 PM - 4 PM)");
        // After the tap, the loop finds the same row by its text and clicks its checkbox, and the
        // profile then has to show Not Available.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Screen.shows(rows.getChildAt(i), "Afternoon (12 PM - 4 PM)")) {
                rows.getChildAt(i).findViewById(R.id.checkBox1).performClick();
            }
        }
        slots.findViewById(R.id.done).performClick();
        done(slots);
        Screen.waitFor(host, "Not Available");
    }

    @Test
    public void tutoringLocalitiesFoundByPlaceSearchAreAddedBesideTheOldOne() {
        // Each pass opens a new locality editor, because done has finished the one before it.
        for (String place : new String[]{"Koramangala", "Jayanagar"}) {
            AddTutoringLocalityActivity add = edit(R.id.layout_tutoring_locality, AddTutoringLocalityActivity.class);
            // Only four letters are typed, for example "Kora" for Koramangala, and pickFirst takes
            // the first suggestion, which must be the full place name awaited next.
            WorkerFilter.pickFirst((AutoCompleteTextView) add.findViewById(R.id.autoCompleteTextView), place.substring(0, 4));
            Screen.waitFor(add, place);
            add.findViewById(R.id.done).performClick();
            done(add);
            Screen.waitFor(host, place);
        }
        // the editor sends the localities it was given back without their address: they stay as they were
        LinearLayout rows = (LinearLayout) host.findViewById(R.id.layout_locality);
        // There are three rows: the locality the profile started with, still first, and the two
        // that were added.
        assertEquals(3, rows.getChildCount());
        assertEquals("MG Road, Bengaluru", ((TextView) rows.getChildAt(0).findViewById(R.id.txv_course)).getText().toString());
    }

    @Test
    public void documentAddedToThePortfolioThenDescribedAgain() throws Exception {
        AddPortfolioActivity add = edit(R.id.layout_add_port, AddPortfolioActivity.class);
        // Saving with no file picked is refused with a message, and the editor stays open.
        add.findViewById(R.id.txvSave).performClick();
        Screen.waitFor(add, "Please select a file");

        // The chooser returns a small file in the cache directory whose content begins with a PDF
        // header.
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lemma-notes.pdf");
        Files.write(pdf.toPath(), "%PDF-1.4 notes".getBytes());
        add.findViewById(R.id.imgPdf).performClick();
        Intent chooser = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals("application/pdf", chooser.getType());
        // The result carries a file: URI, and the editor is expected to show its last segment as
        // the file name.
        shadowOf(add).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        Screen.waitFor(add, "lemma-notes.pdf");
        // the audio chooser, cancelled, leaves the PDF a document
        add.findViewById(R.id.imgAudio).performClick();
        // The cancelled audio result has no intent, and the PDF that was picked must still stand
        // afterwards.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        ((EditText) add.findViewById(R.id.edtDescription)).setText("Euclid's lemma, worked example");
        add.findViewById(R.id.txvSave).performClick();
        done(add);
        Screen.waitFor(host, "Euclid's lemma, worked example");
        JsonArray portfolio = profile().getAsJsonArray("user_portfolio");
        // The last entry, the one just added, must be stored with file_type "2".
        assertEquals("2", portfolio.get(portfolio.size() - 1).getAsJsonObject().get("file_type").getAsString());

        EditportFolioActivity change = edit(R.id.imgEditPortFolio, EditportFolioActivity.class);
        // a delete confirmed while offline is not sent, and the Done below only describes the file again
        Shell.network(false);
        // In this editor the same id opens a confirmation dialog tagged TAG_EXIT_DIALOG, and its
        // Yes is answered while the network is off.
        change.findViewById(R.id.imgEditPortFolio).performClick();
        StandIn.until(() -> change.getSupportFragmentManager().findFragmentByTag("TAG_EXIT_DIALOG") != null
                && ((DialogFragment) change.getSupportFragmentManager().findFragmentByTag("TAG_EXIT_DIALOG")).getDialog() != null);
        ((DialogFragment) change.getSupportFragmentManager().findFragmentByTag("TAG_EXIT_DIALOG")).getDialog().findViewById(R.id.txvYes).performClick();
        // The network is turned back on before Done, so the change to the description is sent.
        Shell.network(true);
        ((EditText) change.findViewById(R.id.edtDesc)).setText("Euclid's lemma in 5 minutes");
        change.findViewById(R.id.done).performClick();
        done(change);
        Screen.waitFor(host, "Euclid's lemma in 5 minutes");
    }

    @Test
    public void aPhotoTakenWhileTheScreenIsRecreatedIsKept() {
        // The provider is registered under the MediaStore authority so that MediaStore calls from
        // the editor reach it.
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create(MediaStore.AUTHORITY);
        AddPortfolioActivity add = edit(R.id.layout_add_port, AddPortfolioActivity.class);
        add.findViewById(R.id.imgAddPhoto).performClick();
        // Shell.idle is called so that the picker dialog is in place before it is looked up by its
        // empty tag.
        Shell.idle();
        ((DialogFragment) add.getSupportFragmentManager().findFragmentByTag("")).getDialog().findViewById(R.id.txv_camera).performClick();
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        // The last segment of the URI handed to the camera is the name that must show after the
        // result comes back.
        String shot = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment();
        // the screen turns while the camera is open
        editor.recreate();
        AddPortfolioActivity turned = (AddPortfolioActivity) editor.get();
        // The result reaches the rebuilt activity with a null intent, so the name can only come
        // from state the editor kept across recreation.
        shadowOf(turned).receiveResult(camera, Activity.RESULT_OK, null);
        Screen.waitFor(turned, shot);
    }
}
