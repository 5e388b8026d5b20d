/*
 * A string response listener that also keeps the owning base activity in a field, while the
 * caller, view callback and request code go to its parent.
 */
package com.cyvivik.base.ui;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class ActivityBoundRequest extends StringResponseListener {


    final CyvivikBaseActivity activity;
    ActivityBoundRequest(CyvivikBaseActivity activity, Activity caller, UpdateViewListener updateView,
                         int requestCode) {
        super(caller, updateView, requestCode);
        this.activity = activity;
    }

}
