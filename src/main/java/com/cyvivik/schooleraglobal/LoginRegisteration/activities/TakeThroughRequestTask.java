/*
 * Response listener that forwards context, view listener and request type unchanged to
 * StringResponseListener. The only thing it adds is a reference to the owning TakeThroughActivity.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.app.Activity;

import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.events.response.StringResponseListener;

class TakeThroughRequestTask extends StringResponseListener{
    final TakeThroughActivity activity;

    TakeThroughRequestTask(TakeThroughActivity activity, Activity context, UpdateViewListener viewListener, int requestType) {
        super(context, viewListener, requestType);
        this.activity = activity;
    }
}
