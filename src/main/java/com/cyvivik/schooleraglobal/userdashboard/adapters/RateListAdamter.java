/*
 * Binds Rate items to rows of the same choose layout as the city lists. Each row shows the hourly
 * rate as text, with a check beside rates whose selected flag is set. The selection lives on the
 * items, not in the adapter.
 */
package com.cyvivik.schooleraglobal.userdashboard.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.userdashboard.models.RatelistResponseModel.Rate;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

/**
 * Backs the list of hourly rates. The rate marked selected shows a check.
 */
public class RateListAdamter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<Rate> mlist;

    public RateListAdamter(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Kept by reference and no change is announced, so callers must notify the adapter after
     * setting or changing the data.
     */
    public void setData(ArrayList<Rate> list) {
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
        Rate rate = mlist.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(rate.getHourly_rate());
        ImageView box = (ImageView) convertView.findViewById(R.id.checkBox1);
        box.setImageResource(R.drawable.check_box);
        // INVISIBLE rather than GONE keeps the row's layout the same whether or not the rate is
        // checked.
        box.setVisibility(rate.isSelected() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
