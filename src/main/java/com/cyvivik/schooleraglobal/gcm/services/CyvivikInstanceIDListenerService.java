/*
 * Reacts to an instance ID token refresh by fetching a new GCM token on a worker thread and
 * posting it to the push server together with the user's id and session token.
 * RegistrationIdRunnable stores the token first and then calls sendRegistrationIdToServer, which
 * reads it back from RegistrationStore. The store must therefore be written before the send.
 */
package com.cyvivik.schooleraglobal.gcm.services;

import android.content.pm.PackageInfo;
import android.util.Log;

import com.google.android.gms.iid.InstanceIDListenerService;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.gcm.registration.RegistrationStore;

import java.util.HashMap;
import java.util.Map;

public class CyvivikInstanceIDListenerService extends InstanceIDListenerService implements UpdateViewListener {

    /**
     * Called if the InstanceID token is updated.
     */

    @Override
    public void onTokenRefresh() {
        // getToken blocks on network I/O, so it runs on a fresh thread rather than the calling
        // thread.
        new Thread(new RegistrationIdRunnable(this)).start();
    }
    /**
     * Empty, so this service does not act on the reply to the registration request sent with id
     * 203.
     */
    @Override
    public void updateView(String  responseJSON ,boolean isSuccess, int requestId)
    {

    }
    /**
     * Returns a new mutable map on each call, so callers can add their own entries.
     */
    public Map<String, String> buildBaseParams() {
        Map<String, String> params = new HashMap<>();
        params.put("result", "json");
        params.put("vendorKey", "YOUR_VENDOR_KEY");
        params.put("vendorName", "demo vendor");
        return params;
    }

    final void sendRegistrationIdToServer() {
        try {

            Map<String, String> params = buildBaseParams();
            params.put("userId", UserPrefs.getUserId(this));
            params.put("token", UserPrefs.getToken(this));
            params.put("gen_id", StatsUtils.getDeviceId2());
            params.put("gcm_source", "backround_tocken_refresh");
            params.put("impl_ver", "3");

            // Without a stored id the server receives "1" in its place.
            if (!StringUtils.isBlank(RegistrationStore.getRegistrationId(this))) {
                params.put("registrationId", RegistrationStore.getRegistrationId(this));
            } else {
                params.put("registrationId", "1");
            }


            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                params.put("app_version_code", "" + pInfo.versionCode);
            } catch (Exception exception) {
                // the version code is left out if it cannot be read
            }


            // The request carries this service as listener and 203 as its id, and is queued
            // through the application's preferences object. Any failure, including a context that
            // is not a CyvivikApplication, is caught below and only logged, with no retry.
            ParamStringRequest paramRequest = ParamStringRequest.newPostRequest("https://push-api.example:3000/user/updateRegistrationId",
                    new RegistrationIdRequest(this, this, 203), params);

            ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(paramRequest, "https://push-api.example:3000/user/updateRegistrationId");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("regId", "ERROR:SPLASH:POST:REGID :" + e.getMessage());
        }
    }
}
