/*
 * Runs 2000 ms after the first back press and disarms MainActivity's exit flag, so a later press
 * has to confirm again.
 */
package com.cyvivik.schooleraglobal.userlist.userlist.activities;

class ResetBackPressTask implements Runnable {
    final MainActivity activity;

    ResetBackPressTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mBackPress = false;
    }
}
