/*
 * Reacts to a new selection in the report radio group. Choosing irrelevant sends status 3, and
 * choosing offensive sends status 4. In both cases the chosen label is bolded, the other is set to
 * normal, undo is shown, and the outer callback is told which option won.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import android.graphics.Typeface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralbedor.iprofapp.R;

class ReportRadioListener implements RadioGroup.OnCheckedChangeListener {
    final ReportPopup owner;
    final CompoundButton.OnCheckedChangeListener listener;

    ReportRadioListener(ReportPopup popup, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        owner = popup;
        listener = onCheckedChangeListener;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The isChecked test makes an event for a button that is not checked send nothing.
        if ((checkedId == R.id.rb_irrelevant) &&
                ((RadioButton) group.findViewById(checkedId)).isChecked()) {
            owner.sendReport(3);
            owner.irrelevantButton.setTypeface(null, Typeface.BOLD);
            owner.offensiveButton.setTypeface(null, Typeface.NORMAL);
            owner.undoButton.setVisibility(View.VISIBLE);
            // The outer listener gets a new, unattached RadioButton. The boolean is true for
            // irrelevant and false for offensive.
            listener.onCheckedChanged(new RadioButton(owner.activity), true);
        } else if ((checkedId == R.id.rb_offensive) &&
                ((RadioButton) group.findViewById(checkedId)).isChecked()) {
            owner.sendReport(4);
            owner.undoButton.setVisibility(View.VISIBLE);
            owner.offensiveButton.setTypeface(null, Typeface.BOLD);
            owner.irrelevantButton.setTypeface(null, Typeface.NORMAL);
            listener.onCheckedChanged(new RadioButton(owner.activity), false);
        }
    }
}
