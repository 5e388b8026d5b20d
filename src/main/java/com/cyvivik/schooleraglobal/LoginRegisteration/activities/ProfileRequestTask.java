/*
 * Response listener that passes context, view listener and request type straight through to
 * StringResponseListener. It also holds a reference to the owning DocsUploadFragment.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.app.Activity;

import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.events.response.StringResponseListener;

class ProfileRequestTask extends StringResponseListener{
    final DocsUploadFragment parent;

    ProfileRequestTask(DocsUploadFragment parent, Activity context, UpdateViewListener viewListener, int requestType) {
        super(context, viewListener, requestType);
        this.parent = parent;
    }
}
