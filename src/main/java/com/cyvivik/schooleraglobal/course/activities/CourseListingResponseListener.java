/*
 * Handles replies to CourseListingActivity requests: the base StringResponseListener receives the
 * context, the update-view target and the request type, and the activity is kept in a field.
 */
package com.cyvivik.schooleraglobal.course.activities;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class CourseListingResponseListener extends StringResponseListener {
    final CourseListingActivity activity;

    CourseListingResponseListener(CourseListingActivity activity, Activity context, UpdateViewListener updateViewListener, int type) {
        super(context, updateViewListener, type);
        this.activity = activity;
    }
}
