/*
 * Caches a net banking row's text view, looked up once from the row's root view, so a reused row
 * skips findViewById.
 */
package com.cyvivik.schooleraglobal.payments.adapters;

import android.view.View;
import android.widget.TextView;

import com.ralbedor.iprofapp.R;

class NetbankingViewHolder {

    final PayUNetBankingAdapter adapter;
    TextView netbankingTextView;

    NetbankingViewHolder(PayUNetBankingAdapter adapter1, View root) {
        this.adapter = adapter1;
        netbankingTextView = (TextView) root.findViewById(R.id.text_view_netbanking);
    }
}
