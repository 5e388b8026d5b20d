// Stand-in for Google Play services analytics: com.google.android.gms.analytics.GoogleAnalytics.
// Accepts the calls and logs them; nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

    static final String TAG = "GAv4-stand-in";

    private static GoogleAnalytics instance;

    private final Logger logger = new Logger();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Logger getLogger() {
        return logger;
    }

    /** newTracker(configResId): a tracker configured by the given xml resource. */
    public Tracker newTracker(int configResId) {
        Log.d(TAG, "newTracker config=0x" + Integer.toHexString(configResId));
        return new Tracker();
    }

    public void reportActivityStart(Activity activity) {
        Log.d(TAG, "activity start: " + activity.getClass().getSimpleName());
    }

    public void reportActivityStop(Activity activity) {
        Log.d(TAG, "activity stop: " + activity.getClass().getSimpleName());
    }

    public void dispatchLocalHits() {
        Log.d(TAG, "dispatch");
    }
}
