/*
 * Holds one address row's text views and check icon, filled in once by the adapter, so reused rows
 * can be updated without searching the view tree again.
 */
package com.cyvivik.schooleraglobal.payments.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class ShippingAddressViewHolder {
    final ShippingAddressListingAdapter adapter;
    TextView textView_buyer_name;
    TextView textView_buyer_address;
    TextView textView_mobileno;
    TextView textView_remove_course;
    ImageView imageview_check;

    ShippingAddressViewHolder(ShippingAddressListingAdapter adapter1) {
        this.adapter = adapter1;
    }

}
