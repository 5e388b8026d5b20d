/*
 * Shows course names in the course spinner, from the list built in
 * ComposeTeacherFragment.onCreateView with the "Select Course" placeholder first. The closed
 * spinner and its drop-down share one row layout. Each row stores a CourseViewHolder in its tag,
 * so a recycled row reuses its label.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.LoginRegisteration.models.CourseData;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class TeacherCourseSpinnerAdapter extends ArrayAdapter<CourseData>
{
    final ComposeTeacherFragment fragment;
    private LayoutInflater inflater;

    public TeacherCourseSpinnerAdapter(ComposeTeacherFragment composeteacherfragment, Activity activity, ArrayList arraylist)
    {
        super(activity, R.layout.spinner_list_item, arraylist);
        this.fragment = composeteacherfragment;
        inflater = activity.getLayoutInflater();
    }

    /**
     * Drop-down rows reuse getView, so they look the same as the selected row.
     */
    @Override
    public View getDropDownView(int position, View view, ViewGroup parent)
    {
        return getView(position, view, parent);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        CourseViewHolder courseviewholder;
        // A recycled row must carry the CourseViewHolder tag that is set when the row is inflated
        // here.
        if(view == null)
        {
            view = inflater.inflate(R.layout.spinner_list_item, null);
            courseviewholder = new CourseViewHolder(this);
            courseviewholder.label = (TextView)view.findViewById(R.id.test);
            view.setTag(courseviewholder);
        } else
        {
            courseviewholder = (CourseViewHolder)view.getTag();
        }
        courseviewholder.label.setText(getItem(position).getCourse_name());
        return view;
    }
}
