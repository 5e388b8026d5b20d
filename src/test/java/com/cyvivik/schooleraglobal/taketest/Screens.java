package com.cyvivik.schooleraglobal.taketest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import java.lang.reflect.Method;

/** Test support: what a screen shows, and the page side of the app's WebViews. */
public final class Screens {

    private Screens() {
    }

    /** The texts of the shown TextViews (snackbars and dialogs in the window included), joined by " | ". */
    public static String text(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    public static String text(View root) {
        return com.cyvivik.base.ui.Screens.text(root, " | ");
    }

    /** The HTML last given to a WebView, or "" before any. */
    public static String page(WebView view) {
        return shadowOf(view).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(view).getLastLoadDataWithBaseURL().data;
    }

    /** What the page's script does when the user taps an option: Android.showToast(index). */
    public static void tapOption(WebView view, int index) {
        try {
            Object bridge = shadowOf(view).getJavascriptInterface("Android");
            Method m = bridge.getClass().getMethod("showToast", String.class);
            m.invoke(bridge, String.valueOf(index));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
