// Stand-in for the Facebook SDK 3.x (helper of the stand-in, not an SDK class): the Facebook user
// that the settings name. Settings (system properties): signin.facebook.id, signin.facebook.name,
// signin.facebook.email. With signin.facebook.id set, log-in signs that user in; without it the
// log-in reports that the user cancelled. A missing name or email is left out of the profile.
package com.facebook;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignInSetting {

    public static final String ID = "signin.facebook.id";
    public static final String NAME = "signin.facebook.name";
    public static final String EMAIL = "signin.facebook.email";

    private SignInSetting() {
    }

    /** True when the settings name a user. */
    public static boolean hasUser() {
        String id = System.getProperty(ID);
        return id != null && !id.isEmpty();
    }

    /** The named user's Graph profile ("me"): id, and name and email where set. */
    public static JSONObject profile() {
        JSONObject me = new JSONObject();
        try {
            me.put("id", System.getProperty(ID));
            if (System.getProperty(NAME) != null) {
                me.put("name", System.getProperty(NAME));
            }
            if (System.getProperty(EMAIL) != null) {
                me.put("email", System.getProperty(EMAIL));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return me;
    }
}
