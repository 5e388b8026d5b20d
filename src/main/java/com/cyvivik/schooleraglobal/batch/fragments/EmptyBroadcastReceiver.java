/*
 * Broadcast receiver bound to a CourseTocFragment. Its onReceive body is empty, so any intent it
 * receives is ignored.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class EmptyBroadcastReceiver extends BroadcastReceiver{
    final CourseTocFragment owner;

    EmptyBroadcastReceiver(CourseTocFragment fragment) {
        owner = fragment;
    }
    @Override
    public void onReceive(Context mcontext, Intent intent) {

    }
}
