// Stand-in for the Facebook SDK 3.x legacy API: com.facebook.android.DialogError.
package com.facebook.android;

public class DialogError extends Throwable {

    public DialogError(String message) {
        super(message);
    }
}
