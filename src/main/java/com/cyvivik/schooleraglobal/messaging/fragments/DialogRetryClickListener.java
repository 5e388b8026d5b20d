/*
 * Dialog button handler: each click calls sendRequest with request type 77 on the
 * MessageDetailFragment it was built with.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.content.DialogInterface;

class DialogRetryClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final MessageDetailFragment fragment;

    DialogRetryClickListener(MessageDetailFragment messagedetailfragment)
    {
        this.fragment = messagedetailfragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        fragment.sendRequest(77);
    }
}
