/*
 * When the user type radio group changes, it bolds the checked one of cbStudent and cbTeacher and
 * colours it green. It resets the other box and records "student" or "teacher" in userType. It
 * then dismisses the activity's dialog and calls updateUserType.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.graphics.Typeface;
import android.widget.RadioGroup;

import com.ralbedor.iprofapp.R;

class TakeThroughUserTypeListener implements RadioGroup.OnCheckedChangeListener {
    final TakeThroughActivity activity;

    TakeThroughUserTypeListener(TakeThroughActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The student box is checked first, so if both somehow report checked, "student" wins.
        if (this.activity.cbStudent.isChecked()) {
            this.activity.cbStudent.setTypeface(Typeface.DEFAULT_BOLD);
            this.activity.cbStudent.setTextColor(this.activity.getResources().getColor(R.color.PrimaryColorGreen));
            this.activity.cbTeacher.setTypeface(Typeface.DEFAULT);
            this.activity.cbTeacher.setTextColor(this.activity.getResources().getColor(R.color.black_87_opacity));
            this.activity.userType = "student";
        } else if (this.activity.cbTeacher.isChecked()) {
            this.activity.cbTeacher.setTypeface(Typeface.DEFAULT_BOLD);
            this.activity.cbTeacher.setTextColor(this.activity.getResources().getColor(R.color.PrimaryColorGreen));
            this.activity.cbStudent.setTypeface(Typeface.DEFAULT);
            this.activity.cbStudent.setTextColor(this.activity.getResources().getColor(R.color.black_87_opacity));
            this.activity.userType = "teacher";
        }
        // This runs even when neither box is checked, and updateUserType then sees the earlier
        // userType.
        this.activity.dialog.dismiss();
        this.activity.updateUserType();
    }
}
