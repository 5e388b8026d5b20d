/*
 * ApiRequest subclass tied to RegisterationWithFbActivity that forwards context, callback and
 * request type to the base constructor and adds no behaviour of its own.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.app.Activity;

import com.cyvivik.base.network.request.ApiRequest;
import com.cyvivik.base.network.request.ResponseCallback;

class FbRegisterRequest extends ApiRequest {
    final RegisterationWithFbActivity activity;

    FbRegisterRequest(RegisterationWithFbActivity owner, Activity activityContext, ResponseCallback callback, int requestType) {
        super(activityContext, callback, requestType);
        this.activity = owner;
    }
}
