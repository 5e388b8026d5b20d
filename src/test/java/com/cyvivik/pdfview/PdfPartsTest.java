/*
 * Exercises a chapter's notes split into numbered PDF parts. MyAsynkTask downloads a part into the
 * app's cyvivik folder and reports progress and the file to a FileCallBack, or -1 and a null file
 * on failure. The parts list goes into StoreJsonInfo and StringContants.totalcount.
 * OpenFileActivity shows a part, lists every part in a menu and moves StringContants.counter on a
 * swipe. In these tests counter 0 gives mypage0.pdf and counter 1 gives mypage1.pdf, so the static
 * counter is reset before each test.
 */
package com.cyvivik.pdfview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.ListAdapter;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.cyvivik.android.lib.pagesview.PagesView;
import com.cyvivik.android.lib.pagesview.PagesViewTest;
import com.cyvivik.schooleraglobal.payments.Buyer;
import com.ralbedor.iprofapp.testing.ShadowPdfRenderer;
import com.ralbedor.iprofapp.testing.StandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The PDF parts of a chapter's notes: downloading a part from the server (MyAsynkTask), the parts
 * list kept by StoreJsonInfo and shown by MyListAdapter, and showing the parts in OpenFileActivity
 * (PdfRenderer is the test stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class PdfPartsTest {

    // A plain Activity serves as the context for downloads and for the parts store.
    private Activity activity;

    @Before
    public void setUp() {
        StandIn.start();
        // Clears the pages recorded by the renderer shadow, so counts of rendered pages cover only
        // this test.
        ShadowPdfRenderer.rendered.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // counter is static and outlives a test, so it is put back on the first part.
        StringContants.counter = 0;
    }

    @After
    public void tearDown() {
        StandIn.stop();
    }

    /** Records what a MyAsynkTask hands back. */
    static class Received implements FileCallBack {
        /**
         * Progress values in the order they arrive. The last is checked for 100, and a -1 marks a
         * failed download.
         */
        final List<Integer> progress = new ArrayList<>();
        File file;
        /**
         * Set by callback. The tests poll it because the download finishes off the test thread.
         */
        boolean called;

        @Override
        public void callback(File file) {
            this.file = file;
            called = true;
        }

        @Override
        public void progressCallback(int progress, int fileLength) {
            this.progress.add(progress);
        }
    }

    @Test
    public void downloadsAPartIntoTheAppsFolderAndReportsAFailedOne() throws Exception {
        Received got = new Received();
        // The part lands as mypage0.pdf because counter was reset to 0.
        new MyAsynkTask(got, activity).execute("http://web.learnsite.example/content/4102.pdf");
        StandIn.until(() -> got.called);
        assertNotNull(got.file);
        assertTrue(got.file.getPath(), got.file.getPath().endsWith("/cyvivik/mypage0.pdf"));
        // ISO-8859-1 turns each byte into one char, so the %PDF header at the start of the file
        // compares exactly.
        assertTrue(new String(Files.readAllBytes(got.file.toPath()), "ISO-8859-1").startsWith("%PDF"));
        assertEquals(Integer.valueOf(100), got.progress.get(got.progress.size() - 1));

        // no server: the callback hears of the failure
        StandIn.stop();
        Received failed = new Received();
        // With StandIn stopped nothing answers, so the task reports -1 and calls back with a null
        // file.
        new MyAsynkTask(failed, activity).execute("http://web.learnsite.example/content/4112.pdf");
        StandIn.until(() -> failed.called);
        assertNull(failed.file);
        assertTrue(failed.progress.contains(-1));
    }

    @Test
    public void aPdfFileOpensInTheViewerWhosePartsMenuListsEveryPart() throws Exception {
        Received first = new Received();
        new MyAsynkTask(first, activity).execute("http://web.learnsite.example/content/4102.pdf");
        StandIn.until(() -> first.called);

        // the parts of the notes as the chapter screen stores them
        JSONArray parts = new JSONArray();
        // Both parts point at the same file. The menu check depends only on how many parts there
        // are.
        for (int i = 0; i < 2; i++) {
            parts.put(new JSONObject().put("url", "http://web.learnsite.example/content/4102.pdf")
                    .put("icon", System.getProperty("app.server") + "/img/4102-" + i + ".jpg"));
        }
        StoreJsonInfo.getInstance(activity).setJsonArray(parts);
        // totalcount has to match the stored list, since the viewer uses it to stop swipes at the
        // last part.
        StringContants.totalcount = parts.length();

        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(first.file), "application/pdf");
        List<ResolveInfo> viewers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(view, 0);
        // Only OpenFileActivity answers a PDF view intent, so opening a PDF from the app lands
        // there.
        assertEquals(1, viewers.size());
        assertEquals(OpenFileActivity.class.getName(), viewers.get(0).activityInfo.name);

        PagesView pages = PagesViewTest.open(first.file, true);
        assertEquals(Arrays.asList(0), PagesViewTest.shown(pages));
        OpenFileActivity viewer = (OpenFileActivity) pages.getContext();
        // Menu item id 1 opens the parts list as an AlertDialog with one row per stored part. Row
        // index 1 shows "2", so the rows number parts from 1.
        assertTrue(viewer.onOptionsItemSelected(new RoboMenuItem(1)));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter rows = menu.getListView().getAdapter();
        assertEquals(2, rows.getCount());
        assertTrue(Buyer.texts(rows.getView(1, null, menu.getListView())).contains("2"));
        menu.dismiss();

        // a swipe to the left downloads the next part and shows it
        long t = SystemClock.uptimeMillis();
        // The touch moves from x 300 to x 60, 240 px to the left. That left swipe moves counter
        // from 0 to 1 and shows a progress dialog while the next part downloads.
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200, 200, 0));
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 200, 0));
        assertEquals(1, StringContants.counter);
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof android.app.ProgressDialog && progress.isShowing());
        File second = new File(first.file.getParentFile(), "mypage1.pdf");
        // The next part is saved beside the first as mypage1.pdf. The wait ends when that file has
        // bytes and the progress dialog has closed.
        StandIn.until(() -> second.length() > 0 && !progress.isShowing());
        assertEquals(Arrays.asList(0), PagesViewTest.shown(pages));
        assertEquals(Arrays.asList(0, 0), PagesViewTest.rendered(2));
    }

    @Test
    public void swipesStopAtTheFirstAndLastParts() {
        // Puts the viewer on the last of two parts, counter 1 with totalcount 2.
        StringContants.totalcount = 2;
        StringContants.counter = 1;
        OpenFileActivity viewer = Robolectric.buildActivity(OpenFileActivity.class, new Intent(activity, OpenFileActivity.class)
                .setDataAndType(Uri.fromFile(new File(activity.getFilesDir(), "cyvivik/mypage1.pdf")), "application/pdf")
                .putExtra("status_spilt", true)).setup().get();
        // At the last part SwipecallRight leaves counter at 1.
        viewer.SwipecallRight();
        assertEquals(1, StringContants.counter);
        StringContants.counter = 0;
        // At the first part SwipecallLeft leaves counter at 0 and downloads nothing, so
        // mypage0.pdf is never created.
        viewer.SwipecallLeft();
        assertEquals(0, StringContants.counter);
        assertFalse(new File(activity.getFilesDir(), "cyvivik/mypage0.pdf").exists());
    }
}
