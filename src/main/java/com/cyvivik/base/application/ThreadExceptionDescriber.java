/*
 * Builds Analytics exception descriptions from the thread name and the string
 * ErrorLogger.logException returns for the throwable.
 */
package com.cyvivik.base.application;

import com.google.android.gms.analytics.ExceptionParser;
import com.cyvivik.base.utils.ErrorLogger;

public class ThreadExceptionDescriber implements ExceptionParser {

    @Override
    public String getDescription(String tName, Throwable e) {
        return "Thread: " + tName + ", Exception: " + ErrorLogger.logException(e);
    }
}
