/*
 * Small helpers around the Facebook SDK: passing activity results to the active login session and
 * reading a user's display name.
 */
package com.cyvivik.base.utils;

import android.app.Activity;
import android.content.Intent;

import com.facebook.Session;
import com.facebook.model.GraphUser;

public class FacebookUtils {
    public static void forwardActivityResult(Activity activity, int request, int result, Intent data) {
        Session session = Session.getActiveSession();
        // With no active session the activity result is ignored.
        if (session != null) {
            session.onActivityResult(activity, request, result, data);
        }
    }

    public static String getUserName(GraphUser graphUser) {
        // A missing name property yields "Anonymous".
        Object username = graphUser.getProperty("name");
        if (username != null) {
            return username.toString();
        }
        return "Anonymous";
    }
}
