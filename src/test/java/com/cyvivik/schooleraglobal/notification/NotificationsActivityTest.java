package com.cyvivik.schooleraglobal.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.common.Shell;
import com.cyvivik.schooleraglobal.pdp.activities.CourseDetailActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        UserPrefs.setNotificationCount(Shell.app(), 2);
        NotificationsActivity inbox = Shell.open(NotificationsActivity.class);
        RecyclerView list = inbox.findViewById(R.id.recyclerview_notifications);

        StandIn.until(() -> list.getChildCount() == 2);
        String rows = Shell.texts(list);
        assertTrue(rows, rows.contains("New chapter added") && rows.contains("Class 10 Mathematics")
                && rows.contains("The chapter Quadratic Equations now has two new videos.") && rows.contains("Beat My Score"));
        assertFalse(rows, rows.contains("Profile viewed"));            // another user's
        assertEquals(View.GONE, inbox.findViewById(R.id.textview_empty).getVisibility());
        assertEquals(0, UserPrefs.getNotificationCount(inbox));
        assertEquals(0, UserSession.getInstance().getLoginResult().getNotification_count());

        list.getChildAt(0).performClick();
        Intent next = Shell.started(inbox);
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("courseId"));
    }

    @Test
    public void anEmptyInboxSaysSoAndOfflineNothingIsAsked() {
        Shell.newStudent("neha@example.com");
        NotificationsActivity inbox = Shell.open(NotificationsActivity.class);
        StandIn.until(() -> Shell.seen(inbox).contains("You have no notifications."));
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.textview_empty).getVisibility());
        assertEquals(0, ((RecyclerView) inbox.findViewById(R.id.recyclerview_notifications)).getChildCount());

        Shell.student();
        UserPrefs.setNotificationCount(Shell.app(), 2);
        Shell.network(false);
        NotificationsActivity offline = Shell.open(NotificationsActivity.class);
        StandIn.until(() -> Shell.seen(offline).contains(offline.getString(R.string.toast_error_network)));
        assertEquals(View.VISIBLE, offline.findViewById(R.id.textview_empty).getVisibility());
        assertEquals(2, UserPrefs.getNotificationCount(offline));   // nothing was read
    }
}
