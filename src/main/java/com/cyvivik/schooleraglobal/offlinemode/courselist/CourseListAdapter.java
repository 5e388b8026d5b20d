/*
 * RecyclerView adapter that turns a list of CourseInfoRecord entries into course rows showing
 * name, teacher, user count, star rating, completion bar, content counts and an expiry or hardware
 * label. bindCourseRow calls its helpers in a fixed order: rating, join and unjoin buttons,
 * progress, counts, click tags, then the hardware-driven label. The row's clickable views share
 * one external click listener, and all but the rating bar carry their row position as an Integer
 * tag. The list is held by reference and no setter notifies, so callers refresh the view
 * themselves.
 */
package com.cyvivik.schooleraglobal.offlinemode.courselist;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.cyvivik.base.utils.DateFormatter;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.batch.models.Students;
import com.cyvivik.schooleraglobal.course.constants.CourseConstants;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.dashboard.models.Price_Info;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.List;

public class CourseListAdapter extends RecyclerView.Adapter {

    /**
     * Live list set by setCourses, where null means no rows; bindCourseRow in join mode,
     * updateCompletions and clearCourses all change it in place.
     */
    ArrayList<CourseInfoRecord> courses;
    /**
     * Shared listener attached to the clickable views of every row; bindClickTags gives most of
     * those views the row position as an Integer tag.
     */
    View.OnClickListener clickListener;
    private Context context;
    /**
     * Outside join mode, true makes the unjoin button gone instead of visible; in join mode it has
     * no effect.
     */
    private boolean unjoinHidden;
    /**
     * Join mode shows the join button, hides unjoin and forces each bound record's completion to
     * zero.
     */
    private boolean joinMode;


    public CourseListAdapter(Context context, View.OnClickListener clickListener) {
        super();
        this.clickListener = clickListener;
        this.context = context;
    }

    /**
     * Takes effect only for rows bound after the call, since no notify is issued here; the same
     * holds for setJoinMode.
     */
    public void setUnjoinHidden(boolean unjoinHidden) {
        this.unjoinHidden = unjoinHidden;
    }

    public void setJoinMode(boolean joinMode) {
        this.joinMode = joinMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createCourseViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Each holder comes from createCourseViewHolder, so the cast to CourseViewHolder holds.
        bindCourseRow((CourseViewHolder) viewHolder, i);
    }

