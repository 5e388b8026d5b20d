/*
 * Keeps the number text, background layout and review icon of one question-number cell, found once
 * at inflation, along with the adapter that created the holder.
 */
package com.cyvivik.schooleraglobal.taketest.adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class QuestionNumberViewHolder {
	TextView numberText;
	RelativeLayout background;
	ImageView reviewIcon;

	final QuestionNumberAdapter adapter;

	QuestionNumberViewHolder(QuestionNumberAdapter questionNumberAdapter) {
		this.adapter = questionNumberAdapter;
	}
}
