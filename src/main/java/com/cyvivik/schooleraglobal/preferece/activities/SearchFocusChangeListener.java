/*
 * Asks the activity to show the soft input for the focused view inside the changed view, on both
 * gaining and losing focus.
 */
package com.cyvivik.schooleraglobal.preferece.activities;

import android.view.View;

class SearchFocusChangeListener implements View.OnFocusChangeListener {

	private final PrefereceActivity activity;

	SearchFocusChangeListener(PrefereceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.showInputMethod(v.findFocus());

	}

}
