/*
 * Caches a batch row's label TextView, kept in the row's tag, for BatchSpinnerAdapter.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.widget.TextView;

class BatchViewHolder
{
    final BatchSpinnerAdapter adapter;
    TextView label;

    BatchViewHolder(BatchSpinnerAdapter batchspinneradapter)
    {
        this.adapter = batchspinneradapter;
    }
}
