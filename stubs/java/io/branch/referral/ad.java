// Stand-in for the Branch SDK: InstallListener (the install-referrer receiver) under its
// obfuscated name io.branch.referral.ad. Accepts the referrer intent and logs its referrer.
package io.branch.referral;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ad extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Branch-stand-in", "install referrer: " + (intent == null ? null : intent.getStringExtra("referrer")));
    }
}
