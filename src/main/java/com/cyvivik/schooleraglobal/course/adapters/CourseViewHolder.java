package com.cyvivik.schooleraglobal.course.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Tag for a course row of {@link CourseListAdapter}. The adapter fills the fields once per
 * inflated row; courseRating and ratingIcon are the same view.
 */
class CourseViewHolder {

    final CourseListAdapter adapter;

    TextView rsLabel;
    TextView usersCount;
    ImageView courseRating;
    TextView courseName;
    View updatedBadge;
    View adView;
    TextView instructorName;
    ImageView offlineDownload;
    ImageView penDriveDownload;
    ImageView sdCardDownload;
    RecyclerView resourcesList;
    ImageView ratingIcon;
    TextView boughtForLabel;
    TextView originalPrice;
    TextView originalRsLabel;
    TextView discountedPrice;
    TextView percentOff;

    CourseViewHolder(CourseListAdapter adapter) {
        this.adapter = adapter;
    }
}
