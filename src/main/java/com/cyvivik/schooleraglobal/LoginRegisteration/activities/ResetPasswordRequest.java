/*
 * ApiRequest subclass for ResetPasswordActivity that forwards context, callback and request type
 * to the base class and adds nothing else.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.app.Activity;

import com.cyvivik.base.network.request.ApiRequest;
import com.cyvivik.base.network.request.ResponseCallback;

class ResetPasswordRequest extends ApiRequest {
    final ResetPasswordActivity activity;

    ResetPasswordRequest(ResetPasswordActivity owner, Activity activityContext, ResponseCallback callback, int requestType) {
        super(activityContext, callback, requestType);
        this.activity = owner;
    }
}
