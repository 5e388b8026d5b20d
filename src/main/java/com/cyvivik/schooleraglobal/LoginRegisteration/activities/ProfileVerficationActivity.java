/*
 * Shows a pending-verification screen whose only action, sign out, opens LoginActivity with
 * CLEAR_TOP and an EXIT extra set to true.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cyvivik.base.ui.BaseActivity;
import com.ralbedor.iprofapp.R;

public class ProfileVerficationActivity  extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        findViewById(R.id.txv_sign_out).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.txv_sign_out: {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                // With CLEAR_TOP, activities above an existing LoginActivity in the task are
                // removed instead of a second login screen being stacked on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXIT", true);
                startActivity(intent);
                break;
            }


        }
    }
}
