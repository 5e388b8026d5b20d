/*
 * Holds one row's title TextView so SecurityQuestionAdapter.getView can rebind a recycled row
 * without another lookup.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.fragments;

import android.widget.TextView;

class SecurityQuestionViewHolder {
	final SecurityQuestionAdapter adapter;
	TextView titleView;

	SecurityQuestionViewHolder(SecurityQuestionAdapter securityQuestionAdapter) {
		this.adapter=securityQuestionAdapter;
	}
}
