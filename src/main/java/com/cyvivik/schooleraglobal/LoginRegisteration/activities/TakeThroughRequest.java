/*
 * ApiRequest subclass for TakeThroughActivity that only passes its arguments to the base
 * constructor.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.app.Activity;

import com.cyvivik.base.network.request.ApiRequest;
import com.cyvivik.base.network.request.ResponseCallback;

class TakeThroughRequest extends ApiRequest {
    final TakeThroughActivity activity;

    TakeThroughRequest(TakeThroughActivity owner, Activity activityContext, ResponseCallback callback, int requestType) {
        super(activityContext, callback, requestType);
        this.activity = owner;
    }
}
