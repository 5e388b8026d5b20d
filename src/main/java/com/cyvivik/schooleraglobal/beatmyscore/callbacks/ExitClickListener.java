/*
 * Click handler that finishes the setup fragment's host activity and closes the screen outright.
 */
package com.cyvivik.schooleraglobal.beatmyscore.callbacks;

import android.view.View;

class ExitClickListener implements View.OnClickListener{
    final BmsSetupFragment target;
    ExitClickListener(BmsSetupFragment target){this.target = target;}
    @Override
    public void onClick(View view) {
        target.activity.finish();
    }
}
