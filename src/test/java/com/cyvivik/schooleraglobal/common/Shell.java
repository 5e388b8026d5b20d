package com.cyvivik.schooleraglobal.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.LoginRegisteration.helpers.LoginDataSaver;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.LoginResponseModel;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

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

    /** Signs a known user in (user/login) and fills the stores the way LoginActivity does. */
    public static LoginResponseModel.LoginResultModel signIn(String email, String password) {
        return keep(post("user/login", "result", "json", "mode", "1", "email", email, "password", password));
    }

    /** A guest browsing Class 10 (user/guestRegistration), kept as the guest login keeps it. */
    public static LoginResponseModel.LoginResultModel guest() {
        LoginResponseModel.LoginResultModel r = keep(post("user/guestRegistration", "result", "json", "deviceId", "dev-1",
                "gradeId", "10", "subjectId", "101,102"));
        UserPrefs.setGuestUserLogin(app(), true);
        return r;
    }

    private static LoginResponseModel.LoginResultModel keep(JsonObject answer) {
        Context c = app();
        network(true);      // the device is online (tests before may have left it without a network)
        LoginResponseModel model = new Gson().fromJson(answer, LoginResponseModel.class);
        if (!model.isStatus()) {
            throw new AssertionError("login refused: " + answer);
        }
        LoginResponseModel.LoginResultModel r = model.getResult_data();
        UserPrefs.setUserType(c, r.getUser_type());
        UserPrefs.saveUserId(c, r.getUser_id());
        UserPrefs.saveToken(c, r.getToken());
        UserPrefs.setUserFirstName(c, "Hi " + r.getPersonal().getName());
        UserSession.getInstance().setLoginResult(r);
        UserPrefs.setGuestUserLogin(c, false);
        LoginDataSaver.savePreferenceInfo(c, model);
        if (r.getPreference_info() != null) {
            // the class chosen at sign-up, as PrefereceActivity keeps it
            UserPrefs.setGradeId(r.getPreference_info().getCourse_id(), c);
        }
        UserPrefs.setLoggedIn(c, true);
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
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection con = (HttpURLConnection) new URL(System.getProperty("app.server") + "/" + path).openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = con.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream()) {
                in.transferTo(buf);
            }
            return JsonParser.parseString(buf.toString("UTF-8")).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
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
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            collect(dialog.getWindow().getDecorView(), out);
        }
        return out.append(toast()).toString();
    }

    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? "" : ShadowToast.getTextOfLatestToast() + "\n";
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The innermost visible view showing exactly this text (ignoring case), or null. */
    public static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return v instanceof TextView && text.equalsIgnoreCase(((TextView) v).getText().toString().trim()) ? v : null;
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
