/*
 * Counts down the test session, redrawing the fragment's timer text and saving the remaining
 * seconds on every tick. When time runs out and the fragment's cancel flag is not set, it stops
 * the timer, builds the submission model and questions, and submits.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.os.CountDownTimer;

import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.TimeFormatUtils;

class SessionTimer extends CountDownTimer {
    final TakeTestFragment fragment;

    SessionTimer(TakeTestFragment thisFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = thisFragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Remaining milliseconds become whole seconds; for example, 3725400 ms gives 3725, which
        // formatHms splits into three parts joined with colons.
        String[] hms = TimeFormatUtils.formatHms((int) (millisUntilFinished / 1000));
        fragment.timerView.setText(hms[0] + ":" + hms[1] + ":" + hms[2]);
        fragment.lastTickSeconds = (int) millisUntilFinished / 1000;
    }

    @Override
    public void onFinish() {
        try {
            // When the fragment has flagged the timer as cancelled, finishing only cancels it and
            // nothing is submitted.
            if (fragment.timerCancelled) {

                if (fragment.countDownTimer != null) {

                    fragment.countDownTimer.cancel();
                }
            } else {
                fragment.countDownTimer.cancel();
                MessageUtils.showMessage(fragment.mActivity, "Session has timed out");

                fragment.buildSubmitModel();
                fragment.buildSubmitQuestions();
                // On timeout only fromBms selects the BMS submission; every other case sends
                // request 43 with the TIME_OUT source.
                if (fragment.fromBms) {
                    fragment.submitBmsResult();
                } else {
                    fragment.performRequest(43, ExitSource.TIME_OUT, fragment.assessmentModel.getTest_id());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
