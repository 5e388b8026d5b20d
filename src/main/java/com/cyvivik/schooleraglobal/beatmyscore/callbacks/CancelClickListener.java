/*
 * Click handler that finishes the setup fragment's host activity. This ends the whole flow rather
 * than stepping back one fragment.
 */
package com.cyvivik.schooleraglobal.beatmyscore.callbacks;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    private final BmsSetupFragment target;

    CancelClickListener(BmsSetupFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.activity.finish();
    }
}
