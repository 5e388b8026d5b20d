/*
 * Runnable that sets the ad view to the full screen width and to a height given in
 * density-independent pixels.
 */
package com.cyvivik.base.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.ralbedor.iprofapp.R;

class AdViewResizer implements Runnable {

    final float adHeight;
    final CyvivikBaseActivity activity;
    AdViewResizer(CyvivikBaseActivity activity, float adHeight) {
        this.activity = activity;
        this.adHeight = adHeight;
    }
    @Override
    public void run() {
        // The height is adHeight times the display density, truncated by the int cast. For
        // example, 50 at density 2.75 gives 137 pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                activity.getResources().getDisplayMetrics().widthPixels, (int) (adHeight * activity.getResources().getDisplayMetrics().density));
        View view = activity.findViewById(R.id.cyvivik_adview);
        view.setLayoutParams(params);
    }
}
