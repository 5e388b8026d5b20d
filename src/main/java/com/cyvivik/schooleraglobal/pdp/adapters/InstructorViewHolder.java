/*
 * Holds a publisher row's image view and its description and name text views, looked up once by id
 * from the inflated row so that InstructorAdapter can fill them on each bind, plus a reference to
 * the adapter that created it.
 */
package com.cyvivik.schooleraglobal.pdp.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbedor.iprofapp.R;

public class InstructorViewHolder extends RecyclerView.ViewHolder {
	final InstructorAdapter adapter;
	public ImageView userImage;
	public TextView descriptionView, nameView;

	public InstructorViewHolder(InstructorAdapter adapter, View viewItem) {
		super(viewItem);
		this.adapter = adapter;
		userImage = (ImageView) viewItem.findViewById(R.id.iv_user_image_id);

		descriptionView = (TextView) viewItem
				.findViewById(R.id.tv_user_desc_id);
		nameView = (TextView) viewItem.findViewById(R.id.tv_user_name_id);

	}
}
