/*
 * Click handler for one row of the question status list. A question row opens and shows the
 * question at its row position, and every tap, the details row included, toggles the drawer.
 */
package com.cyvivik.schooleraglobal.taketest.adapters;

import android.view.View;

class QuestionClickListener implements View.OnClickListener {
	final TestQuestionStatusAdapter adapter;
	final int position;

	QuestionClickListener(TestQuestionStatusAdapter testQuestionStatusAdapter, int position) {
		this.adapter = testQuestionStatusAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		// Position 0 is the details row, which has no question to open
		if (position != 0) {
			adapter.fragment.goToQuestion(position);
			adapter.fragment.showQuestion();
		}
		adapter.fragment.toggleDrawer();
	}
}
