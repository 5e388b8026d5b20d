/*
 * Keeps a set of RadioButtons mutually exclusive without needing them to share a parent
 * RadioGroup. One shared click listener unchecks every button in radios, checks the clicked one
 * and reports it when a RadioGroupListener was given. Buttons are gathered either by id from a
 * view, skipping ids that are not found, or passed in directly together with a listener.
 */
package com.cyvivik.schooleraglobal.payments.widgets;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

public class GRadioGroup {
    private RadioGroup radioGroup;
    public List<RadioButton> radios = new ArrayList<RadioButton>();
    RadioGroupListener radioGroupListener;

    public GRadioGroup(View view, int... ids) {
        for (int radioId : ids) {
            RadioButton radio = (RadioButton) view.findViewById(radioId);
            if (radio != null) {
                radios.add(radio);
                // onClick is a field initializer, so it is already assigned when the constructor
                // body runs here.
                radio.setOnClickListener(onClick);
            }

        }
    }

    public GRadioGroup(RadioGroupListener listener, RadioGroup radioGroup, RadioButton... radioButtons) {
        this.radioGroup = radioGroup;
        radioGroupListener = listener;
        for (RadioButton radio : radioButtons) {
            radios.add(radio);
            radio.setOnClickListener(onClick);
        }

    }

    public static interface RadioGroupListener {
        public void onRadioButtonSelected(RadioButton view);
    }

    View.OnClickListener onClick = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Clearing every button, the clicked one included, before checking it means a repeat
            // click leaves that button checked and still notifies the listener.
            for (RadioButton radio : radios)
                radio.setChecked(false);
            ((RadioButton) view).setChecked(true);
            // the view-based constructor sets no listener
            if (radioGroupListener != null) {
                radioGroupListener.onRadioButtonSelected((RadioButton) view);
            }
        }
    };
}
