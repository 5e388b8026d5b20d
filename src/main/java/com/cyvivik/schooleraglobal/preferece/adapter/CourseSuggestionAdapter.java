/*
 * Feeds a list view with course suggestion rows that are built like the search rows, a grade name
 * plus "category  > subcategory", and add an icon to each row. Every icon shares the one click
 * listener passed in. Each bind tags the icon with its row position so that the listener can tell
 * which row was tapped. The list is held by reference, and a null list gives a count of zero.
 */
package com.cyvivik.schooleraglobal.preferece.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.preferece.models.List;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class CourseSuggestionAdapter extends BaseAdapter {

    private View.OnClickListener clickListener;
    private Activity activity;
    private ArrayList<List> items;

    public CourseSuggestionAdapter(Activity context,
                                   ArrayList<List> items, View.OnClickListener clickListener) {
        this.items = items;
        this.activity = context;
        this.clickListener = clickListener;
    }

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
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseSuggestionHolder holder;
        if (convertView == null) {
            holder = new CourseSuggestionHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.course_search_suggestion_view, null);
            holder.gradeName = (TextView) convertView.findViewById(R.id.grade_name);
            holder.cateName = (TextView) convertView.findViewById(R.id.cate_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            convertView.setTag(holder);
        } else {
            holder = (CourseSuggestionHolder) convertView.getTag();
        }
        // Set on every bind, not only at inflation, because a recycled view can return at another
        // position; a view first shown at 2 and reused at 9 must now carry 9.
        holder.icon.setTag(position);
        holder.icon.setOnClickListener(clickListener);
        holder.gradeName.setText(items.get(position).getGrade_name());
        holder.cateName.setText(items.get(position).getCat_name() + "  > " + items.get(position).getSub_cat_name());
        return convertView;
    }


}
