/*
 * Broadcast receiver bound to one MyCoursesFragment; every broadcast it gets, whatever its action
 * or extras, makes that fragment reload its courses.
 */
package com.cyvivik.schooleraglobal.offlinemode.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CourseChangeReceiver extends BroadcastReceiver {

    final MyCoursesFragment adapter;

    CourseChangeReceiver(MyCoursesFragment adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.adapter.reloadCourses();
    }
}
