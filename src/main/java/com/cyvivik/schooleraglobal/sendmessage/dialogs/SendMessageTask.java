/*
 * A string response listener bound to one compose dialog; the constructor hands the activity, view
 * listener and request id to the superclass and keeps the dialog in a final field.
 */
package com.cyvivik.schooleraglobal.sendmessage.dialogs;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class SendMessageTask extends StringResponseListener {

    final ComposeMessageDialog sendMessageDialog;

    SendMessageTask(ComposeMessageDialog sendMessageDialog, Activity activity, UpdateViewListener updateViewListener, int requestId) {
        super(activity, updateViewListener, requestId);
        this.sendMessageDialog = sendMessageDialog;
    }

}
