/*
 * Dialog button handler tied to a MessageDetailFragment. Its click method has an empty body, so
 * the button runs no code of its own.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.content.DialogInterface;

class NoOpDialogClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final MessageDetailFragment fragment;

    NoOpDialogClickListener(MessageDetailFragment messagedetailfragment)
    {
        this.fragment = messagedetailfragment;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
