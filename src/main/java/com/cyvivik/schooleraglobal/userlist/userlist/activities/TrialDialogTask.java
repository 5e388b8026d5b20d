/*
 * Posted 1000 ms after onResume when the congrats flag is set. It shows FreeTrialDialogFragment
 * tagged "trial", then clears the flag in QuotesStore so later resumes skip it.
 */
package com.cyvivik.schooleraglobal.userlist.userlist.activities;

import com.cyvivik.schooleraglobal.quotes.models.QuotesStore;
import com.cyvivik.schooleraglobal.subscription.fragments.FreeTrialDialogFragment;

class TrialDialogTask implements Runnable {
    final MainActivity activity;

    TrialDialogTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FreeTrialDialogFragment.newInstance(activity).show(activity.getSupportFragmentManager(), "trial");
        QuotesStore.getInstance(activity).setToShowCongratsDialog(false);
    }
}
