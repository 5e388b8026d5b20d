package com.cyvivik.android.lib.pagesview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvivik.pdfview.OpenFileActivity;
import com.ralbedor.iprofapp.testing.ShadowPdfRenderer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The PDF viewer's page view: pages rendered as they come into view and shown one below the
 * other, taps on the lower or upper half moving a screen, a double tap zooming, and a file that
 * cannot be read ending in an error dialog. PdfRenderer is the test stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class PagesViewTest {

    @Before
    public void setUp() {
        ShadowPdfRenderer.rendered.clear();
    }

    /** The PagesView of an OpenFileActivity showing the given file. */
    public static PagesView open(File file, boolean split) {
        OpenFileActivity viewer = Robolectric.buildActivity(OpenFileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OpenFileActivity.class)
                        .setDataAndType(Uri.fromFile(file), "application/pdf").putExtra("status_spilt", split)).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        PagesView pages = (PagesView) root.getChildAt(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return pages;
    }

    /**
     * Draws the view and returns the pages it shows, top to bottom, once every page in view is
     * rendered (the stand-in renderer fills page n with grey 255 - 40 n; a page not yet rendered is
     * a white rectangle).
     */
    public static List<Integer> shown(PagesView pages) throws InterruptedException {
        List<Integer> drawn = new ArrayList<>();
        Canvas canvas = new Canvas(Bitmap.createBitmap(pages.getWidth(), pages.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                drawn.add((255 - Color.red(bitmap.getPixel(0, 0))) / 40);
            }

            @Override
            public void drawRect(Rect r, Paint paint) {
                if (paint.getColor() == Color.WHITE) {
                    drawn.add(-1);
                }
            }
        };
        for (int i = 0; i < 500 && (drawn.isEmpty() || drawn.contains(-1)); i++) {
            if (i > 0) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            drawn.clear();
            pages.draw(canvas);
        }
        return drawn;
    }

    /** The pages rendered so far, once there are the given number. */
    public static List<Integer> rendered(int count) throws InterruptedException {
        for (int i = 0; i < 500 && ShadowPdfRenderer.rendered.size() < count; i++) {
            Thread.sleep(20);
        }
        synchronized (ShadowPdfRenderer.rendered) {
            return new ArrayList<>(ShadowPdfRenderer.rendered);
        }
    }

    /** A tap at the height y, confirmed as a single tap once the double-tap time is over. */
    static void tap(View view, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /** Two taps 100 ms apart, a double tap. */
    static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 2; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t + 100 * i, t + 100 * i, MotionEvent.ACTION_DOWN, 100, 100, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t + 100 * i, t + 100 * i + 30, MotionEvent.ACTION_UP, 100, 100, 0));
        }
    }

    /** A PDF of pages twice as tall as A4, so that a page is more than one screen high. */
    static File pdf(int pages) throws Exception {
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        for (int i = 0; i < pages; i++) {
            pdf.append(i + 3).append(" 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 595 1684] >> endobj\n");
        }
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.pdf");
        Files.write(file.toPath(), pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
        return file;
    }

    @Test
    public void pagesAreRenderedAsTheyComeIntoViewAndTapsMoveAScreen() throws Exception {
        PagesView pages = open(pdf(3), false);
        assertEquals(Arrays.asList(0), shown(pages));
        assertEquals(Arrays.asList(0), rendered(1));

        // a tap on the lower half moves nine tenths of a screen down; the next page is rendered
        // once it is half a screen away
        tap(pages, pages.getHeight() * 3 / 4f);
        assertEquals(Arrays.asList(0), shown(pages));
        assertEquals(Arrays.asList(0, 1), rendered(2));
        tap(pages, pages.getHeight() * 3 / 4f);
        assertEquals(Arrays.asList(0, 1), shown(pages));
        tap(pages, pages.getHeight() * 3 / 4f);
        assertEquals(Arrays.asList(1), shown(pages));
        assertEquals(Arrays.asList(0, 1, 2), rendered(3));

        // back up: the first page was dropped when it left the screen, and is rendered again
        for (int i = 0; i < 3; i++) {
            tap(pages, pages.getHeight() / 4f);
        }
        assertEquals(Arrays.asList(0), shown(pages));
        assertEquals(Arrays.asList(0, 1, 2, 0), rendered(4));
    }

    @Test
    public void aDoubleTapZoomsInAndTheNextOneZoomsBack() throws Exception {
        PagesView pages = open(pdf(1), false);
        shown(pages);
        int before = ShadowPdfRenderer.rendered.size();
        doubleTap(pages);
        assertEquals(2000, pages.zoomLevel);
        // the page is rendered anew for the larger size
        assertEquals(Arrays.asList(0), shown(pages));
        assertEquals(before + 1, rendered(before + 1).size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        doubleTap(pages);
        assertEquals(1000, pages.zoomLevel);
    }

    @Test
    public void aFileThatIsNoPdfEndsInAnErrorDialog() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "broken.pdf");
        Files.write(file.toPath(), "<html>Not found</html>".getBytes(StandardCharsets.UTF_8));
        PagesView pages = open(file, false);
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing());
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((android.app.Activity) pages.getContext()).isFinishing());
    }
}
