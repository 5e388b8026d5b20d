/*
 * Runnable that, when run, resets mBackPress on its RegisterationActivityFlow_B owner to false and
 * does nothing else.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

class RegisterBackPressResetter implements Runnable {
    final RegisterationActivityFlow_B activity;

    RegisterBackPressResetter(RegisterationActivityFlow_B owner) {
        this.activity = owner;
    }

    public void run() {
        this.activity.mBackPress = false;
    }
}
