// Stand-in for Google Play services analytics: com.google.android.gms.analytics.StandardExceptionParser.
// getDescription gives the root cause's class, message and first frame, plus the thread.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.Collection;

public class StandardExceptionParser implements ExceptionParser {

    /**
     * The context and additionalPackages are ignored here, so the top stack frame is always
     * reported; the real parser uses the app's package and these extra packages to pick which
     * frame to report.
     */
    public StandardExceptionParser(Context context, Collection<String> additionalPackages) {
    }

    @Override
    public String getDescription(String threadName, Throwable throwable) {
        Throwable cause = throwable;
        while (cause != null && cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        if (cause == null) {
            return "Unknown exception {" + threadName + "}";
        }
        StringBuilder sb = new StringBuilder(cause.getClass().getSimpleName());
        StackTraceElement[] trace = cause.getStackTrace();
        if (trace != null && trace.length > 0) {
            sb.append(" (@").append(trace[0].getClassName()).append(':')
                    .append(trace[0].getMethodName()).append(':').append(trace[0].getLineNumber())
                    .append(')');
        }
        if (cause.getMessage() != null) {
            sb.append(' ').append(cause.getMessage());
        }
        if (threadName != null) {
            sb.append(" {").append(threadName).append('}');
        }
        return sb.toString();
    }
}
