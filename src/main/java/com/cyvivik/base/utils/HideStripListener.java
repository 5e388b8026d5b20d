/*
 * Click listener that hides the view it was built with; it serves the no-connection strip's close
 * button.
 */
package com.cyvivik.base.utils;

import android.view.View;

final class HideStripListener implements View.OnClickListener {
    final View strip;

    HideStripListener(View strip) {
        this.strip = strip;
    }

    public void onClick(View view) {
        strip.setVisibility(View.GONE);
    }
}
