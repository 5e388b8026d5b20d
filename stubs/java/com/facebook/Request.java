// Stand-in for the Facebook SDK 3.x: com.facebook.Request. Requests are answered locally from the
// settings (see SignInSetting): "me" is the named user, the friend list is empty (no friends can
// be had here). Without an open session the answer carries an error. Callbacks arrive on the main
// thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Request {

    private final Session session;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    private Request(Session session, String graphPath, Callback callback) {
        this.session = session;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static Request newMeRequest(Session session, final GraphUserCallback callback) {
        return new Request(session, "me", new Callback() {
            @Override
            public void onCompleted(Response response) {
                callback.onCompleted(response.getError() == null ? new SettingUser(SignInSetting.profile()) : null,
                        response);
            }
        });
    }

    public static Request newGraphPathRequest(Session session, String graphPath, Callback callback) {
        return new Request(session, graphPath, callback);
    }

    public static void executeMyFriendsRequestAsync(Session session, final GraphUserListCallback callback) {
        new Request(session, "me/friends", new Callback() {
            @Override
            public void onCompleted(Response response) {
                callback.onCompleted(response.getError() == null ? new ArrayList<GraphUser>() : null, response);
            }
        }).executeAsync();
    }

    /**
     * Unlike the SDK, which sends these parameters with the Graph call, this stub only keeps them
     * for toString.
     */
    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters != null ? parameters : new Bundle();
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Response response;
                if (session == null || !session.isOpened() || !SignInSetting.hasUser()) {
                    response = new Response(null, new FacebookException("An active access token must be used"));
                } else if ("me".equals(graphPath)) {
                    response = new Response(SignInSetting.profile().toString(), null);
                } else {
                    // Every path other than "me" gets an empty data list here, not only the friend
                    // list, whereas the SDK asks the Graph API for that path.
                    response = new Response("{\"data\":[]}", null);
                }
                if (callback != null) {
                    callback.onCompleted(response);
                }
            }
        });
    }

    @Override
    public String toString() {
        return "{Request: graphPath: " + graphPath + ", parameters: " + parameters + "}";
    }

    public interface Callback {
        void onCompleted(Response response);
    }

    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    public interface GraphUserListCallback {
        void onCompleted(List<GraphUser> users, Response response);
    }

    /** The signed-in user as a Graph object, read from its profile JSON. */
    private static final class SettingUser implements GraphUser {
        private final JSONObject json;

        SettingUser(JSONObject json) {
            this.json = json;
        }

        @Override
        public String getId() {
            return json.optString("id", null);
        }

        @Override
        public String getName() {
            return json.optString("name", null);
        }

        @Override
        public String getUsername() {
            return json.optString("username", null);
        }

        @Override
        public Object getProperty(String name) {
            return json.opt(name);
        }

        @Override
        public Map<String, Object> asMap() {
            Map<String, Object> map = new java.util.LinkedHashMap<String, Object>();
            java.util.Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.opt(key));
            }
            return Collections.unmodifiableMap(map);
        }

        @Override
        public String toString() {
            return "GraphUser" + json;
        }
    }
}
