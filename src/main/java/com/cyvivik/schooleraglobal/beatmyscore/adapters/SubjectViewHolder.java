/*
 * Keeps the name label of one subject row, found once at creation, and the SubjectAdapter that
 * created it.
 */
package com.cyvivik.schooleraglobal.beatmyscore.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralbedor.iprofapp.R;

public class SubjectViewHolder extends RecyclerView.ViewHolder {

    public TextView nameView;
    final SubjectAdapter adapter;

    public SubjectViewHolder(SubjectAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        nameView = (TextView) view.findViewById(R.id.subject_name);
    }

}
