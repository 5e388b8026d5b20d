/*
 * ApiRequest subclass tied to TakeThroughActivity that forwards context, callback and request type
 * to ApiRequest and keeps the owner.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.app.Activity;

import com.cyvivik.base.network.request.ApiRequest;
import com.cyvivik.base.network.request.ResponseCallback;

class TakeThroughSignupRequest extends ApiRequest {
    final TakeThroughActivity activity;

    TakeThroughSignupRequest(TakeThroughActivity owner, Activity activityContext, ResponseCallback callback, int requestType) {
        super(activityContext, callback, requestType);
        this.activity = owner;
    }
}
