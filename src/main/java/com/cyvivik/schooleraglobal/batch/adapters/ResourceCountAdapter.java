/*
 * Turns a course record's counts into short labels, one per RecyclerView row. Counts that are
 * blank or "0" after trimming are skipped. The remaining labels keep the order videos, tests,
 * notes, images, so three videos and one note give two rows. The labels are built once in the
 * constructor, so later changes to the record are not shown.
 */
package com.cyvivik.schooleraglobal.batch.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class ResourceCountAdapter extends RecyclerView.Adapter<ResourceCountViewHolder>{

    private ArrayList<String> labels=new ArrayList<>();
    public ResourceCountAdapter(CourseInfoRecord courseInfoRecord)
    {
        String numMultimedia=courseInfoRecord.getNumMultimedia();
        if(!StringUtils.isBlank(numMultimedia)&&!numMultimedia.trim().equalsIgnoreCase("0"))
        {
            labels.add(pluralize(numMultimedia," Video  "," Videos  "));
        }
        String numAssessments=courseInfoRecord.getNumAssessments();
        if(!StringUtils.isBlank(numAssessments)&&!numAssessments.trim().equalsIgnoreCase("0"))
        {
            labels.add(pluralize(numAssessments," Test  "," Tests  "));
        }
        String numNotes=courseInfoRecord.getNumNotes();
        if(!StringUtils.isBlank(numNotes)&&!numNotes.trim().equalsIgnoreCase("0"))
        {
            labels.add(pluralize(numNotes," Note  "," Notes  "));
        }
        String numImages=courseInfoRecord.getNumImages();
        if(!StringUtils.isBlank(numImages)&&!numImages.trim().equalsIgnoreCase("0"))
        {
            labels.add(pluralize(numImages," Image  "," Images  "));
        }
    }

    /**
     * Singular is chosen only when the trimmed text is exactly "1"; the untrimmed input goes into
     * the label. For example "1" gives "1  Video  " and "3" gives "3  Videos  ". The text is never
     * parsed, so "01" counts as plural.
     */
    private String pluralize(String input, String key, String otherKey){
        return input.trim().equals("1")?(input+" "+key):(input+" "+otherKey);
    }
    @Override
    public ResourceCountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ResourceCountViewHolder resourceCountViewHolder=createCountHolder(parent,viewType);
        return resourceCountViewHolder;
    }

    /**
     * The layout's root view must be a TextView, since the holder casts itemView to one.
     */
    public ResourceCountViewHolder createCountHolder(ViewGroup parent,int viewType)
    {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_resource_count,parent,false);
        ResourceCountViewHolder viewHolder=new ResourceCountViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ResourceCountViewHolder holder, int position) {
        holder.label.setText(labels.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return labels.size();
    }
}
