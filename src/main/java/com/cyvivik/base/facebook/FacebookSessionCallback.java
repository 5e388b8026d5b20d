/*
 * Reacts to Facebook session state changes. Each call that finds the session open sends an
 * asynchronous "me" request, whose user goes through FacebookMeCallback to the listener. Other
 * states and the exception are ignored.
 */
package com.cyvivik.base.facebook;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.Session.StatusCallback;
import com.facebook.SessionState;

final class FacebookSessionCallback implements StatusCallback {

	final FacebookUserListener listener;

	FacebookSessionCallback(FacebookUserListener listener) {
		this.listener = listener;
	}

	@Override
	public void call(Session session, SessionState state, Exception exp) {
		if (session.isOpened()) {
			com.facebook.Request request = Request.newMeRequest(session,
					new FacebookMeCallback(this));
			request.executeAsync();
		}
	}
}
