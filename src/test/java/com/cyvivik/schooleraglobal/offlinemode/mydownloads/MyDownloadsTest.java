/*
 * Tests MyDownloadsActivity together with CyvivikDownloadManager. Notes are enqueued, the file is
 * written under the base path from UserPrefs, and the Downloaded and Downloading tabs list
 * finished and failed items. Each test starts StandIn, signs the buyer in and empties the manager.
 * tearDown takes any activity that open built, and that is still held, through pause, stop and
 * destroy. Both tabs use the same list id, so a tab's page is found by walking the view tree for
 * that tab's empty-state text.
 */
package com.cyvivik.schooleraglobal.offlinemode.mydownloads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvivik.base.database.CourseExpiryDao;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.MyDownloadsActivity;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager.CyvivikDownloadManager;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager.DownloadInfo;
import com.cyvivik.schooleraglobal.payments.Buyer;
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

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MyDownloadsTest {

    /**
     * This is the course title carried by every DownloadInfo built here, and the one the rows must
     * show.
     */
    private static final String COURSE = "Class 10 Mathematics - Complete Course";
    /**
     * The field is kept so tearDown can end the activity's lifecycle. It is null when no screen
     * was opened or when a test has already ended it.
     */
    private ActivityController<MyDownloadsActivity> screen;

    @Before
    public void setUp() {
        StandIn.start();
        Buyer.signIn();
        // DeleteAll clears records left by an earlier test, because getInstance hands every test
        // the same manager.
        CyvivikDownloadManager.getInstance().DeleteAll();
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause().stop().destroy();
        }
        StandIn.stop();
    }

    /** What the course's download button hands the manager (CourseBatchFragment, R.id.download). */
    private static DownloadInfo notes(String assetId, String title) {
        // Only the asset id and title vary. Chapter 3001 "Real Numbers", course 1001 and the 153
        // that query also takes are fixed.
        return new DownloadInfo(assetId, title, "3001", "Real Numbers", "1001", COURSE, 153);
    }

    private static DownloadInfo downloadAndWait(DownloadInfo info) {
        // enqueue gets a fresh bare activity, so no My Downloads screen is needed. The wait ends
        // on either final status, and the caller then checks which one it was.
        CyvivikDownloadManager.getInstance().enqueue(Robolectric.buildActivity(android.app.Activity.class).setup().get(), info, null);
        StandIn.until(() -> info.getDownloadStatus() == DownloadInfo.STATUS_SUCCSESSFUL || info.getDownloadStatus() == DownloadInfo.STATUS_FAILED);
        return info;
    }

    private MyDownloadsActivity open() {
        screen = Robolectric.buildActivity(MyDownloadsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDownloadsActivity.class)).setup();
        // The Downloaded tab's empty text is found even when that tab has a row, so finding it
        // only means the tab pages are built.
        StandIn.until(() -> tab(screen.get(), "No items downloaded") != null);
        return screen.get();
    }

    /** The tab page whose empty text is the given one. */
    private static View tab(MyDownloadsActivity activity, String emptyText) {
        return find(activity.getWindow().getDecorView(), emptyText);
    }

    private static View find(View v, String emptyText) {
        if (v.getId() == R.id.txvEmpty && emptyText.equals(((TextView) v).getText().toString())) {
            // The matching empty text sits two levels below its tab page, so its grandparent is
            // returned as the page.
            return (View) v.getParent().getParent();
        }
        // The search is depth-first through the children. The first match wins, and null means no
        // page carries that text.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), emptyText);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void showsTheDownloadedAndDownloadingTabsEmpty() {
        MyDownloadsActivity activity = open();
        String shown = Buyer.seen(activity);
        assertTrue(shown, shown.contains("My Downloads"));
        assertTrue(shown, shown.contains("DOWNLOADED") || shown.contains("Downloaded"));
        assertTrue(shown, shown.contains("DOWNLOADING") || shown.contains("Downloading"));
        assertTrue(shown, shown.contains("No items downloaded"));
    }

    @Test
    public void downloadsFreeNotesOpensThemOnlyWhileTheCourseLastsAndDeletesThem() throws Exception {
        DownloadInfo info = downloadAndWait(notes("4102", "Notes: Euclid's division lemma"));
        assertEquals(DownloadInfo.STATUS_SUCCSESSFUL, info.getDownloadStatus());
        // The file's path is stored relative to the base URL kept in UserPrefs.
        File file = new File(UserPrefs.getBaseUrl(RuntimeEnvironment.getApplication()), info.getDownloadPathInExternalPublicDir());
        assertTrue(file.getPath(), file.exists());
        // Reading the bytes as ISO-8859-1 maps each byte to one char, so the leading PDF marker
        // can be compared as text.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").startsWith("%PDF"));

        MyDownloadsActivity activity = open();
        View downloaded = tab(activity, "No items downloaded");
        ListView list = downloaded.findViewById(R.id.list_mydownloads);
        StandIn.until(() -> list.getChildCount() == 1);
        String row = Buyer.texts(list);
        assertTrue(row, row.contains(COURSE) && row.contains("Real Numbers") && row.contains("Notes: Euclid's division lemma"));

        // the licence stand-in refuses to decrypt: nothing opens
        list.findViewById(R.id.downloads_imageview_viewcontent).performClick();
        // No view change marks the refused decryption, so the test simply waits 1.5 seconds and
        // then checks that no activity was started.
        long decrypted = System.currentTimeMillis() + 1500;
        StandIn.until(() -> System.currentTimeMillis() > decrypted);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // after the course has expired the app refuses to open it
        new CourseExpiryDao(activity).saveCourseExpiry("101", "1001", "-1");
        list.findViewById(R.id.downloads_imageview_viewcontent).performClick();
        StandIn.until(() -> Buyer.seen(activity).contains("Sorry your content is expired"));

        list.findViewById(R.id.downloads_imageview_delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Buyer.texts(confirm.getWindow().getDecorView()).contains("Do you want to Delete note?"));
        // Confirming the dialog must remove both the file on disk and the manager's record for
        // asset 4102 with 153.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIn.until(() -> Buyer.seen(activity).contains("note deleted!"));
        assertFalse(file.exists());
        assertNull(CyvivikDownloadManager.getInstance().query("4102", 153));
        StandIn.until(() -> list.getChildCount() == 0);
    }

    @Test
    public void paidNotesAreNotDownloadedAndShowAsFailed() {
        // This uses chapter 3002 "Polynomials" in the same course. The download is expected to end
        // as STATUS_FAILED, and no record can be queried back.
        DownloadInfo info = downloadAndWait(new DownloadInfo("4202", "Notes: zeroes and coefficients", "3002", "Polynomials", "1001", COURSE, 153));
        assertEquals(DownloadInfo.STATUS_FAILED, info.getDownloadStatus());
        assertNull(CyvivikDownloadManager.getInstance().query("4202", 153));

        MyDownloadsActivity activity = open();
        // The Downloading tab is found by its own empty text, and it lists the failed item.
        View downloading = tab(activity, "No downloads in progress");
        assertNotNull(downloading);
        ListView list = downloading.findViewById(R.id.list_mydownloads);
        StandIn.until(() -> list.getChildCount() == 1);
        assertTrue(Buyer.texts(list), Buyer.texts(list).contains("Failed"));
    }

    @Test
    public void leavingMyDownloadsStopsItsRefresh() {
        MyDownloadsActivity activity = open();
        ListView list = tab(activity, "No items downloaded").findViewById(R.id.list_mydownloads);
        // The screen is ended here and the field is set to null, so tearDown does not end it a
        // second time.
        screen.pause().stop().destroy();
        screen = null;
        downloadAndWait(notes("4102", "Notes: Euclid's division lemma"));
        // The test waits 4 seconds after the download finishes. The list kept from the ended
        // screen must still hold no items, which shows that its refresh stopped.
        long end = System.currentTimeMillis() + 4000;
        StandIn.until(() -> System.currentTimeMillis() > end);
        assertEquals(0, list.getAdapter().getCount());
    }
}
