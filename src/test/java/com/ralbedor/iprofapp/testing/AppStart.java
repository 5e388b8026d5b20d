/*
 * Starts the app under Robolectric the way a launcher would and walks through it by the taps given
 * in start.taps, printing each screen's text and saving a picture of it. ActivityControllers are
 * kept on a stack whose top is the screen in front. open() builds an activity and pushes it.
 * settle() runs the looper until a new activity is started, which it opens before returning, or
 * until the top has closed, and only otherwise shows the screen. Each tap acts on top() and is
 * followed by settle(), so the output alternates tap lines and resulting screens.
 */
package com.ralbedor.iprofapp.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyvivik.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The app's start, with Robolectric as the host (not part of the normal test run):
 * installs the host stand-ins the tests use (ShadowPdfRenderer, MediaStoreStandIn),
 * starts the server stand-in, points the app at it, launches the manifest's launcher activity
 * the way a phone would, follows each activity that is started, prints what each screen shows
 * and saves a PNG of it under target/start/.
 * <p>
 * Taps are given in -Dstart.taps, separated by ";": a view id name or a visible text to click,
 * "id=text" to type into a field, "back" to press back.
 * <pre>mvn -q test -Dtest=AppStart -Dstart.taps="..."</pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class AppStart {

    // The newest activity sits at the head; finishing ones are dropped only when top() is next
    // called.
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    // Counts saved pictures so file names sort in the order they were taken.
    private int shot;

    @Test
    public void start() throws Exception {
        // Registers MediaStoreStandIn under the MediaStore authority before any activity starts.
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create(android.provider.MediaStore.AUTHORITY);
        int port = StandInServer.start(0);
        // The app reads app.server to find its server; the port returned by start is used, not the
        // 0 passed in.
        System.setProperty("app.server", "http://127.0.0.1:" + port);
        System.out.println("server stand-in on 127.0.0.1:" + port);

        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = pm.queryIntentActivities(launch, 0);
        // The manifest's launcher activity is preferred, and getLaunchIntentForPackage is the
        // fallback when the query finds nothing.
        String launcher = found.isEmpty()
                ? pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()).getComponent().getClassName()
                : found.get(0).activityInfo.name;
        // open() loads the class named by the component, so the intent must carry an explicit
        // class.
        launch.setClassName(RuntimeEnvironment.getApplication(), launcher);
        open(launch);

        String taps = System.getProperty("start.taps", "");
        // Empty entries, e.g. from a trailing ";" or an unset property, are skipped.
        for (String tap : taps.split(";")) {
            if (tap.trim().isEmpty()) {
                continue;
            }
            Activity top = top();
            // Stops early once every activity has finished.
            if (top == null) {
                break;
            }
            tap = tap.trim();
            System.out.println("> " + tap);
            if (tap.equals("back")) {
                top.onBackPressed();
            } else if (tap.contains("=")) {
                View v = find(screen(top), tap.substring(0, tap.indexOf('=')));
                if (v instanceof EditText) {
                    ((EditText) v).setText(tap.substring(tap.indexOf('=') + 1));
                } else {
                    System.out.println("  (no field " + tap + ")");
                }
                // Typing triggers no settle, so several fields can be filled before the tap that
                // submits them.
                continue;
            } else {
                View v = find(screen(top), tap);
                // An unknown id or text is reported and skipped rather than ending the run.
                if (v == null) {
                    System.out.println("  (nothing to tap: " + tap + ")");
                    continue;
                }
                v.performClick();
            }
            // Back presses and clicks are settled, which may open the next activity or print the
            // current screen.
            settle();
        }
    }

    private Activity top() {
        // Finishing activities are popped until a running one is on top; null means the app has
        // closed.
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            stack.pop();
        }
        return stack.isEmpty() ? null : stack.peek().get();
    }

    private void open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume before it is pushed, and
        // settle then runs what it posted.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        stack.push(controller);
        settle();
    }

    /** Lets the main looper, the background requests and timers run, follows started activities, then shows the screen. */
    private void settle() throws Exception {
        // At most 40 rounds, each 500 ms of looper time plus a 50 ms real sleep for background
        // threads: about 20 s of app time and 2 s of wall time.
        for (int round = 0; round < 40; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
            Intent next = null;
            // Iteration runs from the head, so the newest activity's started intent is taken
            // first; getNextStartedActivity also removes it from the queue.
            for (ActivityController<? extends Activity> c : stack) {
                next = shadowOf(c.get()).getNextStartedActivity();
                if (next != null) {
                    break;
                }
            }
            if (next == null) {
                // Activities started from the application context are queued there, not on any
                // activity.
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // An intent without a component, such as an implicit dial intent, has already been
            // taken off the queue and is not followed. Opening a new activity returns at once,
            // because that activity's own settle prints its screen.
            if (next != null && next.getComponent() != null) {
                System.out.println("-> " + next.getComponent().getClassName());
                open(next);
                return;
            }
            if (top() == null) {
                System.out.println("(the app has closed)");
                return;
            }
        }
        // Reached only when 40 rounds pass with no new activity and the app still open.
        show(top());
    }

    /** What the user sees on top: a showing dialog, else the activity's window. */
    private static View screen(Activity activity) {
        // getLatestDialog is not tied to this activity, so it is used only while it is still
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            return dialog.getWindow().getDecorView();
        }
        return activity.getWindow().getDecorView();
    }

    private void show(Activity activity) throws Exception {
        View root = screen(activity);
        System.out.println("== " + activity.getClass().getName()
                + (root != activity.getWindow().getDecorView() ? " (dialog)" : ""));
        List<Object[]> texts = new ArrayList<>();
        collect(root, texts);
        // Orders texts top to bottom, then left to right; e.g. (y 100, x 300) comes after (y 100,
        // x 20) and before (y 200, x 0).
        texts.sort((a, b) -> (int) a[0] != (int) b[0] ? Integer.compare((int) a[0], (int) b[0]) : Integer.compare((int) a[1], (int) b[1]));
        for (Object[] t : texts) {
            System.out.println("   " + t[2]);
        }
        // A window not yet laid out has zero size and gets no picture.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File dir = new File("target/start");
            dir.mkdirs();
            // Named by run order and activity, e.g. a third picture taken on MainActivity is
            // 03-MainActivity.png.
            File png = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   [" + png.getPath() + "]");
        }
    }

    private static void collect(View v, List<Object[]> out) {
        // GONE and INVISIBLE views are skipped together with their whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            // An empty field falls back to its hint, so blank inputs still show their label.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.toString().trim().length() > 0) {
                Rect r = new Rect();
                int[] xy = new int[2];
                v.getLocationOnScreen(xy);
                // The screen position is kept with the text for sorting, and fields are wrapped in
                // brackets to tell them from labels.
                out.add(new Object[]{xy[1], xy[0], (tv instanceof EditText ? "[" + text + "]" : text.toString().trim())});
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** A view by id name, or the innermost visible view showing the given text. */
    private static View find(View root, String what) {
        // getIdentifier returns 0 for a name that is not an id in the app's package. An id that
        // exists but is not on this screen also falls through to the text search.
        int id = root.getResources().getIdentifier(what, "id", root.getContext().getPackageName());
        if (id != 0) {
            View v = root.findViewById(id);
            if (v != null) {
                return v;
            }
        }
        return findText(root, what);
    }

    private static View findText(View v, String text) {
        // Only the view's own visibility flag is checked, so a hidden view hides its subtree from
        // the search.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Children are searched before the view itself, so the deepest matching view wins.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // The text is compared trimmed and ignoring case.
        if (v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString().trim())) {
            View c = v;
            // Climbs to the nearest clickable ancestor, since a label inside a clickable row takes
            // no click itself; with none found, the text view itself is returned.
            while (c != null && !c.isClickable() && c.getParent() instanceof View) {
                c = (View) c.getParent();
            }
            return c != null && c.isClickable() ? c : v;
        }
        return null;
    }
}
