/*
 * Request listener that passes the activity, update listener and request key to
 * StringResponseListener and also keeps a reference to the fragment that started the request.
 */
package com.cyvivik.schooleraglobal.sdcardpackage.fragment;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class ActivationRequestTask extends StringResponseListener {

    final SdCardActivationFragment fragment;

    ActivationRequestTask(SdCardActivationFragment ownerFragment, Activity activity,
                          UpdateViewListener listener, int activationKey) {
        super(activity, listener, activationKey);
        this.fragment = ownerFragment;
    }
}
