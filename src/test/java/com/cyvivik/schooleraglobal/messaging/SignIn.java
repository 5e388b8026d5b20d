package com.cyvivik.schooleraglobal.messaging;

import android.content.Context;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.LoginRegisteration.helpers.LoginDataSaver;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.LoginResponseModel;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Test support: signs a known user in at the server stand-in (user/login, as LoginActivity posts
 * it) and fills the app's stores the way LoginActivity.saveUserData does. The user first puts up
 * a profile photo (Users/changeImage): every screen's drawer header loads it.
 */
public final class SignIn {

    private SignIn() {
    }

    public static LoginResponseModel as(String userId, String email, String password) {
        Context context = RuntimeEnvironment.getApplication();
        // a fresh device: the app keeps its database helper in a static field, which would still
        // point at the previous test's database
        ReflectionHelpers.setStaticField(CyvivikApplication.class, "dbHelper", null);
        post("Users/changeImage", "userId=" + userId + "&fileName=me.png&attachment=iVBORw0KGgo=");
        LoginResponseModel model = new Gson().fromJson(
                post("user/login", "result=json&mode=1&email=" + enc(email) + "&password=" + enc(password)).toString(),
                LoginResponseModel.class);
        UserPrefs.setUserType(context, model.getResult_data().getUser_type());
        UserPrefs.saveUserId(context, model.getResult_data().getUser_id());
        UserPrefs.saveToken(context, model.getResult_data().getToken());
        UserPrefs.setUserFirstName(context, "Hi " + model.getResult_data().getPersonal().getName());
        UserSession.getInstance().setLoginResult(model.getResult_data());
        UserPrefs.setGuestUserLogin(context, false);
        LoginDataSaver.savePreferenceInfo(context, model);
        UserPrefs.setLoggedIn(context, true);
        return model;
    }

    public static LoginResponseModel student() {
        return as("101", "student@example.com", "student123");
    }

    public static LoginResponseModel tutor() {
        return as("201", "tutor@example.com", "tutor123");
    }

    /** A new tutor who chose to teach tuitions: registered, interested, signed in; returns the user id. */
    public static String newTutor() {
        String id = post("user/userRegistration", "email=neha%40example.com&password=neha12345&userType=teacher&name=Neha+Sharma&mobile=9811112222")
                .getAsJsonObject("result_data").get("user_id").getAsString();
        post("Registration/saveTutionInterest", "userId=" + id + "&interested_tution=1");
        as(id, "neha@example.com", "neha12345");
        return id;
    }

    /** A form post straight to the stand-in (what another user or device would send). */
    public static JsonObject post(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("app.server") + "/" + path).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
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

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
