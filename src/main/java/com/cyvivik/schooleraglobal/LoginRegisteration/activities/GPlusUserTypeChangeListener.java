/*
 * Reacts to a change in the user type radio group on RegisterationWith_GPlus. It reveals the
 * mobile number area and rewrites the main button and the hint line. If radio_tea is checked, the
 * button reads "NEXT" with an OTP notice; any other choice gives "SIGN UP" with a rewards notice.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralbedor.iprofapp.R;

class GPlusUserTypeChangeListener implements RadioGroup.OnCheckedChangeListener {
    final RegisterationWith_GPlus activity;

    GPlusUserTypeChangeListener(RegisterationWith_GPlus owner) {
        this.activity = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // This runs for every choice, so once any button is checked the mobile area stays visible.
        this.activity.findViewById(R.id.mobile_area).setVisibility(View.VISIBLE);
        // The decision reads the radio_tea button directly rather than using checkedId.
        if (((RadioButton) this.activity.findViewById(R.id.radio_tea)).isChecked()) {
            ((TextView) this.activity.findViewById(R.id.btn_login)).setText("NEXT");
            ((TextView) this.activity.findViewById(R.id.text_msg_studyteach)).setText("A OTP will be sent on your mobile");
            this.activity.findViewById(R.id.text_msg_studyteach).setVisibility(View.VISIBLE);
            return;
        }
        ((TextView) this.activity.findViewById(R.id.btn_login)).setText("SIGN UP");
        ((TextView) this.activity.findViewById(R.id.text_msg_studyteach)).setText("Mobile No. is required to redeem your rewards points");
        this.activity.findViewById(R.id.text_msg_studyteach).setVisibility(View.VISIBLE);
    }
}
