/*
 * Handles a tap on one validity option. It pushes the option's total and saving text into the
 * owning plan through PlanAdapter.updatePlanDetails, then moves the selection flag to this option.
 */
package com.cyvivik.schooleraglobal.subscription.adapters;

import android.view.View;

import com.cyvivik.schooleraglobal.subscription.models.SubscriptionValidityModel;

class ValidityClickListener implements View.OnClickListener {
    final ValidityAdapter adapter;
    final String totalText;
    final String savingDesc;
    final int position;
    final SubscriptionValidityModel validity;

    ValidityClickListener(ValidityAdapter adapter, String totalText, String savingDesc, int position, SubscriptionValidityModel validity) {
        this.adapter = adapter;
        this.totalText = totalText;
        this.savingDesc = savingDesc;
        this.position = position;
        this.validity = validity;
    }

    @Override
    public void onClick(View v) {
        // The notifyItemChanged call inside updatePlanDetails only schedules the rebind, so the
        // flag changes below are already in place when the plan row and its new ValidityAdapter
        // are redrawn.
        adapter.adapter.updatePlanDetails(totalText, savingDesc, adapter.selectedPosition, position);
        adapter.clearSelection();
        validity.setIsSelected(true);
    }
}
