/*
 * ApiRequest subclass for SplashActivity that forwards context, callback and request type to the
 * base constructor unchanged.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.app.Activity;

import com.cyvivik.base.network.request.ApiRequest;
import com.cyvivik.base.network.request.ResponseCallback;

class SplashConfigRequest extends ApiRequest {
    final SplashActivity activity;

    SplashConfigRequest(SplashActivity owner, Activity activityContext, ResponseCallback callback, int requestType) {
        super(activityContext, callback, requestType);
        this.activity = owner;
    }
}
