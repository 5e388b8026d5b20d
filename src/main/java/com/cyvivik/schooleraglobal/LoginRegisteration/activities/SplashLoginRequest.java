/*
 * Another ApiRequest subclass bound to SplashActivity; it only passes its arguments to ApiRequest
 * and keeps the owner.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.app.Activity;

import com.cyvivik.base.network.request.ApiRequest;
import com.cyvivik.base.network.request.ResponseCallback;

class SplashLoginRequest extends ApiRequest {
    final SplashActivity activity;

    SplashLoginRequest(SplashActivity owner, Activity activityContext, ResponseCallback callback, int requestType) {
        super(activityContext, callback, requestType);
        this.activity = owner;
    }
}
