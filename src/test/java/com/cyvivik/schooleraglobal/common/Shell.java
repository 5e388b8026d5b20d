package com.cyvivik.schooleraglobal.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.Screens;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.LoginResponseModel;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Test support for the shell and course screens: a user signed in at the server stand-in (the
 * login answer kept in the app's stores as LoginActivity keeps it), the stand-in read as another
 * client would, the screens started, and what the user sees (texts, dialogs, toasts, snackbars).
 */
public final class Shell {

    public static final String STUDENT = "101";

    private Shell() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Signs a known user in (Screens.signIn) on a device that is online (tests before may have
     * left it without a network).
     */
    public static LoginResponseModel.LoginResultModel signIn(String email, String password) {
        network(true);
        return Screens.signIn(email, password);
    }

    /** A guest browsing Class 10 (user/guestRegistration), kept as the guest login keeps it. */
    public static LoginResponseModel.LoginResultModel guest() {
        network(true);
        LoginResponseModel.LoginResultModel r = Screens.keep(post("user/guestRegistration", "result", "json",
                "deviceId", "dev-1", "gradeId", "10", "subjectId", "101,102"));
        UserPrefs.setGuestUserLogin(app(), true);
        return r;
    }

    public static LoginResponseModel.LoginResultModel student() {
        return signIn("student@example.com", "student123");
    }

    /** A student who has just registered (nothing joined, no notifications), signed in. */
    public static LoginResponseModel.LoginResultModel newStudent(String email) {
        post("user/userRegistration", "result", "json", "mode", "1", "email", email, "password", "secret123",
                "name", "Neha", "userType", "student");
        return signIn(email, "secret123");
    }

    /** A form POST straight to the stand-in: what the server holds, or what another client sends. */
    public static JsonObject post(String path, String... keyValues) {
        return Screens.post(path, keyValues);
    }

    /** Starts an activity with its intent, up to resumed and visible. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(app(), type)).setup().get();
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent());
    }

    /** The device loses (false) or gets back (true) its network. */
    public static void network(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (up) {
            shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                    android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                    android.net.NetworkInfo.State.CONNECTED));
        } else {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    /** StandIn.until with more time, for multipart posts on a busy machine (up to 30 s). */
    public static void until(java.util.function.BooleanSupplier condition) {
        for (int i = 0; ; i++) {
            try {
                com.ralbedor.iprofapp.testing.StandIn.until(condition);
                return;
            } catch (AssertionError slow) {
                if (i == 2) {
                    throw slow;
                }
            }
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Everything the user sees: the window, a showing dialog and the latest toast. */
    public static String seen(Activity activity) {
        idle();
        StringBuilder out = new StringBuilder(texts(activity.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            out.append(texts(dialog.getWindow().getDecorView()));
        }
        return out.append(toast()).toString();
    }

    /** The visible texts under a view, each on its line. */
    public static String texts(View v) {
        return Screens.text(v, "\n");
    }

    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : ShadowToast.getTextOfLatestToast() + "\n";
    }

    /** The visible view showing exactly this text (ignoring case and surrounding blanks), or null. */
    public static View withText(View v, String text) {
        return Screens.find(v, t -> text.equalsIgnoreCase(t.getText().toString().trim()));
    }

    /** The next activity the screen started (its class name), or null. */
    public static Intent started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String startedClass(Activity activity) {
        Intent next = started(activity);
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }
}
