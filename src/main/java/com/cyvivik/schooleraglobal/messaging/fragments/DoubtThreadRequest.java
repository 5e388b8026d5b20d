/*
 * Response listener for DoubtThreadFragment's requests. It hands the activity, the fragment as
 * UpdateViewListener and the request code to StringResponseListener, and keeps a reference to the
 * fragment.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class DoubtThreadRequest extends StringResponseListener {
    final DoubtThreadFragment fragment;

    DoubtThreadRequest(DoubtThreadFragment fragment, Activity activity, UpdateViewListener updateViewListener, int reqCode) {
        super(activity, updateViewListener, reqCode);
        this.fragment = fragment;
    }
}
