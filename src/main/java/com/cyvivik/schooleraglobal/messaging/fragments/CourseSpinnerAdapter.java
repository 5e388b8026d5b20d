/*
 * Spinner adapter that shows CourseData items in spinner_list_item rows. getDropDownView returns
 * getView, so the closed spinner and its open list use the same row. New rows are inflated and get
 * a ViewHolder as their tag, and recycled rows reuse that tag instead of looking up the label
 * again.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.CourseData;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class CourseSpinnerAdapter extends ArrayAdapter<CourseData> {
	private LayoutInflater inflater;

	public CourseSpinnerAdapter(Activity context, ArrayList<CourseData> objects) {
		super(context, R.layout.spinner_list_item, objects);
		inflater = context.getLayoutInflater();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.spinner_list_item, null);
			holder = new ViewHolder(this);
			holder.label = (TextView) convertView.findViewById(R.id.test);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String courseval = getItem(position).getCourse_name();
		String finalcourse = null;
		// The label is the course name, a "-", then the section when a section is present: "Maths"
		// and "A" give "Maths-A". A null course name gives only the section, and a blank section
		// gives the course name alone, which may be null.
		if (!StringUtils.isBlank(getItem(position).getSection_name())) {
			finalcourse = courseval == null ? getItem(position).getSection_name() : courseval+"-"+ getItem(position).getSection_name();
		}
		else{
			finalcourse  =courseval;
		}
		holder.label.setText(finalcourse);
		return convertView;
	}
}
