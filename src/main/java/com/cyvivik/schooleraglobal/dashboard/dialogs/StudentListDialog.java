/*
 * Shows a titleless dialog listing the students passed in its arguments under a header built from
 * the batch name. The close icon and the OK button both just dismiss it.
 */
package com.cyvivik.schooleraglobal.dashboard.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.dashboard.adapters.StudentListAdapter;
import com.cyvivik.schooleraglobal.dashboard.constants.DashboardConstants;
import com.ralbedor.iprofapp.R;

public class StudentListDialog extends DialogFragment implements
		OnClickListener {

	private ListView lsvStudents;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Theme 0 keeps the default theme and only removes the title bar.
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.dialog_student_list, container, false);

		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		try {
			view.findViewById(R.id.closeImg).setOnClickListener(this);
			view.findViewById(R.id.txvOk).setOnClickListener(this);

			lsvStudents = (ListView) view.findViewById(R.id.lsvStudents);

			StudentListAdapter adapter = new StudentListAdapter(getActivity());
			
			String batchName = getArguments().getString(DashboardConstants.EXTRA_BATCH_NAME);
			TextView txvHeader = (TextView) view.findViewById(R.id.header);
			// String concatenation shows "Students for null" when the batch name argument is
			// absent.
			txvHeader.setText("Students for "+batchName);

			// The adapter takes the parcelable list stored under EXTRA_JOINED_STUDENT_LIST before
			// it is attached to the list view.
			adapter.setData(getArguments().getParcelableArrayList(
					DashboardConstants.EXTRA_JOINED_STUDENT_LIST));
			lsvStudents.setAdapter(adapter);

		} catch (Exception e) {
			// Errors are only printed, so a partly configured view is still returned.
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		try {
			// Both buttons take the same dismiss path; the dialog returns no result to its caller.
			switch (v.getId()) {
			case R.id.closeImg:
				dismiss();
				break;
			case R.id.txvOk:
				dismiss();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
