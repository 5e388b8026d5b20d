/*
 * Per-row cache of the label TextView, kept as the row's tag by CommonModelSpinnerAdapter so that
 * recycled rows skip the view lookup.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.widget.TextView;

class CommonModelViewHolder {

    TextView label;
    final CommonModelSpinnerAdapter adapter;

    CommonModelViewHolder(CommonModelSpinnerAdapter adapter) {
        this.adapter = adapter;
    }
}
