/*
 * Spinner adapter over Chapter objects, used by DoubtComposeFragment for both its chapter and its
 * topic spinner; each row shows the item's heading, and the dropdown reuses the same row view.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.LoginRegisteration.models.ChapterResponseModel.ChapterData.Chapter;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class ChapterSpinnerAdapter  extends ArrayAdapter<Chapter> {

    final DoubtComposeFragment fragment;
    private LayoutInflater inflater;

    public ChapterSpinnerAdapter(DoubtComposeFragment fragment, Activity context, ArrayList<Chapter> ages) {
        super(context, R.layout.spinner_list_item, ages);
        this.fragment = fragment;
        inflater = context.getLayoutInflater();
    }

    /**
     * Dropdown rows are built by getView, so the open and the closed spinner look the same.
     */
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        return getView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerViewHolder holder;
        // A recycled row already carries its holder as the tag, so the label lookup happens only
        // when a row is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spinner_list_item, parent, false);
            holder = new SpinnerViewHolder(this);
            holder.label = (TextView) convertView.findViewById(R.id.test);
            convertView.setTag(holder);
        } else {
            holder = (SpinnerViewHolder) convertView.getTag();
        }

        holder.label.setText(getItem(position).getHeading());

        return convertView;
    }



}
