/*
 * Callback that CourseReportDialog looks up on its target fragment, parent fragment or activity,
 * passing a result code and Bundle.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import android.os.Bundle;

import com.cyvivik.schooleraglobal.taketest.fragments.DataInvalidationListener;

public interface ReportResultListener {
    void call(int resultCode, Bundle data);
    void call(int requestCode, Bundle data, DataInvalidationListener dataInvalidationListener);
}
