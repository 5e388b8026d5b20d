package com.cyvivik.schooleraglobal.messaging.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.batch.models.Batch;
import com.cyvivik.schooleraglobal.course.courseoffline.CourseContentTable;
import com.cyvivik.schooleraglobal.messaging.Screen;
import com.cyvivik.schooleraglobal.messaging.SignIn;
import com.cyvivik.schooleraglobal.messaging.models.InboxResponseModel;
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

/** The doubts screen of a batch: its doubts, its tabs and the compose button. */
@RunWith(RobolectricTestRunner.class)
public class DoubtsActivityTest {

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

    /** The intent BatchDetailFragment.openDoubts builds. */
    private Intent fromBatch(String courseId, String batchId) {
        // Same values as the Batch extras in the other doubts tests, plus a course name that is
        // passed along as courseName.
        Batch batch = new Batch();
        batch.setCourse_id(courseId);
        batch.setSection_id(batchId);
        batch.setDataFrom("SE");
        batch.setCourse_name("Class 10 Mathematics - Complete Course");
        Intent i = new Intent(app, DoubtsActivity.class);
        i.putExtra("batch", batch);
        i.putExtra("message", "message");
        i.putExtra("courseId", courseId);
        i.putExtra("batchId", batchId);
        i.putExtra("DataFrom", "SE");
        i.putExtra("courseName", batch.getCourse_name());
        return i;
    }

    /**
     * Returns -1 until both the list view and its adapter exist, so a wait can start before the
     * screen has bound its list.
     */
    private static int rows(DoubtsActivity a) {
        ListView list = (ListView) a.findViewById(R.id.lsvNotifications);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /** The subjects of the inbox rows. */
    @SuppressWarnings("unchecked")
    private static String subjects(DoubtsActivity a) {
        ListView list = (ListView) a.findViewById(R.id.lsvNotifications);
        StringBuilder out = new StringBuilder();
        // The adapter's item 0 is cast to the whole list of inbox rows, and every subject is
        // joined with a trailing ';'. A question and its reply give "Q;Re: Q;".
        for (InboxResponseModel.NotificationModel.InboxInnerModel m
                : (java.util.List<InboxResponseModel.NotificationModel.InboxInnerModel>) list.getAdapter().getItem(0)) {
            out.append(m.getSubject()).append(';');
        }
        return out.toString();
    }

    @Test
    public void batchDoubtsShowInTabsAndComposeOpensWithTheBatch() {
        DoubtsActivity a = Robolectric.buildActivity(DoubtsActivity.class, fromBatch("1001", "2001")).setup().get();
        // Two rows: the question and its reply, as the subjects string in the next test spells
        // out.
        StandIn.until(() -> rows(a) == 2);
        // Screen.all(a) is only the failure message of this assertion.
        assertTrue(Screen.all(a), Screen.shows(a, "Why must r be less than b?"));
        assertTrue(Screen.shows(a, "INBOX") && Screen.shows(a, "SENT"));

        a.findViewById(R.id.ib_compose_doubts).performClick();
        // Robolectric's getNextStartedActivity returns the intent and removes it. That is why the
        // null check after the offline click means that click started nothing.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ComposeDoubtActivity.class.getName(), next.getComponent().getClassName());
        // The Batch goes on to ComposeDoubtActivity as a parcelable, and its section id 2001
        // survives the trip.
        assertEquals("2001", ((Batch) next.getParcelableExtra("batch")).getSection_id());

        // offline: no compose screen, a toast says why
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The network info was set to null just above, so this click must not open the compose
        // screen.
        a.findViewById(R.id.ib_compose_doubts).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        // The toast text is compared with the string resource, not a literal, so it holds for
        // whatever wording the resource has.
        assertEquals(app.getString(R.string.offline_mode_toast), Screen.toast());
    }

    @Test
    public void onlyTheBatchDoubtsShowAndTheyAreKeptForOffline() {
        // a doubt of another course of the same student
        assertTrue(SignIn.post("notifications/messageCompose", "userId=101&messageType=doubt&courseId=1003&batchId=2003"
                + "&subject=Test+series+timing&message=When+does+the+test+open%3F").get("status").getAsBoolean());

        // The doubt posted just above belongs to course 1003. The subjects string below lists only
        // the two course 1001 rows, which shows the screen filters by the batch's course.
        ActivityController<DoubtsActivity> first = Robolectric.buildActivity(DoubtsActivity.class, fromBatch("1001", "2001")).setup();
        // At least two rows are awaited. The exact subjects check that follows would also catch a
        // third row.
        StandIn.until(() -> rows(first.get()) >= 2);
        assertEquals("Why must r be less than b?;Re: Why must r be less than b?;", subjects(first.get()));
        // the answer is kept for offline use under the batch's course
        StandIn.until(() -> !StringUtils.isBlank(new CourseContentTable(app).getDoubtsText("1001", "101",
                CourseContentTable.DOUBT_DISCUSSION_TYPE.INBOX)));
        // The wait above ensures the INBOX text for course 1001 and user 101 is stored before the
        // online screen is destroyed. Only then does the offline instance have something to read.
        first.pause().stop().destroy();

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DoubtsActivity offline = Robolectric.buildActivity(DoubtsActivity.class, fromBatch("1001", "2001")).setup().get();
        // With no network, these two rows can only come from the copy stored under course 1001.
        // fromBatch passes the same ids as before.
        StandIn.until(() -> rows(offline) == 2);
        assertEquals("Why must r be less than b?;Re: Why must r be less than b?;", subjects(offline));
    }
}
