/*
 * Response listener that passes the context, update listener and request code unchanged to the
 * StringResponseListener constructor and adds only a final reference to the owning
 * LoginSignupDialogActivity; all response handling is inherited.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.dialogs;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class DuplicateUserResponseListener extends StringResponseListener {
	final LoginSignupDialogActivity activity;

	 DuplicateUserResponseListener(LoginSignupDialogActivity loginSignupDialogActivity,
			Activity context, UpdateViewListener updateListener,
			int requestCode) {
		super(context, updateListener, requestCode);
		this.activity=loginSignupDialogActivity;
	}

}
