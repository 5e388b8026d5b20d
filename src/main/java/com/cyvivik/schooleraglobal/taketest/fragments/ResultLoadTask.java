/*
 * Keeps the unattempted-assessment fragment in a field and passes the activity, view-update
 * callback and task id unchanged to StringResponseListener, adding no overrides of its own.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class ResultLoadTask extends StringResponseListener {

	private final UnattemptedAssessmentFragment baseFragment;

	ResultLoadTask(UnattemptedAssessmentFragment baseFragment, Activity activity,
			UpdateViewListener updateViewListener, int taskId) {
		super(activity, updateViewListener, taskId);
		this.baseFragment = baseFragment;
	}

}
