/*
 * Toggles the selected flag of the tapped author row in TeacherActivity's adapter. The tapped
 * row's checkbox image is swapped at once, then notifyDataSetChanged makes the adapter rebind the
 * visible rows from its flags, so the flag, not the image, is what persists.
 */
package com.cyvivik.schooleraglobal.newrefine.activities;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ralbedor.iprofapp.R;

class TeacherItemClickListener implements AdapterView.OnItemClickListener {
	final TeacherActivity activity;
	TeacherItemClickListener(TeacherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Both branches set a white background, so a row's colour does not reflect its state.
		if(activity.adapter.isSelected(position)){
			ImageView mCheckBox = (ImageView) view.findViewById(R.id.checkBox1);
			mCheckBox.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
			view.setBackgroundColor(Color.WHITE);
			activity.adapter.setSelected(position, false);
			activity.adapter.notifyDataSetChanged();
		}
		else{
			ImageView mCheckBox = (ImageView) view.findViewById(R.id.checkBox1);
			mCheckBox.setImageResource(R.drawable.check_box);
			view.setBackgroundColor(Color.WHITE);
			activity.adapter.setSelected(position, true);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
