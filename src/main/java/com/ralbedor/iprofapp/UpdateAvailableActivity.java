/*
 * Shows an update prompt as a non-cancelable dialog whose message comes from the "text" extra, and
 * hands the user's choice back to its caller through the listener classes. onCreate only
 * configures the builder from the launching Intent, and onStart builds and shows the dialog each
 * time the activity starts. The "forceUpgrade" extra chooses between a Later button and a hidden
 * Exit button, so a forced update leaves only Update and the back key.
 */
package com.ralbedor.iprofapp;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.cyvivik.base.utils.StringUtils;

public class UpdateAvailableActivity extends Activity {

    /**
     * Set once in onCreate and read by BackKeyListener to pick its result code.
     */
    boolean isToHideCancel;
    AlertDialog.Builder alertBuilder;
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isToHideCancel = isToHideCancel(getIntent().getStringExtra("forceUpgrade"));
        alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setMessage(getIntent().getStringExtra("text"))
                .setCancelable(false)
                .setTitle("Update Required!")
                .setOnKeyListener(new BackKeyListener(this))
                .setPositiveButton("Update", new OpenUrlClickListener(this))
                ;
        if (!isToHideCancel) {
            alertBuilder.setNegativeButton("Later", new LaterClickListener(this));
        } else {
            alertBuilder.setNegativeButton("Exit", new ExitClickListener(this));
        }


    }

    /**
     * True only for exactly "1". Values such as "true", "01" or " 1" give false, so Later is
     * offered.
     */
    private boolean isToHideCancel(String forceUpgrade) {

        return !StringUtils.isBlank(forceUpgrade) && (forceUpgrade.equals("1")) ;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart can run again after onStop, so the previous dialog is dismissed before a new one
        // replaces it.
        if (alertDialog != null) alertDialog.dismiss();
        alertDialog = alertBuilder.create();
        alertDialog.show();
        // AlertDialog buttons exist only after show(), so the negative button is hidden here
        // rather than in onCreate.
        if (isToHideCancel) alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(null, Typeface.BOLD);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding any items, so the menu stays empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
