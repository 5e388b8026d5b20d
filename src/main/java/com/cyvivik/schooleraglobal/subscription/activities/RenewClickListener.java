/*
 * Handles the renew or subscribe button on MySubscriptionActivity. Guest users get the login
 * dialog from SubscriptionHelper. Everyone else opens SubscriptionActivity with isFromSubscription
 * set to 5, which SubscriptionActivity reads into callFromSomewhere.
 */
package com.cyvivik.schooleraglobal.subscription.activities;

import android.content.Intent;
import android.view.View;

import com.cyvivik.schooleraglobal.subscription.helpers.SubscriptionHelper;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;

class RenewClickListener implements View.OnClickListener {
    final MySubscriptionActivity activity;

    RenewClickListener(MySubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        UserSession session = UserSession.getInstance();
        if (session.getLoginResult().is_guest_user()) {
            SubscriptionHelper.openLoginDialog(activity,0);
        } else {
            Intent intent = new Intent(activity, SubscriptionActivity.class);
            intent.putExtra("isFromSubscription", 5);
            activity.startActivity(intent);
        }
    }
}
