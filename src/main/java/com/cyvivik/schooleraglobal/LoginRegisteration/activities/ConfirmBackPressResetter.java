/*
 * Runnable that, when run, sets mBackPress on its ConfirmUserTypeActivity back to false and does
 * nothing else.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

class ConfirmBackPressResetter implements Runnable {
    final ConfirmUserTypeActivity activity;

    ConfirmBackPressResetter(ConfirmUserTypeActivity owner) {
        this.activity = owner;
    }

    public void run() {
        this.activity.mBackPress = false;
    }
}
