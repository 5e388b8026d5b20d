/*
 * Toast job that GcmIntentService posts to the main looper to tell the device user that a message
 * push targeted someone else.
 */
package com.cyvivik.schooleraglobal.gcm.services;

import android.widget.Toast;

class NotIntendedUserRunnable implements Runnable {

    final GcmIntentService service;
    NotIntendedUserRunnable(GcmIntentService gcmIntentService) {
        service = gcmIntentService;
    }

    public void run() {
        Toast.makeText(service.getApplicationContext(), "You are not the intended user!", Toast.LENGTH_LONG).show();
    }
}
