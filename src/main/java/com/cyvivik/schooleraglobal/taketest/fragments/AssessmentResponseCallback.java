/*
 * Wraps the shared string response listener for the attempted-assessments screen. The activity,
 * view listener and request code go to the superclass, and the owning fragment is kept in a field.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class AssessmentResponseCallback extends StringResponseListener {

	final AttemptedAssessmentFragment fragment;

	AssessmentResponseCallback(AttemptedAssessmentFragment fragment, Activity activity,
			UpdateViewListener updateViewListener, int requestCode) {
		super(activity, updateViewListener, requestCode);
		this.fragment = fragment;
	}
}
