// Stand-in for Google Play services: com.google.android.gms.common.ConnectionResult.
// The only failure the stand-in reports is SIGN_IN_REQUIRED, whose resolution is the account
// choice: startResolutionForResult answers the activity's onActivityResult(requestCode, ...) with
// RESULT_OK when the setting signin.google.id names a user (see GoogleApiClient), else with
// RESULT_CANCELED, as if the user backed out of the chooser.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.lang.reflect.Method;

public class ConnectionResult {

    public static final int SUCCESS = 0;
    public static final int SIGN_IN_REQUIRED = 4;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean hasResolution() {
        return errorCode == SIGN_IN_REQUIRED;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void startResolutionForResult(final Activity activity, final int requestCode)
            throws IntentSender.SendIntentException {
        if (!hasResolution()) {
            throw new IntentSender.SendIntentException("no resolution for code " + errorCode);
        }
        final boolean chosen = GoogleApiClient.chooseAccount();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliverResult(activity, requestCode, chosen ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            }
        });
    }

    /** Calls the activity's onActivityResult, as the finished chooser activity would. */
    static void deliverResult(Activity activity, int requestCode, int resultCode) {
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(activity, requestCode, resultCode, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
