/*
 * Thin StringResponseListener subclass whose constructor passes context, listener and request id
 * upward and keeps the OtpVerifyActivity owner.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class OtpVerifyTask extends StringResponseListener {
    final OtpVerifyActivity activity;

    OtpVerifyTask(OtpVerifyActivity owner, Activity context, UpdateViewListener listener, int requestId) {
        super(context, listener, requestId);
        this.activity = owner;
    }
}
