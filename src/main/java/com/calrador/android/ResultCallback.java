/*
 * Receives the activity-style result code and data Intent produced by the OTP login.
 */
package com.calrador.android;

import android.content.Intent;

public interface ResultCallback {
    
    void onResult(int resultCode, Intent resultData);

}
