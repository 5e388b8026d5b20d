/*
 * Serves as the response listener for the reply dialog's compose request, which is created fresh
 * for each send.
 */
package com.cyvivik.schooleraglobal.messaging.dialogs;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class ComposeRequestCallback extends StringResponseListener {
    final DoubtReplyDialog replyDialog;

    ComposeRequestCallback(DoubtReplyDialog replyDialog, Activity activity, UpdateViewListener updateViewListener, int requestCode) {
        // The dialog passes the hosting activity, itself as the update listener, and the request
        // code, so the base listener reports back to that dialog.
        super(activity, updateViewListener, requestCode);
        this.replyDialog = replyDialog;

    }
}
