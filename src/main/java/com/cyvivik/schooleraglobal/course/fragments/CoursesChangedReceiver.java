/*
 * Reloads the featured course list, clearing it first, each time it fires. FeaturedCourseFragment
 * registers it for action_courses_changed only between onResume and onPause.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CoursesChangedReceiver extends BroadcastReceiver {
    final FeaturedCourseFragment fragment;

    CoursesChangedReceiver(FeaturedCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.fragment.loadFeaturedCourses(200, true);
    }
}
