/*
 * Restarts the flow on a fresh BMSActivity by finishing the current one and starting a new
 * instance from the fragment.
 */
package com.cyvivik.schooleraglobal.beatmyscore.callbacks;

import android.content.Intent;
import android.view.View;

import com.cyvivik.schooleraglobal.beatmyscore.activities.BMSActivity;

/**
 * Take another test click listener
 */
class TakeAnotherTestClickListener implements View.OnClickListener{
    final TestCompletedFragment target;
    TakeAnotherTestClickListener(TestCompletedFragment target){
     this.target = target;
    }
    @Override
    public void onClick(View v) {
        Intent backIntent = new Intent(target.bmsActivity, BMSActivity.class);
        // finish only schedules destruction, so the fragment is still attached when startActivity
        // runs on the next line.
        target.bmsActivity.finish();
        target.startActivity(backIntent);
    }
}
