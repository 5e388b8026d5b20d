package com.cyvivik.schooleraglobal.payments.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralbedor.iprofapp.R;
import com.payu.india.Model.PaymentDetails;

import java.util.ArrayList;

/**
 * Supplies the netbanking options to a list view. It keeps the caller's list itself, not a copy.
 */
public class PayUNetBankingAdapter extends BaseAdapter {

    Context mContext;


    ArrayList<PaymentDetails> mNetBankingList;

    /**
     * @param ctx:             caller's context, usually the context of an Activity
     * @param netBankingList : available netbanking list
     */


    public PayUNetBankingAdapter(Context ctx, ArrayList<PaymentDetails> netBankingList) {
        this.mContext = ctx;
        this.mNetBankingList = netBankingList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return mNetBankingList == null ? 0 : mNetBankingList.size();
    }

    @Override
    public Object getItem(int position) {
        return (mNetBankingList != null) ? mNetBankingList.get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final NetbankingViewHolder holder;
        PaymentDetails info; // will hold one payment detail

        // Inflate only when there is no row to recycle. A recycled row already carries its holder
        // in its tag, which is set below at creation.
        if (convertView == null) {
            //inflate the row layout with the adapter's context
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.netbanking_list_item, null);
            //holder newly initialised
            holder = new NetbankingViewHolder(this, convertView);

            //set the tag
            convertView.setTag(holder);
        } else {
            //else the view already exist, reuse it
            holder = (NetbankingViewHolder) convertView.getTag();
        }

        //fetch the paymentDetail at given position
        info = mNetBankingList.get(position);

        //set values to holder.textView
        holder.netbankingTextView.setText(info.getBankName());


        //return the row view
        return convertView;
    }

    /**
     * Returns the same list the adapter reads from, so edits made through it appear once the
     * adapter is notified.
     */
    public ArrayList<PaymentDetails> getList() {
        return mNetBankingList;
    }
}
