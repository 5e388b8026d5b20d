/*
 * Opens the cart screen for one plan when its subscribe button is tapped; position is the index
 * into the plan list, with the header row already excluded.
 */
package com.cyvivik.schooleraglobal.subscription.adapters;

import android.view.View;

class PlanClickListener implements View.OnClickListener {
    final PlanAdapter adapter;
    final int position;

    PlanClickListener(PlanAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.openCartFragment(position);
    }
}
