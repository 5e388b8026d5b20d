/*
 * Drives NotificationsActivity through Shell for three inboxes: the student's two notices, a
 * tutor's single notice and a new student's empty list. Opening the inbox loads the list and
 * resets the unread count, both in UserPrefs and in the session's login result. A tapped row
 * starts the activity its notice points to. In the offline case the network is switched off
 * through Shell, and the test checks that the error is shown and the stored count is kept.
 * tearDown switches the network back on before stopping StandIn; @After runs even when a test
 * fails, so a failed offline test does not leave the next one offline.
 */
package com.cyvivik.schooleraglobal.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.beatmyscore.activities.BMSActivity;
import com.cyvivik.schooleraglobal.beatmyscore.utilities.BmsHelper;
import com.cyvivik.schooleraglobal.common.Shell;
import com.cyvivik.schooleraglobal.pdp.activities.CourseDetailActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The notifications inbox (toolbar bell, show_notification link): list, unread count, tap. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

    @Before
    public void up() {
        StandIn.start();
    }

    @After
    public void down() {
        Shell.network(true);
        StandIn.stop();
    }

    @Test
    public void listsMyNotificationsClearsTheUnreadCountAndATapFollowsItsLink() {
        Shell.student();
        // The count is set to 2 first, so the later checks show that opening the inbox itself
        // brought it to 0.
        UserPrefs.setNotificationCount(Shell.app(), 2);
        NotificationsActivity inbox = Shell.open(NotificationsActivity.class);
        RecyclerView list = inbox.findViewById(R.id.recyclerview_notifications);

        // Exactly two rows means only the student's own notices were loaded. Another user's
        // "Profile viewed" must not appear among them.
        StandIn.until(() -> list.getChildCount() == 2);
        String rows = Shell.texts(list);
        assertTrue(rows, rows.contains("New chapter added") && rows.contains("Class 10 Mathematics")
                && rows.contains("The chapter Quadratic Equations now has two new videos.") && rows.contains("Beat My Score"));
        assertFalse(rows, rows.contains("Profile viewed"));            // another user's
        assertEquals(View.GONE, inbox.findViewById(R.id.textview_empty).getVisibility());
        // The count must be 0 both in the preferences and in the session's login result.
        assertEquals(0, UserPrefs.getNotificationCount(inbox));
        assertEquals(0, UserSession.getInstance().getLoginResult().getNotification_count());

        // Row 0 is the chapter notice for course 1001, so tapping it opens CourseDetailActivity
        // with that course id.
        list.getChildAt(0).performClick();
        Intent next = Shell.started(inbox);
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("courseId"));
    }

    @Test
    public void aChallengeOpensItsTestAndTheTutorsNoticeHisHome() {
        Shell.student();
        NotificationsActivity inbox = Shell.open(NotificationsActivity.class);
        RecyclerView list = inbox.findViewById(R.id.recyclerview_notifications);
        StandIn.until(() -> list.getChildCount() == 2);
        list.getChildAt(1).performClick();            // "A friend challenged you"
        Intent challenge = Shell.started(inbox);
        assertEquals(BMSActivity.class.getName(), challenge.getComponent().getClassName());
        // The challenge intent is fed back into a new BMSActivity. That activity asks for
        // confirmation in a dialog that shows the test's duration and question count.
        BMSActivity bms = Shell.open(BMSActivity.class, challenge);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        String question = Shell.texts(ask.getWindow().getDecorView());
        assertTrue(question, question.contains("TestDuration: 5 min") && question.contains("Total Questions: 3"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive button is clicked, Shell.idle lets queued work run before the started
        // test intent is read. That intent carries challenger 103 and challenge 7201 as int
        // extras.
        Shell.idle();
        Intent test = Shell.started(bms);
        assertEquals(103, test.getIntExtra(BmsHelper.challengerIdKey, 0));
        assertEquals(7201, test.getIntExtra(BmsHelper.challengeIdKey, 0));

        // Signing in as the tutor switches users within the same test. The tutor's inbox holds a
        // single notice, and tapping it leads to TutorBaseActivity.
        Shell.signIn("tutor@example.com", "tutor123");
        NotificationsActivity tutorInbox = Shell.open(NotificationsActivity.class);
        RecyclerView tutorList = tutorInbox.findViewById(R.id.recyclerview_notifications);
        StandIn.until(() -> tutorList.getChildCount() == 1);
        tutorList.getChildAt(0).performClick();       // "Profile viewed"
        assertEquals(TutorBaseActivity.class.getName(), Shell.startedClass(tutorInbox));
    }

    @Test
    public void anEmptyInboxSaysSoAndOfflineNothingIsAsked() {
        // A newly registered student has no notices, so the empty text turns visible and the list
        // has no children.
        Shell.newStudent("neha@example.com");
        NotificationsActivity inbox = Shell.open(NotificationsActivity.class);
        StandIn.until(() -> Shell.seen(inbox).contains("You have no notifications."));
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.textview_empty).getVisibility());
        assertEquals(0, ((RecyclerView) inbox.findViewById(R.id.recyclerview_notifications)).getChildCount());

        // The student who does have notices signs in again with the count set to 2, and the
        // network is turned off before the inbox opens.
        Shell.student();
        UserPrefs.setNotificationCount(Shell.app(), 2);
        Shell.network(false);
        NotificationsActivity offline = Shell.open(NotificationsActivity.class);
        StandIn.until(() -> Shell.seen(offline).contains(offline.getString(R.string.toast_error_network)));
        assertEquals(View.VISIBLE, offline.findViewById(R.id.textview_empty).getVisibility());
        // Because the list was never loaded, the unread count keeps its value of 2.
        assertEquals(2, UserPrefs.getNotificationCount(offline));   // nothing was read
    }
}
