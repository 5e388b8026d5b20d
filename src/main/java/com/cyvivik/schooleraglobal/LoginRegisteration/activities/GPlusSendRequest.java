/*
 * Thin ApiRequest subclass for RegisterationWith_GPlus that only forwards its arguments to the
 * base constructor and stores the owner.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.app.Activity;

import com.cyvivik.base.network.request.ApiRequest;
import com.cyvivik.base.network.request.ResponseCallback;

class GPlusSendRequest extends ApiRequest {
    final RegisterationWith_GPlus activity;

    GPlusSendRequest(RegisterationWith_GPlus owner, Activity activityContext, ResponseCallback callback, int requestType) {
        super(activityContext, callback, requestType);
        this.activity = owner;
    }
}
