/*
 * Holds the views of one cart row, looked up by id once when the row is inflated, so CartAdapter
 * can fill them on every bind. The container field is the tappable area: the adapter sets the
 * shared click listener and the row index as its tag.
 */
package com.cyvivik.schooleraglobal.subscription.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbedor.iprofapp.R;

public class CartViewHolder extends RecyclerView.ViewHolder {
    final CartAdapter adapter;

    public ImageView selectedIcon;
    public TextView courseTime;
    public TextView savingText;
    public TextView totalPrice;
    public RelativeLayout container;

    public CartViewHolder(CartAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.selectedIcon = (ImageView) itemView.findViewById(R.id.selected_iv);
        this.courseTime = (TextView) itemView.findViewById(R.id.sub_time_tv);
        this.savingText = (TextView) itemView.findViewById(R.id.sub_saving_tv);
        this.totalPrice = (TextView) itemView.findViewById(R.id.total_price_tv);
        this.container = (RelativeLayout) itemView.findViewById(R.id.rel_lay_sub_cart);
    }

}
