package com.cyvivik.schooleraglobal.payments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
 * Test support for the payments, downloads and PDF tests: the student signed in as LoginActivity
 * leaves the app's stores, direct calls to the server stand-in (what the server itself holds),
 * and what the user sees (texts of a screen, dialogs, toasts).
 */
public final class Buyer {

    public static final String EMAIL = "student@example.com";
    public static final String MOBILE = "9876543210";

    private Buyer() {
    }

    /** Signs the student in at the stand-in (user/login) and fills the stores the way LoginActivity does. */
    public static LoginResponseModel signIn() {
        Context context = RuntimeEnvironment.getApplication();
        // every screen's drawer header loads the profile picture
        post("Users/changeImage", "userId", "101", "fileName", "me.png", "attachment", "iVBORw0KGgo=");
        LoginResponseModel model = new Gson().fromJson(
                post("user/login", "result", "json", "mode", "1", "email", EMAIL, "password", "student123"),
                LoginResponseModel.class);
        UserPrefs.setUserType(context, model.getResult_data().getUser_type());
        UserPrefs.saveUserId(context, model.getResult_data().getUser_id());
        UserPrefs.saveToken(context, model.getResult_data().getToken());
        UserPrefs.setUserFirstName(context, "Hi " + model.getResult_data().getPersonal().getName());
        UserSession.getInstance().setLoginResult(model.getResult_data());
        UserPrefs.setGuestUserLogin(context, false);
        LoginDataSaver.savePreferenceInfo(context, model);
        UserPrefs.setLoggedIn(context, true);
        UserPrefs.setRemember(context, true);
        UserPrefs.saveUserName(context, EMAIL);
        return model;
    }

    /** A form POST straight to the stand-in. */
    public static JsonObject post(String path, String... keyValues) {
        try {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("app.server") + "/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                in.transferTo(buf);
            }
            return JsonParser.parseString(buf.toString("UTF-8")).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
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
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            collect(dialog.getWindow().getDecorView(), out);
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
            collect(toast.getView(), out);
        }
        return out.toString();
    }

    public static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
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

    /** The next activity the given one started, or null. */
    public static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
