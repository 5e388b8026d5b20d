package com.cyvivik.schooleraglobal.payments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.cyvivik.base.ui.Screens;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.LoginResponseModel;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Test support for the payments, downloads and PDF tests: the student signed in as LoginActivity
 * leaves the app's stores (Screens.signIn), what the server stand-in itself holds,
 * and what the user sees (texts of a screen, dialogs, toasts).
 */
public final class Buyer {

    public static final String EMAIL = "student@example.com";
    public static final String MOBILE = "9876543210";

    private Buyer() {
    }

    /** Signs the student in at the stand-in (Screens.signIn), with a profile picture put up first. */
    public static LoginResponseModel.LoginResultModel signIn() {
        // every screen's drawer header loads the profile picture
        Screens.post("Users/changeImage", "userId", "101", "fileName", "me.png", "attachment", "iVBORw0KGgo=");
        return Screens.signIn(EMAIL, "student123");
    }

    /** How many records the stand-in keeps in one of its collections (what the server has received). */
    public static int held(String collection) {
        try {
            java.lang.reflect.Field field = com.cyvivik.standin.StandInServer.class.getDeclaredField("store");
            field.setAccessible(true);
            Object store = field.get(null);
            java.lang.reflect.Method coll = store.getClass().getDeclaredMethod("coll", String.class);
            coll.setAccessible(true);
            return ((com.google.gson.JsonArray) coll.invoke(store, collection)).size();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The visible texts of the activity's window, its showing dialog and the latest toast. */
    public static String seen(Activity activity) {
        StringBuilder out = new StringBuilder(texts(activity.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            out.append(texts(dialog.getWindow().getDecorView()));
        }
        out.append(toast());
        return out.toString();
    }

    /** The text of the latest toast (the app's custom toasts carry it in their own view). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(String.valueOf(ShadowToast.getTextOfLatestToast())).append('\n');
        if (toast.getView() != null) {
            out.append(texts(toast.getView()));
        }
        return out.toString();
    }

    /** The visible texts under a view, each on its line. */
    public static String texts(View v) {
        return Screens.text(v, "\n");
    }

    /** The next activity the given one started, or null. */
    public static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
