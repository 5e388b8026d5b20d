/*
 * Shows subjects as tappable labels whose selection lives in each BmsSubjectModel's isSelected
 * flag rather than in the adapter. Binding styles each label by that flag and attaches a
 * SubjectClickListener, which clears all flags through clearSelection, marks the tapped subject
 * and reports it to the BmsSetupFragment.
 */
package com.cyvivik.schooleraglobal.beatmyscore.adapters;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvivik.schooleraglobal.beatmyscore.callbacks.BmsSetupFragment;
import com.cyvivik.schooleraglobal.beatmyscore.models.BmsSubjectModel;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class SubjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    ArrayList<BmsSubjectModel> subjects;
    BmsSetupFragment callback;
    private Context context;
    private android.view.LayoutInflater inflater;
    private int selectedIndex = -1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSubjectHolder(parent, viewType);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSubjectHolder((SubjectViewHolder) holder, position);
    }

    public SubjectAdapter(Context context, Fragment fragment){
        this.context = context;
        // The fragment must implement BmsSetupFragment, or this cast throws ClassCastException.
        callback = (BmsSetupFragment) fragment;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Stores the list as given, so flags set on its models are seen by the caller too; the caller
     * must notify the adapter to redraw.
     */
    public void setSubjects(ArrayList<BmsSubjectModel> subjects){
        this.subjects = subjects;
    }

    public SubjectViewHolder createSubjectHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bms_subjects, null);
        return new SubjectViewHolder(this, view);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void bindSubjectHolder(SubjectViewHolder holder, int position) {
        if (subjects != null && position <= subjects.size()) {
            BmsSubjectModel subject = subjects.get(position);
            holder.nameView.setText(subject.getSubjectName());
            // Both colour and background are set in each branch because a recycled label may still
            // show the other state.
            if (subjects.get(position).isSelected()) {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.bms_accent_color));
                holder.nameView.setBackgroundResource(R.drawable.bg_white_bms_green_sharp_corners);
            } else {
                holder.nameView.setTextColor(Color.BLACK);
                holder.nameView.setBackgroundResource(R.drawable.bg_white_black_12_sharp_corners);
            }
            // The listener captures the position at bind time.
            holder.nameView.setOnClickListener(new SubjectClickListener(this, position));
        }

    }

    @Override
    public int getItemCount() {
        return subjects == null ? 0 : subjects.size();
    }

    /**
     * Resets every subject's flag; it expects a list to be set and does not redraw, so callers
     * notify afterwards.
     */
    public void clearSelection(){
        for(BmsSubjectModel subject : subjects){
            subject.setIsSelected(false);
        }
    }
}
