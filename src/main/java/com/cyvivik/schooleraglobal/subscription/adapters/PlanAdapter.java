/*
 * Lists subscription plans under one header row. Each plan row shows its features, a horizontal
 * strip of validity options and a subscribe button. Plans come in through addPlans, and list
 * position p shows plan p - 1. A validity tap calls updatePlanDetails, which stores the chosen
 * total and saving text on the plan model and rebinds that row. The subscribe button opens the
 * cart screen with its plan.
 */
package com.cyvivik.schooleraglobal.subscription.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvivik.base.ui.BaseActivity;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.subscription.fragments.SubscriptionCartFragment;
import com.cyvivik.schooleraglobal.subscription.models.SubscriptionPlanModel;
import com.ralbedor.iprofapp.R;

import java.util.List;

public class PlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    PlanNavigator navigator;
    private BaseActivity activity;
    List<SubscriptionPlanModel> plans;
    private LayoutInflater inflater;
    private Context context;
    private int selectedPosition = -1;
    private PlanSelectionListener listener;

    public PlanAdapter(Context context, PlanNavigator navigator, BaseActivity activity,
                       PlanSelectionListener listener) {
        setHasStableIds(true);
        this.context = context;
        this.navigator = navigator;
        this.activity = activity;
        this.inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // With stable ids switched on, the id is just the position, so an id names a slot and not
        // a particular plan.
        return position;
    }

    // Position 0 holds the subscribe-now header, every later position a plan.
    @Override
    public int getItemViewType(int position) {
        // The codes 101 and 102 are only matched against each other in onCreateViewHolder.
        if (position > 0) return 102;
        else return 101;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 102) {
            // With a null parent, the root layout params from the item layout are not applied.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_plan, null);
            return new PlanViewHolder(this, view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_subscribe_now, null);
            return new SubscribeNowViewHolder(this, view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (plans != null && position <= plans.size()) {
            // The header holder gets no data, and plan rows index the list one lower; for example,
            // position 2 shows plans.get(1).
            if (holder instanceof PlanViewHolder)
                bindPlan(plans.get(position - 1), (PlanViewHolder) holder, position - 1);
        }
    }

    @Override
    public int getItemCount() {
        // One extra item is counted for the header, so 3 plans give 4 items; with no list set, not
        // even the header is shown.
        return plans == null ? 0 : plans.size() + 1;
    }

    public void addPlans(List<SubscriptionPlanModel> plans) {
        if (this.plans == null) {
            this.plans = plans;
        } else {
            this.plans.addAll(plans);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void bindPlan(SubscriptionPlanModel plan, PlanViewHolder planHolder, int position) {

        // The default total and saving text come from the plan's second validity entry, so each
        // plan needs at least two entries. A price of 999 gives "Total: Rs.999/-".
        String price = "Total: Rs." + plans.get(position).getValidity().get(1).getCoursePrice() + "/-";
        String savingPro = plans.get(position).getValidity().get(1).getSavingDesc();

        planHolder.planName.setText(plan.getType());
        // The type is matched ignoring case, so "premium" also gets pink; any other type gets
        // orange.
        if (plan.getType().equalsIgnoreCase("Premium"))
            planHolder.planName.setTextColor(context.getResources().getColor(R.color.pink));
        else planHolder.planName.setTextColor(context.getResources().getColor(R.color.orange_color));
        planHolder.planDescription.setText("" + plan.getDescription());
        planHolder.planPrice.setText("Rs " + plan.getPricePerMonth() + " Per Month");

        // A recycled holder still carries the previous plan's feature views, so they are removed
        // before this plan's are added.
        if (planHolder.featuresContainer.getChildCount() > 0) {
            planHolder.featuresContainer.removeAllViews();
        }
        for (int i = 0; i < plan.getFeatures().size(); i++) {
            TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.feature_item_view, null);
            tv.setText(plan.getFeatures().get(i).getFeature());
            // An available feature gets a check icon. An unavailable one gets struck-through text
            // and a cross icon. A fresh TextView is inflated each time, so no flags carry over.
            if (plan.getFeatures().get(i).getAvailable()) {
                tv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_check_light_blue_18dp, 0, 0, 0);
            } else {
                tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tv.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_cross_red_18dp, 0, 0, 0);
            }
            tv.setVisibility(View.VISIBLE);
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            planHolder.featuresContainer.addView(tv);
        }
        setupValidityList(planHolder, plan, position);
        // Until non-blank month-wise text is stored on the plan, as updatePlanDetails does, the
        // defaults from validity index 1 are shown. After that, the stored texts take their place.
        if (StringUtils.isBlank(plan.getMonthWisePlanDetail())) {
            planHolder.savingPrice.setText(savingPro);
            planHolder.totalPrice.setText(price);
        } else {
            planHolder.totalPrice.setText(plan.getMonthWisePlanDetail());
            planHolder.savingPrice.setText(plan.getFreePrice());
        }
        // A new listener on each bind captures this row's plan index, not its list position.
        planHolder.subscribeButton.setOnClickListener(new PlanClickListener(this, position));
    }

    public void openCartFragment(int position) {
        SubscriptionCartFragment subCartFragment = new SubscriptionCartFragment();
        Bundle bundle = new Bundle();
        // The cart fragment receives the whole plan under "sub_cart_fragment" and its type under
        // "planType".
        bundle.putSerializable("sub_cart_fragment", plans.get(position));
        bundle.putString("planType", plans.get(position).getType());
        activity.replaceFragment(subCartFragment, bundle, true);
    }

    public void updatePlanDetails(String monthWiseDetail, String freePrice, int planPosition, int validityPosition) {
        // The texts go on the model rather than on views, so they survive recycling and show on
        // the next bindPlan.
        SubscriptionPlanModel subscriptionPlanModels = plans.get(planPosition);
        subscriptionPlanModels.setMonthWisePlanDetail(monthWiseDetail);
        subscriptionPlanModels.setFreePrice(freePrice);
        // Plan rows are shifted by one because of the header row.
        this.notifyItemChanged(planPosition + 1);
    }

    private void setupValidityList(PlanViewHolder planHolder, SubscriptionPlanModel plan, int position) {
        planHolder.validityList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        planHolder.validityList.setLayoutManager(llm);

        // A fresh ValidityAdapter is made on every bind, so which option looks selected comes only
        // from the models' isSelected flags. setSelectedPosition hands it the plan index, so its
        // clicks can report which plan they belong to.
        ValidityAdapter validityAdapter = new ValidityAdapter(context, this);
        validityAdapter.setSelectedPosition(position);
        validityAdapter.addValidities(plan.getValidity());
        planHolder.validityList.setAdapter(validityAdapter);
    }
}
