/*
 * ApiRequest subclass for TakeThroughActivity that forwards context, callback and request type to
 * the base class and adds nothing else.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.app.Activity;

import com.cyvivik.base.network.request.ApiRequest;
import com.cyvivik.base.network.request.ResponseCallback;

class TakeThroughLoginRequest extends ApiRequest {
    final TakeThroughActivity activity;

    TakeThroughLoginRequest(TakeThroughActivity owner, Activity activityContext, ResponseCallback callback, int requestType) {
        super(activityContext, callback, requestType);
        this.activity = owner;
    }
}
