/*
 * Turns batch spinner picks into the fragment's batchId and starts loadStudents for a real batch.
 * Position 0, which is the placeholder, and an empty selection both reset batchId to "0" without
 * loading anything.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.cyvivik.schooleraglobal.LoginRegisteration.models.BatchData;

class BatchSelectedListener implements AdapterView.OnItemSelectedListener
{
    final ComposeTeacherFragment fragment;

    BatchSelectedListener(ComposeTeacherFragment composeteacherfragment)
    {
        this.fragment = composeteacherfragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterview, View view, int i, long l)
    {
        if(i == 0)
        {
            fragment.batchId = "0";
            return;
        }
        // batchId is reset before the lookup, so a null item also leaves it at "0" and loads
        // nothing.
        fragment.batchId = "0";
        BatchData batchdata = (BatchData)adapterview.getItemAtPosition(i);
        if(batchdata != null)
        {
            fragment.batchId = batchdata.getSection_id();
            fragment.loadStudents();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterview)
    {
        fragment.batchId = "0";
    }
}
