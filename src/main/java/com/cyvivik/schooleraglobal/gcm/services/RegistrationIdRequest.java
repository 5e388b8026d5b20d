/*
 * Response listener for the registration update request, built by CyvivikInstanceIDListenerService
 * with that service as view listener and request id 203.
 */
package com.cyvivik.schooleraglobal.gcm.services;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class RegistrationIdRequest extends StringResponseListener {

    final CyvivikInstanceIDListenerService service;
    RegistrationIdRequest(CyvivikInstanceIDListenerService cyvivikInstanceIDListenerService, UpdateViewListener iPageInfoView, int pageInfoRequest) {
        super(iPageInfoView, pageInfoRequest);
        service = cyvivikInstanceIDListenerService;
    }
}
