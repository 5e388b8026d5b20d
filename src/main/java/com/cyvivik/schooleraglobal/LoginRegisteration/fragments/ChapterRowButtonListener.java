/*
 * Click handler for a button inside a chapter row of SubjectStudentSelectionDialog. It finds the
 * row's list position from the button's parent view and reports that chapter with the dialog's id
 * to the dialog's listener. It then dismisses the dialog.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.fragments;

import android.view.View;

import com.cyvivik.schooleraglobal.LoginRegisteration.models.ChapterResponseModel.ChapterData;

class ChapterRowButtonListener implements View.OnClickListener
	{
		final SubjectStudentSelectionDialog dialog;

		ChapterRowButtonListener(SubjectStudentSelectionDialog dialog)
		{
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v)
		{
			// the clicked button sits inside the list row
			int position = dialog.listView.getPositionForView((View) v.getParent());

			ChapterData.Chapter chapter = (ChapterData.Chapter) dialog.listView.getItemAtPosition(position);
			dialog.listener.onDialogClickEvent(dialog.dialogId, chapter);


			dialog.dismiss();
		}
	}
