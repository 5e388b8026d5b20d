/*
 * Another ApiRequest subclass for RegisterationWithFbActivity that only forwards its context,
 * callback and request type to ApiRequest and keeps the owning activity.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.app.Activity;

import com.cyvivik.base.network.request.ApiRequest;
import com.cyvivik.base.network.request.ResponseCallback;

class FbRegisterUserRequest extends ApiRequest {
    final RegisterationWithFbActivity activity;

    FbRegisterUserRequest(RegisterationWithFbActivity owner, Activity activityContext, ResponseCallback callback, int requestType) {
        super(activityContext, callback, requestType);
        this.activity = owner;
    }
}
