/*
 * Fetches a GCM token on the worker thread started by onTokenRefresh. A non-blank token is stored
 * in RegistrationStore, and only then is the service asked to send it to the server. A blank token
 * or an IOException ends the run with nothing stored or sent.
 */
package com.cyvivik.schooleraglobal.gcm.services;

import com.google.android.gms.iid.InstanceID;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.gcm.registration.RegistrationStore;

import java.io.IOException;

class RegistrationIdRunnable implements Runnable {

    final CyvivikInstanceIDListenerService service;

    RegistrationIdRunnable(CyvivikInstanceIDListenerService cyvivikInstanceIDListenerService) {
        service = cyvivikInstanceIDListenerService;
    }

    public void run() {
        try {
            InstanceID instanceID = InstanceID.getInstance(service.getApplicationContext());
            String token = instanceID.getToken("YOUR_GCM_SENDER_ID", "GCM", null);
            if (!StringUtils.isBlank(token)) {
                RegistrationStore.saveRegistrationId(service.getApplicationContext(), token);
                service.sendRegistrationIdToServer();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
