/*
 * Passes the context, the update callback and the request id to the base string response listener,
 * and also keeps the owning activity.
 */
package com.cyvivik.schooleraglobal.preferece.activities;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class PrefereceDataRequest extends StringResponseListener {

	private final PrefereceActivity activity;

	PrefereceDataRequest(PrefereceActivity activity, Activity context,
			UpdateViewListener updateViewListener, int id) {
		super(context, updateViewListener, id);
		this.activity = activity;
	}
}
