/*
 * Forwards picker errors to PickFriendsActivity.onError, which shows them as a toast; the fragment
 * argument is not used.
 */
package com.cyvivik.schooleraglobal.fbfriends.activities;

import com.facebook.FacebookException;
import com.facebook.widget.PickerFragment;
import com.facebook.widget.PickerFragment.OnErrorListener;

class PickFriendsErrorListener implements OnErrorListener {

	final PickFriendsActivity activity;

	PickFriendsErrorListener(PickFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(PickerFragment<?> fragment, FacebookException error) {
		activity.onError(error);
	}

}
