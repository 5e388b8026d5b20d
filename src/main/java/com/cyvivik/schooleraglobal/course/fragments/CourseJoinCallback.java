/*
 * Carries out the three outcomes of a course join for the FeaturedCourseFragment it was built
 * with. onError logs a stats event, then either opens the login dialog for a guest or calls
 * addToMyCourses with the fragment's listener and activity. onEmpty shows the loader. onSuccess
 * shows the list again, shows the response message and, when the response status is true, sends a
 * local broadcast.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;

class CourseJoinCallback implements CourseJoinListener {

    /**
     * Each callback reads listener and mActivity from this fragment at call time, so they must
     * still be set when a result arrives.
     */
    final FeaturedCourseFragment controller;

    CourseJoinCallback(FeaturedCourseFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onError(String courseId) {
        StatsUtils.sendEvent("featured_course_join_clicked");
        // guests have to log in before they can join a course
        if (UserSession.getInstance().getLoginResult().is_guest_user()) {
            controller.showLoginDialog(courseId);
        } else {
            CourseJoinManager.create().addToMyCourses(controller.listener, controller.mActivity, courseId, false);
        }
    }


    @Override
    public void onEmpty() {
        controller.showLoader();
    }

    @Override
    public void onSuccess(BaseResponse response) {
        controller.showList();
        MessageUtils.showMessage(controller.mActivity, response.getMessage());
        // The broadcast is sent only when the status is true. A failed response still shows its
        // message but wakes no receiver registered for action_courses_changed.
        if (response.isStatus())
            LocalBroadcastManager.getInstance(controller.mActivity).sendBroadcast(new Intent("action_courses_changed"));

    }
}
