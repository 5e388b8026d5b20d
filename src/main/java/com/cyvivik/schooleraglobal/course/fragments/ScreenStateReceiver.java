package com.cyvivik.schooleraglobal.course.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

/**
 * Registered by a course list while it is shown, which keeps the screen on. When the screen goes
 * off the keep-on flag is dropped, and it is set again when the screen comes back on while the list
 * is still in front.
 */
public class ScreenStateReceiver extends BroadcastReceiver {

    private final Fragment fragment;

    public ScreenStateReceiver(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()) && fragment.isResumed()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
