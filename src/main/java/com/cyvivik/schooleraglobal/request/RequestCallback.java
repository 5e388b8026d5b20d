/*
 * Response listener for RequestSender's POSTs; it adds only a reference to the sender and takes
 * all response handling from StringResponseListener.
 */
package com.cyvivik.schooleraglobal.request;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class RequestCallback extends StringResponseListener {
	
@SuppressWarnings("unused")
final RequestSender	owner;

	RequestCallback(RequestSender owner, Activity mActivity, UpdateViewListener updateListener, int requestType) {
		super(mActivity, updateListener, requestType);
		this.owner = owner;
	}

}
