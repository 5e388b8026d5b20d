/*
 * Shows a list of call-log entries, one row per CallLogsModel, in an Android list. getView
 * inflates or reuses a row and keeps its ViewHolder in the row's tag, so the view lookups run only
 * once per row view. populateTag then fills the row and wires its click handlers. Each model's
 * show-more flag records whether its row is expanded, so that state lasts when rows are reused.
 * Tapping a row calls showMore, which expands the row or, if it is already expanded, collapses it
 * through showLess.
 */
package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.CircleTransformation;
import com.cyvivik.base.utils.DateFormatter;
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models.CallLogsModel;
import com.ralbedor.iprofapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CallLogsAdapter extends BaseAdapter {

    /**
     * Backing list, used as given. showMore and showLess change the show-more flag on its items,
     * so the models hold each row's expand state.
     */
    private ArrayList<CallLogsModel> recommendedTutorList;
    private LayoutInflater mInflater;
    Context context;
    /**
     * Gets clicks on the photo, mask, image frame, name and buy-demo views. setOnClickListener
     * accepts it, so BaseFragment is a View.OnClickListener.
     */
    private BaseFragment frg;
    /**
     * Gets clicks only on the batch-profile view. Every other clickable view goes to the fragment.
     */
    private View.OnClickListener onClickListener;

    public CallLogsAdapter(Context context, BaseFragment frag, View.OnClickListener listener, ArrayList<CallLogsModel> recommendedTutorList) {
        this.context = context;
        this.frg = frag;
        this.onClickListener = listener;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.recommendedTutorList = recommendedTutorList;
    }

    @Override
    public int getCount() {
        return recommendedTutorList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Wrapper that binds a row. All the work is done in updateDownloadStatus.
     */
    private void populateTag(final ViewHolder holder, final CallLogsModel calllogs, final int pos) {
        updateDownloadStatus(holder, calllogs, pos);
    }

    /**
     * Fills every view in the holder from the model and sets each clickable view's tag to the row
     * position. The row is then expanded or collapsed to match the model's flag.
     */
    private void updateDownloadStatus(final ViewHolder holder, final CallLogsModel calllogs, final int pos) {
        holder.tv_tutor_name.setText(calllogs.getTutor_name());
        // A distance of "3.5" is shown as "3.5KM". A null distance shows "0.0 km" and makes sure
        // the view is visible.
        if (calllogs.getTutor_distance()!= null) {
            holder.tv_distance.setText(calllogs.getTutor_distance() + "KM");
        } else {
            holder.tv_distance.setVisibility(View.VISIBLE);
            holder.tv_distance.setText("0.0 km");
        }
        // The match ignores case, so "VERIFIED" also shows the badge. Any other value hides it.
        if (!(calllogs.getVerified_status().equalsIgnoreCase("Verified"))) {
            holder.tv_verifide.setVisibility(View.GONE);
        } else {
            holder.tv_verifide.setVisibility(View.VISIBLE);
        }
        holder.txv_gender.setText(calllogs.getGender());
        holder.tv_date.setText(DateFormatter.format(calllogs.getCurrent_time()));
        holder.tv_course.setText(calllogs.getTutor_grade());
        // A null locality becomes an empty string. Without this, a reused row could keep text from
        // another model.
        holder.tv_address.setText(calllogs.getTutor_locality() == null ? "" : calllogs.getTutor_locality());

        String imgUrl = calllogs.getImg_url();
        if (!StringUtils.isBlank(imgUrl)) {
            // The picture URL is made from the tutor id and the image file name, as two path
            // segments under the user files folder.
            String url = "https://app-host.example/2_6/userFiles/" + calllogs.getTutor_id() + "/" +   imgUrl;
            Log.e("UserProfilePic", "UserProfilePic" + url);
            Log.e("url", "url" + url);
            try {
                // Cancels any load still pending on this ImageView. Otherwise a reused row could
                // later show the picture meant for a row it displayed before.
                Picasso
                        .with(context)
                        .cancelRequest(holder.profileImg);
                Picasso
                        .with(context)
                        .load(url)
                        .error(R.drawable.ic_account_circle_white_48dp)  /*fallback image*/
                        .placeholder(R.drawable.ic_account_circle_white_48dp) /* placeholder image*/
                        .transform(new CircleTransformation())
                        .into(holder.profileImg);
            } catch (Exception e) {
                // If Picasso throws while the request is being built, the default picture is used.
                holder.profileImg.setImageResource(R.drawable.no_image);
                e.printStackTrace();
            }
        } else {
            holder.profileImg.setImageResource(R.drawable.no_image);
        }


        // A fee of 500 is shown as "Rs. 500/- hourly".
        holder.tv_tuition_fee.setText("Rs. " + calllogs.getTutor_fee() + "/- hourly");
        // Each clickable view carries its row position as an Integer tag. The fragment and the row
        // click listener read the position back from the tag.
        holder.layout_selectable.setTag(pos);
        holder.tv_tutor_name.setTag(pos);
        holder.profileImg.setTag(pos);
        holder.circleImgMask.setTag(pos);
        holder.circleImg.setTag(pos);
        holder.ratingBar_buy_demo.setTag(pos);
        holder.ratingBar_batch_profile.setTag(pos);

        // Sets the detail area to match the saved flag, because a reused row view may still show
        // another item's state.
        if (calllogs.isShowMore()) {
            showMore(holder, pos);
        } else {
            showLess(holder, pos);
        }
        holder.profileImg.setOnClickListener(frg);
        holder.circleImgMask.setOnClickListener(frg);
        holder.circleImg.setOnClickListener(frg);
        holder.tv_tutor_name.setOnClickListener(frg);
        holder.ratingBar_buy_demo.setOnClickListener(frg);
        holder.ratingBar_batch_profile.setOnClickListener(onClickListener);

        // A new listener is made on every bind. It reads the position from the view's tag, which
        // was set just above to the same value as pos.
        holder.layout_selectable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("position", "position" + pos);
                int positn = (Integer) v.getTag();
                showMore(holder, positn);
            }
        });


    }


    /**
     * Toggles a row. If the model is already expanded it hands off to showLess. If not, it sets
     * the flag, shows the detail area with locality and timing, and hides the short address line.
     * Any exception, for example a position outside the list, is caught and printed.
     */
    final void showMore(final ViewHolder holder, final int position) {
        try {
            final CallLogsModel callLogsModel = recommendedTutorList.get(position);
            if ((callLogsModel != null) && callLogsModel.isShowMore()) {
                showLess(holder, position);
            } else {
                callLogsModel.setShowMore(true);
                holder.ll_detail_tutor.setVisibility(View.VISIBLE);
                holder.tv_address.setVisibility(View.GONE);
                holder.tv_title_address.setVisibility(View.GONE);
                holder.tv_tuition_locality.setText(callLogsModel.getTutor_locality() == null ? "" : callLogsModel.getTutor_locality());
                holder.tv_tuition_timings.setText(callLogsModel.getTuition_timing() == null ? "" : callLogsModel.getTuition_timing()
                );
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the model's flag, hides the detail area and shows the address and its title again.
     * Exceptions are caught and printed, as in showMore.
     */
    private void showLess(ViewHolder holder, int position) {
        try {
            final CallLogsModel callLogsModel = recommendedTutorList.get(position);
            callLogsModel.setShowMore(false);
            holder.tv_address.setVisibility(View.VISIBLE);
            holder.ll_detail_tutor.setVisibility(View.GONE);
            holder.tv_address.setVisibility(View.VISIBLE);
            holder.tv_title_address.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up each child view once and stores the holder on the row view, so getView can reuse it
     * the next time this view is recycled.
     */
    private void initTag(final ViewHolder holder, final View view) {

        holder.tv_distance = ((TextView) view.findViewById(R.id.tv_distance));
        holder.tv_tutor_name = ((TextView) view.findViewById(R.id.tv_tutor_name));
        holder.tv_verifide = ((TextView) view.findViewById(R.id.tv_verifide));
        holder.tv_course = ((TextView) view.findViewById(R.id.tv_course));
        holder.tv_address = ((TextView) view.findViewById(R.id.tv_address));
        holder.tv_tuition_locality = ((TextView) view.findViewById(R.id.tv_tuition_locality));
        holder.tv_tuition_timings = ((TextView) view.findViewById(R.id.tv_tuition_timings));
        holder.tv_tuition_fee = ((TextView) view.findViewById(R.id.tv_tuition_fee));
        holder.layout_selectable = (LinearLayout) view.findViewById(R.id.layout_selectable);
        holder.ll_detail_tutor = (LinearLayout) view.findViewById(R.id.ll_detail_tutor);
        // profileImg and circleImgMask are both looked up by the same id, so they refer to the
        // same ImageView.
        holder.profileImg = (ImageView) view.findViewById(R.id.circleImgMask);
        holder.circleImgMask = (ImageView) view.findViewById(R.id.circleImgMask);
        holder.circleImg = (RelativeLayout) view.findViewById(R.id.circleImg);
        holder.ll_add_request = (LinearLayout) view.findViewById(R.id.ll_add_request);
        holder.ratingBar_buy_demo = (TextView) view.findViewById(R.id.ratingBar_buy_demo);
        holder.ratingBar_batch_profile = (TextView) view.findViewById(R.id.ratingBar_batch_profile);
        holder.txv_gender = (TextView) view.findViewById(R.id.tv_gender);
        holder.tv_date = ((TextView) view.findViewById(R.id.tv_date));
        holder.tv_title_address = ((TextView) view.findViewById(R.id.tv_title_address));

        view.setTag(holder);
    }

    /**
     * Reuses convertView when the list passes one in, and inflates a new row only when it is null.
     * The parent is passed so layout params apply, and false keeps the row from being attached
     * here.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_call_logs, viewGroup, false);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // A freshly inflated view has no tag yet, so its holder is built here.
        if (holder == null) {
            holder = new ViewHolder();
            initTag(holder, convertView);
        }
        populateTag(holder, recommendedTutorList.get(position), position);
        // Fonts are applied to the whole row and then to several title views by id, on every bind
        // and not only when a view is first created.
        FontUtils.applyFont(context, convertView);
        FontUtils.applyFont(context, convertView.findViewById(R.id.txv_fee));
        FontUtils.applyFont(context, convertView.findViewById(R.id.tv_title_address));
        FontUtils.applyFont(context, convertView.findViewById(R.id.txv_locality_title));
        FontUtils.applyFont(context, convertView.findViewById(R.id.txv_timing_title));
        FontUtils.applyFont(context, convertView.findViewById(R.id.tv_course_title));
        FontUtils.applyFont(context, convertView.findViewById(R.id.ratingBar_buy_demo));

        return convertView;
    }

    /**
     * Inner class that caches the child views of one row. initTag fills it and it is kept as that
     * row view's tag.
     */
    class ViewHolder {

        TextView tv_distance;
        TextView tv_tutor_name;
        TextView tv_verifide;
        TextView tv_course;
        TextView tv_address;
        TextView tv_tuition_locality;
        TextView tv_tuition_timings;
        TextView tv_tuition_fee;
        TextView txv_gender;
        LinearLayout layout_selectable;
        LinearLayout ll_detail_tutor;
        ImageView profileImg;
        ImageView circleImgMask;
        RelativeLayout circleImg;
        LinearLayout ll_add_request;
        TextView ratingBar_buy_demo;
        TextView ratingBar_batch_profile;
        TextView tv_date;
        TextView tv_title_address;
    }
}
