/*
 * Routes SplashActivity by the saved user type: a case-insensitive match with STUDENT opens the
 * main activity and anything else opens the tutor activity. In both cases the splash screen
 * finishes.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.UserType;

class UserTypeRedirectRunnable implements Runnable {
    final SplashActivity activity;

    UserTypeRedirectRunnable(SplashActivity owner) {
        this.activity = owner;
    }

    @Override
    public void run() {
        // Any stored value other than the student one leads to the tutor screen.
        if (UserPrefs.getUserType(this.activity).equalsIgnoreCase(UserType.STUDENT.getUserType())) {
            this.activity.startMainActivity();
            this.activity.finish();
            return;
        }
        this.activity.startTutorActivity();
        this.activity.finish();
    }
}
