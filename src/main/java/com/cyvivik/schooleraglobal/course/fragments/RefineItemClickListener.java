/*
 * Toggles a subject row of the refine list when it is tapped: the row's checkbox flips, its text
 * turns green when checked and black when cleared, and the new state is stored in the fragment's
 * SubjectCheckAdapter at that position, from which the refine button later asks for the selected
 * ids.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.ralbedor.iprofapp.R;

class RefineItemClickListener implements AdapterView.OnItemClickListener {
    final RefineCoursesFragment fragment;

    RefineItemClickListener(RefineCoursesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!((CheckBox) view.findViewById(R.id.checkBox)).isChecked()) {
            ((CheckBox) view.findViewById(R.id.checkBox)).setChecked(true);
            ((CheckBox) view.findViewById(R.id.checkBox)).setTextColor(fragment.getResources().getColor(R.color.greenMid));
            fragment.refineAdapter.setChecked(true, position);
        } else {
            ((CheckBox) view.findViewById(R.id.checkBox)).setChecked(false);
            ((CheckBox) view.findViewById(R.id.checkBox)).setTextColor(fragment.getResources().getColor(R.color.black));
            fragment.refineAdapter.setChecked(false, position);
        }
    }
}
