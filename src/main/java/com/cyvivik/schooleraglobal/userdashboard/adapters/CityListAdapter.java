/*
 * Binds a list of City items to rows of a shared choose layout and shows a check only beside items
 * whose own selected flag is set. The adapter keeps no selection state of its own, so callers
 * change the flags on the items.
 */
package com.cyvivik.schooleraglobal.userdashboard.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.userdashboard.models.CityListResponseModel.City;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

/**
 * Backs a single-choice list (relations, tuition modes). The item marked selected shows a check.
 */
public class CityListAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<City> mlist;

    public CityListAdapter(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * The list is kept by reference and no change is announced, so the caller must call
     * notifyDataSetChanged to redraw.
     */
    public void setData(ArrayList<City> list) {
        this.mlist = list;
    }

    @Override
    public int getCount() {
        return (mlist == null) ? 0 : mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.list_item_choose, null);
        }
        City city = mlist.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(city.getName());
        ImageView box = (ImageView) convertView.findViewById(R.id.checkBox1);
        // The check image is always set and only its visibility changes, so an unchecked row keeps
        // the same width and text position.
        box.setImageResource(R.drawable.check_box);
        box.setVisibility(city.isSelected() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
