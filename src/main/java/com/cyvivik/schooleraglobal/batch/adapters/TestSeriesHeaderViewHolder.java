/*
 * Holds the views of the test-series list's first row, the free-chapters header from toc_header.
 * TestSeriesTocAdapter.bindHeader hands tagView and both layouts to showFreeChapterTags, which
 * fills the tags and shows or hides them together.
 */
package com.cyvivik.schooleraglobal.batch.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbedor.iprofapp.R;

import me.kaede.tagview.TagView;

class TestSeriesHeaderViewHolder extends RecyclerView.ViewHolder {
    final TestSeriesTocAdapter adapter;
    TagView tagView;
    TextView freeChaptersLabel;
    RelativeLayout freeChaptersLayout;
    RelativeLayout allChaptersLayout;
    public TestSeriesHeaderViewHolder(TestSeriesTocAdapter outerAdapter, View itemView) {
        super(itemView);
        this.adapter = outerAdapter;
        tagView = (TagView) itemView.findViewById(R.id.tagview_free_course);
        freeChaptersLabel = (TextView) itemView.findViewById(R.id.txv_free_chapters);
        freeChaptersLayout = (RelativeLayout) itemView.findViewById(R.id.rl_free_chapters);
        allChaptersLayout = (RelativeLayout) itemView.findViewById(R.id.rl_all_chapters);
    }
}
