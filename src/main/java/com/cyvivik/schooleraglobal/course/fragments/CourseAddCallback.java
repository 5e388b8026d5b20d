/*
 * Handles the server's answer to an add-to-my-courses request started by
 * CourseJoinManager.addToMyCourses. It flags the my-courses list for refresh and passes the parsed
 * BaseResponse to the manager's current CourseJoinListener.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import com.google.gson.Gson;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.schooleraglobal.offlinemode.callbacks.MyCoursesFragment;

class CourseAddCallback implements UpdateViewListener {
    final CourseJoinManager manager;

    CourseAddCallback(CourseJoinManager courseManager) {
        this.manager = courseManager;
    }

    @Override
    public void updateView(String data, boolean fromCache, int requestCode) {
        // Set even when no listener is attached, so the list reloads regardless.
        MyCoursesFragment.needsRefresh = true;
        if (this.manager.listener != null) {
            this.manager.listener.onSuccess(new Gson().fromJson(data, BaseResponse.class));
        }
    }
}
