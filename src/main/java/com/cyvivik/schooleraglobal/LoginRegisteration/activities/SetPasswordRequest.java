/*
 * ApiRequest subclass for SetPasswordActivity that passes context, callback and request type to
 * the base class unchanged.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.app.Activity;

import com.cyvivik.base.network.request.ApiRequest;
import com.cyvivik.base.network.request.ResponseCallback;

class SetPasswordRequest extends ApiRequest {
    final SetPasswordActivity activity;

    SetPasswordRequest(SetPasswordActivity owner, Activity activityContext, ResponseCallback callback, int requestType) {
        super(activityContext, callback, requestType);
        this.activity = owner;
    }
}
