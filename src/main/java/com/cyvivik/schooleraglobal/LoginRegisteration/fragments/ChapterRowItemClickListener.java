/*
 * Row click handler for the chapter list of SubjectStudentSelectionDialog. The tapped row's item
 * is cast to a chapter and passed with the dialog's id to the dialog's listener, and then the
 * dialog closes.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.cyvivik.schooleraglobal.LoginRegisteration.models.ChapterResponseModel.ChapterData;

class ChapterRowItemClickListener implements AdapterView.OnItemClickListener {

		final SubjectStudentSelectionDialog dialog;

		ChapterRowItemClickListener(SubjectStudentSelectionDialog dialog)
		{
			this.dialog = dialog;
		}

		@Override
		public void onItemClick(AdapterView<?> list_, View v, int position, long id)
		{
			ChapterData.Chapter chapter = (ChapterData.Chapter) list_.getItemAtPosition(position);
			dialog.listener.onDialogClickEvent(dialog.dialogId, chapter);


			dialog.dismiss();


		}

	}
