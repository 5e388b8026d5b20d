/*
 * Lists Subjects by name in a dropdown. It reuses convertView when one is given and otherwise
 * inflates menu_batch_course_dropdown_view, which getView casts straight to a TextView.
 */
package com.cyvivik.schooleraglobal.pdp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.choosegradesubjects.model.Subjects;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.List;

public class SubjectsDropdownAdapter extends BaseAdapter {

	List<Subjects> subjects;
	private Context context;

	@Override
	public Object getItem(int position) {
		return getSubject(position);
	}

	public SubjectsDropdownAdapter(Context context, ArrayList<Subjects> subjects) {
		// Stores the caller's list itself; getCount and getView read it live, and null means zero
		// entries.
		this.subjects = subjects;
		this.context = context;
	}

	@Override
	public int getCount() {
		return (subjects == null) ? 0
				: subjects.size();
	}

	public Subjects getSubject(int position) {
		// Throws for a position outside the list or when the list is null.
		return subjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mInflater.inflate(
					R.layout.menu_batch_course_dropdown_view, parent, false);
		}
		TextView item = (TextView) view;
		item.setText(getSubject(position).getName());
		// Clears any compound drawables, such as those carried by a recycled view or the layout,
		// so only the text shows.
		item.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		return view;
	}

}
