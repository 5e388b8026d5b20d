/*
 * Broadcast receiver tied to one MyTestSeriesFragment; any broadcast it receives, regardless of
 * action or extras, makes that fragment refresh.
 */
package com.cyvivik.schooleraglobal.offlinemode.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FragmentRefreshReceiver extends BroadcastReceiver {

    final MyTestSeriesFragment fragment;

    FragmentRefreshReceiver(MyTestSeriesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.fragment.refresh();
    }
}
