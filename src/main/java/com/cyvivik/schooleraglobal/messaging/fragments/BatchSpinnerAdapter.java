/*
 * Shows batch names from the fragment's batchList in the batch spinner. The closed spinner and its
 * drop-down share one row layout. Each row keeps a BatchViewHolder in its tag, so a recycled row
 * reuses its label instead of searching the layout again.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.LoginRegisteration.models.BatchData;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class BatchSpinnerAdapter extends ArrayAdapter<BatchData>
{
    final ComposeTeacherFragment fragment;
    private LayoutInflater inflater;

    public BatchSpinnerAdapter(ComposeTeacherFragment composeteacherfragment, Activity activity, ArrayList arraylist)
    {
        super(activity, R.layout.spinner_list_item, arraylist);
        this.fragment = composeteacherfragment;
        inflater = activity.getLayoutInflater();
    }

    /**
     * Delegating to getView keeps the drop-down rows identical to the selected row.
     */
    @Override
    public View getDropDownView(int position, View view, ViewGroup parent)
    {
        return getView(position, view, parent);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        BatchViewHolder batchviewholder;
        // A recycled row must carry the BatchViewHolder tag that the branch below sets when the
        // row is first inflated.
        if(view == null)
        {
            view = inflater.inflate(R.layout.spinner_list_item, null);
            batchviewholder = new BatchViewHolder(this);
            batchviewholder.label = (TextView)view.findViewById(R.id.test);
            view.setTag(batchviewholder);
        } else
        {
            batchviewholder = (BatchViewHolder)view.getTag();
        }
        batchviewholder.label.setText(getItem(position).getSection_name());
        return view;
    }
}
