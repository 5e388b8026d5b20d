// Stand-in for Google Play services analytics: com.google.android.gms.analytics.ExceptionParser
// (turns a crash into the description an exception hit carries).
package com.google.android.gms.analytics;

public interface ExceptionParser {
    String getDescription(String threadName, Throwable throwable);
}
