/*
 * Response listener used with ComposeMessageFragment. It passes the activity, an
 * UpdateViewListener and the request code to StringResponseListener, and keeps a reference to the
 * fragment.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class ComposeRequest extends StringResponseListener {
    final ComposeMessageFragment fragment;

    ComposeRequest(ComposeMessageFragment fragment, Activity activity, UpdateViewListener updateViewListener, int reqCode) {
        super(activity, updateViewListener, reqCode);
        this.fragment = fragment;
    }
}
