/*
 * Caches the views of one chapter row, inflated from toc_list_group, so
 * ChapterTocAdapter.bindGroup can fill them on each bind without searching the layout again. The
 * constructor runs findViewById once per view, and the adapter then reads the public fields
 * directly. A recycled holder keeps whatever was last bound until bindGroup overwrites it.
 */
package com.cyvivik.schooleraglobal.batch.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbedor.iprofapp.R;

public class ChapterGroupViewHolder extends RecyclerView.ViewHolder {
    final ChapterTocAdapter outerAdapter;
    private LinearLayout titleLayout;
    public TextView headerText, headerNumber;
    public View expandIcon;
    public TextView previewLabel, lockedLabel;
    public ImageView lockIcon;
    public TextView completeLabel, notReadLabel, readingLabel;
    /**
     * freeBadge is hidden at the start of every bind and shown again if any of the notes, tests or
     * videos counts is above zero.
     */
    public TextView notesCount, testsCount, videosCount, freeBadge;
    public View downloadIcon;
    public TextView downloadSize;
    private View rootView;

    public ChapterGroupViewHolder(ChapterTocAdapter outerAdapter, View itemView) {
        super(itemView);
        this.outerAdapter = outerAdapter;
        headerText = (TextView) itemView.findViewById(R.id.lblListHeader);
        headerNumber = (TextView) itemView.findViewById(R.id.lblListHeaderNum);
        expandIcon = itemView.findViewById(R.id.iv_expand_group);
        previewLabel = (TextView) itemView.findViewById(R.id.lblPreviewAvailable);
        lockedLabel = (TextView) itemView.findViewById(R.id.lbl_islocked_tv);
        lockIcon = (ImageView) itemView.findViewById(R.id.imageview_lock);
        completeLabel = (TextView) itemView.findViewById(R.id.lbl_status_complete);

        testsCount = (TextView) itemView.findViewById(R.id.bt_tests);
        videosCount = (TextView) itemView.findViewById(R.id.bt_videos);
        notesCount = (TextView) itemView.findViewById(R.id.bt_pdf_notes);
        freeBadge = (TextView) itemView.findViewById(R.id.tv_is_free_assets);

        notReadLabel = (TextView) itemView.findViewById(R.id.lbl_status_not_read);
        readingLabel = (TextView) itemView.findViewById(R.id.lbl_status_reading);
        downloadIcon = itemView.findViewById(R.id.iv_Download);
        downloadSize = (TextView) itemView.findViewById(R.id.tv_download_size);
        titleLayout = (LinearLayout) itemView.findViewById(R.id.linear_title);
        rootView = itemView;
    }

    /**
     * Returns the inflated row. onBindViewHolder tags it with the zero-based chapter index and
     * attaches the click listener, so a click anywhere on the row reaches onChapterActionClick.
     */
    public View getRootView() {
        return rootView;
    }


}
