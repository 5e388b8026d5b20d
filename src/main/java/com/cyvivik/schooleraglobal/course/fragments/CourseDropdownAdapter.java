/*
 * Shows a list of CourseDropdownItem values as one TextView per row, each with the item's text,
 * view id and a left-hand drawable. getView hands off to getDropDownView, so the closed spinner
 * and the open dropdown rows look the same. The list is kept by reference, not copied.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class CourseDropdownAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CourseDropdownItem> items;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public CourseDropdownAdapter(Context context, ArrayList<CourseDropdownItem> items) {
        this.context = context;
        this.items = items;
    }

    public int getCount() {
        // A null list counts as zero rows, but getItemAt still needs a non-null list and a
        // position inside its bounds.
        return items == null ? 0 : items.size();
    }

    public CourseDropdownItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getDropDownView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the parent; the adapter's caller does that.
            convertView = inflater.inflate(R.layout.menu_batch_course_dropdown_view, parent, false);
        }

        // Assumes the inflated layout's root view is a TextView; any other root throws
        // ClassCastException here.
        TextView name = (TextView)convertView;
        CourseDropdownItem item = getItemAt(position);
        name.setText(item.text);
        // A recycled view takes the id of the item it now shows, replacing whatever id it had
        // before.
        name.setId(item.id);

        // Only the left slot gets a drawable; a drawableRes of 0 leaves the row with no icon.
        name.setCompoundDrawablesWithIntrinsicBounds(item.drawableRes, 0, 0, 0);
        return convertView;
    }
}
