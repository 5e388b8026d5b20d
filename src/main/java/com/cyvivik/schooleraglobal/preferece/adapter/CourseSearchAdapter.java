/*
 * Feeds a list view with course rows, one per model in a shared list, each showing a grade name
 * above a "category  > subcategory" line. Rows use the holder pattern: a new view stores its two
 * text views in a CourseSearchHolder tag, and recycled views reuse that tag. The list is held by
 * reference, so setItems and clear act on the caller's own list, and the list view needs
 * notifyDataSetChanged before it redraws.
 */
package com.cyvivik.schooleraglobal.preferece.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.preferece.models.List;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class CourseSearchAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<List> items;

    public CourseSearchAdapter(Activity context,
                                 ArrayList<List> items) {
        this.items = items;
        this.activity = context;
    }

    /**
     * Swaps only the reference, so the list view keeps showing the old rows until the adapter is
     * notified.
     */
    public void setItems(ArrayList<List> items) {
        this.items = items;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseSearchHolder holder;
        if (convertView == null) {
            holder = new CourseSearchHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.course_search_view, null);
            holder.gradeName = (TextView) convertView.findViewById(R.id.grade_name);
            holder.cateName = (TextView) convertView.findViewById(R.id.cate_name);

            convertView.setTag(holder);
        } else {
            holder = (CourseSearchHolder) convertView.getTag();
        }
        holder.gradeName.setText(items.get(position).getGrade_name());
        holder.cateName.setText(items.get(position).getCat_name() + "  > " + items.get(position).getSub_cat_name());
        return convertView;
    }

    public void clear() {
        if (items != null) {
            items.clear();
        }
    }
}
