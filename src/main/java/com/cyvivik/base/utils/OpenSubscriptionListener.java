/*
 * Click listener that opens SubscriptionActivity from the stored context, building a new intent on
 * every click with the integer extra isFromSubscription set to 5.
 */
package com.cyvivik.base.utils;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cyvivik.schooleraglobal.subscription.activities.SubscriptionActivity;

final class OpenSubscriptionListener implements View.OnClickListener {
    final Context context;

    OpenSubscriptionListener(Context context) {
        this.context = context;
    }

    public void onClick(View view) {
        Intent intent = new Intent(context, SubscriptionActivity.class);
        intent.putExtra("isFromSubscription", 5);
        context.startActivity(intent);
    }
}
