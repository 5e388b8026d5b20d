/*
 * Response listener for the message detail screen, adding to StringResponseListener only a
 * reference to the detail fragment.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.app.Activity;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class MessageDetailRequest extends StringResponseListener
{
    final MessageDetailFragment fragment;

    MessageDetailRequest(MessageDetailFragment messagedetailfragment, Activity activity, UpdateViewListener updateviewlistener, int i)
    {
        // The activity, update listener and number are passed to the base class as given.
        super(activity, updateviewlistener, i);
        this.fragment = messagedetailfragment;
    }
}