    /**
     * viewType is ignored because every row uses my_course_list_row; attachToRoot is false because
     * RecyclerView adds the row to its parent itself.
     */
    public CourseViewHolder createCourseViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.my_course_list_row, parent, false);
        return new CourseViewHolder(this, view);
    }

    public void bindCourseRow(CourseViewHolder holder, final int position) {
        // With no list set there is nothing to bind, so the row is left as it was.
        if (courses == null || position > courses.size()) {
            return;
        }
        final CourseInfoRecord rec = courses.get(position);
        holder.courseName.setText(rec.getCourseName());
        holder.instructorName.setText(rec.getTeacher());
        holder.noUsersText.setText(rec.getTotal_users() + " Users");
        updateRating(rec, holder);

        if (joinMode) {
            // Because this writes into the record itself, the zero completion stays in the shared
            // list after join mode is turned off, until updateCompletions or new data replaces it.
            rec.setCompletion("0"); // TO fool update progress
            holder.joinButton.setVisibility(View.VISIBLE);
            holder.unjoinButton.setVisibility(View.GONE);
        } else {
            holder.joinButton.setVisibility(View.GONE);

            if (!unjoinHidden) {
                holder.unjoinButton.setVisibility(View.VISIBLE);
            } else {
                holder.unjoinButton.setVisibility(View.GONE);
            }
        }
        // Runs after the join-mode branch, so in join mode the bar draws the zeroed completion.
        updateProgress(rec, holder);

        showCounts(rec, holder);
        bindClickTags(holder, position);
        updateCourseActions(holder, position, rec);

        ArrayList<Price_Info> price_infoList = rec.getPrice_info();
    }

    private void updateCourseActions(CourseViewHolder holder, int position, CourseInfoRecord rec) {
        // Reset first: a recycled holder could still show the previous course's label, and it
        // reappears only when a paid hardware entry or a non-blank online expiry sets it.
        holder.expiryText.setVisibility(View.INVISIBLE);

        ArrayList<Price_Info> price_infoList = rec.getPrice_info();
        if (price_infoList != null) {
            // Every entry writes to the same label, so when several paid entries match, the last
            // one in the list decides the text, colour and icon.
            for (Price_Info price_info : price_infoList) {
                if (StringUtils.isBlank(price_info.getHw_type())) {
                    continue;
                }
                // Paid pen drive and paid SD card entries get the same activate-SD-card text, blue
                // colour and SD card icon.
                if (price_info.getHw_type().equals(CourseConstants.HW_TYPE.PEN_DRIVE.getId()) &&
                        isPaidFlag(price_info.getIs_paid())) {
                    holder.expiryText.setVisibility(View.VISIBLE);
                    holder.expiryText.setText(context.getResources().getString(R.string.activate_sd_card_text));
                    holder.expiryText.setTextColor(context.getResources().getColor(R.color.blue_refine));
                    holder.expiryText.setCompoundDrawablesWithIntrinsicBounds(
                            context.getResources().getDrawable(R.drawable.ic_sd_card_black_24dp), null, null, null);
                }
                if (price_info.getHw_type().equals(CourseConstants.HW_TYPE.SD_CARD.getId()) &&
                        isPaidFlag(price_info.getIs_paid())) {
                    holder.expiryText.setVisibility(View.VISIBLE);

                    holder.expiryText.setText(context.getResources().getString(R.string.activate_sd_card_text));
                    holder.expiryText.setTextColor(context.getResources().getColor(R.color.blue_refine));
                    holder.expiryText.setCompoundDrawablesWithIntrinsicBounds(
                            context.getResources().getDrawable(R.drawable.ic_sd_card_black_24dp), null, null, null);
                }
                // Paid online access shows the expiry date instead; the download icon is set again
                // after updateExpiry, even when the date is blank and the label stays invisible.
                if (price_info.getHw_type().equals(CourseConstants.HW_TYPE.ONLINE.getId()) &&
                        isPaidFlag(price_info.getIs_paid())) {
                    updateExpiry(rec, holder);
                    holder.expiryText.setCompoundDrawablesWithIntrinsicBounds(
                            context.getResources().getDrawable(R.drawable.ic_file_download_black_24dp), null, null, null);
                }
            }
        }
    }

    /**
     * Only the exact string "1" counts as paid; "0", " 1", "true" or a blank value count as
     * unpaid.
     */
    private boolean isPaidFlag(String isPaidString) {
        return !StringUtils.isBlank(isPaidString) && isPaidString.equals("1");
    }

    private void bindClickTags(CourseViewHolder holder, final int position) {
        // Tags are set again on every bind because holders are reused for other positions, and a
        // stale tag would point the listener at the wrong course.
        holder.ratingContainer.setTag(Integer.valueOf(position));
        holder.ratingContainer.setOnClickListener(this.clickListener);

        holder.rateCourseText.setTag(Integer.valueOf(position));

        holder.shareButton.setOnClickListener(this.clickListener);
        holder.shareButton.setTag(Integer.valueOf(position));

        holder.unjoinButton.setTag(Integer.valueOf(position));
        holder.joinButton.setTag(Integer.valueOf(position));
        holder.unjoinButton.setOnClickListener(this.clickListener);
        holder.joinButton.setOnClickListener(this.clickListener);

        holder.rateButton.setOnClickListener(this.clickListener);
        holder.rateButton.setTag(Integer.valueOf(position));
        holder.rowLayout.setOnClickListener(this.clickListener);
        holder.rowLayout.setTag(Integer.valueOf(position));
    }

    private void showCounts(CourseInfoRecord rec, CourseViewHolder holder) {
        String assessments = rec.getNumAssessments();
        // A label is hidden for null, empty or "0"; any other text, such as "00", is shown as it
        // is.
        if (assessments == null || assessments.equals("") || assessments.equals("0")) {
            holder.testsText.setVisibility(View.GONE);
        } else {
            holder.testsText.setVisibility(View.VISIBLE);
            // For example "1" gives "1  Test  " and "3" gives "3  Tests  ", with two spaces after
            // the number.
            holder.testsText.setText(formatCount(assessments, " Test  ", " Tests  "));
        }
        String videos = rec.getNumMultimedia();
        if (videos == null || videos.equals("") || videos.equals("0")) {
            holder.videosText.setVisibility(View.GONE);
        } else {
            holder.videosText.setVisibility(View.VISIBLE);
            holder.videosText.setText(formatCount(videos, " Video  ", " Videos  "));
        }
        String notes = rec.getNumNotes();
        if (notes == null || notes.equals("") || notes.equals("0")) {
            holder.notesText.setVisibility(View.GONE);
        } else {
            holder.notesText.setVisibility(View.VISIBLE);
            holder.notesText.setText(formatCount(notes, " Note  ", " Notes  "));
        }
    }

    private String formatCount(String no, String singular, String plural) {
        // Only the comparison trims; the output keeps the raw count, and the joining space plus
        // the label's own leading space yields two spaces.
        if (no.trim().equals("1")) {
            return no + " " + singular;
        } else {
            return no + " " + plural;
        }
    }

    private void updateProgress(CourseInfoRecord rec, CourseViewHolder holder) {
        int progress = 0;
        String completion = rec.getCompletion();
        progress = parseCompletion(completion);
        holder.progressBar.setVisibility(View.VISIBLE);
        // Below 50 the bar is yellow and from 50 up it is green: completion "49.9" truncates to 49
        // and stays yellow, while "50" turns green.
        if (progress < 50) {
            holder.progressBar.setProgress(progress);
            holder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_bar_drawable_yellow));
        } else {
            holder.progressBar.setProgress(progress);
            holder.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.custom_green_progress_bar));
        }
    }

    private int parseCompletion(String completion) {
        int progress;
        try {
            // The cast truncates toward zero, so "72.8" gives 72 and "-0.5" gives 0.
            progress = (int) Float.parseFloat(completion);
        } catch (Exception e) {
            try {
                progress = Integer.parseInt(completion);
            } catch (NumberFormatException e1) {
                progress = 0;
            }
        }
        return progress;
    }

    private void updateRating(CourseInfoRecord rec, CourseViewHolder holder) {
        int rating = parseRating(rec);

        holder.ratingBar.setVisibility(View.VISIBLE);
        // Ratings are truncated, not rounded: "4.9" shows four stars, and unparsable or null
        // ratings show zero.
        holder.ratingBar.setRating(rating);
        // The bar gets the shared listener but no position tag.
        holder.ratingBar.setOnClickListener(this.clickListener);
    }

    private int parseRating(CourseInfoRecord rec) {
        int rating;
        try {
            rating = (int) Float.parseFloat(rec.getRating());
        } catch (Exception e) {
            try {
                rating = Integer.parseInt(rec.getRating());
            } catch (Exception e1) {
                rating = 0;
            }
        }
        return rating;
    }

    private void updateExpiry(CourseInfoRecord rec, CourseViewHolder holder) {
        String expiredDate = rec.getExpired_on();
        // A blank expiry hides the label; otherwise it is shown in red with the download icon.
        if (StringUtils.isBlank(expiredDate)) {
            holder.expiryText.setVisibility(View.INVISIBLE);
        } else {
            holder.expiryText.setVisibility(View.VISIBLE);
            holder.expiryText.setTextColor(context.getResources().getColor(R.color.expires_on_red_text_color));
            holder.expiryText.setCompoundDrawablesWithIntrinsicBounds(
                    context.getResources().getDrawable(R.drawable.ic_file_download_black_24dp), null, null, null);
            if (isExpired(rec)) {
                // Dates are read with pattern yyyy-MM-dd HH:mm:ss and shown as dd MMM, yyyy; only
                // the prefix tells a past expiry from a coming one.
                holder.expiryText.setText("Expired on: " + DateFormatter.formatDate("yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy", expiredDate));
            } else {
                holder.expiryText.setText("Expires on: " + DateFormatter.formatDate("yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy", expiredDate));
            }
        }
    }

    @Override
    public int getItemCount() {
        // No list set means an empty RecyclerView.
        if (this.courses == null) {
            return 0;
        } else {
            return this.courses.size();
        }
    }

    /**
     * Clears the shared list in place, so the caller's list empties too; the view is not notified
     * here.
     */
    public void clearCourses() {
        if (this.courses != null) {
            this.courses.clear();
        }
    }

    public void ignorePosition(int index) {
        // No-op.
    }

    /**
     * Stores the caller's list by reference without notifying, so later changes made through
     * either reference are seen by both.
     */
    public void setCourses(ArrayList<CourseInfoRecord> courses) {
        this.courses = courses;
    }

    /**
     * Copies completion from each student entry onto every course whose psCourseId equals its
     * course_id, skipping pairs with a null id on either side. When several entries share a course
     * id, the last one wins. The view is refreshed only if at least one record changed.
     */
    public void updateCompletions(List<Students> list) {
        if (getCourses() != null && list != null) {
            boolean modified = false;
            List<CourseInfoRecord> courses = getCourses();
            for (Students students : list) {
                for (CourseInfoRecord rec : courses) {
                    if (students.getCourse_id() == null || rec.getPsCourseId() == null) {
                        continue;
                    }
                    if (students.getCourse_id().equals(rec.getPsCourseId())) {
                        rec.setCompletion(students.getCompletion());
                        modified = true;
                    }
                }
            }
            if (modified) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<CourseInfoRecord> getCourses() {
        return this.courses;
    }

    public boolean isExpired(CourseInfoRecord records) {
        boolean expired = false;
        long dateDelta = -2;
        // Expired when the day difference DateFormatter reports for expired_on, read as
        // yyyy-MM-dd, is one or more; zero or negative means not expired.
        dateDelta = DateFormatter.getDaysDifference("yyyy-MM-dd", records.getExpired_on());
        if (dateDelta >= 1) {
            expired = true;
        }
        return expired;
    }

    void tintRatingBar(RatingBar ratingBar) {
        // Assumes the progress drawable is a LayerDrawable with at least three layers, otherwise
        // the cast or getDrawable throws; layers 0 and 1 are greyed and layer 2, the filled stars,
        // turns yellow.
        LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
        stars.getDrawable(0).setColorFilter(context.getResources().getColor(R.color.black_26_opacity), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(1).setColorFilter(context.getResources().getColor(R.color.black_26_opacity), PorterDuff.Mode.SRC_ATOP);
        stars.getDrawable(2).setColorFilter(context.getResources().getColor(R.color.yellow), PorterDuff.Mode.SRC_ATOP);
    }
}
