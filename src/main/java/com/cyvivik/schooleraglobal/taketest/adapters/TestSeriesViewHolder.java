/*
 * Looks up each view of one test-series row once, when the RecyclerView creates the holder, so
 * that onBindViewHolder only sets values. It keeps the adapter that created it.
 */
package com.cyvivik.schooleraglobal.taketest.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralbedor.iprofapp.R;

public class TestSeriesViewHolder extends RecyclerView.ViewHolder {
    TextView courseName, instructorName,
            unjoinButton, joinButton, noUsersLabel, freeTestLabel, chapterTestLabel, mockTestLabel,
            chapterTestCount, mockTestCount;
    View rowLayout;

    RatingBar ratingBar;

    final TestSeriesAdapter adapter;

    public TestSeriesViewHolder(TestSeriesAdapter testSeriesAdapter, View rowView) {
        super(rowView);
        this.adapter = testSeriesAdapter;

        freeTestLabel = (TextView) rowView.findViewById(R.id.tv_free_test);
        chapterTestLabel = (TextView) rowView.findViewById(R.id.tv_chapter_test);
        mockTestLabel = (TextView) rowView.findViewById(R.id.tv_mock_test);
        chapterTestCount = (TextView) rowView.findViewById(R.id.tv_chapter_test_no);
        mockTestCount = (TextView) rowView.findViewById(R.id.tv_mock_test_no);
        courseName = (TextView) rowView.findViewById(R.id.tv_course_name);
        instructorName = (TextView) rowView.findViewById(R.id.tv_instructor_name);
        unjoinButton = (TextView) rowView.findViewById(R.id.tv_unjoin_course);
        joinButton = (TextView) rowView.findViewById(R.id.tv_join_course);
        noUsersLabel = (TextView) rowView.findViewById(R.id.tv_no_users);
        ratingBar = (RatingBar) rowView.findViewById(R.id.ratingBar);
        // The tint is applied once per holder rather than on each bind, and recycled rows keep it;
        // the adapter supplies the context for the colours.
        testSeriesAdapter.tintRatingBar(ratingBar);
        rowLayout = rowView.findViewById(R.id.my_course_row_parent_layout);
    }


}
