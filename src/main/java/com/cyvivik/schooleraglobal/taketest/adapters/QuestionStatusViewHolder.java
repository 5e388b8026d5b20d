/*
 * Keeps the status text, background layout and review icon of one question-status row, so a
 * recycled row skips findViewById, along with the adapter that created the holder.
 */
package com.cyvivik.schooleraglobal.taketest.adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class QuestionStatusViewHolder {
	TextView statusText;
	RelativeLayout background;
	ImageView reviewIcon;

	final TestQuestionStatusAdapter adapter;
	QuestionStatusViewHolder(TestQuestionStatusAdapter testQuestionStatusAdapter) {
		this.adapter = testQuestionStatusAdapter;
	}
}
