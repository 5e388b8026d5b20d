/*
 * Lists quick test summaries, each row showing test type, question count and time limit from a
 * BmsQuickTestModel. Rows are created and filled through createQuickTestHolder and
 * bindQuickTestHolder.
 */
package com.cyvivik.schooleraglobal.beatmyscore.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvivik.schooleraglobal.beatmyscore.models.BmsQuickTestModel;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class QuickTestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<BmsQuickTestModel> tests;
    private Context context;
    private android.view.LayoutInflater inflater;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createQuickTestHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindQuickTestHolder((QuickTestViewHolder) holder, position);
    }

    public QuickTestAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only stores the list; the caller must notify the adapter for RecyclerView to redraw.
     */
    public void setTests(ArrayList<BmsQuickTestModel> tests) {
        this.tests = tests;
                   }

    public QuickTestViewHolder createQuickTestHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bms_item_quick_test, null);
        return new QuickTestViewHolder(this, view);
    }

    public void bindQuickTestHolder(QuickTestViewHolder holder, int position) {
        if (tests != null && position <= tests.size()) {
            BmsQuickTestModel test = tests.get(position);
            // The numbers in the labels fix the reading order as type, questions, time, whatever
            // order they are set in; a limit of 10 reads "3. Total Time: 10 min".
            holder.totalTimeLimit.setText("3. Total Time: " + test.getTotalTimeLimit() + " min");
            holder.totalQuestions.setText("2. Total Questions: " + test.getTotalQuestions());
            // The type label reads "Objective" whatever the model holds.
            holder.testType.setText("1. Test Type: Objective");
        }
    }

    /**
     * Zero while no list is set, so nothing is bound before setTests.
     */
    @Override
    public int getItemCount() {
        return tests == null ? 0 : tests.size();
    }
}
