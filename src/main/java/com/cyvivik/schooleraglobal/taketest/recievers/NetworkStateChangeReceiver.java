/*
 * Starts the background sync service when a broadcast arrives while the network is available. It
 * then blocks repeat triggers for 7000 ms through a static flag, which ResetSyncFlagTask sets back
 * to true.
 */
package com.cyvivik.schooleraglobal.taketest.recievers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.schooleraglobal.taketest.services.SyncInBgService;

public class NetworkStateChangeReceiver extends BroadcastReceiver {
    /**
     * The flag is static, so every receiver instance shares this one block; it starts true, so the
     * first broadcast received while connected triggers a sync.
     */
    static boolean syncAllowed = true;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the reset task runs on
     * that thread.
     */
    final Handler handler = new Handler();
    public NetworkStateChangeReceiver() {
        super();
        System.out.println("Sync-> NetworkStateChangeReceiver::Const::::::::");
    }
    @Override public void onReceive(final Context context, final Intent intent) {
        System.out.println("Sync-> onReceive:::change action:::::::");
        // Both conditions must hold. Broadcasts that arrive while offline or within 7000 ms of a
        // start are ignored: a start at 0 s followed by broadcasts at 3 s and 8 s gives exactly
        // one more start, at 8 s.
        if (syncAllowed && NetworkUtils.isNetworkAvailable(context)) {
            // The flag is cleared before the service starts, so a burst of broadcasts yields a
            // single start.
            syncAllowed = false;
            System.out.println("Sync-> NetworkStateChangeReceiver::::::::::");
            Intent i = new Intent(context, SyncInBgService.class);
            context.startService(i);
            // Allow the next sync once the delay has passed
            handler.postDelayed(new ResetSyncFlagTask(this), 7000);
        }
    }

}
