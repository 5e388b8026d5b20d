/*
 * Builds the rows of a discussion thread for a ListView: row 0 shows the discussion itself and
 * every later row shows one comment. getCount and getView map a row position p to comment index p
 * - 1, and one inflated layout serves both kinds of row by switching its header and comment
 * sections between visible and gone. Spam buttons store the target id in mPostId, then call
 * hitApiRequest, which builds the POST parameters through getParams. The adapter also acts as the
 * response listener, so the server reply comes back to updateView with the same request code (126
 * marks as spam, 127 removes the mark).
 */
package com.cyvivik.schooleraglobal.dashboard.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseActivity;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.CircleTransformation;
import com.cyvivik.base.utils.DateFormatter;
import com.cyvivik.base.utils.MediaFileUtils;
import com.cyvivik.base.utils.MediaPlayerUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.dashboard.models.DiscussionResponseModel;
import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;
import com.ralbedor.iprofapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DiscussionCommentListAdapter extends BaseAdapter implements UpdateViewListener {

    /**
     * Taken from the activity in the constructor so rows inflate with the activity's theme.
     */
    private LayoutInflater mInflator;
    /**
     * ctx and mContext hold the same context: ctx is used for spam requests and toasts, mContext
     * for image loading and opening links.
     */
    Context ctx;
    /**
     * Comments shown below the header; comment index i is displayed at row i + 1.
     */
    ArrayList<DiscussionResponseModel.DiscussionModel> mDiscussionList;
    /**
     * The discussion shown in the header row; getCount returns 0 while it is null, even when
     * comments exist.
     */
    DiscussionResponseModel.DiscussionModel mDiscussionModel;
    Context mContext;
    /**
     * Id sent as postId by the next request; each spam click overwrites it just before calling
     * hitApiRequest.
     */
    String mPostId;
    private BaseActivity mActivity;
    private UpdateViewListener onUpdateObj;
    /**
     * Holds the most recently parsed server reply from updateView.
     */
    private BaseResponse commonJsonResponse;
    private boolean isStatus = false;


    /**
     * The context is cast to Activity here, and later to CyvivikBaseActivity in hitApiRequest. It
     * must therefore be such an activity, or the spam actions fail with a ClassCastException.
     */
    public DiscussionCommentListAdapter(Context context, DiscussionResponseModel.DiscussionModel discussionModel, ListView listView) {
        // The drawables below are resolved once here and reused by every getView call.
        Context c = context;
        Activity activity = (Activity) c;
        this.mInflator = activity.getLayoutInflater();
        ctx = context;
        mContext = context;
        mDiscussionModel = discussionModel;
        drwBoxOdd = context.getResources().getDrawable(R.drawable.pg);
        drwBoxEven = context.getResources().getDrawable(R.drawable.pg);
        fillFlag = context.getResources().getDrawable(R.drawable.ic_flag_red_24dp);
        blankFlag = context.getResources().getDrawable(R.drawable.ic_flag_black_24dp);
        drwUser = context.getResources().getDrawable(R.drawable.ic_account_circle_white_48dp);

        drwLoading = context.getResources().getDrawable(R.drawable.loading);


    }

    /**
     * Replaces the header source; the ListView shows the change only after the adapter is
     * notified.
     */
    public void setmDiscussionModel(DiscussionResponseModel.DiscussionModel mDiscussionModel) {
        this.mDiscussionModel = mDiscussionModel;

    }

    /**
     * Keeps the caller's list by reference and does not notify the ListView, so the caller must
     * call notifyDataSetChanged after it.
     */
    public void setData(ArrayList<DiscussionResponseModel.DiscussionModel> data) {
        mDiscussionList = data;
    }

    @Override
    public int getCount() {
        // One extra row for the header: four comments give 5 rows, a null list gives 1 (header
        // only), and a null discussion gives 0.
        int a = 0;
        int size = (mDiscussionList != null) ? mDiscussionList.size() : a;
        return (mDiscussionModel != null) ? size + 1 : a;
    }

    /**
     * Row 0 is the header and has no list entry; comment row p maps to index p - 1, so position 3
     * returns element 2.
     */
    @Override
    public Object getItem(int position) {

        return mDiscussionList.get(position - 1);
    }

    /**
     * Returns the comment index, so the ids of comment rows start at 0.
     */
    @Override
    public long getItemId(int position) {
        return position - 1;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep their looked-up child views in a ViewHolder stored as the tag, so
        // findViewById runs only when a row is first inflated.
        ViewHolder holder;
        if (convertView == null) {
            // The same layout holds both the header and the comment sections, so the holder keeps
            // references to both groups.
            convertView = mInflator.inflate(R.layout.list_item_discussion_comment, null);
            holder = new ViewHolder();
            holder.lnrRootComment = (LinearLayout) convertView.findViewById(R.id.lnrRootComment);
            holder.postedDate = (TextView) convertView.findViewById(R.id.txv_date);
            holder.postedDay = (TextView) convertView.findViewById(R.id.txvCommentWeekDay);
            holder.userImage = (ImageView) convertView.findViewById(R.id.img_user);
            holder.UserName = (TextView) convertView.findViewById(R.id.txv_user_name);
            holder.discussion = (TextView) convertView.findViewById(R.id.txv_discussion);
            holder.imgAttachment = (ImageView) convertView.findViewById(R.id.imgAttachment);
            holder.txvFileLink = (TextView) convertView.findViewById(R.id.txvFileLink);
            holder.txvLink = (TextView) convertView.findViewById(R.id.txvLink);
            holder.rltRootHead = (RelativeLayout) convertView.findViewById(R.id.rltRootHead);
            holder.txvDate = (TextView) convertView.findViewById(R.id.txvDate);
            holder.txvWeekDay = (TextView) convertView.findViewById(R.id.txvWeekDay);
            holder.txvCourseName = (TextView) convertView.findViewById(R.id.txvCourseName);
            holder.txvBatchName = (TextView) convertView.findViewById(R.id.txvBatchName);
            holder.txvInitiatorName = (TextView) convertView.findViewById(R.id.txvInitiatorName);

            holder.lnrCourse = (LinearLayout) convertView.findViewById(R.id.lnrCourse);
            holder.lnrBatch = (LinearLayout) convertView.findViewById(R.id.lnrBatch);
            holder.lnrInitiator = (LinearLayout) convertView.findViewById(R.id.lnrInitiator);

            holder.txvHeaderLink = (TextView) convertView.findViewById(R.id.txvHeaderLink);
            holder.txvHeaderFile = (TextView) convertView.findViewById(R.id.txvHeaderFile);
            holder.imgHeaderAttachment = (ImageView) convertView.findViewById(R.id.imgHeaderAttachment);
            holder.txvHeaderDescription = (TextView) convertView.findViewById(R.id.txvHeaderDescription);
            holder.txvReportSpam = convertView.findViewById(R.id.txv_report_spam);
            holder.txvReportSpamReverse = convertView.findViewById(R.id.txv_report_spam_reverse);
            holder.imgvReportSpamRoot = convertView.findViewById(R.id.imgv_report_spam_root);
            holder.imgvReportSpamRootReverse = convertView.findViewById(R.id.imgv_report_spam_root_reverse);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Position 0 is the discussion header, the rest are its comments
        if (position == 0) {

            // Dates come in as "yyyy-MM-dd HH:mm:ss" and are shown as day, short month and year,
            // with the weekday in a separate view.
            holder.txvDate.setText(DateFormatter.formatDate("yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy", mDiscussionModel.getDate_added()));
            holder.txvWeekDay.setText(DateFormatter.getWeekDay("yyyy-MM-dd HH:mm:ss", mDiscussionModel.getDate_added()));

            // A recycled row may last have shown a comment, so both sections get an explicit
            // visibility here.
            holder.rltRootHead.setVisibility(View.VISIBLE);
            holder.lnrRootComment.setVisibility(View.GONE);

            String courseName = mDiscussionModel.getCourse_name();

            // Each optional header line is hidden when its text is blank, so rows that get reused
            // don't keep a value from an earlier bind.
            if (!StringUtils.isBlank(courseName)) {
                holder.lnrCourse.setVisibility(View.VISIBLE);
                holder.txvCourseName.setText(courseName);
            } else {
                holder.lnrCourse.setVisibility(View.GONE);
            }

            String batchName = mDiscussionModel.getBatch_name();

            if (!StringUtils.isBlank(batchName)) {
                holder.lnrBatch.setVisibility(View.VISIBLE);
                holder.txvBatchName.setText(batchName);
            } else {
                holder.lnrBatch.setVisibility(View.GONE);
            }

            final String userName = mDiscussionModel.getUser_name();

            if (!StringUtils.isBlank(userName)) {
                holder.lnrInitiator.setVisibility(View.VISIBLE);
                holder.txvInitiatorName.setText("By " + userName);
            } else {
                holder.lnrInitiator.setVisibility(View.GONE);
            }


            holder.txvHeaderFile.setPaintFlags(holder.txvFileLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            final String attachName = mDiscussionModel.getAttach_name();

            // Type "1" shows an inline image only if the file extension is an image extension, and
            // otherwise shows the file name as a link. Type "2" always loads an image. Any other
            // type shows the file name. A blank name hides both views.
            if (!StringUtils.isBlank(attachName)) {
                if (mDiscussionModel.getAttach_type().equals("1")) {
                    if (MediaFileUtils.isImageExtension(MediaFileUtils.getExtension(attachName))) {
                        holder.imgHeaderAttachment.setVisibility(View.VISIBLE);
                        holder.txvHeaderFile.setVisibility(View.GONE);
                        // Picasso shows the loading drawable until the image arrives.
                        Picasso.with(mContext).load(attachName).placeholder(drwLoading).into(holder.imgHeaderAttachment);
                    } else {
                        holder.imgHeaderAttachment.setVisibility(View.GONE);
                        holder.txvHeaderFile.setVisibility(View.VISIBLE);
                        holder.txvHeaderFile.setText(MediaFileUtils.getFileName(attachName));
                    }
                } else if (mDiscussionModel.getAttach_type().equals("2")) {
                    holder.imgHeaderAttachment.setVisibility(View.VISIBLE);
                    holder.txvHeaderFile.setVisibility(View.GONE);
                    Picasso.with(mContext).load(attachName).placeholder(drwLoading).into(holder.imgHeaderAttachment);
                } else {
                    holder.imgHeaderAttachment.setVisibility(View.GONE);
                    holder.txvHeaderFile.setVisibility(View.VISIBLE);
                    holder.txvHeaderFile.setText(MediaFileUtils.getFileName(attachName));
                }
            } else {
                holder.imgHeaderAttachment.setVisibility(View.GONE);
                holder.txvHeaderFile.setVisibility(View.GONE);
            }

            final String description = mDiscussionModel.getPost_description();
            if (!StringUtils.isBlank(description)) {
                holder.txvHeaderDescription.setVisibility(View.VISIBLE);
                holder.txvHeaderDescription.setText(description);
            } else {
                holder.txvHeaderDescription.setVisibility(View.GONE);
            }

            final String link = mDiscussionModel.getLink();
            if (!StringUtils.isBlank(link)) {
                holder.txvHeaderLink.setVisibility(View.VISIBLE);
                holder.txvHeaderLink.setText(link);
            } else {
                holder.txvHeaderLink.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind because views are recycled; each one captures
            // the link or attachment of the row being bound.
            holder.txvHeaderLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaPlayerUtils.openUrl(mContext, link);
                }
            });
            holder.txvHeaderFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaPlayerUtils.openUrl(mContext, attachName);
                }
            });
            holder.imgHeaderAttachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the image hands it to the media player with the discussion's id.
                    MediaPlayerUtils.playMedia(mContext, attachName, mDiscussionModel.getId(), "0", "0");
                }
            });
        } else {


            holder.rltRootHead.setVisibility(View.GONE);
            holder.lnrRootComment.setVisibility(View.VISIBLE);

            // Every comment field is read from the element at position - 1.
            holder.UserName.setText("By " + mDiscussionList.get(position - 1).getUser_name());
            holder.postedDate.setText(DateFormatter.formatDate("yyyy-MM-dd HH:mm:ss", "dd MMM , yyyy", mDiscussionList.get(position - 1).getDate_added()));
            holder.postedDay.setText(DateFormatter.getWeekDay("yyyy-MM-dd HH:mm:ss", mDiscussionList.get(position - 1).getDate_added()));

            holder.discussion.setText(mDiscussionList.get(position - 1).getPost_description());

            final String imgUrl = mDiscussionList.get(position - 1).getUser_pic();

            // Without a picture URL the default account icon is set explicitly; otherwise a
            // recycled view could keep another user's photo.
            if (!StringUtils.isBlank(imgUrl)) {
                Picasso.with(mContext).load(imgUrl).transform(new CircleTransformation()).into(holder.userImage);
            } else {
                holder.userImage.setImageDrawable(drwUser);
            }

            // The background depends on whether the comment index is even or odd: index 0 gets
            // drwBoxOdd and index 1 gets drwBoxEven.
            if ((position - 1) % 2 == 0) {
                // setBackground exists only from API 16 (Jelly Bean); older devices use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.lnrRootComment.setBackground(drwBoxOdd);
                } else {
                    holder.lnrRootComment.setBackgroundDrawable(drwBoxOdd);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.lnrRootComment.setBackground(drwBoxEven);
                } else {
                    holder.lnrRootComment.setBackgroundDrawable(drwBoxEven);
                }
            }


            holder.txvFileLink.setPaintFlags(holder.txvFileLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            final String attachName = mDiscussionList.get(position - 1).getAttach_name();

            // Same attachment rules as the header: type "1" needs an image extension to show
            // inline, type "2" always shows an image, and other types show the file name.
            if (!StringUtils.isBlank(attachName)) {
                if (mDiscussionList.get(position - 1).getAttach_type().equals("1")) {
                    if (MediaFileUtils.isImageExtension(MediaFileUtils.getExtension(attachName))) {
                        holder.imgAttachment.setVisibility(View.VISIBLE);
                        holder.txvFileLink.setVisibility(View.GONE);
                        Picasso.with(mContext).load(attachName).placeholder(drwLoading).into(holder.imgAttachment);
                    } else {
                        holder.imgAttachment.setVisibility(View.GONE);
                        holder.txvFileLink.setVisibility(View.VISIBLE);
                        holder.txvFileLink.setText(MediaFileUtils.getFileName(attachName));
                    }
                } else if (mDiscussionList.get(position - 1).getAttach_type().equals("2")) {
                    holder.imgAttachment.setVisibility(View.VISIBLE);
                    holder.txvFileLink.setVisibility(View.GONE);
                    Picasso.with(mContext).load(attachName).placeholder(drwLoading).into(holder.imgAttachment);
                } else {
                    holder.imgAttachment.setVisibility(View.GONE);
                    holder.txvFileLink.setVisibility(View.VISIBLE);
                    holder.txvFileLink.setText(MediaFileUtils.getFileName(attachName));
                }
            } else {
                holder.imgAttachment.setVisibility(View.GONE);
                holder.txvFileLink.setVisibility(View.GONE);
            }

            final String link = mDiscussionList.get(position - 1).getLink();
            if (!StringUtils.isBlank(link)) {
                holder.txvLink.setVisibility(View.VISIBLE);
                holder.txvLink.setText(link);
            } else {
                holder.txvLink.setVisibility(View.GONE);
            }

            holder.txvLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaPlayerUtils.openUrl(mContext, link);
                }
            });
            holder.txvFileLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MediaPlayerUtils.openUrl(mContext, attachName);
                }
            });
            holder.imgAttachment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Comment attachments are also played with the discussion's id, not the
                    // comment's.
                    MediaPlayerUtils.playMedia(mContext, attachName, mDiscussionModel.getId(), "0", "0");
                }
            });

            // Captured as a final local so the click listeners below use the index this row was
            // bound for.
            final int commentIndex = position - 1;


            // The flag is a string compared without regard to case, so "true" and "TRUE" both show
            // the remove-from-spam icon.
            if (mDiscussionList.get(commentIndex).getSpamFlag().equalsIgnoreCase("true")) {
                holder.txvReportSpam.setVisibility(View.GONE);
                holder.txvReportSpamReverse.setVisibility(View.VISIBLE);
            } else {
                holder.txvReportSpam.setVisibility(View.VISIBLE);
                holder.txvReportSpamReverse.setVisibility(View.GONE);
            }

            Drawable d = ctx.getResources().getDrawable(R.drawable.ic_flag_red_24dp);


            holder.txvReportSpam.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    Log.e("id", mDiscussionList.get(commentIndex).getId());
                    // The id is stored in mPostId before the request because getParams reads it
                    // from there.
                    mPostId = mDiscussionList.get(commentIndex).getId();
                    // The model flag and the icons change before any reply arrives, so a later
                    // rebind of this row shows the flagged state.
                    mDiscussionList.get(commentIndex).setSpamFlag("true");

                    holder.txvReportSpam.setVisibility(View.GONE);
                    holder.txvReportSpamReverse.setVisibility(View.VISIBLE);
                    hitApiRequest(126);

                }
            });


            holder.txvReportSpamReverse.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    Log.e("id", mDiscussionList.get(commentIndex).getId());
                    mPostId = mDiscussionList.get(commentIndex).getId();
                    // Clears the flag the same way, so the report icon comes back if the row is
                    // recycled and bound again.
                    mDiscussionList.get(commentIndex).setSpamFlag("false");

                    holder.txvReportSpamReverse.setVisibility(View.GONE);
                    holder.txvReportSpam.setVisibility(View.VISIBLE);

                    hitApiRequest(127);

                }
            });

        }

        // These handlers are set outside the position check, so every row gets them, and they
        // always act on the discussion's id rather than a comment's.
        holder.imgvReportSpamRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marking is allowed only in online mode; otherwise a toast explains that the
                // action is unavailable offline.
                if (OfflineModeUtils.isOnlineMode(ctx)) {
                    Log.e("id", mDiscussionModel.getId());
                    mPostId = mDiscussionModel.getId();
                    holder.imgvReportSpamRoot.setVisibility(View.GONE);
                    holder.imgvReportSpamRootReverse.setVisibility(View.VISIBLE);

                    hitApiRequest(126);

                } else {
                    Toast.makeText(ctx, ctx.getResources().getString(R.string.offline_mode_toast), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Unlike the mark handler, this one has no online-mode check before sending request 127.
        holder.imgvReportSpamRootReverse.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Log.e("id", mDiscussionModel.getId());
                mPostId = mDiscussionModel.getId();
                holder.imgvReportSpamRootReverse.setVisibility(View.GONE);
                holder.imgvReportSpamRoot.setVisibility(View.VISIBLE);
                hitApiRequest(127);

            }
        });

        return convertView;
    }

    /**
     * Shows a toast when no network is available. Otherwise it chooses the endpoint from the
     * request code, shows the activity's progress dialog and queues a POST request. The reply goes
     * to updateView through the StringResponseListener built with this adapter and the same code.
     */
    final void hitApiRequest(final int requestCode) {

        String url = "";
        if (!NetworkUtils.isNetworkAvailable(ctx)) {
            MessageUtils.showToast(ctx, ctx.getString(R.string.toast_error_network));
        } else {
            switch (requestCode) {
                case 126: // mark as spam
                    url = "https://api.learning.example/app/webroot/v10/userPosts/markDiscussionAsSpam";
                    break;

                case 127: // remove from spam
                    url = "https://api.learning.example/app/webroot/v10/userPosts/removeDiscussionFromSpam";
                    break;
            }

            ((CyvivikBaseActivity) ctx).showProgressDialog();

            final Activity activity = (Activity) ctx;
            // The listener is given this adapter, which is why updateView receives the outcome for
            // requestCode.
            ParamStringRequest jsonObjectRequest = ParamStringRequest.newPostRequest(url, new StringResponseListener(activity, this, requestCode) {
            }, getParams(requestCode));
            ((CyvivikApplication) ctx.getApplicationContext()).getPreferences().addToRequestQueue(jsonObjectRequest, url);

        }
    }

    /**
     * Adds the user id, token and the current mPostId to the base parameters, so mPostId must be
     * set before this runs.
     */
    private Map<String, String> getParams(int requestCode) {

        HashMap<String, String> baseParams = getBaseParams();
        baseParams.put("userId", UserPrefs.getUserId(ctx));
        baseParams.put("token", UserPrefs.getToken(ctx));
        baseParams.put("postId", mPostId);

        // The log uses a copy with the token and vendor key removed, so those values don't appear
        // in the log while the request still carries them.
        HashMap<String, String> logParams = new HashMap<>(baseParams);
        logParams.remove("token");
        logParams.remove("vendorKey");
        Log.i("Request ---- " + requestCode, logParams.toString());
        return baseParams;
    }

    /**
     * Parameters that every request from this adapter carries: the response format and the vendor
     * fields.
     */
    public HashMap<String, String> getBaseParams() {
        HashMap<String, String> param = new HashMap<>();
        param.put("result", "json");
        param.put("vendorKey", "YOUR_VENDOR_KEY");
        param.put("vendorName", "sample vendor");
        return param;
    }

    @Override
    public void updateView(String response, boolean error, int requestCode) {


        // Any exception thrown in this block, such as from the context casts or from parsing, is
        // printed and then swallowed.
        try {
            Log.e("REQUEST_MARK_DISC_SPAM", "REQUEST_MARK_DISCUSSSION_SPAM");
            ((CyvivikBaseActivity) ctx).removeProgressDialog();

            // The response is parsed only when error is true; when it is false, the generic error
            // toast is shown instead.
            if (!error) {
                MessageUtils.showToast(ctx, ctx.getString(R.string.some_error_occurred));
            } else {

                switch (requestCode) {


                    case 126:
                        Gson gsonmarkSpamParams = new Gson();

                        // Gson maps the body onto BaseResponse; an empty body parses to null,
                        // which makes isStatus throw into the catch.
                        commonJsonResponse = gsonmarkSpamParams.fromJson(response, BaseResponse.class);

                        // Both outcomes show the server's own message, so the status only affects
                        // which branch runs.
                        if (!commonJsonResponse.isStatus()) {
                            MessageUtils.showToast(ctx, commonJsonResponse.getMessage());

                        } else {
                            MessageUtils.showToast(ctx, commonJsonResponse.getMessage());

                        }
                        break;


                    case 127:
                        Gson gsonremoveSpamParams = new Gson();

                        // Handled the same way as 126: the body is parsed and the server's message
                        // is shown.
                        commonJsonResponse = gsonremoveSpamParams.fromJson(response, BaseResponse.class);

                        if (!commonJsonResponse.isStatus()) {
                            MessageUtils.showToast(ctx, commonJsonResponse.getMessage());

                        } else {
                            MessageUtils.showToast(ctx, commonJsonResponse.getMessage());

                        }
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the child views of one row, covering both the header section and the comment section,
     * because a single layout serves both kinds of row.
     */
    class ViewHolder {
        LinearLayout lnrRootComment;
        TextView UserName, discussion, postedDate, postedDay;

        ImageView userImage, imgAttachment;

        TextView txvFileLink, txvLink, txvWeekDay, txvDate;
        public ImageView imgHeaderAttachment;
        RelativeLayout rltRootHead;
        public LinearLayout lnrInitiator;

        public TextView txvInitiatorName, txvBatchName, txvCourseName, txvHeaderLink, txvHeaderFile, txvHeaderDescription;
        public LinearLayout lnrCourse, lnrBatch;

        /**
         * The four spam controls are ImageViews despite their txv prefixes; each mark/unmark pair
         * shows only one of its two icons at a time.
         */
        ImageView txvReportSpam, txvReportSpamReverse,imgvReportSpamRoot,imgvReportSpamRootReverse;


    }

    /**
     * Loaded once in the constructor; the two row backgrounds come from the same resource.
     */
    private Drawable drwBoxOdd, drwBoxEven, fillFlag, blankFlag, drwUser, drwLoading;
}
