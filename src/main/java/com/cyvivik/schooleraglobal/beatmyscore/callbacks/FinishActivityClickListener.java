/*
 * Click handler that ends the setup fragment's host activity by calling finish on it, with no
 * other cleanup.
 */
package com.cyvivik.schooleraglobal.beatmyscore.callbacks;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener{
    final BmsSetupFragment target;
    FinishActivityClickListener(BmsSetupFragment target){this.target=target;}

    @Override
    public void onClick(View v) {
        target.activity.finish();
    }
}
