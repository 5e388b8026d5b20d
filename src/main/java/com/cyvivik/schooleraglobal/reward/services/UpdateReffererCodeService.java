/*
 * Sends the install referrer code to the server from a background IntentService and shows the
 * outcome in an activity. onHandleIntent stores the referrer extra in referrerCode and calls
 * postReferrerCode, which queues a POST on the application's request queue. The reply comes back
 * through ReferrerPostCallback to updateView, which opens ConfirmInstallReffererActivity with a
 * summary message.
 */
package com.cyvivik.schooleraglobal.reward.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.ralbedor.iprofapp.ConfirmInstallReffererActivity;

import java.util.HashMap;
import java.util.Map;

public class UpdateReffererCodeService extends IntentService implements UpdateViewListener {

    /**
     * Kept in a field so that updateView can include it in its message.
     */
    private String referrerCode;

    public UpdateReffererCodeService(String name) {
        super(name);
    }

    /**
     * The system creates IntentServices through the no-argument constructor; the name labels the
     * worker thread.
     */
    public UpdateReffererCodeService() {
        this("UpdateReffererCodeService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        referrerCode = intent.getStringExtra("referrer");
        Log.d("CyvivikReffererReciever", "on handled intent  "+referrerCode);
        postReferrerCode();
    }

    protected void postReferrerCode() {
        // Device ids are loaded first so that getDeviceId2 has a value for the genId parameter.
        StatsUtils.loadDeviceIds(this);
        try {
            // Nothing is sent when the network is unavailable or the code is null or blank, and no
            // retry is scheduled here.
            if (NetworkUtils.isNetworkAvailable(this)
                    && !StringUtils.isBlank(referrerCode)) {

                Map<String, String> params = getVendorParams();
                params.put("code", referrerCode);
                params.put("genId", StatsUtils.getDeviceId2());

                Log.d("CyvivikReffererReciever", "posting referrer code to server");
                // The callback gets no activity, this service as its UpdateViewListener, and
                // message code 116; the URL string also serves as the queue tag.
                ParamStringRequest paramStringRequest = ParamStringRequest.newPostRequest(
                        "https://api.example" +
                                "/app/webroot/v10/Users/updateRRInvitePoints",  new ReferrerPostCallback(this,null,this, 116), params);

                ((CyvivikApplication) getApplicationContext())
                        .getPreferences().addToRequestQueue(paramStringRequest,
                        "https://api.example" +
                                "/app/webroot/v10/Users/updateRRInvitePoints");
            }

        } catch (Exception e) {
            // Any failure while building or queuing the request is only printed.
            e.printStackTrace();
        }
    }

    public Map<String, String> getVendorParams() {
        // Builds a new map on each call, so callers can add entries without affecting other
        // requests.
        Map<String, String> params = new HashMap<String, String>();
        params.put("result", "json");
        params.put("vendorKey", "YOUR_VENDOR_KEY");
        params.put("vendorName", "sample vendor");
        return params;
    }

    @Override
    public void updateView(String response, boolean success, int messageCode) {
        Log.d("CyvivikReffererReciever", "response: "+response);
        final String message = "install refferer posted to server : " + referrerCode + "\nResponse : " + response + "\nSuccess :" + success;
       Intent intent=new Intent(this,ConfirmInstallReffererActivity.class);
        intent.putExtra("message",message);
        // A service has no task of its own, so starting an activity from it needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
