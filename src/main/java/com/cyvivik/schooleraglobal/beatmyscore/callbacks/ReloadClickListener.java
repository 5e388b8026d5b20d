/*
 * Steps the setup fragment back on every click, unlike ConditionalReloadClickListener, which
 * ignores clicks at step 0.
 */
package com.cyvivik.schooleraglobal.beatmyscore.callbacks;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
    final BmsSetupFragment target;

    ReloadClickListener(BmsSetupFragment target) {
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        target.goBack();
    }
}
