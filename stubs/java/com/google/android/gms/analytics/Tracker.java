// Stand-in for Google Play services analytics: com.google.android.gms.analytics.Tracker.
// Hits are logged, not sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private String screenName;
    private boolean autoActivityTracking;
    private boolean advertisingIdCollection;

    Tracker() {
    }

    /** Later hits carry this screen name; null clears it. */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Logs the hit with the current screen name. */
    public void send(Map<String, String> hit) {
        Log.d(GoogleAnalytics.TAG, "hit screen=" + screenName + " " + hit);
    }

    /**
     * When on, an ExceptionReporter that logs the crash and hands it on becomes the default
     * uncaught-exception handler; when off, the previous handler comes back.
     */
    public void enableExceptionReporting(boolean enabled) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (enabled) {
            if (!(current instanceof ExceptionReporter)) {
                Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(this, current));
            }
        } else if (current instanceof ExceptionReporter) {
            Thread.setDefaultUncaughtExceptionHandler(((ExceptionReporter) current).getDefaultHandler());
        }
    }

    public void enableAutoActivityTracking(boolean enabled) {
        this.autoActivityTracking = enabled;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        this.advertisingIdCollection = enabled;
    }
}
