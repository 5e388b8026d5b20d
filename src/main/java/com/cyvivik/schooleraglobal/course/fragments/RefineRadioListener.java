/*
 * Highlights the chosen area option on the refine screen: whenever the radio group's checked
 * button changes, the newly checked button's text turns green and the other three turn black.
 * Views are looked up through the fragment's rootView, so the listener must only be attached once
 * that view is inflated, as onCreateView does. Because onCreateView attaches it before restoring
 * the cached area, the restored option is coloured here as well.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralbedor.iprofapp.R;

class RefineRadioListener implements RadioGroup.OnCheckedChangeListener {
    final RefineCoursesFragment fragment;

    RefineRadioListener(RefineCoursesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each branch needs the button to be checked and its id to be one of radioButton1 to
        // radioButton4; for any other id nothing changes. For example checking radioButton3 turns
        // it green and sets 1, 2 and 4 to black, so after any check exactly one of the four
        // options is green.
        if (((RadioButton) fragment.rootView.findViewById(checkedId)).isChecked() && checkedId == R.id.radioButton1) {
            ((RadioButton) fragment.rootView.findViewById(checkedId)).setTextColor(fragment.getResources().getColor(R.color.greenMid));
            ((RadioButton) fragment.rootView.findViewById(R.id.radioButton2)).setTextColor(fragment.getResources().getColor(R.color.black));
            ((RadioButton) fragment.rootView.findViewById(R.id.radioButton3)).setTextColor(fragment.getResources().getColor(R.color.black));
            ((RadioButton) fragment.rootView.findViewById(R.id.radioButton4)).setTextColor(fragment.getResources().getColor(R.color.black));

        } else if (((RadioButton) fragment.rootView.findViewById(checkedId)).isChecked() && checkedId == R.id.radioButton2) {
            ((RadioButton) fragment.rootView.findViewById(checkedId)).setTextColor(fragment.getResources().getColor(R.color.greenMid));
            ((RadioButton) fragment.rootView.findViewById(R.id.radioButton1)).setTextColor(fragment.getResources().getColor(R.color.black));
            ((RadioButton) fragment.rootView.findViewById(R.id.radioButton3)).setTextColor(fragment.getResources().getColor(R.color.black));
            ((RadioButton) fragment.rootView.findViewById(R.id.radioButton4)).setTextColor(fragment.getResources().getColor(R.color.black));
        } else if (((RadioButton) fragment.rootView.findViewById(checkedId)).isChecked() && checkedId == R.id.radioButton3) {
            ((RadioButton) fragment.rootView.findViewById(checkedId)).setTextColor(fragment.getResources().getColor(R.color.greenMid));
            ((RadioButton) fragment.rootView.findViewById(R.id.radioButton1)).setTextColor(fragment.getResources().getColor(R.color.black));
            ((RadioButton) fragment.rootView.findViewById(R.id.radioButton2)).setTextColor(fragment.getResources().getColor(R.color.black));
            ((RadioButton) fragment.rootView.findViewById(R.id.radioButton4)).setTextColor(fragment.getResources().getColor(R.color.black));
        } else if (((RadioButton) fragment.rootView.findViewById(checkedId)).isChecked() && checkedId == R.id.radioButton4) {
            ((RadioButton) fragment.rootView.findViewById(checkedId)).setTextColor(fragment.getResources().getColor(R.color.greenMid));
            ((RadioButton) fragment.rootView.findViewById(R.id.radioButton1)).setTextColor(fragment.getResources().getColor(R.color.black));
            ((RadioButton) fragment.rootView.findViewById(R.id.radioButton2)).setTextColor(fragment.getResources().getColor(R.color.black));
            ((RadioButton) fragment.rootView.findViewById(R.id.radioButton3)).setTextColor(fragment.getResources().getColor(R.color.black));
        }
    }
}
