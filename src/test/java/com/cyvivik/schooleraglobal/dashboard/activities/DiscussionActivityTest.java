package com.cyvivik.schooleraglobal.dashboard.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.common.Shell;
import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** Course discussions: list, thread with reply and spam mark, starting one, offline. */
@RunWith(RobolectricTestRunner.class)
public class DiscussionActivityTest {

    @Before
    public void up() {
        StandIn.start();
        Shell.student();
    }

    @After
    public void down() {
        OfflineModeUtils.setOfflineMode(Shell.app(), false);
        Shell.network(true);
        StandIn.stop();
    }

    /** The discussions of course 1001 as BatchDetailFragment opens them. */
    private static DiscussionActivity discussions() {
        // The courseId chooses the posts listed; batch 2001 is stored on new posts, as the start
        // test checks.
        Intent in = new Intent().putExtra("courseId", "1001").putExtra("extra_batch_id", "2001")
                .putExtra("courseName", "Class 10 Mathematics - Complete Course");
        return Shell.open(DiscussionActivity.class, in);
    }

    private static ListView list(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Robolectric records started activities rather than launching them, so the intent from the
     * clicked post is opened by hand. The thread is ready at two rows: the post and its one
     * existing reply.
     */
    private static DiscussionDetailActivity thread(DiscussionActivity list) {
        ListView rows = list(list, R.id.lst_discussion);
        StandIn.until(() -> rows.getAdapter().getCount() == 1);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent next = Shell.started(list);
        assertEquals(DiscussionDetailActivity.class.getName(), next.getComponent().getClassName());
        DiscussionDetailActivity thread = Shell.open(DiscussionDetailActivity.class, next);
        StandIn.until(() -> list(thread, R.id.lsvComments).getAdapter().getCount() == 2);
        return thread;
    }

    private static Dialog write(Activity host, View button, String text) {
        // The button opens the write dialog, and idling lets it show before it is taken as the
        // latest dialog; only the description is filled.
        button.performClick();
        Shell.idle();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edtDescription)).setText(text);
        return d;
    }

    private static JsonArray replies() {
        return Shell.post("UserPosts/viewPostThread", "userId", "101", "postId", "9001")
                .getAsJsonObject("result_data").getAsJsonArray("UserPost");
    }

    @Test
    public void threadShowsTheRepliesTakesAReplyAndASpamMark() {
        DiscussionActivity list = discussions();
        assertTrue(Shell.texts(list.findViewById(R.id.lst_discussion)).contains("Tricks for HCF questions"));
        DiscussionDetailActivity thread = thread(list);
        ListView comments = list(thread, R.id.lsvComments);
        // Row 1 is the first reply; this view is built once and kept, so the spam tap below acts
        // on it directly.
        View reply = comments.getAdapter().getView(1, null, comments);
        assertTrue(Shell.texts(reply).contains("Find the HCF of two of them first"));

        Dialog d = write(thread, thread.findViewById(R.id.imgPostComment), "Use prime factors of each number: 12 = 2² × 3.");
        assertEquals("POST A COMMENT", ((TextView) d.findViewById(R.id.txvHeader)).getText().toString());
        d.findViewById(R.id.txvSubmit).performClick();
        // Shell.until allows more time than StandIn.until; the new reply brings the thread to
        // three rows.
        Shell.until(() -> comments.getAdapter().getCount() == 3);
        assertTrue(Shell.seen(thread).contains("Your reply has been posted."));
        assertEquals("Use prime factors of each number: 12 = 2² × 3.", replies().get(1).getAsJsonObject().get("post_description").getAsString());

        reply.findViewById(R.id.txv_report_spam).performClick();
        assertEquals(View.VISIBLE, reply.findViewById(R.id.txv_report_spam_reverse).getVisibility());
        StandIn.until(() -> "true".equals(replies().get(0).getAsJsonObject().get("spamFlag").getAsString()));
        ListView again = list(Shell.open(DiscussionDetailActivity.class, thread.getIntent()), R.id.lsvComments);
        StandIn.until(() -> again.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, again.getAdapter().getView(1, null, again).findViewById(R.id.txv_report_spam_reverse).getVisibility());
    }

    @Test
    public void startsADiscussionOnlyWithADescription() {
        DiscussionActivity list = discussions();
        ListView rows = list(list, R.id.lst_discussion);
        StandIn.until(() -> rows.getAdapter().getCount() == 1);

        // A description of two spaces is refused with a message, and the same dialog stays open
        // for the second submit.
        Dialog d = write(list, list.findViewById(R.id.txvStartDiscussion), "  ");
        assertEquals("Start Discussion", ((TextView) d.findViewById(R.id.txvHeader)).getText().toString());
        d.findViewById(R.id.txvSubmit).performClick();
        assertTrue(Shell.seen(list).contains("Description is required field"));

        ((EditText) d.findViewById(R.id.edtAssetName)).setText("Board exam tips");
        ((EditText) d.findViewById(R.id.edtDescription)).setText("Share how you plan your revision.");
        d.findViewById(R.id.txvSubmit).performClick();
        Shell.until(() -> rows.getAdapter().getCount() == 2);
        assertTrue(Shell.texts(rows.getAdapter().getView(1, null, rows)).contains("Board exam tips"));
        JsonObject posted = Shell.post("UserPosts/viewPosts", "userId", "101", "courseId", "1001")
                .getAsJsonObject("result_data").getAsJsonArray("UserPost").get(1).getAsJsonObject();
        assertEquals("Share how you plan your revision.", posted.get("post_description").getAsString());
        assertEquals("2001", posted.get("batch_id").getAsString());
    }

    @Test
    public void aFileAttachedToAReplyGoesWithIt() throws Exception {
        DiscussionDetailActivity thread = thread(discussions());
        Dialog d = write(thread, thread.findViewById(R.id.imgPostComment), "My worked answer is attached.");
        // Attach starts a chooser, which the test answers with a file URI through receiveResult,
        // so no picker runs; the dialog then shows the file name.
        d.findViewById(R.id.txvAttach).performClick();
        Intent chooser = Shell.started(thread);
        // The file is written into the activity's cache directory before it is returned, so it
        // exists when the screen reads it.
        File notes = new File(thread.getCacheDir(), "hcf-notes.pdf");
        Files.write(notes.toPath(), "%PDF-1.4 answer".getBytes());
        shadowOf(thread).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        assertEquals("hcf-notes.pdf", ((TextView) d.findViewById(R.id.txvFileName)).getText().toString());

        d.findViewById(R.id.txvSubmit).performClick();
        // The reply with a file is posted as multipart, hence the longer wait; one new reply makes
        // two.
        Shell.until(() -> replies().size() == 2);
        assertEquals("hcf-notes.pdf", replies().get(1).getAsJsonObject().get("attach_name").getAsString());
    }

    @Test
    public void offlineTheSavedListShowsAndNothingCanBeStarted() {
        // The first opening is online and must finish loading before the network is turned off.
        StandIn.until(() -> list(discussions(), R.id.lst_discussion).getAdapter().getCount() == 1);   // saved for offline use

        // With no network, the same screen still shows the single saved post.
        Shell.network(false);
        DiscussionActivity offline = discussions();
        ListView rows = list(offline, R.id.lst_discussion);
        StandIn.until(() -> rows.getAdapter().getCount() == 1);
        assertTrue(Shell.texts(rows.getAdapter().getView(0, null, rows)).contains("Tricks for HCF questions"));

        // Offline mode is switched on directly; then Start Discussion shows the offline toast and
        // adds no dialog fragment.
        OfflineModeUtils.setOfflineMode(offline, true);
        offline.findViewById(R.id.txvStartDiscussion).performClick();
        // Shell.toast ends the text with a newline, so the expected value does too.
        assertEquals(offline.getString(R.string.offline_mode_toast) + "\n", Shell.toast());
        assertEquals(null, offline.getSupportFragmentManager().findFragmentByTag("StartDiscussionDialog"));
    }
}
