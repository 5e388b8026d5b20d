/*
 * Reacts to a cart broadcast by rebuilding the options menu and setting the cart fragment's static
 * refresh flag.
 */
package com.cyvivik.base.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvivik.base.utils.NavigationUtils;
import com.cyvivik.schooleraglobal.payments.fragments.CyvivikCartFrgrament;

class CartRefreshReceiver extends BroadcastReceiver {

    final CyvivikBaseActivity activity;
    CartRefreshReceiver(CyvivikBaseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.invalidateOptionsMenu();
        CyvivikCartFrgrament.isToRefresh = true;

        // The cart is opened only when the activity is on top and the key_for_direct_buy extra is
        // true. A missing extra counts as false.
        if(activity.isOnTop) {
            boolean isFromDirectPurchase = intent.getBooleanExtra("key_for_direct_buy", false);
            if(isFromDirectPurchase) {
                NavigationUtils.openCart(activity);
            }
        }
    }
}
