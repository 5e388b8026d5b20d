/*
 * Toast job that GcmIntentService posts through a Handler when a message push arrives while no
 * user is logged in.
 */
package com.cyvivik.schooleraglobal.gcm.services;

import android.widget.Toast;

class NotLoggedInRunnable implements Runnable {
    final GcmIntentService service;
    NotLoggedInRunnable(GcmIntentService gcmIntentService) {
        service = gcmIntentService;
    }

    public void run() {
        Toast.makeText(service.getApplicationContext(), "You are not logged in user!", Toast.LENGTH_LONG).show();
    }
}
