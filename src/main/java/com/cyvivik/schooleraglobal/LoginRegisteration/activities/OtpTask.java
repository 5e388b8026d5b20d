/*
 * Thin StringResponseListener subclass: the constructor passes context, listener and request id
 * upward and stores the RegisterationOtpActivity owner; no overrides.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class OtpTask extends StringResponseListener {
    final RegisterationOtpActivity activity;

    OtpTask(RegisterationOtpActivity owner, Activity context, UpdateViewListener listener, int requestId) {
        super(context, listener, requestId);
        this.activity = owner;
    }
}
