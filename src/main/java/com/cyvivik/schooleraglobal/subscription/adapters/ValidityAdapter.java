/*
 * Draws one plan's validity options as tappable labels in a horizontal strip. The selected option
 * gets a gray rounded background and the rest get white. The adapter shares the plan's validity
 * model list, so selection lives in the models' isSelected flags. Each label's click listener
 * reports that option's total and saving text back to the owning PlanAdapter.
 */
package com.cyvivik.schooleraglobal.subscription.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvivik.schooleraglobal.subscription.models.SubscriptionValidityModel;
import com.ralbedor.iprofapp.R;

import java.util.List;

public class ValidityAdapter extends RecyclerView.Adapter {
    List<SubscriptionValidityModel> validities;
    PlanAdapter adapter;
    /**
     * Index of the owning plan in PlanAdapter's list, set by setupValidityList; it is not an index
     * into validities.
     */
    int selectedPosition;
    private LayoutInflater inflater;
    private Context context;

    public ValidityAdapter(Context context, PlanAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
        this.inflater = (LayoutInflater)
                this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    @TargetApi(16)
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createValidityViewHolder(parent, viewType);
    }

    @Override
    @TargetApi(16)
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindValidity((ValidityViewHolder) holder, position);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @TargetApi(16)
    public ValidityViewHolder createValidityViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_validity, null);
        ValidityViewHolder vvh = new ValidityViewHolder(this, view);
        // A holder is only created when getItemCount is above zero, so element 0 exists here;
        // bindValidity sets the background again for the actual position.
        if (validities.get(0).isSelected()) {
            vvh.courseValidity.setBackgroundResource(R.drawable.bg_gray_tran60_rounded_corner);

        }
        return vvh;
    }

    @TargetApi(16)
    public void bindValidity(ValidityViewHolder holder, int position) {
        if (validities != null && position <= validities.size()) {
            SubscriptionValidityModel model = validities.get(position);
            final String saving = model.getSavingDesc();
            // A course price of 299 gives "Total: Rs.299/-". This text and the saving text are
            // fixed into the click listener at bind time.
            final String coursePrice = "Total: Rs." + model.getCoursePrice() + "/-";
            // The background is set in both branches because holders are reused across selected
            // and unselected options.
            if (model.isSelected()) {
                holder.courseValidity.setBackgroundResource(R.drawable.bg_gray_tran60_rounded_corner);

            } else {
                holder.courseValidity.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            holder.courseValidity.setText(model.getCourseValidity());
            holder.courseValidity.setOnClickListener(new ValidityClickListener(this, coursePrice, saving, position, model));
        }
    }

    @Override
    public int getItemCount() {
        return validities == null ? 0 : validities.size();
    }

    public void addValidities(List<SubscriptionValidityModel> validities) {
        if (this.validities == null) {
            this.validities = validities;
        } else {
            this.validities.addAll(validities);
        }
    }

    final void clearSelection() {
        // Resets every option of this plan, so that once the click handler marks the tapped one,
        // exactly one option is selected.
        for (SubscriptionValidityModel model : validities) {
            model.setIsSelected(false);
        }
    }
}
