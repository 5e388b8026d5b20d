/*
 * Response listener for the chapter tests request. It passes the activity, the updateView receiver
 * and the request code to its base class and holds the owning fragment.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class ChapterTestsRequest extends StringResponseListener
{
	final ChapterTestsFragment owner;
	
	ChapterTestsRequest(ChapterTestsFragment owner, Activity activity,
			UpdateViewListener updateViewListener, int requestCode) {
		super(activity, updateViewListener, requestCode);
		this.owner = owner;
	}
}
