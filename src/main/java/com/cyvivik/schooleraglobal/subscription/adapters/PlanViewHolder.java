/*
 * Caches the views of one plan row, found by id once when the row is inflated, so
 * PlanAdapter.bindPlan can fill them directly. On each bind, featuresContainer is emptied and
 * refilled and validityList gets a new horizontal adapter. The subscribeButton gets a click
 * listener for the plan index. The totalPrice and savingPrice views show either the default
 * validity texts or those stored after a validity tap.
 */
package com.cyvivik.schooleraglobal.subscription.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbedor.iprofapp.R;

public class PlanViewHolder extends RecyclerView.ViewHolder {
    public TextView planName;
    public TextView planDescription;
    public TextView planPrice;
    public LinearLayout featuresContainer;
    public TextView totalPrice;
    public TextView savingPrice;
    public TextView subscribeButton;
    public RecyclerView validityList;
    final PlanAdapter adapter;

    public PlanViewHolder(PlanAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        planName = (TextView) itemView.findViewById(R.id.planName);
        planDescription = (TextView) itemView.findViewById(R.id.planDescription);
        planPrice = (TextView) itemView.findViewById(R.id.planPrice);
        featuresContainer = (LinearLayout) itemView.findViewById(R.id.feature_available_list);
        validityList = (RecyclerView) itemView.findViewById(R.id.rec_validity_list);
        totalPrice = (TextView) itemView.findViewById(R.id.totalPrice);
        savingPrice = (TextView) itemView.findViewById(R.id.saving_price_tv);
        subscribeButton = (TextView) itemView.findViewById(R.id.subscribeNow);


    }

}
