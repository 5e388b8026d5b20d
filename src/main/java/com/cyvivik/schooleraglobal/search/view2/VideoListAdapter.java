/*
 * ListView adapter for video search results. Each row shows a thumbnail loaded with Picasso, the
 * video name, course name and duration. setVideos supplies the list that getCount and getView
 * read, and reused rows keep their child views in a VideoViewHolder tag.
 */
package com.cyvivik.schooleraglobal.search.view2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.schooleraglobal.search.models.VideoInfo;
import com.ralbedor.iprofapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

    public class VideoListAdapter extends BaseAdapter {
    private ArrayList<VideoInfo> videos;
    private LayoutInflater inflater;
    private Context context;
    private View.OnClickListener clickListener;
    private List<VideoInfo> videoList;

    public VideoListAdapter(Context context, View.OnClickListener clickListener, ListView listView) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.clickListener = clickListener;
    }

    @Override
    public Object getItem(int i) {
        return getVideo(i);
    }

    /**
     * Keeps the caller's list reference rather than a copy; the adapter does not call
     * notifyDataSetChanged itself.
     */
    public void setVideos(ArrayList<VideoInfo> courses) {
        this.videos = courses;
        this.videoList = videos;
    }

    @Override
    public int getCount() {
        // Zero until setVideos is called with a list.
        return videos == null ? 0 : videos.size();
    }

    public VideoInfo getVideo(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes when items are reordered.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        VideoViewHolder viewHolder;
        try {
            // Inflation and view lookup happen only for a fresh row; a recycled row brings its
            // holder in the tag.
            if (view == null) {
                view = inflater.inflate(R.layout.list_video_item, null);
                FontUtils.applyFont(context, view);
                viewHolder = new VideoViewHolder(this);
                viewHolder.titleView = (TextView) view
                        .findViewById(R.id.tv_video_name);
                viewHolder.thumbnailView = (ImageView) view.findViewById(R.id.iv_video_name);
                FontUtils.applyFont(context, viewHolder.titleView);
                viewHolder.courseView = (TextView) view.findViewById(R.id.tv_course_name);
                viewHolder.durationView = (TextView) view.findViewById(R.id.tv_video_duration);

                view.setTag(viewHolder);
            } else {
                viewHolder = (VideoViewHolder) view.getTag();
            }
            VideoInfo video = videos.get(position);
            // With a blank URL no load starts, so any pending load is cancelled and the
            // placeholder is shown.
            if(!StringUtils.isBlank(video.getThumbnil_url())) {
                // Loading into a recycled ImageView replaces any earlier Picasso request for that
                // view, so a previous row's thumbnail cannot land here later. A failed load shows
                // the video background.
                Picasso.with(context).load(video.getThumbnil_url()).error(R.drawable.video_background).into(viewHolder.thumbnailView);
            } else {
                Picasso.with(context).cancelRequest(viewHolder.thumbnailView);
                viewHolder.thumbnailView.setImageResource(R.drawable.video_background);
            }
            viewHolder.titleView.setText(video.getName());
            viewHolder.courseView.setText(video.getCourse_name());
            viewHolder.durationView.setText(video.getVideo_duration());
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        return view;
    }

}
