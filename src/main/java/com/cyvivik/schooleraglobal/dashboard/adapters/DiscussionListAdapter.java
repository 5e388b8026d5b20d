/*
 * Binds discussion posts to a list: setData stores the list, getCount and getItem read it
 * directly, and getView fills a recycled row from the post at that position and wires its share
 * button. Each optional part (course, batch, description, author, total and new comment counts) is
 * shown only when non-blank and hidden otherwise. The share button builds a message from the
 * session's app download link plus the row's course name and passes it to ShareUtils, but only
 * when NetworkUtils reports a connection; offline it shows a toast instead.
 */
package com.cyvivik.schooleraglobal.dashboard.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvivik.base.utils.DateFormatter;
import com.cyvivik.base.utils.ShareUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.dashboard.models.DiscussionResponseModel.DiscussionModel;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class DiscussionListAdapter extends BaseAdapter {

    private ArrayList<DiscussionModel> mDiscussionList;
    private LayoutInflater mInflator;
    /**
     * Reassigned on each bind to the share view of the row being bound, so it refers to whichever
     * row was bound last.
     */
    private TextView shareapp;
    Context ctx;
    /**
     * Overwritten on every getView call with the course of the row being bound, so it holds only
     * the most recent row's value.
     */
    String courseName;

    /**
     * The context must be an Activity, because the inflater is taken from it by a cast.
     */
    public DiscussionListAdapter(Context context, ListView listView) {
        mInflator = ((Activity) context).getLayoutInflater();
        ctx = context;
    }

    public void setData(ArrayList<DiscussionModel> list) {
        this.mDiscussionList = list;
    }

    @Override
    public int getCount() {
        return mDiscussionList == null ? 0 : mDiscussionList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDiscussionList.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Any exception while binding is printed and the row view is still returned, carrying
        // whatever fields were set before the failure.
        try {

            ViewHolder holder;
            if (convertView == null) {

                convertView = mInflator.inflate(R.layout.list_item_discussion, null);
                holder = new ViewHolder();
                holder.txvTitle = (TextView) convertView.findViewById(R.id.txvTitle);
                holder.txvDate = (TextView) convertView.findViewById(R.id.txvDate);
                holder.txvCourseName = (TextView) convertView.findViewById(R.id.txvCourseName);
                holder.txvBatchName = (TextView) convertView.findViewById(R.id.txvBatchName);
                holder.txvInitiatorName = (TextView) convertView.findViewById(R.id.txvInitiatorName);
                holder.lnrCourse = (LinearLayout) convertView.findViewById(R.id.lnrCourse);
                holder.lnrBatch = (LinearLayout) convertView.findViewById(R.id.lnrBatch);
                holder.lnrInitiator = (LinearLayout) convertView.findViewById(R.id.lnrInitiator);
                holder.txvDescription = (TextView) convertView.findViewById(R.id.txvDescription);

                holder.txvLblComments = (TextView) convertView.findViewById(R.id.lblComments);

                holder.txvTotalComments = (TextView) convertView.findViewById(R.id.tv_comment_count);
                holder.txvNewComments = (TextView) convertView.findViewById(R.id.tv_comment_count_new);

                holder.desc_share = (TextView) convertView.findViewById(R.id.desc_share);
                // The holder is stored on the view so a recycled row skips all the findViewById
                // lookups above.
                convertView.setTag(holder);


            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            courseName = mDiscussionList.get(position).getCourse_name();
            // The listener runs later, when the courseName field may already hold another row's
            // course, so it captures this final per-row copy instead.
            final String rowCourseName = courseName;
            shareapp = (TextView) convertView.findViewById(R.id.desc_share);
            // A new listener is set on every bind, replacing the one left from the row this
            // recycled view showed before.
            shareapp.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    if (!NetworkUtils.isNetworkAvailable(ctx)) {
                        Toast.makeText(ctx, ctx.getResources().getString(R.string.offline_mode_toast), Toast.LENGTH_SHORT).show();
                    } else {

                        String appUrl = UserSession.getInstance().getAppDownloadLink();
                        String msg = "Hi! Loved the cyviVik App. Download from " + appUrl + " and check out this interesting discussion ";

                        // Only null is checked here, so a blank but non-null course name still
                        // gets "on " appended.
                        if (null != rowCourseName) {
                            msg += "on " + rowCourseName;
                        }

                        ShareUtils.shareToApps(ctx, "Share App via",
                                "Join me on cyviVik App!", msg);
                    }
                }
            });


            holder.txvTitle.setText(mDiscussionList.get(position).getPost_name());

            // Converts the stored timestamp from the "yyyy-MM-dd HH:mm:ss" pattern to the "dd MMM
            // , yyyy" pattern for display.
            holder.txvDate.setText(DateFormatter.formatDate("yyyy-MM-dd HH:mm:ss", "dd MMM , yyyy", mDiscussionList.get(position).getDate_added()));

            // Visibility is set in both branches because a recycled row keeps the previous row's
            // state; setting only VISIBLE would leave a section hidden by an earlier row.
            if (!StringUtils.isBlank(courseName)) {
                holder.lnrCourse.setVisibility(View.VISIBLE);
                holder.txvCourseName.setText(courseName);
            } else {
                holder.lnrCourse.setVisibility(View.GONE);
            }

            String batchName = mDiscussionList.get(position).getBatch_name();
            if (!StringUtils.isBlank(batchName)) {
                holder.lnrBatch.setVisibility(View.VISIBLE);
                holder.txvBatchName.setText(batchName);
            } else {
                holder.lnrBatch.setVisibility(View.GONE);
            }

            String desc = mDiscussionList.get(position).getPost_description();
            if (StringUtils.isBlank(desc)) {
                holder.txvDescription.setVisibility(View.GONE);
            } else {
                holder.txvDescription.setVisibility(View.VISIBLE);
                holder.txvDescription.setText(desc);
            }

            String initiatorName = mDiscussionList.get(position).getUser_name();
            if (!StringUtils.isBlank(initiatorName)) {
                holder.lnrInitiator.setVisibility(View.VISIBLE);
                holder.txvInitiatorName.setText("By " + initiatorName);
            } else {
                holder.lnrInitiator.setVisibility(View.GONE);
            }

            // The counts arrive as strings and are shown as they are, hidden when blank.
            String totalCommentCount = mDiscussionList.get(position).getTotalCommentCount();
            if (StringUtils.isBlank(totalCommentCount)) {
                holder.txvTotalComments.setVisibility(View.GONE);
            } else {
                holder.txvTotalComments.setVisibility(View.VISIBLE);
                holder.txvTotalComments.setText(totalCommentCount);
            }

            String newCommentCount = mDiscussionList.get(position).getNewCommentCount();
            if (StringUtils.isBlank(newCommentCount)) {
                holder.txvNewComments.setVisibility(View.GONE);
            } else {
                holder.txvNewComments.setVisibility(View.VISIBLE);
                holder.txvNewComments.setText(newCommentCount);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }


    /**
     * Empties the stored list in place; since setData keeps the caller's reference, the caller's
     * list is emptied too. Neither this method nor setData calls notifyDataSetChanged.
     */
    public void clear() {
        if (mDiscussionList != null) {
            mDiscussionList.clear();
        }
    }

    /**
     * Caches a row's child views once per inflated row, so later binds of a recycled view reuse
     * them.
     */
    class ViewHolder {
        TextView
                txvTitle,
                txvDate,
                txvCourseName,
                txvBatchName,
                txvInitiatorName,
                txvDescription,
                txvLblComments,
                txvTotalComments,
                txvNewComments,
                desc_share;
        LinearLayout
                lnrBatch,
                lnrCourse,
                lnrInitiator;
    }
}
