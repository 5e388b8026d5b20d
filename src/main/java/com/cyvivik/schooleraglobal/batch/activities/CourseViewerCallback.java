/*
 * Response listener for the TOC POST request: it forwards activity, listener and token to
 * StringResponseListener and keeps a reference to the owning viewer.
 */
package com.cyvivik.schooleraglobal.batch.activities;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class CourseViewerCallback extends StringResponseListener {
	final CourseViewerActivity courseViewer;

	CourseViewerCallback(CourseViewerActivity courseViewer1,
			Activity activity, UpdateViewListener updateViewListener,
			int tokenID) {
		super(activity, updateViewListener, tokenID);
		courseViewer = courseViewer1;
	}
}
