/*
 * Ends the test when the exit tap arrives, after logging an analytics event, in one of three ways.
 * With no attempted questions it shows a message and finishes without submitting. BMS flows submit
 * through submitBmsResult. Otherwise it sends request 43 with the exit source fixed at
 * construction and the current test id.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.schooleraglobal.taketest.callback.ButtonTapListener;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;

class ExitButtonListener implements ButtonTapListener {
    final TakeTestFragment fragment;
    final ExitSource exitSource;

    ExitButtonListener(TakeTestFragment thisFragment, ExitSource source) {
        fragment = thisFragment;
        exitSource = source;
    }
    @Override
    public void onButtonTap(String type, String action) {
        // Analytics failures, such as no selected course, are swallowed so they cannot block the
        // exit.
        try {
            StatsUtils.sendCourseEvent("assesment_close_yes_clicked",
                    UserSession.getInstance().getSelectedCourse().getCourse_id());
        } catch (Exception ignored) {
        }
        if (fragment.attemptedCount == 0) {
            MessageUtils.showMessage(fragment.mActivity, "You have not attempted any question");
            fragment.mActivity.finish();
        } else if (fragment.fromBms || fragment.isBmsChallenge) {
            fragment.submitBmsResult();
        } else {
            fragment.performRequest(43, exitSource, fragment.assessmentModel.getTest_id());
        }
    }
}
