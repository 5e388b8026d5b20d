/*
 * Handles both buttons of the challenge confirmation dialog: each records a timing event with the
 * test id and user id, then Yes calls startTestChallenge on the activity and No finishes it.
 */
package com.cyvivik.schooleraglobal.beatmyscore.activities;

import android.content.DialogInterface;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.prefs.UserPrefs;

class BmsDialogClickListener implements DialogInterface.OnClickListener {
    final BMSActivity activity;


    BmsDialogClickListener(BMSActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Other button codes match no case and do nothing.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                //Yes button clicked

                StatsUtils.trackTiming("Beat My Score", "bms_test_accepted", activity.testId, UserPrefs.getUserId(activity));
                activity.startTestChallenge();

                break;

            case DialogInterface.BUTTON_NEGATIVE:
                //No button clicked

                StatsUtils.trackTiming("Beat My Score", "bms_test_rejected", activity.testId, UserPrefs.getUserId(activity));
                activity.finish();


                break;
        }
    }
}
