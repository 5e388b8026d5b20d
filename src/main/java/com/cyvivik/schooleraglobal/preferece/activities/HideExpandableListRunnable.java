/*
 * When run, sets the activity's lvExp view to GONE, which removes it from the layout as well as
 * from sight.
 */
package com.cyvivik.schooleraglobal.preferece.activities;

import android.view.View;

import com.ralbedor.iprofapp.R;

class HideExpandableListRunnable implements Runnable {

	private final PrefereceActivity activity;

	HideExpandableListRunnable(PrefereceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.findViewById(R.id.lvExp).setVisibility(View.GONE);
		
 	}
}
