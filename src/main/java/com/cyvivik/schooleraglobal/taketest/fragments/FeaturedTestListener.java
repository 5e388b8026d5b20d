/*
 * Course-join callbacks for the featured tests list. onEmpty shows the loader. onSuccess hides it,
 * shows the server message and, on a true status, sends a local "action_courses_changed"
 * broadcast. onError carries a course id and starts a join: it logs an analytics event, then sends
 * guests to the login dialog, and signed-in users have the course added through CourseJoinManager.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.schooleraglobal.course.fragments.CourseJoinListener;
import com.cyvivik.schooleraglobal.course.fragments.CourseJoinManager;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;

class FeaturedTestListener implements CourseJoinListener {
    final FeaturedCoursesFragment fragment;

    FeaturedTestListener(FeaturedCoursesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEmpty() {
        this.fragment.showLoader();
    }

    @Override
    public void onSuccess(BaseResponse courseJoinResponse) {
        this.fragment.hideLoader();
        MessageUtils.showMessage(this.fragment.mActivity, courseJoinResponse.getMessage());
        // The server message is shown whatever the outcome. The broadcast goes out only when the
        // response status is true.
        if (courseJoinResponse.isStatus()) {
            Intent intent = new Intent("action_courses_changed");
            LocalBroadcastManager.getInstance(this.fragment.mActivity).sendBroadcast(intent);
        }
    }

    @Override
    public void onError(String courseId) {


        StatsUtils.sendEvent("featured_test_join_clicked");
        // Guests cannot join directly, so the login dialog receives the course id instead.
        if (UserSession.getInstance().getLoginResult().is_guest_user()) {
            this.fragment.openLoginDialog(courseId);
        } else {
            CourseJoinManager.create().addToMyCourses(this.fragment.courseHandler, this.fragment.mActivity, courseId, true);
        }
    }
}
