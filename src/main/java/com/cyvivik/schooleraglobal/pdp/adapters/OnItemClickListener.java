/*
 * Receives the tapped course row view from CourseAdapter's onClick.
 */
package com.cyvivik.schooleraglobal.pdp.adapters;

import android.view.View;

public interface OnItemClickListener {

	void onItemClick(View view);
}
