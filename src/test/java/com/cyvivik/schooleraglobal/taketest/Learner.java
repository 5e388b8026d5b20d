package com.cyvivik.schooleraglobal.taketest;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.LoginResponseModel;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

/**
 * Test support for the tests area: a signed-in learner (the stand-in's login answer kept in the
 * app's stores as LoginActivity keeps it), the stand-in's view of things, and test models as the
 * app's listings parse them.
 */
public final class Learner {

    private Learner() {
    }

    /** The stand-in's student. */
    public static LoginResponseModel.LoginResultModel student() {
        return com.cyvivik.base.ui.Screens.student();
    }

    /** A guest (browsing without an account), registered and kept as the guest registration keeps one. */
    public static LoginResponseModel.LoginResultModel guest() {
        LoginResponseModel.LoginResultModel r = com.cyvivik.base.ui.Screens.keep(
                post("user/guestRegistration", "deviceId", "robolectric", "gradeId", "10", "subjectId", "101,102"));
        UserPrefs.setGuestUserLogin(RuntimeEnvironment.getApplication(), true);
        UserPrefs.setGradeId("10", RuntimeEnvironment.getApplication());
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
        return com.cyvivik.base.ui.Screens.post(path, keyValues);
    }
}
