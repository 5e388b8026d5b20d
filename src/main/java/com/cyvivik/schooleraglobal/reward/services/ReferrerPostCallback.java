/*
 * A StringResponseListener that keeps a reference to the UpdateReffererCodeService that created
 * it, passing the activity, listener and message code unchanged to its superclass.
 */
package com.cyvivik.schooleraglobal.reward.services;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class ReferrerPostCallback extends StringResponseListener {
    final UpdateReffererCodeService service;

    ReferrerPostCallback(UpdateReffererCodeService service, Activity activity, UpdateViewListener listener, int messageCode) {
        super(activity, listener, messageCode);
        this.service = service;
    }
}
