/*
 * Skip handler for SubscriptionActivity: opens MainActivity and finishes the subscription screen.
 */
package com.cyvivik.schooleraglobal.subscription.activities;

import android.content.Intent;
import android.view.View;

import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;

class SkipClickListener implements View.OnClickListener {
    final SubscriptionActivity activity;

    SkipClickListener(SubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Intent tutorHomePageIntent = new Intent(activity, MainActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity already in the task, so back from
        // MainActivity cannot return to the subscription screens.
        tutorHomePageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(tutorHomePageIntent);
        activity.finish();

    }
}
