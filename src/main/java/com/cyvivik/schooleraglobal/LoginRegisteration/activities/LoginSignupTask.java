/*
 * StringResponseListener subclass whose only work is forwarding context, listener and request id
 * to the superclass and storing its LoginActivity owner.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class LoginSignupTask extends StringResponseListener {
    final LoginActivity activity;

    LoginSignupTask(LoginActivity owner, Activity context, UpdateViewListener listener, int requestId) {
        super(context, listener, requestId);
        this.activity = owner;
    }
}
