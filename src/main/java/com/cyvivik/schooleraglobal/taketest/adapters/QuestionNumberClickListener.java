/*
 * Click handler for one cell of the question-number list. The leading cell toggles the drawer, and
 * any other cell opens the question at its row position and shows it.
 */
package com.cyvivik.schooleraglobal.taketest.adapters;

import android.view.View;

class QuestionNumberClickListener implements View.OnClickListener {
	final QuestionNumberAdapter adapter;
	final int position;

	QuestionNumberClickListener(QuestionNumberAdapter questionNumberAdapter, int position) {
		this.adapter = questionNumberAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// Position 0 is the details row, which has no question to open
		if (position == 0) {
			adapter.fragment.toggleDrawer();
			return;
		}

		adapter.fragment.goToQuestion(position);
		adapter.fragment.showQuestion();
	}
}
