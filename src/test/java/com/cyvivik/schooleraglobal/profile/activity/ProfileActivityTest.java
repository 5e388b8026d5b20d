/*
 * Opens the signed-in student's profile and checks the fields shown, the My Courses link, the
 * prefilled edit form, and replacing the photo through the camera option. up registers a
 * MediaStore content provider under its authority before opening the profile. It then waits until
 * the name appears. edit switches the content frame to the edit fragment, which both tests use
 * before touching the form.
 */
package com.cyvivik.schooleraglobal.profile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.common.Shell;
import com.cyvivik.schooleraglobal.course.activities.CourseListingActivity;
import com.cyvivik.schooleraglobal.profile.fragments.EditProfileFragment;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.MediaStoreStandIn;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** My profile (drawer header) and edit profile with a new photo through the photo-source dialog. */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /**
     * Set in up before each test and read by the text and edit helpers.
     */
    private ProfileActivity profile;

    @Before
    public void up() {
        StandIn.start();
        // The provider is registered before the profile opens, so the camera flow can resolve
        // MediaStore URIs.
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create(MediaStore.AUTHORITY);
        Shell.student();
        profile = Shell.open(ProfileActivity.class);
        StandIn.until(() -> "Asha Rao".contentEquals(text(R.id.profile_name)));
    }

    @After
    public void down() {
        StandIn.stop();
    }

    private CharSequence text(int id) {
        return ((TextView) profile.findViewById(id)).getText();
    }

    private void edit() {
        profile.findViewById(R.id.btn_edit_profile).performClick();
        // Idling lets the fragment transaction commit before the content frame is checked.
        Shell.idle();
        assertTrue(profile.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof EditProfileFragment);
    }

    @Test
    public void showsMyProfileAndOpensItForEditingFilledIn() {
        assertEquals("student@example.com", text(R.id.txv_email_id).toString());
        assertEquals("9876543210", text(R.id.txv_mobile_no).toString());
        assertEquals("Greenwood High", text(R.id.txv_school_name).toString());
        assertEquals("Class 9 passed", text(R.id.txv_qualification_name).toString());
        assertEquals("Class 10 student who likes puzzles.", text(R.id.txv_aboutus).toString());
        assertEquals("2", text(R.id.txvSubjectCount).toString());

        profile.findViewById(R.id.btn_my_courses).performClick();
        Intent courses = Shell.started(profile);
        assertEquals(CourseListingActivity.class.getName(), courses.getComponent().getClassName());
        // The My Courses link passes its listing type as the int extra 124.
        assertEquals(124, courses.getIntExtra("key_courselisting_type", 0));

        edit();
        assertEquals("Asha Rao", text(R.id.edt_profile_name).toString());
        assertEquals("student@example.com", text(R.id.edt_email_id).toString());
        assertEquals("9876543210", text(R.id.edt_mobile_number).toString());
        assertEquals("Greenwood High", text(R.id.edt_school_name).toString());
        assertEquals("Class 10 student who likes puzzles.", text(R.id.edt_about_us).toString());
    }

    @Test
    public void aPhotoFromTheCameraBecomesTheProfilePicture() throws Exception {
        edit();
        profile.findViewById(R.id.edit_img).performClick();
        Shell.idle();
        // The latest dialog is the photo-source chooser, and its camera entry starts the capture
        // intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.txv_camera).performClick();
        Intent camera = Shell.started(profile);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test writes the photo itself, a 60 by 60 PNG, at the path the app passed as
        // EXTRA_OUTPUT. Parent folders are created first so the write can succeed.
        File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The result carries no data intent, so the app has to read the photo from the output URI
        // it supplied.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        StandIn.until(() -> Shell.seen(profile).contains("Your photo has been updated."));
        // The stored image is read back from the server profile. It must end with the shot's file
        // name and match the image held in the session.
        String stored = Shell.post("user/profile", "userId", "101", "token", "tok-101-asha", "wall_need", "no")
                .getAsJsonObject("result_data").getAsJsonObject("personal").get("image").getAsString();
        assertTrue(stored, stored.endsWith("/" + shot.getName()));
        assertEquals(stored, UserSession.getInstance().getLoginResult().getPersonal().getImage());
        // the edit form stays open with what was typed
        Shell.idle();
        assertFalse(profile.isFinishing());
        // After the upload, the form stays open and no further activity is started.
        assertNull(shadowOf(profile).getNextStartedActivity());
    }
}
