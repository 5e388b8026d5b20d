/*
 * Holds the child views of one suggested-course row. They are looked up once at inflation and kept
 * as the row's tag, so recycled rows skip findViewById; the adapter refills them on every bind.
 */
package com.cyvivik.schooleraglobal.dashboard.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * This class is used for ViewHolder Design pattern to increase speed of
 * listview
 */
class ViewHolder {

	public TextView courseName;
	public TextView description;
	public TextView price_discounted;
	public TextView price_old;
	public TextView lbl_discount;
	public TextView free;
	public RatingBar ratingBar;
	TextView grade;
	TextView subject;
	public View circle;
	public TextView instructorName;
	public TextView numAssessments;
	public View seperator;
	public TextView numMultimedia;
	public TextView learnersTotal;
	public View llAss_Img_Mul_Count;
	public ImageView isFav;

	/**
	 * Set once, in the constructor.
	 */
	final SuggestedCourseListAdapter adapter;

	ViewHolder(SuggestedCourseListAdapter adapter) {
		this.adapter = adapter;

	}

}
