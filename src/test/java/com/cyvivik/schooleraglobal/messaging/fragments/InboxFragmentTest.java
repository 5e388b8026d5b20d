package com.cyvivik.schooleraglobal.messaging.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.cyvivik.base.utils.PreferenceUtils;
import com.cyvivik.schooleraglobal.batch.models.Batch;
import com.cyvivik.schooleraglobal.messaging.Screen;
import com.cyvivik.schooleraglobal.messaging.SignIn;
import com.cyvivik.schooleraglobal.messaging.activities.DoubtsActivity;
import com.google.gson.JsonObject;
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

/** The inbox list of doubts: check-all, mark read, delete, unread counts, tap to open. */
@RunWith(RobolectricTestRunner.class)
public class InboxFragmentTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private DoubtsActivity screen;

    @Before
    public void setUp() {
        StandIn.start();
        SignIn.student();
        Batch batch = new Batch();
        batch.setCourse_id("1001");
        batch.setSection_id("2001");
        batch.setDataFrom("SE");
        Intent i = new Intent(app, DoubtsActivity.class).putExtra("batch", batch)
                .putExtra("courseId", "1001").putExtra("batchId", "2001").putExtra("DataFrom", "SE");
        screen = Robolectric.buildActivity(DoubtsActivity.class, i).setup().get();
        // Two rows: the question and its reply, one of them unread.
        StandIn.until(() -> rows() == 2);
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    private ListView list() {
        return (ListView) screen.findViewById(R.id.lsvNotifications);
    }

    private int rows() {
        // Returns -1 until the adapter is set, so the wait in setUp can begin before the list is
        // bound.
        return list().getAdapter() == null ? -1 : list().getAdapter().getCount();
    }

    /** The student's doubts as the server now has them. */
    private static JsonObject serverDoubts() {
        // serverDoubts is narrowed to course 1001, the same course as the screen.
        return SignIn.post("notifications/index", "userId=101&selectType=doubt&courseId=1001").getAsJsonObject("result_data");
    }

    private void tap(int id) {
        screen.findViewById(id).performClick();
    }

    @Test
    public void checkAllThenMarkReadAndDeleteUpdateRowsCountsAndServer() {
        // The unread counter starts at 1. The -1 default would mean the preference was never
        // written.
        assertEquals(1, PreferenceUtils.getInt2(app, "extra_doubt_count", -1));
        // The check-all row is showing while the list has rows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rltCheckView).getVisibility());

        // Nothing is selected yet, so Mark read is refused.
        tap(R.id.txvMarkRead);
        StandIn.until(() -> Screen.shows(screen, "Please select items to change status"));

        tap(R.id.chkbxAll);
        tap(R.id.txvMarkRead);
        StandIn.until(() -> Screen.shows(screen, "Successfully marked read selected doubts"));
        // Marking both rows read drops the counter from 1 to 0 and the server's doubt_count to
        // "0". Both rows stay, because marking read removes nothing.
        assertEquals(0, PreferenceUtils.getInt2(app, "extra_doubt_count", -1));
        assertEquals("0", serverDoubts().getAsJsonObject("count").get("doubt_count").getAsString());
        assertEquals(2, rows());

        // Two taps on check-all. The delete that follows removes both rows, so every row is
        // selected after these taps.
        tap(R.id.chkbxAll);
        tap(R.id.chkbxAll);
        tap(R.id.txvDelete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // On this dialog the negative button is labelled "Yes" and confirms the delete.
        assertEquals("Yes", confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StandIn.until(() -> rows() == 0);
        assertTrue(Screen.shows(screen, "Successfully deleted selected doubts"));
        assertEquals(0, serverDoubts().getAsJsonArray("doubts").size());

        // On an empty list, Mark read gives a different message from the nothing-selected one.
        tap(R.id.txvMarkRead);
        StandIn.until(() -> Screen.shows(screen, "You don't have any item in list"));
    }

    @Test
    public void tappingAnUnreadDoubtMarksItReadThenOpensItsThread() {
        // Position 1, the second row, is the unread one. That is why the server's element 1 turns
        // READ and the counter drops from 1 to 0.
        list().performItemClick(list().getChildAt(1), 1, 1);
        StandIn.until(() -> screen.getSupportFragmentManager().findFragmentByTag("DoubtThreadFragment") != null);
        assertEquals("READ", serverDoubts().getAsJsonArray("doubts").get(1).getAsJsonObject().get("status").getAsString());
        assertEquals(0, PreferenceUtils.getInt2(app, "extra_doubt_count", -1));
        // The thread fragment then loads and shows the answer's text.
        StandIn.until(() -> Screen.shows(screen, "If r were equal to b, b would divide once more"));
    }
}
