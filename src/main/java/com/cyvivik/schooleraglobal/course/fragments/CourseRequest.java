/*
 * StringResponseListener subclass that just remembers the JoinCourseFragment it was made for. All
 * response handling is inherited, with the given listener and request code passed to the parent.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class CourseRequest extends StringResponseListener {
    final JoinCourseFragment owner;

    CourseRequest(JoinCourseFragment fragment, Activity activity, UpdateViewListener updateViewListener, int requestCode) {
        super(activity, updateViewListener, requestCode);
        this.owner = fragment;
    }
}
