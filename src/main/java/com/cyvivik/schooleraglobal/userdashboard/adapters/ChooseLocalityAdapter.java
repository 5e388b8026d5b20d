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
 * Backs a multiple-choice list of localities, time slots or languages. status keeps one check flag
 * per row, at the same index as mlist. Rows the user already has are shown checked and cannot be
 * tapped.
 */
public class ChooseLocalityAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<City> mlist;
    private ArrayList<Boolean> status;

    public ChooseLocalityAdapter(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * status is rebuilt from each item's selected flag, so checks made on an earlier list are
     * dropped.
     */
    public void setData(ArrayList<City> list) {
        this.mlist = list;
        status = new ArrayList<>();
        if (mlist != null) {
            for (int i = 0; i < mlist.size(); i++) {
                status.add(mlist.get(i).isSelected());
            }
        }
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
    public boolean isEnabled(int position) {
        return !mlist.get(position).isNotClickable();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mActivity.getLayoutInflater().inflate(R.layout.list_item_choose, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.box = (ImageView) convertView.findViewById(R.id.checkBox1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        City city = mlist.get(position);
        holder.name.setText(city.getName());
        if (status.get(position) || city.isNotClickable()) {
            holder.box.setImageResource(R.drawable.check_box);
        } else {
            holder.box.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
        }
        // Rows the user already has are dimmed.
        convertView.setAlpha(city.isNotClickable() ? 0.5f : 1f);
        return convertView;
    }

    /**
     * Returns the checked positions as strings. For example, flags [true, false, true] give
     * ["0", "2"].
     */
    public ArrayList<String> getSelected() {
        ArrayList<String> tmp = new ArrayList<String>();
        for (int i = 0; i < getCount(); i++) {
            if (status.get(i)) {
                tmp.add("" + i);
            }
        }
        return tmp;
    }

    public Boolean getStatus(int position) {
        return status.get(position);
    }

    /**
     * pos must be inside the current list. The new flag shows once the row is bound again.
     */
    public void RefreshStatus(int pos, Boolean value) {
        status.set(pos, value);
    }

    class ViewHolder {
        TextView name;
        ImageView box;
    }
}
