/*
 * Clears SubscriptionActivity's mBackPress flag; it is posted 2000 ms after a first back press,
 * closing the window for a second press.
 */
package com.cyvivik.schooleraglobal.subscription.activities;

class ResetBackPressRunnable implements Runnable {
    final SubscriptionActivity activity;

    ResetBackPressRunnable(SubscriptionActivity subscriptionActivity) {
        activity = subscriptionActivity;
    }

    @Override
    public void run() {
        this.activity.mBackPress = false;
    }
}
