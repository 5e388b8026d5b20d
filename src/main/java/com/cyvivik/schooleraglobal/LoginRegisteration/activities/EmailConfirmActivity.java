package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.os.Bundle;

import com.cyvivik.base.ui.BaseActivity;
import com.ralbedor.iprofapp.R;

/**
 * Tells the user that the password reset link was mailed to him; OK goes back.
 */
public class EmailConfirmActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_confirm);
        findViewById(R.id.btn_ok).setOnClickListener(new FinishClickListener(this));
    }
}
