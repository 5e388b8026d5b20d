/*
 * StringResponseListener subclass that passes activity, update callback and request id to its
 * superclass and keeps the BatchTocFragment that created it.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class FragmentRequest extends StringResponseListener {
    final BatchTocFragment owner;

    FragmentRequest(BatchTocFragment fragment, Activity activity, UpdateViewListener callback, int requestId) {
        super(activity, callback, requestId);
        owner = fragment;
    }
}
