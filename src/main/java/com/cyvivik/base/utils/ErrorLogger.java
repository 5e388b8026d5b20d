/*
 * Reports exceptions to analytics through StatsUtils and writes throwable traces to the Android
 * log. reportError first collects user ids from UserPrefs into a local map, catching any failure
 * there. It then passes the exception to StatsUtils.sendException.
 */
package com.cyvivik.base.utils;

import android.util.Log;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.prefs.UserPrefs;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

public class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    public static void reportError(Exception e) {
        try {
            HashMap<String, Object> extras = new HashMap<>();

            // add user info here
            addUserIds(extras);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        StatsUtils.sendException(e);
    }

    /**
     * Each id is read with the application context and stored as a string; an exception silently
     * stops the remaining puts and leaves the earlier ones in place.
     */
    private static void addUserIds(HashMap<String, Object> h) {
        try {
            h.put("userId", UserPrefs.getUserId(CyvivikApplication.getAppContext()) + "");
            h.put("categoryId", UserPrefs.getCategoryId(CyvivikApplication.getAppContext()) + "");
            h.put("subcategoryId", UserPrefs.getSubcategoryId(CyvivikApplication.getAppContext()) + "");
            h.put("gradeId", UserPrefs.getGradeId(CyvivikApplication.getAppContext()) + "");
            h.put("subjectId", UserPrefs.getSubjectId(CyvivikApplication.getAppContext()) + "");
        } catch (Exception e) {
        }
    }

    /**
     * Writes the full trace text, including causes, as printStackTrace writes it, to the log and
     * returns it.
     */
    public static String logException(Throwable t) {
        StringWriter sw = new StringWriter();
        // Autoflush is on, and the explicit flushes that follow make sure the whole trace is in
        // the buffer before it is read.
        PrintWriter pw = new PrintWriter(sw, true);
        t.printStackTrace(pw);
        pw.flush();
        sw.flush();
        String trace = sw.getBuffer().toString();
        Log.e(TAG, trace);
        return trace;
    }
}
