/*
 * Looks up the avatar, name and description views of a review row once, so ReviewAdapter's
 * bindReview can fill them directly. It also keeps the adapter that created it.
 */
package com.cyvivik.schooleraglobal.pdp.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbedor.iprofapp.R;

public class ReviewViewHolder extends RecyclerView.ViewHolder {

    final ReviewAdapter adapter;
	public ImageView avatar;
    public TextView nameText;
    public TextView descriptionText;

    public ReviewViewHolder(ReviewAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        avatar = (ImageView) itemView.findViewById(R.id.iv_user_image_id);
        descriptionText = (TextView) itemView.findViewById(R.id.tv_user_desc_id);
        nameText = (TextView) itemView.findViewById(R.id.tv_user_name_id);

    }



}
