/*
 * Holds the single label of one validity option; ValidityAdapter sets its text, background and
 * click listener on each bind.
 */
package com.cyvivik.schooleraglobal.subscription.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralbedor.iprofapp.R;

public class ValidityViewHolder extends RecyclerView.ViewHolder {
    public TextView courseValidity;
    final ValidityAdapter adapter;

    public ValidityViewHolder(ValidityAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        courseValidity = (TextView) itemView.findViewById(R.id.course_validity);
    }

}
