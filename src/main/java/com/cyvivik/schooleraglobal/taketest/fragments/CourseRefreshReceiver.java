/*
 * Reloads the featured courses whenever the receiver gets a broadcast, always with the fixed
 * arguments 200 and true, and never reads the intent.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CourseRefreshReceiver extends BroadcastReceiver {
    final FeaturedCoursesFragment fragment;

    CourseRefreshReceiver(FeaturedCoursesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.fragment.loadCourses(200, true);
    }
}
