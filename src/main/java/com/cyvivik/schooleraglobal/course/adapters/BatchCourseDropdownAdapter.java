/*
 * Supplies the rows of a dropdown from the Data list inside a Sort result, one text row per entry
 * showing its value. The list is read once, in the constructor. A null Sort leaves it null, so
 * getCount reports zero and no row is built.
 */
package com.cyvivik.schooleraglobal.course.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.course.models.Data;
import com.cyvivik.schooleraglobal.course.models.Sort;
import com.ralbedor.iprofapp.R;

import java.util.List;

public class BatchCourseDropdownAdapter extends BaseAdapter {
    /**
     * Sort objects of courses
     */
    List<Data> data;

    private Context context;

    @Override
    public Object getItem(int position) {
        return getItemData(position);
    }

    /**
     * The context is kept only for inflating rows in getView.
     */
    public BatchCourseDropdownAdapter(Context context, Sort sort) {
        if(sort != null) {
            this.data = sort.getResult_data().getData();
        }
        this.context = context;
    }


    @Override
    public int getCount() {
        return this.data == null ? 0 : this.data.size();
    }

    public Data getItemData(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // The inflated layout's root must be a TextView, since the view is cast to one below.
            // Recycled views are reused as they are.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.menu_batch_course_dropdown_view, parent, false);
        }
        TextView textView = (TextView) view;

        Data itemData = getItemData(position);

        textView.setText(itemData.getValue());

        // Clears any left, top, right and bottom drawables so each row shows text only.
        textView.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);

        return view;
    }
}
