/*
 * Takes the result of the "me" Graph request and passes a non-null user to the listener of the
 * session callback that created it; a null user is dropped.
 */
package com.cyvivik.base.facebook;

import com.facebook.Request.GraphUserCallback;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class FacebookMeCallback implements GraphUserCallback {

	final FacebookSessionCallback sessionCallback;

	FacebookMeCallback(FacebookSessionCallback sessionCallback) {
		this.sessionCallback = sessionCallback;
	}

	@Override
	public void onCompleted(GraphUser user, Response response) {
		if (user != null) {
			sessionCallback.listener.getFacebookUser(user);
		}
	}

}
