/*
 * Response listener for the OTP-verification request. The constructor hands the context, the
 * update listener and the request id (118 at the call site) to StringResponseListener, and keeps
 * the OTP activity in a field.
 */
package com.cyvivik.schooleraglobal.subscription.activities;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class VerifyOtpCallback extends StringResponseListener {
    final OtpVerifyDialogActivity activity;

    VerifyOtpCallback(OtpVerifyDialogActivity otpVerifyDialogActivity, Activity activity2, UpdateViewListener updateViewListener, int i) {
        super(activity2, updateViewListener, i);
        activity = otpVerifyDialogActivity;
    }
}
