/*
 * Binds a list of shortlisted tutors to the rows of an Android list view. getView inflates or
 * reuses a row, keeps its child views in a ViewHolder stored as the row's tag, then fills in the
 * name, distance, verified badge, gender, program with subjects, locations, photo and hourly fee.
 * Each row can open a detail panel with localities and preferred timings. The open state lives in
 * each tutor's showMore flag, so it survives row reuse and is applied again on every rebind. Row
 * taps toggle the panel, and the other clickable views carry their row position as a tag.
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
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models.Recommended_tutor;
import com.ralbedor.iprofapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ShortlistedTutorAdapter extends BaseAdapter {
    /**
     * Held by reference from the constructor, not copied, so changes the caller makes show up on
     * the next redraw. A null list shows as zero rows.
     */
    private ArrayList<Recommended_tutor> recommendedTutorList;
    /**
     * Set as the click listener of the photo, name and demo views, so the fragment type must
     * implement View.OnClickListener.
     */
    private BaseFragment frg;
    /**
     * Receives clicks from the batch profile button only.
     */
    private View.OnClickListener onClickListener;
    Context context;
    private LayoutInflater mInflater;


    //    #####################constructor########################
    public ShortlistedTutorAdapter(Context context, BaseFragment fg, View.OnClickListener onClickListener, ArrayList<Recommended_tutor> recommendedTutorList) {
        this.context = context;
        this.frg = fg;
        this.onClickListener = onClickListener;
        // The inflater is fetched once here and reused by getView for every new row.
        mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        this.recommendedTutorList = recommendedTutorList;

    }

    @Override
    public int getCount() {
        // A null list yields 0 rather than throwing, so the view simply shows no rows.
        int count = 0;

        if (recommendedTutorList != null) {

            count = recommendedTutorList.size();
        }
        return count;

    }

    @Override
    public Object getItem(int position) {
        // Adapter-level lookups get no item back; tutor data is reached only through the list by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    private void populateTag(ViewHolder holder, final Recommended_tutor userRecommendedTutor, final int position) {
        updateDownloadStatus(holder, userRecommendedTutor, position);


    }

    /**
     * Fills every collapsed-row field for one tutor, sets position tags and listeners, and
     * restores the expanded state from the tutor's flag.
     */
    private void updateDownloadStatus(ViewHolder holder, final Recommended_tutor recommendedTutor, final int position) {

        holder.tv_tutor_name.setText(recommendedTutor.getUser_name());
        // A non-zero distance such as 12 shows as "12KM". Zero shows "0.0 km" and forces the view
        // visible.
        if (recommendedTutor.getDistance() != 0) {
            holder.tv_distance.setText(recommendedTutor.getDistance() + "KM");
        } else {
            holder.tv_distance.setVisibility(View.VISIBLE);
            holder.tv_distance.setText("0.0 km");

        }

        if (!recommendedTutor.getProfile_status().equalsIgnoreCase("Verified")) {
            holder.tv_verifide.setVisibility(View.GONE);
        } else {
            holder.tv_verifide.setVisibility(View.VISIBLE);

        }
        holder.txv_gender.setText(recommendedTutor.getGender());
        // Stays 0 when course details or the subject list is missing, so the join loop below does
        // not run.
        int subjectsize = 0;
        if (null != recommendedTutor.getCourse_details()) {

            if (recommendedTutor.getCourse_details().getSubjects() != null) {
                subjectsize = recommendedTutor.getCourse_details().getSubjects().size();
            }
        }


        String subName = null;
        // Joins the non-null subjects, each followed by a comma. For example, ["Math", "Physics"]
        // builds "Math,Physics,". Null entries are skipped.
        for (int i = 0; i < subjectsize; i++) {

            try {
                if (subName == null) {
                    if (recommendedTutor.getCourse_details().getSubjects().get(i) != null)
                        subName = recommendedTutor.getCourse_details().getSubjects().get(i) + ",";
                } else {
                    if (recommendedTutor.getCourse_details().getSubjects().get(i) != null) {
                        subName = subName + recommendedTutor.getCourse_details().getSubjects().get(i) + ",";
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // Cleared first so a reused row never keeps the previous tutor's course when this tutor
        // has no course details.
        holder.tv_course.setText("");
        if (recommendedTutor.getCourse_details() != null) {
            if (recommendedTutor.getCourse_details().getSubjects() != null) {
                // Drops the trailing comma, so with program "Class 10" the line reads "Class 10 -
                // Math,Physics". An empty subject list gives "Class 10 - ".
                String sub_name = subName != null ? subName.substring(0, subName.length() - 1) : "";


                holder.tv_course.setText(recommendedTutor.getCourse_details().getProgram() + " - " + sub_name);


            }
        }

        int locationsize = 0;
        if (null != recommendedTutor.getLocation()) {
            locationsize = recommendedTutor.getLocation().size();
        }


        String locName = null;
        // Locations are joined the same way, except that the first entry is chosen by index 0
        // rather than by the string still being null.
        for (int i = 0; i < locationsize; i++) {

            try {
                if (i < 1) {
                    if (recommendedTutor.getLocation().get(i) != null)
                        locName = recommendedTutor.getLocation().get(i) + ",";
                } else {
                    if (recommendedTutor.getLocation().get(i) != null) {
                        locName = locName + recommendedTutor.getLocation().get(i) + ",";
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // Trailing comma removed. With no locations the address text is empty.
        String loc_name = locName != null ? locName.substring(0, locName.length() - 1) : "";
        holder.tv_address.setText(loc_name);


        // The photo URL is the user-files base address followed by the user id and the file name.
        // A blank file name shows the no_image drawable instead.
        String profilepic = recommendedTutor.getUser_photo();
        if (!StringUtils.isBlank(profilepic)) {
            String url = "https://iproflive.ralbedor.com/2_6/userFiles/" + recommendedTutor.getUser_id() + "/" + profilepic;

            Log.e("UserProfilePic", "UserProfilePic" + url);
            Log.e("url", "url" + url);
            try {

                // Cancels any pending load for this view so a reused row does not later receive a
                // previous tutor's photo. The account-circle drawable shows while loading and on
                // error.
                Picasso.with(context).cancelRequest(holder.profileImg);
                Picasso.with(context).load(url).error(R.drawable.ic_account_circle_white_48dp).placeholder(R.drawable.ic_account_circle_white_48dp).
                        transform(new CircleTransformation()).

                        into(holder.profileImg);
            } catch (Exception e) {
                holder.profileImg.setImageResource(R.drawable.no_image);
                e.printStackTrace();
            }
        } else {
            // A cancel is also needed on this path, or a pending load could overwrite no_image.
            Picasso.with(context).cancelRequest(holder.profileImg);
            holder.profileImg.setImageResource(R.drawable.no_image);

        }

        // A minimum hourly rate of 500 is shown as "Rs. 500/- hourly"; without course details the
        // rate is left blank.
        holder.tv_tuition_fee.setText("Rs. " + (recommendedTutor.getCourse_details() != null ? recommendedTutor.getCourse_details().getHourly_rate_min() : "") + "/- hourly");
        // Each clickable view carries its row position so shared listeners can tell which tutor
        // was tapped.
        holder.layout_selectable.setTag(position);
        holder.ratingBar_batch_profile.setTag(position);
        holder.tv_tutor_name.setTag(position);
        holder.profileImg.setTag(position);
        holder.circleImgMask.setTag(position);
        holder.circleImg.setTag(position);
        holder.ratingBar_buy_demo.setTag(position);


        // The flag is cleared before showMore is called because showMore toggles. A stored true
        // would otherwise collapse the row. Clearing it first makes showMore expand it and set the
        // flag back to true.
        if (recommendedTutor.isShowMore()) {

            recommendedTutor.setShowMore(false);
            showMore(holder, position);
        } else {
            showLess(holder, position);

        }
        // These clicks go to the fragment, which reads the position from the clicked view's tag.
        holder.profileImg.setOnClickListener(frg);
        holder.circleImgMask.setOnClickListener(frg);
        holder.circleImg.setOnClickListener(frg);
        holder.tv_tutor_name.setOnClickListener(frg);
        holder.ratingBar_buy_demo.setOnClickListener(frg);
        holder.layout_selectable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.v("position", "position" + position);


                // The position is read from the view's tag when clicked, and the tag is reset on
                // every bind, so it tracks reuse of the row for another tutor.
                int position = (int) view.getTag();
                showMore(holder, position);



            }
        });
        // The batch profile button uses the listener given to the constructor, not the fragment.
        holder.ratingBar_batch_profile.setOnClickListener(onClickListener);
    }


    // Expands the tutor's details, or collapses them if they are already shown.
    final void showMore(ViewHolder holder, int position) {

        // Any exception here, such as a position outside the list, is printed and leaves the row
        // unchanged.
        try {
            Recommended_tutor recommendedTutor = recommendedTutorList.get(position);

            // Already expanded means collapse. Otherwise the row expands and the flag is set so
            // the next bind reopens it.
            if (recommendedTutor != null && recommendedTutor.isShowMore()) {
                showLess(holder, position);

            } else {
                recommendedTutor.setShowMore(true);
                // The open panel hides the short address line and its title.
                holder.ll_detail_tutor.setVisibility(View.VISIBLE);
                holder.tv_address.setVisibility(View.GONE);

                holder.tv_title_address.setVisibility(View.GONE);

                int subjectsize = 0;
                if (null != recommendedTutor.getCourse_details()) {

                    if (recommendedTutor.getCourse_details().getSubjects() != null) {
                        subjectsize = recommendedTutor.getCourse_details().getSubjects().size();
                    }
                }


                String subName = null;
                for (int i = 0; i < subjectsize; i++) {

                    try {
                        if (subName == null) {
                            if (recommendedTutor.getCourse_details().getSubjects().get(i) != null)
                                subName = recommendedTutor.getCourse_details().getSubjects().get(i) + ",";
                        } else {
                            if (recommendedTutor.getCourse_details().getSubjects().get(i) != null) {
                                subName = subName + recommendedTutor.getCourse_details().getSubjects().get(i) + ",";
                            }
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                if (recommendedTutor.getCourse_details() != null) {
                    if (recommendedTutor.getCourse_details().getSubjects() != null) {
                        // The expanded fields are filled only when course details and subjects are
                        // present; missing locations or timings give empty text.
                        String sub_name = subName != null ? subName.substring(0, subName.length() - 1) : "";


                        // The locality list is rebuilt here for the panel in the same comma-joined
                        // form as the collapsed address.
                        int locationsize = recommendedTutor.getLocation() != null ? recommendedTutor.getLocation().size() : 0;
                        String locName = null;
                        for (int i = 0; i < locationsize; i++) {

                            try {
                                if (i < 1) {
                                    locName = recommendedTutor.getLocation().get(i) + ",";
                                } else {
                                    locName = locName + recommendedTutor.getLocation().get(i) + ",";
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                        String loc_name = locName != null ? locName.substring(0, locName.length() - 1) : "";
                        holder.tv_tuition_locality.setText(loc_name);


                        // Preferred times are joined through their toString values, with the same
                        // trailing-comma removal. For example, two times A and B give "A,B".
                        int timingsize = recommendedTutor.getPrefer_time() != null ? recommendedTutor.getPrefer_time().size() : 0;

                        String timeName = null;
                        for (int i = 0; i < timingsize; i++) {

                            try {
                                if (i < 1) {
                                    timeName = recommendedTutor.getPrefer_time().get(i).toString() + ",";
                                } else {
                                    timeName = timeName + recommendedTutor.getPrefer_time().get(i).toString() + ",";
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        }
                        String time_name = timeName != null ? timeName.substring(0, timeName.length() - 1) : "";
                        holder.tv_tuition_timings.setText(time_name);

                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Collapses the row: clears the flag, hides the detail panel and shows the address with its
     * title again. Errors are printed and otherwise ignored.
     */
    private void showLess(ViewHolder holder, int position) {

        try {
            Recommended_tutor recommendedTutor = recommendedTutorList.get(position);
            recommendedTutor.setShowMore(false);
            holder.tv_address.setVisibility(View.VISIBLE);
            holder.ll_detail_tutor.setVisibility(View.GONE);
            holder.tv_address.setVisibility(View.VISIBLE);

            holder.tv_title_address.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Looks up every child view once for a newly inflated row and caches it in the holder.
     */
    private void initTag(ViewHolder holder, View convertView) {
        holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
        holder.tv_tutor_name = (TextView) convertView.findViewById(R.id.tv_tutor_name);
        holder.tv_verifide = (TextView) convertView.findViewById(R.id.tv_verifide);
        holder.tv_course = (TextView) convertView.findViewById(R.id.tv_course);
        holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);


        holder.tv_tuition_locality = (TextView) convertView.findViewById(R.id.tv_tuition_locality);
        holder.tv_tuition_timings = (TextView) convertView.findViewById(R.id.tv_tuition_timings);
        holder.tv_tuition_fee = (TextView) convertView.findViewById(R.id.tv_tuition_fee);
        holder.layout_selectable = (LinearLayout) convertView.findViewById(R.id.layout_selectable);
        holder.ratingBar_batch_profile = (TextView) convertView.findViewById(R.id.ratingBar_batch_profile);
        holder.ll_detail_tutor = (LinearLayout) convertView.findViewById(R.id.ll_detail_tutor);
        // profileImg and circleImgMask are both looked up by the same id, so they refer to one
        // view.
        holder.profileImg = (ImageView) convertView.findViewById(R.id.circleImgMask);
        holder.circleImgMask = (ImageView) convertView.findViewById(R.id.circleImgMask);

        holder.circleImg = (RelativeLayout) convertView.findViewById(R.id.circleImg);
        holder.ll_add_request = (LinearLayout) convertView.findViewById(R.id.ll_add_request);
        holder.ratingBar_buy_demo = (TextView) convertView.findViewById(R.id.ratingBar_buy_demo);
        holder.txv_gender = (TextView) convertView.findViewById(R.id.tv_gender);
        holder.tv_title_address = (TextView) convertView.findViewById(R.id.tv_title_address);
        // Storing the holder as the row's tag lets getView skip these lookups when the row is
        // reused.
        convertView.setTag(holder);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means a fresh row must be inflated. Otherwise the passed row is
        // reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_shortlisted_tutors, parent, false);
        }
        // A freshly inflated row has no tag yet, so its holder is created and filled by initTag.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            initTag(holder, convertView);
        }
        // The position must be valid for the list, because get throws on an out-of-range index.
        populateTag(holder, recommendedTutorList.get(position), position);
        // Fonts are applied to the whole row and then to several title and button views by id on
        // every bind.
        FontUtils.applyFont(context, convertView);
        FontUtils.applyFont(context, convertView.findViewById(R.id.txv_fee));
        FontUtils.applyFont(context, convertView.findViewById(R.id.tv_title_address));
        FontUtils.applyFont(context, convertView.findViewById(R.id.txv_locality_title));
        FontUtils.applyFont(context, convertView.findViewById(R.id.txv_timing_title));
        FontUtils.applyFont(context, convertView.findViewById(R.id.tv_course_title));
        FontUtils.applyFont(context, convertView.findViewById(R.id.ratingBar_batch_profile));
        FontUtils.applyFont(context, convertView.findViewById(R.id.ratingBar_buy_demo));


        return convertView;
    }

    /**
     * Caches the row's child views. One instance is tied to each inflated row through its tag.
     */
    class ViewHolder {
        RelativeLayout circleImg;
        ImageView circleImgMask;
        TextView tv_distance;
        TextView tv_tutor_name;
        TextView tv_verifide;
        TextView tv_course;
        TextView tv_address;
        TextView tv_title_address;
        ImageView profileImg;
        TextView txv_gender;
        LinearLayout ll_detail_tutor;
        LinearLayout ll_add_request;

        TextView tv_tuition_locality;
        TextView tv_tuition_timings;
        TextView tv_tuition_fee;
        LinearLayout layout_selectable;
        TextView ratingBar_batch_profile;
        TextView ratingBar_buy_demo;

    }

}
