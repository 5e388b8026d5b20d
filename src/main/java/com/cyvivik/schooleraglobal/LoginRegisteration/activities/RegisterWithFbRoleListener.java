/*
 * Reacts to a role radio change on RegisterationWithFbActivity by revealing the mobile area and
 * relabelling btn_login and the hint text. The branch reads radio_tea's checked state directly and
 * ignores checkedId. When radio_tea is checked, the button shows NEXT with the OTP hint; otherwise
 * it shows SIGN UP with the rewards hint.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralbedor.iprofapp.R;

class RegisterWithFbRoleListener implements RadioGroup.OnCheckedChangeListener {
    final RegisterationWithFbActivity activity;

    RegisterWithFbRoleListener(RegisterationWithFbActivity owner) {
        this.activity = owner;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The mobile area is made visible on every change, and nothing here hides it again.
        this.activity.findViewById(R.id.mobile_area).setVisibility(View.VISIBLE);
        if(((RadioButton)this.activity.findViewById(R.id.radio_tea)).isChecked()) {
            ((TextView)this.activity.findViewById(R.id.btn_login)).setText("NEXT");
            ((TextView)this.activity.findViewById(R.id.text_msg_studyteach)).setText("A OTP will be sent on your mobile");
            // The hint is shown in both branches, so after the first change it is always visible.
            this.activity.findViewById(R.id.text_msg_studyteach).setVisibility(View.VISIBLE);
        } else {
            ((TextView)this.activity.findViewById(R.id.btn_login)).setText("SIGN UP");
            ((TextView)this.activity.findViewById(R.id.text_msg_studyteach)).setText("Mobile No. is required to redeem your rewards points");
            this.activity.findViewById(R.id.text_msg_studyteach).setVisibility(View.VISIBLE);
        }

    }
}
