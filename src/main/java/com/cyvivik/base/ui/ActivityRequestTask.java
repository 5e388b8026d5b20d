/*
 * Ties a StringResponseListener to a CyvivikBaseActivity. The superclass gets the plain Activity,
 * the view updater and the request code, and this class keeps the owning activity in its field.
 */
package com.cyvivik.base.ui;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class ActivityRequestTask extends StringResponseListener {
	
	final CyvivikBaseActivity activity;
	ActivityRequestTask(final CyvivikBaseActivity activity, final Activity activ, final UpdateViewListener updateview, final int requestcode) {
		
		super(activ, updateview, requestcode);
		this.activity = activity;
	}
	
	
}
