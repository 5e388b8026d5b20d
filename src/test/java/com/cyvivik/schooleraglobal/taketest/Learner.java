package com.cyvivik.schooleraglobal.taketest;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.LoginRegisteration.helpers.LoginDataSaver;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.LoginResponseModel;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;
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

/**
 * Test support for the tests area: a signed-in learner (the stand-in's login answer kept in the
 * app's stores as LoginActivity keeps it), the stand-in's view of things, and test models as the
 * app's listings parse them.
 */
public final class Learner {

    private Learner() {
    }

    /**
     * A fresh device for each test: the app keeps its database helper and its request queue (with
     * the answers it caches) in static fields, which would otherwise carry one test's records and
     * cached answers into the next.
     */
    public static void freshDevice() {
        try {
            java.lang.reflect.Field db = com.cyvivik.base.application.CyvivikApplication.class.getDeclaredField("dbHelper");
            db.setAccessible(true);
            db.set(null, null);
            java.lang.reflect.Field queue = com.cyvivik.base.network.VolleyManager.class.getDeclaredField("instance");
            queue.setAccessible(true);
            queue.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Signs in through the stand-in's user/login and fills UserPrefs/UserSession as LoginActivity does. */
    public static LoginResponseModel.LoginResultModel login(String email, String password) {
        freshDevice();
        JsonObject answer = post("user/login", "email", email, "password", password, "mode", "1");
        LoginResponseModel model = new Gson().fromJson(answer, LoginResponseModel.class);
        if (!model.isStatus()) {
            throw new AssertionError("login refused: " + answer);
        }
        android.content.Context c = RuntimeEnvironment.getApplication();
        LoginResponseModel.LoginResultModel r = model.getResult_data();
        UserPrefs.setUserType(c, r.getUser_type());
        UserPrefs.saveUserId(c, r.getUser_id());
        UserPrefs.saveToken(c, r.getToken());
        UserPrefs.setUserFirstName(c, "Hi " + r.getPersonal().getName());
        UserSession.getInstance().setLoginResult(r);
        UserPrefs.setGuestUserLogin(c, false);
        LoginDataSaver.savePreferenceInfo(c, model);
        UserPrefs.setLoggedIn(c, true);
        UserPrefs.setRemember(c, true);
        UserPrefs.saveUserName(c, email);
        return r;
    }

    /** The stand-in's student, with the grade of his preferences kept as the preference screen keeps it. */
    public static LoginResponseModel.LoginResultModel student() {
        LoginResponseModel.LoginResultModel r = login("student@example.com", "student123");
        UserPrefs.setGradeId(r.getPreference_info().getCourse_id(), RuntimeEnvironment.getApplication());
        return r;
    }

    /** A guest (browsing without an account), registered and kept as the guest registration keeps one. */
    public static LoginResponseModel.LoginResultModel guest() {
        freshDevice();
        JsonObject answer = post("user/guestRegistration", "deviceId", "robolectric", "gradeId", "10", "subjectId", "101,102");
        LoginResponseModel model = new Gson().fromJson(answer, LoginResponseModel.class);
        android.content.Context c = RuntimeEnvironment.getApplication();
        LoginResponseModel.LoginResultModel r = model.getResult_data();
        UserPrefs.setUserType(c, r.getUser_type());
        UserPrefs.saveUserId(c, r.getUser_id());
        UserPrefs.saveToken(c, r.getToken());
        UserSession.getInstance().setLoginResult(r);
        UserPrefs.setGuestUserLogin(c, true);
        LoginDataSaver.savePreferenceInfo(c, model);
        UserPrefs.setGradeId("10", c);
        return r;
    }

    /** Records on the stand-in an attempt at test 501 (first answer right, second wrong, third left), as the app submits one. */
    public static void tookTest501() {
        JsonObject answer = post("test/saveTestResult", "userId", UserPrefs.getUserId(RuntimeEnvironment.getApplication()),
                "token", UserPrefs.getToken(RuntimeEnvironment.getApplication()), "testId", "501",
                "jsonResult", "{\"testId\":\"501\",\"totalTimeTaken\":90,\"questions\":["
                        + "{\"id\":\"50101\",\"selectedOptionid\":\"501012\",\"timetaken\":40},"
                        + "{\"id\":\"50102\",\"selectedOptionid\":\"501021\",\"timetaken\":50},"
                        + "{\"id\":\"50103\",\"selectedOptionid\":\"-1\",\"timetaken\":0}]}");
        if (!answer.get("status").getAsBoolean()) {
            throw new AssertionError(answer.toString());
        }
    }

    /** A test as the listings hand it on (tests/getTestDetails of the stand-in). */
    public static AssessmentTestModel assessment(int testId) {
        JsonObject answer = post("tests/getTestDetails", "testId", String.valueOf(testId),
                "userId", UserPrefs.getUserId(RuntimeEnvironment.getApplication()));
        return new Gson().fromJson(answer.get("result_data"), AssessmentTestModel.class);
    }

    /** A form POST to the stand-in (what another device or the server's own view would see). */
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
            try (InputStream in = con.getResponseCode() < 400 ? con.getInputStream() : con.getErrorStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                return JsonParser.parseString(buf.toString("UTF-8")).getAsJsonObject();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
