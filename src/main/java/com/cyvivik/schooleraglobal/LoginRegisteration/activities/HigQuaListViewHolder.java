/*
 * Per-row holder caching the label TextView for HigQuaListSpinnerAdapter's recycled rows.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.widget.TextView;

class HigQuaListViewHolder {

    TextView label;
    final HigQuaListSpinnerAdapter adapter;

    HigQuaListViewHolder(HigQuaListSpinnerAdapter adapter) {
        this.adapter = adapter;
    }
}
