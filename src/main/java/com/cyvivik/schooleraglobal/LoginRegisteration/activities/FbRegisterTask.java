/*
 * StringResponseListener subclass that hands context, listener and request id to its superclass
 * and keeps its RegisterationWithFbActivity owner; it overrides nothing.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class FbRegisterTask extends StringResponseListener {
    final RegisterationWithFbActivity activity;

    FbRegisterTask(RegisterationWithFbActivity owner, Activity context, UpdateViewListener listener, int requestId) {
        super(context, listener, requestId);
        this.activity = owner;
    }
}
