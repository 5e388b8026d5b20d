/*
 * Spinner adapter that shows the name of each CommonModel in a single TextView, and uses the same
 * row layout for the closed spinner and for its drop-down list. Rows are recycled. A newly
 * inflated row gets a CommonModelViewHolder stored as its tag, and a reused row reads that holder
 * back, so each row calls findViewById only once.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.LoginRegisteration.models.CommonModel;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class CommonModelSpinnerAdapter extends ArrayAdapter<CommonModel> {

    /**
     * Same list reference that is handed to the superclass; getView indexes into it directly by
     * position.
     */
    private ArrayList<CommonModel> items;
    final DocsUploadFragment parent;
    private LayoutInflater inflater;

    public CommonModelSpinnerAdapter(DocsUploadFragment parent, Activity context, ArrayList items) {
        super(context, R.layout.spinner_list_item, items);
        this.parent = parent;
        this.items = items;
        this.inflater = context.getLayoutInflater();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows are built by getView too, so both views use spinner_list_item.
        return this.getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonModelViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false because the spinner attaches the row itself; parent here is
            // the ViewGroup argument, which shadows the fragment field.
            convertView = inflater.inflate(R.layout.spinner_list_item, parent, false);
            holder = new CommonModelViewHolder(this);
            holder.label = (TextView) convertView.findViewById(R.id.test);
            convertView.setTag(holder);
        } else {
            holder = (CommonModelViewHolder) convertView.getTag();
        }
        holder.label.setText(items.get(position).getName());
        return convertView;
    }
}
