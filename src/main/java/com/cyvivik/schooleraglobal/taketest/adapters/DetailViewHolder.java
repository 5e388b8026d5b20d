/*
 * Holds the title, count, date, score, status and remark texts, the icon, the three dividers and
 * the root layout of one detail row, along with the AssessmentAttemptedAdapter given at
 * construction.
 */
package com.cyvivik.schooleraglobal.taketest.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class DetailViewHolder {
	TextView titleView;
	TextView countView;
	TextView durationView;
	TextView dateView;
	TextView scoreView;
	TextView statusView;
	TextView remarksView;
	LinearLayout root;
	ImageView icon;
	View topDivider;
	View middleDivider;
	View bottomDivider;

	final AssessmentAttemptedAdapter adapter;
	DetailViewHolder(AssessmentAttemptedAdapter adapter) {
		this.adapter = adapter;
	}
}
