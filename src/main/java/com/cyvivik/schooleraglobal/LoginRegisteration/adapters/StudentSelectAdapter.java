/*
 * Binds a mixed list of chapters and student records to the row_select_student layout, choosing
 * the name and check state by each item's runtime type. Selection state lives on the items
 * themselves, so a redraw after a toggle shows it. The select-all listener is package-visible so
 * SelectRowClickListener can call it after each toggle.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.LoginRegisteration.fragments.SelectAllStateListener;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.ChapterResponseModel.ChapterData;
import com.cyvivik.schooleraglobal.studentlist.models.PersonalRecord;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

/**
 * Rows of SubjectStudentSelectionDialog: chapters (dialog 10 and 12) or students (11, 17, 18),
 * each with a check mark. In dialog 12 the check mark is the pick button set through
 * setCheckClickListener; in the others a tap on the row toggles the item.
 */
public class StudentSelectAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<Object> items;
	final int dialogId;
	final SelectAllStateListener selectAllStateListener;
	/**
	 * One handler shared by every row's check image in dialog 12. It stays null until
	 * setCheckClickListener is called, and then the images get no handler.
	 */
	private View.OnClickListener checkClickListener;

	public StudentSelectAdapter(Activity activity, ArrayList<Object> items, int dialogId,
			SelectAllStateListener selectAllStateListener) {
		this.activity = activity;
		this.items = items;
		this.dialogId = dialogId;
		this.selectAllStateListener = selectAllStateListener;
	}

	public void setCheckClickListener(View.OnClickListener checkClickListener) {
		this.checkClickListener = checkClickListener;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift if items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its last handler, but the code below sets the handler again for the
		// current item. A reused view therefore never toggles the item it showed before.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.row_select_student, parent, false);
		}
		TextView txvName = (TextView) convertView.findViewById(R.id.txv_name);
		ImageView imgCheck = (ImageView) convertView.findViewById(R.id.img_check);

		Object item = items.get(position);
		boolean selected;
		if (item instanceof ChapterData.Chapter) {
			ChapterData.Chapter chapter = (ChapterData.Chapter) item;
			txvName.setText(chapter.getName());
			selected = chapter.isSelected();
		} else {
			PersonalRecord student = (PersonalRecord) item;
			txvName.setText(student.getStudentName());
			selected = student.isChecked();
		}
		imgCheck.setImageResource(selected ? R.drawable.check_box : R.drawable.ic_check_box_outline_blank_black_24dp);

		// dialogId is final, so every row of one adapter uses the same kind of handler.
		if (dialogId == 12) {
			imgCheck.setOnClickListener(checkClickListener);
		} else {
			convertView.setOnClickListener(new SelectRowClickListener(this, item));
		}
		return convertView;
	}
}
