/*
 * Groups the views of one course row, from prices and rating to download icons and a nested
 * resources list, with the adapter that built the row.
 */
package com.cyvivik.schooleraglobal.search.view2;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stored in a row's tag so rebinding skips findViewById.
 */
class CourseViewHolder {

    public TextView discountedPriceText;
    public TextView originalPriceText;
    public TextView percentOffText;
    public TextView instructorText;
    public TextView courseNameText;
    public ImageView ratingImage;
    public ImageView offlineDownloadIcon;
    public ImageView pendriveDownloadIcon;
    public ImageView sdcardDownloadIcon;
    public TextView usersText;
    public RecyclerView resourcesRecyclerView;
    public TextView boughtForLabel;
    public TextView rupeeText;
    public TextView originalRupeeText;
    /**
     * This is the only field set at construction. The view fields are assigned by whoever inflates
     * the row.
     */
    final CourseListAdapter adapter;

    CourseViewHolder(CourseListAdapter adapter) {
        this.adapter = adapter;
    }

}
