// Stand-in for Google Play services analytics: the tracker under its obfuscated name
// com.google.android.gms.analytics.s (Tracker extends it). a(String) = setScreenName,
// a(Map) = send, a(boolean) = enableExceptionReporting, b(boolean) = enableAutoActivityTracking,
// c(boolean) = enableAdvertisingIdCollection. Hits are logged, not sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class s {

    private String screenName;
    private boolean autoActivityTracking;
    private boolean advertisingIdCollection;

    /** setScreenName: later hits carry this screen name; null clears it. */
    public void a(String screenName) {
        this.screenName = screenName;
    }

    /** send: logs the hit with the current screen name. */
    public void a(Map<String, String> hit) {
        Log.d(GoogleAnalytics.TAG, "hit screen=" + screenName + " " + hit);
    }

    /**
     * enableExceptionReporting: when on, an ExceptionReporter that logs the crash and hands it on
     * becomes the default uncaught-exception handler; when off, the previous handler comes back.
     */
    public void a(boolean enabled) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (enabled) {
            if (!(current instanceof ExceptionReporter)) {
                Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(this, current));
            }
        } else if (current instanceof ExceptionReporter) {
            Thread.setDefaultUncaughtExceptionHandler(((ExceptionReporter) current).getDefaultHandler());
        }
    }

    /** enableAutoActivityTracking */
    public void b(boolean enabled) {
        this.autoActivityTracking = enabled;
    }

    /** enableAdvertisingIdCollection */
    public void c(boolean enabled) {
        this.advertisingIdCollection = enabled;
    }
}
