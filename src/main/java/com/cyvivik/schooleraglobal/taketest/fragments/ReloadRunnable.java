/*
 * Rebuilds the test screen: dismisses the progress dialog, builds the questions before refreshing
 * and showing them, and starts the timer last with testDurationMinutes.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

class ReloadRunnable implements Runnable {
    final TakeTestFragment fragment;

    ReloadRunnable(TakeTestFragment thisFragment) {
        fragment = thisFragment;
    }

    @Override
    public void run() {
        fragment.mActivity.removeProgressDialog();
        fragment.buildQuestionList();
        fragment.refreshViews();
        fragment.showQuestion();
        fragment.startTimer(fragment.testDurationMinutes);
    }
}
