package com.cyvivik.schooleraglobal.messaging;

import com.cyvivik.base.ui.Screens;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.LoginResponseModel;
import com.google.gson.JsonObject;

/**
 * Test support: signs a known user in at the server stand-in (Screens.signIn). The user first puts
 * up a profile photo (Users/changeImage): every screen's drawer header loads it.
 */
public final class SignIn {

    private SignIn() {
    }

    public static LoginResponseModel.LoginResultModel as(String userId, String email, String password) {
        Screens.post("Users/changeImage", "userId", userId, "fileName", "me.png", "attachment", "iVBORw0KGgo=");
        return Screens.signIn(email, password);
    }

    public static LoginResponseModel.LoginResultModel student() {
        return as("101", "student@example.com", "student123");
    }

    public static LoginResponseModel.LoginResultModel tutor() {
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
        return Screens.postForm(path, form);
    }
}
