/*
 * Holds the header row at position 0 of PlanAdapter; it looks up no child views, and PlanAdapter
 * never binds data to it.
 */
package com.cyvivik.schooleraglobal.subscription.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SubscribeNowViewHolder extends RecyclerView.ViewHolder {
    final PlanAdapter adapter;

    public SubscribeNowViewHolder(PlanAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

}
