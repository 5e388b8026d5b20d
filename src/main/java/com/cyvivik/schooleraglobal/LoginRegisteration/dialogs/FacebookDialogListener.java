/*
 * Receives the outcome of a Facebook login dialog. On success it asks the owning activity to fetch
 * profile information. On a Facebook error, a dialog error or a cancel it only writes a log line
 * under a separate tag for each case and leaves the activity untouched.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.dialogs;

import android.os.Bundle;
import android.util.Log;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;

class FacebookDialogListener implements DialogListener {
	final LoginSignupDialogActivity activity;

   
      FacebookDialogListener(LoginSignupDialogActivity loginSignupDialogActivity) {
    	  this.activity=loginSignupDialogActivity;
	}

	@Override
	public void onComplete(Bundle values) { 
           // Handle a successful login
    	activity.getProfileInformation();
	}

	@Override
	public void onFacebookError(FacebookError e) {
		Log.e("FbError3", "FbError");
	}

	@Override
	public void onError(DialogError e) {
		Log.e("FbError2", "FbError");
	}

	@Override
	public void onCancel() {
		Log.e("FbError1", "FbError");			
	}
}
