/*
 * Shows subscription validity options as cart rows in a RecyclerView, each with a selection mark,
 * validity text, saving text and price. Data arrives through addValidities, which adopts the first
 * list and appends later ones. clearValidities drops the list. A tap on any row goes to the one
 * listener given by the caller, which can read the row index from the tapped view's tag.
 */
package com.cyvivik.schooleraglobal.subscription.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvivik.schooleraglobal.subscription.models.SubscriptionValidityModel;
import com.ralbedor.iprofapp.R;

import java.util.List;

public class CartAdapter extends RecyclerView.Adapter {
    /**
     * Null until the first addValidities call; getItemCount treats null as an empty list.
     */
    List<SubscriptionValidityModel> validities;
    View.OnClickListener clickListener;
    private LayoutInflater inflater;
    private Context context;


    public CartAdapter(Context context, View.OnClickListener clickListener2) {
        this.context = context;
        this.inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.clickListener = clickListener2;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCartViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCartViewHolder((CartViewHolder) holder, position);
    }

    public CartViewHolder createCartViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout width and height attributes
        // are not applied against the RecyclerView.
        View view = inflater.inflate(R.layout.item_cart_subscription_list, null);
        return new CartViewHolder(this, view);
    }

    public void bindCartViewHolder(CartViewHolder holder, int position) {
        // Nothing is bound while no list is set.
        if (validities != null && position <= validities.size()) {
            bindValidity(validities.get(position), holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return validities == null ? 0 : validities.size();
    }


    /**
     * Drops the list rather than emptying it, so getItemCount then returns 0 and the next
     * addValidities adopts its argument as the new list.
     */
    public void clearValidities() {
        if (validities != null)
            validities = null;
    }

    public void addValidities(List<SubscriptionValidityModel> validities) {
        // The first list is kept as the same object, so a later call appends into the list the
        // first caller passed in.
        if (this.validities == null) {
            this.validities = validities;
        } else {
            this.validities.addAll(validities);
        }
    }

    private void bindValidity(SubscriptionValidityModel subscriptionValidityModel, CartViewHolder subscriptionCartViewHolder, int i) {

        // INVISIBLE rather than GONE keeps the icon's space, so the row's text does not shift
        // between selected and unselected rows.
        if (subscriptionValidityModel.isSelected())
            subscriptionCartViewHolder.selectedIcon.setVisibility(View.VISIBLE);
        else subscriptionCartViewHolder.selectedIcon.setVisibility(View.INVISIBLE);
        subscriptionCartViewHolder.courseTime.setText(subscriptionValidityModel.getCourseValidity());
        subscriptionCartViewHolder.savingText.setText(subscriptionValidityModel.getSavingDesc());
        // A course price of 499 shows as "Rs 499/-".
        subscriptionCartViewHolder.totalPrice.setText("Rs " + subscriptionValidityModel.getCoursePrice() + "/-");

        subscriptionCartViewHolder.container.setOnClickListener(clickListener);
        // One listener serves every row, so the row index is stored as the view's tag (autoboxed
        // to Integer) to tell taps apart.
        subscriptionCartViewHolder.container.setTag(i);
    }
}
