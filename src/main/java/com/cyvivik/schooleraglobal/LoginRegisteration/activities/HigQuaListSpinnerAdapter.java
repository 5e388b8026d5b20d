/*
 * Spinner adapter that shows each HigQuaList's name in one TextView, and uses the same row for the
 * closed spinner and for its drop-down. A new row stores a HigQuaListViewHolder as its tag, and a
 * recycled row reads that holder back, so the label lookup runs once per row.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.LoginRegisteration.models.HigQuaList;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class HigQuaListSpinnerAdapter extends ArrayAdapter<HigQuaList> {

    final DocsUploadFragment parent;
    private LayoutInflater inflater;

    /**
     * The list is not kept here; rows read their data through getItem, so the adapter's own
     * contents decide what is shown.
     */
    public HigQuaListSpinnerAdapter(DocsUploadFragment parent, Activity context, ArrayList objects) {
        super(context, R.layout.spinner_list_item, objects);
        this.parent = parent;
        this.inflater = context.getLayoutInflater();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows come from getView, so both views look the same.
        return this.getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HigQuaListViewHolder holder;
        if (convertView == null) {
            // parent here is the ViewGroup argument and shadows the fragment field; attachToRoot
            // is false so the spinner attaches the row itself.
            convertView = inflater.inflate(R.layout.spinner_list_item, parent, false);
            holder = new HigQuaListViewHolder(this);
            holder.label = (TextView) convertView.findViewById(R.id.test);
            convertView.setTag(holder);
        } else {
            holder = (HigQuaListViewHolder) convertView.getTag();
        }

        HigQuaList higQuaList = getItem(position);
        holder.label.setText(higQuaList.getName());
        return convertView;
    }
}
