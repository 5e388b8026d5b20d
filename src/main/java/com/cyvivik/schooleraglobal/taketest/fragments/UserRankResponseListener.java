/*
 * Extends StringResponseListener only to hold the result fragment. All other constructor arguments
 * are handed to the parent, and no response method is overridden.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class UserRankResponseListener extends StringResponseListener {
    final TestResultFragment fragment;

    UserRankResponseListener(TestResultFragment fragment, Activity activity, UpdateViewListener listener, int taskType) {
        super(activity, listener, taskType);
        this.fragment = fragment;
    }
}
