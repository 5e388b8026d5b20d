// Stand-in for the Branch SDK: io.branch.referral.InstallListener, the install-referrer receiver.
// Accepts the referrer intent and logs its referrer.
package io.branch.referral;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Branch-stand-in", "install referrer: " + (intent == null ? null : intent.getStringExtra("referrer")));
    }
}
