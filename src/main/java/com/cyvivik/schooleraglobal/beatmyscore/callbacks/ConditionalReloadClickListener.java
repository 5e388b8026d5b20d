/*
 * Steps the setup fragment back on click, except at step 0, where a click does nothing.
 */
package com.cyvivik.schooleraglobal.beatmyscore.callbacks;

import android.view.View;

class ConditionalReloadClickListener implements View.OnClickListener{
    final BmsSetupFragment target;
    ConditionalReloadClickListener(BmsSetupFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // At step 0 there is no earlier step, so goBack is skipped.
        if (target.currentStep != 0) {
            target.goBack();
        }
    }
}
