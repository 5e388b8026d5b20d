package com.cyvivik.schooleraglobal.LoginRegisteration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.cyvivik.base.network.VolleyManager;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.LoginRegisteration.activities.LoginActivity;
import com.ralbedor.iprofapp.R;
import com.ralbedor.iprofapp.testing.StandIn;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Test support for the login area: opens screens, follows the activities they start, reads the
 * toast, and records what the app's request queue sent (path and form body).
 */
public final class Screens {

    private static final List<String> SENT = Collections.synchronizedList(new ArrayList<String>());
    private static final RequestQueue.RequestFinishedListener<Object> RECORDER = new RequestQueue.RequestFinishedListener<Object>() {
        @Override
        public void onRequestFinished(Request<Object> request) {
            String body = "";
            try {
                byte[] b = request.getBody();
                body = b == null ? "" : new String(b, "UTF-8");
            } catch (Exception e) {
                body = "?";
            }
            String url = request.getUrl();
            SENT.add(url + " " + body);
        }
    };

    private Screens() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(app(), type));
    }

    /** Opens the activity that the given intent names (as the system would). */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Intent started, Class<T> expected) {
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return open(expected, started);
    }

    /** Waits for the next activity that the app starts. */
    public static Intent next() {
        StandIn.until(() -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Waits for the next activity started and checks that it is of the expected class. */
    public static Intent next(Class<? extends Activity> expected) {
        Intent intent = next();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits until a toast with this text has been shown. */
    public static void toast(String text) {
        StandIn.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** True while the screen shows its progress dialog. */
    public static boolean busy(FragmentActivity activity) {
        Fragment progress = activity.getSupportFragmentManager().findFragmentByTag("tag_dialog_fragment_progress");
        return progress != null && progress.isAdded();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Starts recording what the app's request queue sends. */
    public static void recordRequests() {
        SENT.clear();
        queue().removeRequestFinishedListener(RECORDER);
        queue().addRequestFinishedListener(RECORDER);
    }

    public static void stopRecording() {
        queue().removeRequestFinishedListener(RECORDER);
    }

    /** What was sent to paths ending with the given one ("url body" each). */
    public static List<String> sent(String path) {
        List<String> found = new ArrayList<>();
        synchronized (SENT) {
            for (String s : SENT) {
                if (s.substring(0, s.indexOf(' ')).endsWith(path)) {
                    found.add(s);
                }
            }
        }
        return found;
    }

    private static RequestQueue queue() {
        try {
            Field f = VolleyManager.class.getDeclaredField("requestQueue");
            f.setAccessible(true);
            return (RequestQueue) f.get(VolleyManager.getInstance(app()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Asserts that the app has started no further screen. */
    public static void noNextScreen() {
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    /** The login screen, after the take-through has kept the chosen user type. */
    public static LoginActivity openLogin(String userType) {
        UserPrefs.setUserType(app(), userType);
        return open(LoginActivity.class);
    }

    /**
     * Logs in on the login screen as a user would: email, then the password field that the email
     * check shows, then password. Returns the login screen.
     */
    public static LoginActivity typeLogin(String userType, String email, String password) {
        LoginActivity login = openLogin(userType);
        type(login, R.id.edt_user_name, email);
        tap(login, R.id.btn_login);
        StandIn.until(() -> login.findViewById(R.id.pasword_layout).getVisibility() == View.VISIBLE);
        type(login, R.id.edt_password, password);
        tap(login, R.id.btn_login);
        return login;
    }

    /** Logs in (see typeLogin) and returns the screen that the login opens next. */
    public static Intent login(String userType, String email, String password) {
        typeLogin(userType, email, password);
        return next();
    }
}
