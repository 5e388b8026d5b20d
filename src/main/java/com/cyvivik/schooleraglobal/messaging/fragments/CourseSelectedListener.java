/*
 * Reacts to course spinner picks by setting the fragment's courseId and isTdlSource. A TDL course
 * hides the batch spinner and loads students at once. Any other course shows the batch spinner,
 * refills batchList with the placeholder and that course's batches, and waits for a batch to be
 * chosen.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.BatchData;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.CourseData;

import java.util.ArrayList;

class CourseSelectedListener implements AdapterView.OnItemSelectedListener
{
    final ComposeTeacherFragment fragment;

    CourseSelectedListener(ComposeTeacherFragment composeteacherfragment)
    {
        this.fragment = composeteacherfragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l)
    {
        // Position 0 returns before isTdlSource or the batch list are touched, so both keep their
        // earlier values.
        if(i == 0)
        {
            fragment.courseId = "0";
            return;
        }
        fragment.courseId = "0";
        CourseData coursedata = (CourseData)adapterview.getItemAtPosition(i);
        String s = coursedata.getDataFrom();
        if(!StringUtils.isBlank(s))
        {
            // The comparison ignores case. A blank DataFrom is handled like a non-TDL course.
            if(s.equalsIgnoreCase("TDL"))
            {
                fragment.isTdlSource = true;
                if(fragment.batchSpinner.getVisibility() == View.VISIBLE)
                    fragment.batchSpinner.setVisibility(View.GONE);
                fragment.courseId = coursedata.getCourse_id();
                fragment.loadStudents();
                return;
            }
            fragment.isTdlSource = false;
        } else
        {
            fragment.isTdlSource = false;
        }
        if(fragment.batchSpinner.getVisibility() == View.GONE)
            fragment.batchSpinner.setVisibility(View.VISIBLE);
        // The list is cleared and refilled in place, because batchAdapter wraps this same list and
        // sees the change on notifyDataSetChanged.
        fragment.batchList.clear();
        BatchData batchdata = new BatchData();
        batchdata.setSection_id("0");
        batchdata.setSection_name("Batch List");
        fragment.batchList.add(0, batchdata);
        if(coursedata != null)
        {
            fragment.courseId = coursedata.getCourse_id();
            ArrayList<BatchData> batches = coursedata.getBatch();
            if(batches != null && !batches.isEmpty())
            {
                fragment.batchList.addAll(batches);
                fragment.batchAdapter.notifyDataSetChanged();
            }
        }
        fragment.batchAdapter.notifyDataSetChanged();
        // Selecting the placeholder shows no batch until the user picks one.
        fragment.batchSpinner.setSelection(0);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterview)
    {
        fragment.courseId = "0";
    }
}
