// Stand-in for Google Play services analytics: com.google.android.gms.analytics.Logger
// (the analytics library's own log level). Keeps the level; the stand-in logs at debug anyway.
package com.google.android.gms.analytics;

public class Logger {

    private int logLevel;

    public void setLogLevel(int level) {
        this.logLevel = level;
    }
}
