package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

/**
 * Ends the two-second window in which a second back press leaves the login screen.
 */
class ResetBackPressRunnable implements Runnable {
    final LoginActivity activity;

    ResetBackPressRunnable(LoginActivity owner) {
        this.activity = owner;
    }

    @Override
    public void run() {
        this.activity.mBackPress = false;
    }
}
