/*
 * ApiRequest subclass tied to RegisterationWith_GPlus; it passes its context, callback and request
 * type to ApiRequest and keeps the owning activity.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.app.Activity;

import com.cyvivik.base.network.request.ApiRequest;
import com.cyvivik.base.network.request.ResponseCallback;

class GPlusRegisterRequest extends ApiRequest {
    final RegisterationWith_GPlus activity;

    GPlusRegisterRequest(RegisterationWith_GPlus owner, Activity activityContext, ResponseCallback callback, int requestType) {
        super(activityContext, callback, requestType);
        this.activity = owner;
    }
}
