/*
 * StringResponseListener subclass that forwards activity, callback and request id to its
 * superclass and keeps its owning CourseTocFragment.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class PlanRequest extends StringResponseListener {
    final CourseTocFragment owner;

    PlanRequest(CourseTocFragment fragment, Activity activity, UpdateViewListener callback, int requestId) {
        super(activity, callback, requestId);
        owner = fragment;
    }
}
