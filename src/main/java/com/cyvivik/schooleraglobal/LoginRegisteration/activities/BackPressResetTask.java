/*
 * Runnable that, when run, clears the activity's mBackPress flag by writing straight to that
 * package-visible field.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

class BackPressResetTask implements Runnable{
    final ConfirmUserTypeActivity activity;
    BackPressResetTask(ConfirmUserTypeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.mBackPress = false;
    }

}
