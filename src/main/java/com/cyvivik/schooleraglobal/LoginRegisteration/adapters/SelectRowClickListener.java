/*
 * StudentSelectAdapter.getView creates one of these per row and binds it to the item at that
 * moment. The flag it flips lives on the item object the adapter's list holds, so the redraw that
 * follows shows the change.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.adapters;

import android.view.View;

import com.cyvivik.schooleraglobal.LoginRegisteration.models.ChapterResponseModel.ChapterData;
import com.cyvivik.schooleraglobal.studentlist.models.PersonalRecord;

/**
 * Toggles the tapped row's chapter or student, then lets the dialog refresh its select-all state.
 */
class SelectRowClickListener implements View.OnClickListener {

	final StudentSelectAdapter adapter;
	final Object item;

	SelectRowClickListener(StudentSelectAdapter adapter, Object item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (item instanceof ChapterData.Chapter) {
			ChapterData.Chapter chapter = (ChapterData.Chapter) item;
			chapter.setSelected(!chapter.isSelected());
		} else {
			// Any item that is not a chapter is cast to PersonalRecord; any other type throws
			// ClassCastException.
			PersonalRecord student = (PersonalRecord) item;
			student.setChecked(!student.isChecked());
		}
		adapter.notifyDataSetChanged();
		adapter.selectAllStateListener.updateSelectAllState();
	}
}
