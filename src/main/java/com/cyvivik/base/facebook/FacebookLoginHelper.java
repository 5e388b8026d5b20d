/*
 * Starts a Facebook login that asks only for the email read permission. The session is made the
 * active one and opened for reading. Its status callback later fetches the user and passes it to
 * the listener.
 */
package com.cyvivik.base.facebook;

import android.app.Activity;

import com.facebook.Session;
import com.facebook.Session.StatusCallback;

import java.util.Arrays;
import java.util.List;

public final class FacebookLoginHelper {

	public static void login(Activity mActivity, FacebookUserListener listener) {

		Session.OpenRequest request = new Session.OpenRequest(mActivity);

		List<String> permissions = Arrays.asList("email");
		request.setPermissions(permissions);

		StatusCallback sCallback = new FacebookSessionCallback(listener);

		request.setCallback(sCallback);

		Session session = new Session(mActivity);

		Session.setActiveSession(session);

		// The login result does not come back from this call; it arrives through the callback set
		// on the request.
		session.openForRead(request);
	}
}
