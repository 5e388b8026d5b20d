/*
 * StringResponseListener subclass whose constructor forwards context, listener and request id and
 * keeps its RegisterationActivityFlow_B owner; there is no other behaviour.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class RegisterSocialTask extends StringResponseListener {
    final RegisterationActivityFlow_B activity;

    RegisterSocialTask(RegisterationActivityFlow_B owner, Activity context, UpdateViewListener listener, int requestId) {
        super(context, listener, requestId);
        this.activity = owner;
    }
}
