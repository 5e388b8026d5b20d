/*
 * Holds references to one course row's views, looked up once by id when the holder is created, so
 * CourseListAdapter can fill them on each bind without searching again. The constructor also has
 * the adapter tint the rating bar.
 */
package com.cyvivik.schooleraglobal.offlinemode.courselist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralbedor.iprofapp.R;

public class CourseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Adapter that created this holder; its tintRatingBar colours the stars.
     */
    final CourseListAdapter adapter;
    TextView instructorName;
    TextView noUsersText;
    TextView courseName;
    TextView unjoinButton;
    TextView joinButton;
    TextView rateCourseText;
    TextView testsText;
    TextView videosText;
    TextView notesText;
    TextView sdCardText;
    ImageButton rateButton;
    RatingBar ratingBar;
    TextView expiryText;
    ImageButton shareButton;
    ProgressBar progressBar;
    View rowLayout;
    View ratingContainer;

    public CourseViewHolder(CourseListAdapter adapter2, View view) {
        super(view);
        this.adapter = adapter2;
        this.noUsersText = (TextView) view.findViewById(R.id.tv_no_users);
        this.courseName = (TextView) view.findViewById(R.id.tv_course_name);
        this.instructorName = (TextView) view.findViewById(R.id.tv_instructor_name);
        this.unjoinButton = (TextView) view.findViewById(R.id.tv_unjoin_course);
        this.joinButton = (TextView) view.findViewById(R.id.tv_join_course);
        this.rateCourseText = (TextView) view.findViewById(R.id.tv_rate_course);
        this.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        // Tinting happens once per holder here rather than on each bind, and it needs the
        // ratingBar lookup just above to have run first.
        adapter.tintRatingBar(this.ratingBar);
        this.testsText = (TextView) view.findViewById(R.id.bt_tests);
        this.videosText = (TextView) view.findViewById(R.id.bt_videos);
        this.notesText = (TextView) view.findViewById(R.id.bt_pdf_notes);
        this.rateButton = (ImageButton) view.findViewById(R.id.ib_rate_course);
        this.sdCardText = (TextView) view.findViewById(R.id.tv_sd_card);
        this.expiryText = (TextView) view.findViewById(R.id.tv_expiry_date);
        this.shareButton = (ImageButton) view.findViewById(R.id.ib_share);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progressBarCompletion);
        // rowLayout and ratingContainer are plain Views because the adapter only sets their click
        // listener and tag.
        this.rowLayout = view.findViewById(R.id.my_course_row_parent_layout);
        this.ratingContainer = view.findViewById(R.id.rating_container);
    }

}
