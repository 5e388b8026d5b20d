/*
 * Tracks the fragment back stack size and resets the activity's action bar color when entries are
 * popped.
 */
package com.cyvivik.base.ui;

import android.support.v4.app.FragmentManager;

class BackStackListener implements FragmentManager.OnBackStackChangedListener {
    final CyvivikBaseActivity activity;

    BackStackListener(CyvivikBaseActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onBackStackChanged() {
        int tempCount = activity.getSupportFragmentManager().getBackStackEntryCount();
        // Only a shrinking count resets the color: going from 2 entries to 1 resets it, but going
        // from 1 to 2 does not.
        if(activity.backStackEntryCount > tempCount) {
            activity.resetActionbarColor();
        }
        // The count is stored after the comparison, so the next change is measured against this
        // value.
        activity.backStackEntryCount = tempCount;
    }
}
