/*
 * Shows shipping addresses as list rows with the ship name, address, mobile number and a check
 * mark on the default address. Each row keeps a ShippingAddressViewHolder in its tag, so child
 * views are looked up only when the row is first inflated. Tapping a row's edit text packs that
 * address's fields into a Bundle. The Bundle also carries the billing id at the same position and
 * the transaction id from ShippingAddressListingFragment. The activity then replaces the current
 * fragment with ShippingAddressDetailFillingFragment, passing true.
 */
package com.cyvivik.schooleraglobal.payments.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.schooleraglobal.payments.fragments.ShippingAddressDetailFillingFragment;
import com.cyvivik.schooleraglobal.payments.fragments.ShippingAddressListingFragment;
import com.cyvivik.schooleraglobal.payments.models.addressListing.Billing_address;
import com.cyvivik.schooleraglobal.payments.models.addressListing.Shipping_address;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class ShippingAddressListingAdapter extends ArrayAdapter<Shipping_address> {
    private LayoutInflater mInflator;
    ArrayList<Shipping_address> shippingAddressList;
    ArrayList<Billing_address> billingAddressList;
    Activity mactivity;


    /**
     * The first activity supplies the inflater. activity1 is cast to CyvivikBaseActivity when an
     * edit is clicked, so it must be one.
     */
    public ShippingAddressListingAdapter(Activity activity, ArrayList<Shipping_address> addressList, ArrayList<Billing_address> billing_address, Activity activity1) {
        // The same list goes to ArrayAdapter, so its count and items cover the same entries that
        // getView reads from shippingAddressList.
        super(activity, R.layout.list_item_address, addressList);
        mInflator = activity.getLayoutInflater();
        shippingAddressList = addressList;
        this.billingAddressList = billing_address;
        mactivity = activity1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ShippingAddressViewHolder holder;


        // Only a freshly inflated row looks up its child views; a recycled row already carries its
        // holder in its tag.
        if (convertView == null) {
            convertView = mInflator.inflate(R.layout.list_item_address, null);

            //initializing layouts
            holder = new ShippingAddressViewHolder(this);
            holder.textView_buyer_name = (TextView) convertView.findViewById(R.id.textView_buyer_name);
            holder.textView_buyer_address = (TextView) convertView.findViewById(R.id.textView_buyer_address);
            holder.textView_mobileno = (TextView) convertView.findViewById(R.id.textView_mobileno);
            holder.imageview_check = (ImageView) convertView.findViewById(R.id.imageview_check);
            holder.textView_remove_course = (TextView) convertView.findViewById(R.id.textView_remove_course);


            convertView.setTag(holder);

        } else {
            holder = (ShippingAddressViewHolder) convertView.getTag();

        }

        String buyerName = UserSession.getInstance().getLoginResult().getPersonal().getName();
        String buyerLastName = UserSession.getInstance().getLoginResult().getPersonal().getLast_name();
        String name = null;

        if (buyerLastName != null) {
            name = buyerName + " " + buyerLastName;
        }

        // Prefixing "" turns each value into text, so a null field shows as "null" instead of
        // being passed to setText as null.
        holder.textView_buyer_name.setText("" + shippingAddressList.get(position).getShip_name());
        holder.textView_buyer_address.setText("" + shippingAddressList.get(position).getAddress());
        holder.textView_mobileno.setText("" + shippingAddressList.get(position).getMobile_no());

        // The else branch has to reset visibility because a recycled row may have shown the check
        // icon. INVISIBLE keeps the icon's space, so rows stay aligned.
        if (shippingAddressList.get(position).getIsDefault()) {
            holder.imageview_check.setVisibility(View.VISIBLE);
            holder.imageview_check.setBackgroundResource(R.drawable.ic_radio_button_on_green_24dp);
        } else {
            holder.imageview_check.setVisibility(View.INVISIBLE);
        }

        // A new listener is set on every bind and replaces the one from the recycled row, so the
        // captured position matches the row now shown.
        holder.textView_remove_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShippingAddressDetailFillingFragment mShippingAddressDetailFillingFragment = new ShippingAddressDetailFillingFragment();
                Bundle args1 = new Bundle();

                // The transaction id is read from a static field when the click happens, so it
                // holds whatever that fragment last stored.
                args1.putString("txnid", ShippingAddressListingFragment.txnID);
                args1.putString("edit", "true");
                args1.putString("address_id", shippingAddressList.get(position).getId().toString());
                // Billing and shipping addresses are paired by index, so the billing list must be
                // in the same order and at least as long.
                args1.putString("billing_id", billingAddressList.get(position).getId().toString());
                // asString lets null through for name, address, locality and phone. The ids,
                // state, city and zip call toString directly and so must be non-null.
                args1.putString("name", asString(shippingAddressList.get(position).getShip_name()));
                args1.putString("address", asString(shippingAddressList.get(position).getAddress()));
                args1.putString("location", asString(shippingAddressList.get(position).getLocality()));

                args1.putString("stateId", shippingAddressList.get(position).getState_id().toString());
                args1.putString("cityId", shippingAddressList.get(position).getCity().toString());

                args1.putString("phoneNo", asString(shippingAddressList.get(position).getMobile_no()));
                args1.putString("zipcode", shippingAddressList.get(position).getZip().toString());

                ((CyvivikBaseActivity) mactivity).replaceFragment(mShippingAddressDetailFillingFragment, args1, true);
            }
        });


        return convertView;
    }

    /**
     * Keeps null as null rather than the text "null"; for example, 560001 becomes "560001".
     */
    private static String asString(Object value) {
        return value == null ? null : value.toString();
    }

}
