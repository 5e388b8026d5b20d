/*
 * Click handler for the raise-doubt button: in online mode it records an analytics event and opens
 * the compose screen; in offline mode it only shows a short toast.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.view.View;
import android.widget.Toast;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;
import com.ralbedor.iprofapp.R;

class RaiseDoubtClickListener implements View.OnClickListener {
    private final InboxFragment owner;

    RaiseDoubtClickListener(InboxFragment owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (OfflineModeUtils.isOnlineMode(owner.mActivity)) {
            StatsUtils.sendEvent("compose_doubt_clicked");
            owner.openComposeDoubt();
        }else{
            Toast.makeText(owner.mActivity,owner.getString(R.string.offline_mode_toast),Toast.LENGTH_SHORT).show();
        }
    }
}
