/*
 * Fetches a GCM token on a background thread and stores it in SplashActivity.regid and in
 * RegistrationStore. On the main thread it then calls postRegIdToServer. Retries use the
 * activity's retryCount field, so the count persists on the activity between tasks.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.iid.InstanceID;
import com.cyvivik.schooleraglobal.gcm.registration.RegistrationStore;

import java.io.IOException;

class GcmRegistrationTask extends AsyncTask<Void, Void, String> {
    final SplashActivity activity;

    GcmRegistrationTask(SplashActivity owner) {
        this.activity = owner;
    }

    @Override
    protected String doInBackground(Void... params) {
        return registerDeviceWithRetry();
    }

    // on failure retries with a growing delay until retryCount reaches 2
    private String registerDeviceWithRetry() {
        String msg = "";
        try {
            // regid is assigned only when getToken succeeds; a failure leaves its earlier value in
            // place.
            activity.regid = InstanceID.getInstance(activity.context).getToken("YOUR_GCM_SENDER_ID", "GCM", null);
            msg = "Device registered, for retry " + activity.retryCount;
            RegistrationStore.saveRegistrationId(activity.context, activity.regid);
            return msg;
        } catch (IOException ex) {
            msg = "Error :" + ex.getMessage();
            Log.d("regid", msg + " \n retrying for " + activity.retryCount + " time");
            // Worked trace from retryCount 0: the first failure sets the count to 1 and waits 2 s,
            // and the second sets it to 2 and waits 4 s. The third failure returns "retry_over",
            // giving three attempts in all.
            if (activity.retryCount == 2) {
                return "retry_over";
            }
            activity.retryCount++;
            // The sleep blocks the worker thread, not the UI thread.
            SystemClock.sleep((long) ((activity.retryCount * 2) * 1000));
            return registerDeviceWithRetry();
        }
    }

    @Override
    protected void onPostExecute(String msg) {
        Log.i("regid", msg);
        // This runs for every outcome, including "retry_over", so postRegIdToServer may see a
        // regid that this run did not set.
        activity.postRegIdToServer();
    }
}
