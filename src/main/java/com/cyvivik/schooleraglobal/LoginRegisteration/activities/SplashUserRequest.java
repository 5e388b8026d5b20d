/*
 * Thin ApiRequest subclass for SplashActivity that passes context, callback and request type
 * through and stores the owning activity.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.app.Activity;

import com.cyvivik.base.network.request.ApiRequest;
import com.cyvivik.base.network.request.ResponseCallback;

class SplashUserRequest extends ApiRequest {
    final SplashActivity activity;

    SplashUserRequest(SplashActivity owner, Activity activityContext, ResponseCallback callback, int requestType) {
        super(activityContext, callback, requestType);
        this.activity = owner;
    }
}
