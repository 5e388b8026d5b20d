/*
 * Caches a video row's title, course, duration and thumbnail views so that VideoListAdapter can
 * rebind a reused row without repeated lookups.
 */
package com.cyvivik.schooleraglobal.search.view2;

import android.widget.ImageView;
import android.widget.TextView;

class VideoViewHolder {

    public TextView titleView;
    public TextView courseView;
    public TextView durationView;
    public ImageView thumbnailView;
    final VideoListAdapter adapter;
    VideoViewHolder(VideoListAdapter adapter) {
        this.adapter = adapter;
    }

}
