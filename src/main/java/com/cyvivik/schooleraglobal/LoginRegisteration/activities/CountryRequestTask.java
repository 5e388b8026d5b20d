/*
 * Response listener that passes the context, view listener and request type unchanged to
 * StringResponseListener. It adds nothing except a reference to the owning DocsUploadFragment.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.app.Activity;

import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.events.response.StringResponseListener;

class CountryRequestTask extends StringResponseListener{
    final DocsUploadFragment parent;

    CountryRequestTask(DocsUploadFragment parent, Activity context, UpdateViewListener viewListener, int requestType) {
        super(context, viewListener, requestType);
        this.parent = parent;
    }
}
