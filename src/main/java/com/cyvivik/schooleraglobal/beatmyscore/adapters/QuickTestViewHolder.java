/*
 * Finds the type, question count and time limit texts of one quick test row once, at creation, for
 * QuickTestAdapter to fill on each bind.
 */
package com.cyvivik.schooleraglobal.beatmyscore.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralbedor.iprofapp.R;

public class QuickTestViewHolder extends RecyclerView.ViewHolder {

    public TextView testType, totalQuestions, totalTimeLimit;
    final QuickTestAdapter adapter;

    public QuickTestViewHolder(QuickTestAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        testType = (TextView) view.findViewById(R.id.test_type);
        totalQuestions = (TextView) view.findViewById(R.id.total_questions);
        totalTimeLimit = (TextView) view.findViewById(R.id.total_time_limit);
    }
}
