package com.cyvivik.base.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.LoginRegisteration.helpers.LoginDataSaver;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.LoginResponseModel;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Test support for the main screen and its frame: a signed-in user (the stand-in's login answer
 * kept in the app's stores as LoginActivity.saveUserData and its login branch keep it), what the
 * stand-in holds (read as another client would), and the texts a screen shows.
 */
public final class Screens {

    private Screens() {
    }

    public static LoginResponseModel.LoginResultModel signIn(String email, String password) {
        LoginResponseModel.LoginResultModel r = keep(post("user/login", "email", email, "password", password, "mode", "1", "result", "json"));
        Context c = RuntimeEnvironment.getApplication();
        UserPrefs.setRemember(c, true);
        UserPrefs.saveUserName(c, email);
        return r;
    }

    /** Keeps a login answer (user/login, or a guest's user/guestRegistration) as LoginActivity.saveUserData does. */
    public static LoginResponseModel.LoginResultModel keep(JsonObject answer) {
        LoginResponseModel model = new Gson().fromJson(answer, LoginResponseModel.class);
        if (!model.isStatus()) {
            throw new AssertionError("login refused: " + answer);
        }
        Context c = RuntimeEnvironment.getApplication();
        LoginResponseModel.LoginResultModel r = model.getResult_data();
        UserPrefs.setUserType(c, r.getUser_type());
        UserPrefs.saveUserId(c, r.getUser_id());
        UserPrefs.saveToken(c, r.getToken());
        UserPrefs.setUserFirstName(c, "Hi " + r.getPersonal().getName());
        UserSession.getInstance().setLoginResult(r);
        UserPrefs.setGuestUserLogin(c, false);
        LoginDataSaver.savePreferenceInfo(c, model);
        UserPrefs.setLoggedIn(c, true);
        return r;
    }

    public static LoginResponseModel.LoginResultModel student() {
        return signIn("student@example.com", "student123");
    }

    /** The signed-in user as the stand-in holds it (user/profile, without the wall). */
    public static JsonObject profile() {
        JsonObject answer = post("user/profile", "userId", "101", "token", "tok-101-asha", "wall_need", "no");
        return answer.getAsJsonObject("result_data");
    }

    /** A form POST to the stand-in, as another client (or the server's own view) would make it. */
    public static JsonObject post(String path, String... keyValues) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            return postForm(path, form.toString());
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The same with a form already encoded ("a=1&b=2"); an error answer (4xx, 5xx) is read too. */
    public static JsonObject postForm(String path, String form) {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(System.getProperty("app.server") + "/" + path).openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = con.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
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

    /** The visible texts under a view, in tree order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    /** The visible texts under a view, in tree order, each followed by {@code after}. */
    public static String text(View v, String after) {
        StringBuilder out = new StringBuilder();
        for (String t : texts(v)) {
            out.append(t).append(after);
        }
        return out.toString();
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The visible view showing exactly this text, or null. */
    public static View withText(View v, String text) {
        return find(v, t -> text.contentEquals(t.getText()));
    }

    /** The first visible TextView under a view (in tree order) that passes the test, or null. */
    public static View find(View v, Predicate<TextView> test) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && test.test((TextView) v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
