/*
 * Binds recommended tutors to rows of a paged list on the student dashboard. Each row shows name,
 * fee, distance, subjects, locations, a verified badge, a photo, a shortlist button and an ad
 * slot. getListItemView reuses a row, fills a ViewHolder once through initTag, then
 * updateDownloadStatus writes one tutor's data into it. Each row can expand to show localities and
 * preferred timings; showMore and showLess toggle this through a flag stored on the tutor object
 * itself, so the state outlives view recycling. The list given to setData is indexed by the same
 * positions the paging base class serves.
 */
package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.CircleTransformation;
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.schooleraglobal.nativeads.controllers.NativeAdController;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager.DownloadInfo;
import com.cyvivik.schooleraglobal.taketest.adapters.LoadMoreListener;
import com.cyvivik.schooleraglobal.taketest.adapters.PagingListAdapter;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models.Recommended_tutor;
import com.ralbedor.iprofapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StudentDashBoardTutorListAdapter extends PagingListAdapter<Recommended_tutor> {
    mClickListner1 mclick;

    Context context;

    String listSizeIs;

    private View.OnClickListener onClickListener;

    int selectedTutorCount = 0;

    private NativeAdController adListener;

    private LayoutInflater mInflater;

    private ArrayList<Recommended_tutor> recommendedTutorList;

    private BaseFragment frg;

    public StudentDashBoardTutorListAdapter(Context context,
                                            BaseFragment frg, View.OnClickListener onClickListener,
                                            LoadMoreListener onLoadMore, View.OnTouchListener onTouchListener,
                                            ListView listView, boolean isGoogleAd, String studentDashBoard) {
        super(onLoadMore);
        this.context = context;
        this.frg = frg;
        // The fragment must implement mClickListner1, otherwise this cast throws
        // ClassCastException when the adapter is built.
        this.mclick = (mClickListner1) frg;
        this.onClickListener = onClickListener;
        // Fetched once and reused by every getListItemView and getLoadingView call.
        mInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // context must be a FragmentActivity for this cast; the one controller is reused in
        // getListItemView to bind an ad into each row's slot.
        adListener = new NativeAdController((FragmentActivity) context,
                studentDashBoard, "https://ads.example/ad_request.php");
    }

    /**
     * Replaces the backing list without calling notifyDataSetChanged; showMore, showLess,
     * rereshAdapter and getListCount all read this list, so it has to be set before rows are
     * expanded or shortlisted.
     */
    public void setData(ArrayList<Recommended_tutor> recommendedTutorList, String listSizeIs, int selectedTutorCount) {
        this.recommendedTutorList = recommendedTutorList;
        this.selectedTutorCount = selectedTutorCount;
        this.listSizeIs = listSizeIs;
    }

    /**
     * Delegates all row binding to updateDownloadStatus.
     */
    private void populateTag(final ViewHolder holder, Recommended_tutor content, final int position) {
        updateDownloadStatus(holder, content, position);
    }

    /**
     * Writes one tutor's data into a possibly recycled row. Each condition sets the view in both
     * branches, because the holder may still show values from a tutor bound earlier.
     */
    private void updateDownloadStatus(final ViewHolder holder, Recommended_tutor content, final int position) {
        holder.tv_tutor_name.setText(content.getUser_name());
        // Missing course details give an empty rate, so the fee reads "Rs. /- hourly"; a minimum
        // rate of 500 gives "Rs. 500/- hourly".
        String hourlyRate = "" + (content.getCourse_details() != null ? content.getCourse_details().getHourly_rate_min() : "");
        holder.tv_tuition_fee.setText("Rs. " + hourlyRate + "/- hourly");
        // A distance of 2.5 gives "2.5 KM"; zero takes the else branch and shows the fixed text
        // "0.0 KM".
        if (content.getDistance() != 0.0f) {
            holder.tv_distance.setText(content.getDistance() + " KM");
        } else {
            holder.tv_distance.setText("0.0 KM");
        }
        // The badge shows only for a case-insensitive match on "Verified"; getProfile_status must
        // not be null here.
        if (!content.getProfile_status().equalsIgnoreCase("Verified")) {
            holder.tv_verifide.setVisibility(View.GONE);
        } else {
            holder.tv_verifide.setVisibility(View.VISIBLE);
        }
        holder.txv_gender.setText(content.getGender());
        // Stays zero when course details or subjects are missing, which skips the join loop below.
        int subjectsList = 0;
        if (content.getCourse_details() != null
                && content.getCourse_details().getSubjects() != null) {
            subjectsList = content.getCourse_details().getSubjects().size();
        }
        String subject = null;
        // Joins non-null subjects, each followed by a comma: ["Maths", "Physics"] builds
        // "Maths,Physics,". Null entries are skipped.
        for (int i1 = 0; i1 < subjectsList; i1++) {
            try {
                if (subject == null) {
                    if (content.getCourse_details().getSubjects().get(i1) != null) {
                        subject = content.getCourse_details().getSubjects().get(i1) + ",";
                    }
                } else {
                    if (content.getCourse_details().getSubjects().get(i1) != null) {
                        subject = subject + content.getCourse_details().getSubjects().get(i1) + ",";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared first so a recycled row does not keep the previous tutor's course text when this
        // tutor has no subject list.
        holder.tv_course.setText("");
        if (content.getCourse_details() != null
                && content.getCourse_details().getSubjects() != null) {
            // Drops the trailing comma, giving "Maths,Physics"; if no subject was non-null the
            // text is empty and the line reads as the program followed by " - ".
            subject = subject == null ? "" : subject.substring(0, subject.length() - 1);
            holder.tv_course.setText(content.getCourse_details().getProgram() + " - " + subject);
        }

        // Joins the tutor's locations with a comma after each, for the collapsed address line.
        int subjectsListLocation  = content.getLocation().size();
        String locationLocality = null;
        for (int i1 = 0; i1 < subjectsListLocation; i1++) {
            try {
                if (i1 < 1) {
                    if (content.getLocation().get(i1) != null) {
                        locationLocality = content.getLocation().get(i1) + ",";
                    }
                } else {
                    if (content.getLocation().get(i1) != null) {
                        locationLocality = locationLocality + content.getLocation().get(i1) + ",";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Trailing comma removed as with subjects; no locations gives an empty address.
        locationLocality = locationLocality == null ? "" : locationLocality.substring(0, locationLocality.length() - 1);
        holder.tv_address.setText(locationLocality);
        // The photo URL is built from the tutor's id and file name; a blank file name shows the
        // placeholder instead.
        if (!StringUtils.isBlank(content.getUser_photo())) {

            String userProfile = "https://live.example/2_6/userFiles/" + content.getUser_id() + "/"
                    + content.getUser_photo();
            Log.e("UserProfilePic", "UserProfilePic" + userProfile);
            Log.e("url", "url" + userProfile);
            try {
                // Cancels any load still running for this recycled ImageView, so a late image from
                // an earlier tutor cannot replace this one.
                Picasso.with(context).cancelRequest(holder.profileImg);
                Picasso.with(context).load(userProfile).error(R.drawable.no_image).placeholder(R.drawable.no_image).transform(new CircleTransformation()).into(holder.profileImg);
            } catch (Exception e) {
                // If starting the load throws, the placeholder is set directly.
                holder.profileImg.setImageResource(R.drawable.no_image);
                e.printStackTrace();
            }
        } else {
            // Cancelled here too, so a pending load for another tutor does not overwrite the
            // placeholder.
            Picasso.with(context).cancelRequest(holder.profileImg);
            holder.profileImg.setImageResource(R.drawable.no_image);
        }

        // Status "12", which rereshAdapter sets, marks the tutor as shortlisted: the button turns
        // dim, shows a tick and SHORTLISTED, and is disabled. Any other or null status shows the
        // enabled SHORTLIST button.
        if (content.getStatus() != null && content.getStatus().equalsIgnoreCase("12")) {
            holder.ll_add_request.setVisibility(View.VISIBLE);
            holder.ratingBar_batch_profile.setBackgroundColor(context.getResources().getColor(R.color.black_54_opacity));
            holder.ratingBar_batch_profile.setClickable(false);
            holder.ratingBar_batch_profile.setCompoundDrawablesWithIntrinsicBounds(R.drawable.white_tick, 0, 0, 0);
            holder.ratingBar_batch_profile.setCompoundDrawablePadding(5);
            holder.ratingBar_batch_profile.setText("SHORTLISTED");
            holder.rl_otherview.setVisibility(View.GONE);
            holder.ratingBar_batch_profile.setEnabled(false);

        } else {
            holder.ll_add_request.setVisibility(View.VISIBLE);
            holder.ratingBar_batch_profile.setBackgroundColor(context.getResources().getColor(R.color.black));
            holder.ratingBar_batch_profile.setClickable(false);
            holder.ratingBar_batch_profile.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shortlist, 0, 0, 0);
            holder.ratingBar_batch_profile.setText("SHORTLIST");
            holder.rl_otherview.setVisibility(View.GONE);
            holder.ratingBar_batch_profile.setEnabled(true);
        }
        // Each clickable view carries its row position as a tag, so the shared listeners can tell
        // which tutor was tapped; the tags are reset on every bind because views are reused.
        holder.layout_selectable.setTag(position);
        holder.ratingBar_batch_profile.setTag(position);
        holder.tv_tutor_name.setTag(position);
        holder.profileImg.setTag(position);
        holder.circleImgMask.setTag(position);
        holder.circleImg.setTag(position);
        holder.ratingBar_buy_demo.setTag(position);
        holder.tv_otherview.setTag(position);
        // A tutor left expanded is re-expanded on rebind. The flag is cleared first because
        // showMore collapses any tutor whose flag is already true, so without the reset it would
        // collapse instead.
        if (content.isShowMore()) {
            content.setShowMore(false);
            showMore(holder, position);
        } else showLess(holder, position);
        // The fragment handles taps on the photo, name, demo and other-view controls, reading the
        // position from the view's tag.
        holder.profileImg.setOnClickListener(frg);
        holder.circleImgMask.setOnClickListener(frg);
        holder.circleImg.setOnClickListener(frg);
        holder.tv_tutor_name.setOnClickListener(frg);
        holder.ratingBar_buy_demo.setOnClickListener(frg);
        holder.tv_otherview.setOnClickListener(frg);
        // Tapping the row toggles expansion: showMore expands a collapsed tutor and collapses an
        // expanded one.
        holder.layout_selectable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.v("position", "position" + position);
                // Reads the position from the tag set during this bind.
                int position = (int) v.getTag();
                showMore(holder, position);
            }
        });
        // Shortlist taps go to the listener given to the constructor, which can find the tutor
        // through the position tag.
        holder.ratingBar_batch_profile.setOnClickListener(onClickListener);
    }

    /**
     * Toggles the detail panel: an already expanded tutor is handed to showLess; otherwise the
     * tutor is marked expanded, the short address is hidden, and the locality and timing fields
     * are filled. Any exception, such as an out-of-range position or no list set, is printed and
     * the row is left as it is.
     */
    void showMore(final ViewHolder holder, int position) {
        try {
            Recommended_tutor tutor = recommendedTutorList.get(position);
            if (tutor != null) {
                if (tutor.isShowMore()) {
                    showLess(holder, position);
                    return;
                }
                tutor.setShowMore(true);
                holder.ll_detail_tutor.setVisibility(View.VISIBLE);
                holder.tv_address.setVisibility(View.GONE);
                holder.tv_title_address.setVisibility(View.GONE);
                String subject = null;
                int courseSubjectList = 0;
                if (tutor.getCourse_details() != null
                        && tutor.getCourse_details().getSubjects() != null) {
                    courseSubjectList = tutor.getCourse_details().getSubjects().size();
                }
                for (int i1 = 0; i1 < courseSubjectList; i1++) {
                    try {
                        if (subject == null) {
                            if (tutor.getCourse_details().getSubjects().get(i1) != null) {
                                subject = tutor.getCourse_details().getSubjects().get(i1) + ",";
                            }
                        } else {
                            if (tutor.getCourse_details().getSubjects().get(i1) != null) {
                                subject = subject + tutor.getCourse_details().getSubjects().get(i1) + ",";
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (tutor.getCourse_details() != null
                        && tutor.getCourse_details().getSubjects() != null) {
                    subject = subject == null ? "" : subject.substring(0, subject.length() - 1);
                }
                // A null location list counts as empty; entries are joined with commas, so ["A",
                // "B"] becomes "A,B" after trimming.
                int locationListSize = tutor.getLocation() != null ? tutor.getLocation().size() : 0;
                String locationLocality = null;
                for (int i1 = 0; i1 < locationListSize; i1++) {
                    try {
                        if (i1 < 1) {
                            locationLocality = tutor.getLocation().get(i1) + ",";
                        } else {
                            locationLocality = locationLocality + tutor.getLocation().get(i1) + ",";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                locationLocality = locationLocality == null ? "" : locationLocality.substring(0, locationLocality.length() - 1);
                holder.tv_tuition_locality.setText(locationLocality);
                // Preferred times are joined through toString in the same way; none gives an empty
                // timings field.
                int timingPreffredList = tutor.getPrefer_time() != null ? tutor.getPrefer_time().size() : 0;
                String timingPreffred = null;
                for (int i1 = 0; i1 < timingPreffredList; i1++) {
                    try {
                        if (i1 < 1) {
                            timingPreffred = tutor.getPrefer_time().get(i1).toString() + ",";
                        } else {
                            timingPreffred = timingPreffred + tutor.getPrefer_time().get(i1).toString() + ",";
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                timingPreffred = timingPreffred == null ? "" : timingPreffred.substring(0, timingPreffred.length() - 1);
                holder.tv_tuition_timings.setText(timingPreffred);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collapses the row and clears the tutor's flag, so a later rebind shows it collapsed. It runs
     * on every bind of a tutor that is not expanded, so a recycled row never keeps another tutor's
     * open panel.
     */
    private void showLess(final ViewHolder holder, int position) {
        try {
            Recommended_tutor tutor = recommendedTutorList.get(position);
            tutor.setShowMore(false);
            holder.ll_detail_tutor.setVisibility(View.GONE);
            holder.tv_address.setVisibility(View.VISIBLE);
            holder.tv_title_address.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void addTouchListener(ViewHolder holder) {

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    /**
     * Blank or unparsable text gives 0: "4.5" gives 4.5, while "abc" gives 0 because the parse
     * exception is swallowed.
     */
    private float parseRating(String ratingStr) {
        float rating = 0;
        if (!StringUtils.isBlank(ratingStr)) {
            try {
                rating = Float.parseFloat(ratingStr);
            } catch (Exception e) {
            }
        }
        return rating;
    }

    /**
     * Looks up each row view once and stores the holder as the row's tag, so later binds of a
     * recycled row skip the lookups.
     */
    private void initTag(ViewHolder holder, View view) {
        holder.tv_distance = (TextView) view.findViewById(R.id.tv_distance);
        holder.tv_tutor_name = (TextView) view.findViewById(R.id.tv_tutor_name);
        holder.tv_verifide = (TextView) view.findViewById(R.id.tv_verifide);
        holder.tv_course = (TextView) view.findViewById(R.id.tv_course);
        holder.tv_address = (TextView) view.findViewById(R.id.tv_address);
        holder.tv_tuition_locality = (TextView) view.findViewById(R.id.tv_tuition_locality);
        holder.tv_tuition_timings = (TextView) view.findViewById(R.id.tv_tuition_timings);
        holder.tv_tuition_fee = (TextView) view.findViewById(R.id.tv_tuition_fee);
        holder.ratingBar_batch_profile = (TextView) view.findViewById(R.id.ratingBar_batch_profile);
        holder.ll_detail_tutor = (LinearLayout) view.findViewById(R.id.ll_detail_tutor);
        holder.layout_selectable = (LinearLayout) view.findViewById(R.id.layout_selectable);
        holder.profileImg = (ImageView) view.findViewById(R.id.circleImgMask);
        holder.circleImgMask = (ImageView) view.findViewById(R.id.circleImgMask);
        holder.circleImg = (RelativeLayout) view.findViewById(R.id.circleImg);
        holder.ll_add_request = (LinearLayout) view.findViewById(R.id.ll_add_request);
        holder.rl_otherview = (RelativeLayout) view.findViewById(R.id.rl_otherview);
        holder.tv_otherview = (TextView) view.findViewById(R.id.tv_otherview);
        holder.txv_gender = (TextView) view.findViewById(R.id.tv_gender);
        holder.ratingBar_buy_demo = (TextView) view.findViewById(R.id.ratingBar_buy_demo);
        holder.adView = view.findViewById(R.id.ad_view);
        holder.tv_title_address = (TextView) view.findViewById(R.id.tv_title_address);
        view.setTag(holder);
    }

    @Override
    public View getListItemView(int position, View convertView,
                                ViewGroup parent) {

        Recommended_tutor asset = getItem(position);

        // Inflates only when the list has no recycled row to reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_studentdb_tutor_list, parent, false);
        }

        // A recycled row already carries its holder from initTag; a fresh row has no tag and gets
        // a new holder.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            initTag(holder, convertView);
        }

        // The ad slot is hidden before binding so a recycled row does not keep an earlier ad;
        // bindAd below handles this position's ad.
        holder.adView.setVisibility(View.GONE);

        populateTag(holder, getItem(position), position);

        // Fonts are applied to the whole row and then to each named label, on every bind.
        if (adListener != null) {
            adListener.bindAd(position, holder.adView);

            // Apply custom fonts
            FontUtils.applyFont(context, convertView);
            FontUtils.applyFont(context, (TextView) convertView.findViewById(R.id.txv_fee));
            FontUtils.applyFont(context, (TextView) convertView.findViewById(R.id.tv_title_address));
            FontUtils.applyFont(context, (TextView) convertView.findViewById(R.id.txv_locality_title));
            FontUtils.applyFont(context, (TextView) convertView.findViewById(R.id.txv_timing_title));
            FontUtils.applyFont(context, (TextView) convertView.findViewById(R.id.tv_course_title));
            FontUtils.applyFont(context, (TextView) convertView.findViewById(R.id.ratingBar_batch_profile));
            FontUtils.applyFont(context, (TextView) convertView.findViewById(R.id.ratingBar_buy_demo));
        }

        return convertView;
    }

    @Override
    public View getLoadingView(int position, View convertView, ViewGroup parent) {
        // The footer row holds a progress spinner. The tint is applied only at inflation and a
        // recycled footer keeps it; if the spinner lookup or tint throws, the error is printed.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_footer_loading, parent, false);
            try {
                ProgressBar imgLoader = (ProgressBar) convertView.findViewById(R.id.imgLoader);
                imgLoader.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.PrimaryColorRed), PorterDuff.Mode.SRC_ATOP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return convertView;
    }

    /**
     * Shows a download's progress in the given row's bar and text; a status of 103 hides the bar
     * but keeps the text.
     */
    private void setAssetDownloadInfoToView(View view, DownloadInfo downloadInfo) {
        TextView progressTextView = (TextView) view.findViewById(R.id.downloads_textview_progress);
        ImageView deleteImageView = (ImageView) view.findViewById(R.id.downloads_imageview_delete);
        ProgressBar downLoadProgress = (ProgressBar) view.findViewById(R.id.download_progress);
        Context context = view.getContext();

        downLoadProgress.setProgress(downloadInfo.getDownloadProgress());
        progressTextView.setText(downloadInfo.getDownloadProgressString());
        if (downloadInfo.getDownloadStatus() == 103) {
            downLoadProgress.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Marks the tutor at position as shortlisted by setting status "12" and redraws, so
     * updateDownloadStatus shows the disabled SHORTLISTED button. The item comes from getItem but
     * is removed and reinserted in recommendedTutorList at the same index, so both must hold the
     * same tutor at that position.
     */
    public void rereshAdapter(int position) {

        Recommended_tutor s = getItem(position);
        recommendedTutorList.remove(position);
        s.setStatus("12");
        recommendedTutorList.add(position, s);
        notifyDataSetChanged();
    }

    /**
     * Size of the list given to setData, or 0 before setData is called or when it was given null.
     */
    public int getListCount() {
        int recommendedCount=0;
        if(recommendedTutorList!=null){
            recommendedCount=recommendedTutorList.size();
        }
        return recommendedCount;
    }

    /**
     * The fragment passed to the constructor must implement this callback, since the constructor
     * casts it.
     */
    public interface mClickListner1 {
        void updatCount(int click, int SelectedCount, String onClickListener);
    }

    /**
     * Caches one row's views; initTag stores it as the row's tag and it is reused across binds.
     */
    class ViewHolder{
        TextView tv_distance;
        TextView tv_tutor_name, tv_title_address;
        TextView tv_verifide;
        TextView txv_gender;
        TextView tv_course;
        TextView tv_address;
        TextView ratingBar_buy_demo;
        LinearLayout ll_add_request;
        LinearLayout layout_selectable;
        LinearLayout ll_detail_tutor;
        TextView ratingBar_batch_profile;
        RelativeLayout rl_otherview;
        TextView tv_otherview;


        TextView tv_tuition_fee;
        TextView tv_tuition_locality;
        TextView tv_tuition_timings;
        ImageView profileImg;

        RelativeLayout circleImg;
        ImageView circleImgMask;

        // Ad View
        public View adView;
    }
}
