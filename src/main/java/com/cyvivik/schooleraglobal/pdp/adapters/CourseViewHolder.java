/*
 * Looks up the views of a course row once, so CourseAdapter's bind code and the hardware icon
 * click listeners can reach them directly instead of searching the layout on each bind. It keeps
 * the adapter that created it. It also keeps its own reference to the row's root view, which the
 * adapter uses to attach its row click handler.
 */
package com.cyvivik.schooleraglobal.pdp.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbedor.iprofapp.R;

public class CourseViewHolder extends RecyclerView.ViewHolder {

	public TextView rupeeLabel;
	public TextView noUsersText;
    /**
     * thumbnail and ratingImage are both looked up from the view id iv_course_rating, so both
     * refer to the same ImageView.
     */
    public ImageView thumbnail;
    public RelativeLayout ratingLayout;
    public TextView nameText;
    public View updatedBadge;
    public View adView;
    public TextView rateItText;
    public TextView instructorText;
    /**
     * bindCourse sets these three icons to GONE or VISIBLE on every bind and attaches a
     * popup-opening listener to each.
     */
    public ImageView offlineDownloadIcon;
    public ImageView penDriveDownloadIcon;
    public ImageView sdCardDownloadIcon;
    public TextView boughtForLabel;
    public RelativeLayout mainLayout;
    public RecyclerView resourcesList;
    public ImageView ratingImage;
    public TextView originalPriceText;
	public TextView originalPriceRupeeLabel;
	public TextView discountedPriceText;
	public TextView percentOffText;

	final CourseAdapter adapter;
    /**
     * This is the root view passed to the constructor and returned by getItemView; it is the same
     * object that is handed to the superclass.
     */
    private View itemView;

    public CourseViewHolder(CourseAdapter adapter, View itemView) {
        super(itemView);
		this.adapter = adapter;
		rupeeLabel = (TextView) itemView.findViewById(R.id.tv_rs);
		noUsersText = (TextView) itemView.findViewById(R.id.tv_no_users);
        thumbnail = (ImageView) itemView.findViewById(R.id.iv_course_rating);
        ratingLayout = (RelativeLayout) itemView.findViewById(R.id.rl_course_rating);
        nameText = (TextView) itemView.findViewById(R.id.tv_course_name);
		updatedBadge = itemView.findViewById(R.id.iv_course_updated);
		adView = itemView.findViewById(R.id.ad_view);
        rateItText = (TextView) itemView.findViewById(R.id.tv_course_rateIt);
        instructorText = (TextView) itemView.findViewById(R.id.tv_course_instructor);
        offlineDownloadIcon = (ImageView) itemView.findViewById(R.id.course_download_offline);
        penDriveDownloadIcon = (ImageView) itemView.findViewById(R.id.course_download_pendrive);
        sdCardDownloadIcon = (ImageView) itemView.findViewById(R.id.course_download_sdcard);
        resourcesList = (RecyclerView) itemView.findViewById(R.id.ll_course_res_scrollview);
        ratingImage = (ImageView) itemView.findViewById(R.id.iv_course_rating);
        boughtForLabel = (TextView) itemView.findViewById(R.id.lbl_course_bought_for);
        mainLayout = (RelativeLayout) itemView.findViewById(R.id.rl_main);
        originalPriceText = (TextView) itemView.findViewById(R.id.tv_original_price);
		originalPriceRupeeLabel = (TextView) itemView.findViewById(R.id.tv_rs_o);
		discountedPriceText = (TextView) itemView.findViewById(R.id.tv_discounted_price);
		percentOffText = (TextView) itemView.findViewById(R.id.tv_percent_off);
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }
}
