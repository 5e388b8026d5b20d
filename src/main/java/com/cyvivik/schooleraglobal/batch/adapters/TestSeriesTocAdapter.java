/*
 * Backs a RecyclerView of test series with a free-chapters header at position 0 and one row per
 * entry of chapters, so position p shows chapters.get(p - 1). Each row shows test counts,
 * consolidated score, progress and lock state, the last taken from UserSession and
 * CourseJoinManager. This adapter is the click listener for three controls. The take-test and
 * locked buttons forward to onChapterClick, while the expand strip changes which entry is expanded
 * and rebinds everything. selectedPosition tracks the zero-based entry whose strip was last
 * clicked and starts at the first entry, which the constructor expands.
 */
package com.cyvivik.schooleraglobal.batch.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.StorageUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.ChapterResponseModel;
import com.cyvivik.schooleraglobal.choosegradesubjects.model.Subjects;
import com.cyvivik.schooleraglobal.course.fragments.CourseJoinManager;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.kaede.tagview.TagView;

public class TestSeriesTocAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private ArrayList<ChapterResponseModel.ChapterData.Chapter> chapters;
    private Context context;
    private boolean showScores, showSizes;
    private boolean locked;
    /**
     * Package-private so TestSeriesTagClickListener can call onTagClick. Button clicks are dropped
     * while it is null.
     */
    TestSeriesActionListener listener;
    /**
     * Zero-based index into chapters. onClick collapses that entry when a different row's strip is
     * clicked.
     */
    private int selectedPosition = 0;


    public TestSeriesTocAdapter(Context context,
                                ArrayList<ChapterResponseModel.ChapterData.Chapter> chapters,
                                HashMap<String, ArrayList<ChapterResponseModel.ChapterData.Chapter>> chaptersByGroup,
                                ArrayList<Subjects> subjectList, View.OnClickListener listener, TestSeriesActionListener actionListener) {
        super();
        // getItemId returns the position, so ids identify slots rather than entries.
        setHasStableIds(true);
        this.context = context;
        this.chapters = chapters;
        // Requires a non-null, non-empty list, since get(0) throws otherwise. Expanding entry 0
        // matches selectedPosition's starting value, so the first click on another strip collapses
        // it.
        this.chapters.get(0).setIsExpanded(true);
        this.listener = actionListener;
    }


    public ArrayList<ChapterResponseModel.ChapterData.Chapter> getChapters() {
        return chapters;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        if (viewType == 102) { // test series row; any other type is the free-chapters header
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.toc_list_group_test_series, null);
            holder = new TestSeriesGroupViewHolder(this, view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.toc_header, null);
            holder = new TestSeriesHeaderViewHolder(this, view);
        }
        return holder;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With the header, positions run from 0 to chapters.size(), so position - 1 below is a
        // valid index.
        if (chapters == null || (position > chapters.size())) {
            return;
        }

        if (holder instanceof TestSeriesGroupViewHolder) {
            ChapterResponseModel.ChapterData.Chapter chapter = this.chapters.get(position - 1);
            TestSeriesGroupViewHolder viewHolder = (TestSeriesGroupViewHolder) holder;
            bindGroup(chapter, viewHolder, position);
        } else if (holder instanceof TestSeriesHeaderViewHolder) {
            TestSeriesHeaderViewHolder chapterHeaderViewHolder = (TestSeriesHeaderViewHolder) holder;
            bindHeader(chapterHeaderViewHolder);
        }

    }

    private void bindHeader(TestSeriesHeaderViewHolder header) {
        showFreeChapterTags(header.tagView, header.freeChaptersLayout, header.allChaptersLayout);

    }

    /**
     * position is the 1-based adapter position. It supplies the displayed number and both click
     * tags: the expand strip gets position - 1 and the buttons get position.
     */
    public void bindGroup(ChapterResponseModel.ChapterData.Chapter chapter, TestSeriesGroupViewHolder groupHolder, int position) {

        // An expanded entry with 0 tests taken keeps the panel hidden, as does any collapsed
        // entry.
        if (chapter.isExpanded()) {
            if (chapter.getTotalTestsTaken() != 0)
                groupHolder.testCountLayout.setVisibility(View.VISIBLE);
            else
                groupHolder.testCountLayout.setVisibility(View.GONE);
        } else
            groupHolder.testCountLayout.setVisibility(View.GONE);

        // Rewired on every bind, so a recycled holder reports its current entry's index.
        groupHolder.expandLayout.setOnClickListener(this);
        groupHolder.expandLayout.setTag(position - 1);
        String heading = chapter.getHeading();
        if (heading != null)
            heading = heading.toUpperCase();

        groupHolder.headerNumber.setText(formatIndex(position));
        groupHolder.headerText.setText("  " + heading);
        groupHolder.subHeaderText.setText("consists " + chapter.getTotalTests() + " practice tests");
        groupHolder.previewLabel.setText("  " + heading);
        groupHolder.headerText.setText("  " + heading);
        groupHolder.headerText.setText("  " + heading);


        // The locked button appears only when both conditions hold; either one alone leaves the
        // take-test button.
        if (!UserSession.getInstance().isSubscribed() && !CourseJoinManager.isChapterAccessible(chapter)) {
            groupHolder.takeTestButton.setVisibility(View.GONE);
            groupHolder.lockedButton.setVisibility(View.VISIBLE);
        } else {
            groupHolder.takeTestButton.setVisibility(View.VISIBLE);
            groupHolder.lockedButton.setVisibility(View.GONE);
        }
        if (chapter.getTotalTestsTaken() != 0)
            groupHolder.takenCount.setText(chapter.getTotalTestsTaken()+ "");
        groupHolder.totalCount.setText(" out of "  + chapter.getTotalTests());
        groupHolder.scoreText.setText(chapter.getConsolidatedScore() + "%");
        // Any exception from getPercentage or setProgress is logged, so the rest of the row still
        // binds.
        try {
            groupHolder.progressBar.setProgress(chapter.getPercentage());
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }


        // For non-subscribers an open or closed lock is chosen by access, then replaced with the
        // free image for an unpaid chapter.
        if (UserSession.getInstance().isSubscribed()) {
            groupHolder.lockIcon.setVisibility(View.GONE);
        } else {
            if (CourseJoinManager.isChapterAccessible(chapter)) {
                groupHolder.lockIcon.setImageResource(R.drawable.ic_lock_open_white_18dp);
            } else {
                groupHolder.lockIcon.setImageResource(R.drawable.ic_lock_black_54dp);
            }
            if (!chapter.isPaid()) {
                groupHolder.lockIcon.setImageResource(R.drawable.free);
            }
        }

        // The size is shown only when chapter.getView() is neither blank nor "0" and
        // shouldShowSizes is true. parseSize turns a non-numeric size into 0. A blank or "0" size
        // hides both views.
        if (hasSize(chapter.getView()) && shouldShowSizes()) {
            groupHolder.downloadIcon.setVisibility(View.GONE);
            groupHolder.downloadSize.setVisibility(View.VISIBLE);
            String formatSize = StorageUtils.formatSize(new BigInteger("" + parseSize(chapter.getSize())));
            if (!StringUtils.isBlank(chapter.getSize()) && !chapter.getSize().equals("0"))
                setTextOrHide(groupHolder.downloadSize, formatSize);
            else {
                groupHolder.downloadSize.setVisibility(View.GONE);
                groupHolder.downloadIcon.setVisibility(View.GONE);
            }
        } else {
            groupHolder.downloadSize.setVisibility(View.GONE);
            groupHolder.downloadIcon.setVisibility(View.GONE);
        }
        // These tags are the 1-based adapter position, unlike the zero-based tag on expandLayout.
        // An onChapterClick handler must subtract one to index chapters.
        groupHolder.takeTestButton.setTag(position);
        groupHolder.lockedButton.setTag(position);
        groupHolder.takeTestButton.setOnClickListener(this);
        groupHolder.lockedButton.setOnClickListener(this);


    }


    /**
     * 3 gives "03", while 12 gives "12".
     */
    private String formatIndex(int position) {
        return position <= 9 ? ("0" + position) : ("" + position);
    }

    /**
     * Rebuilt on each header bind; removeAllTags runs first so tags are not duplicated. Each
     * unpaid entry becomes "NN - heading" with the same NN its row shows, e.g. index 2 gives "03 -
     * Motion".
     */
    private void showFreeChapterTags(TagView tagView, RelativeLayout freeChaptersList, RelativeLayout allFreeChaptersList) {
        tagView.removeAllTags();
        tagView.setOnTagClickListener(new TestSeriesTagClickListener(this));

        ArrayList<String> groupList = new ArrayList<>();

        for (ChapterResponseModel.ChapterData.Chapter chapter : chapters) {
            if (!chapter.isPaid()) {
                groupList.add(formatIndex(chapters.indexOf(chapter) + 1) + " - " + chapter.getHeading());
            }
        }

        groupList.toArray(new String[groupList.size()]);

        // Shown only when at least one entry is free and the user is not subscribed; otherwise all
        // three views are hidden.
        if (groupList.size() != 0 && !UserSession.getInstance().isSubscribed()) {
            freeChaptersList.setVisibility(View.VISIBLE);
            tagView.setVisibility(View.VISIBLE);
            allFreeChaptersList.setVisibility(View.VISIBLE);
            for (String item : groupList) {
                me.kaede.tagview.Tag tag = new me.kaede.tagview.Tag(item);
                tag.tagTextColor = (Color.parseColor("#FFFFFF"));
                tag.layoutColor = tagView.getResources().getColor(R.color.freeCourseColor);
                tag.layoutColorPress = (Color.parseColor("#555555"));
                tag.radius = 36.0f;
                tag.tagTextSize = 14.0f;
                tag.layoutBorderSize = 1.0f;
                tag.layoutBorderColor = (Color.parseColor("#FFFFFF"));
                tag.isDeletable = false;
                tagView.addTag(tag);
            }
        } else {
            freeChaptersList.setVisibility(View.GONE);
            tagView.setVisibility(View.GONE);
            allFreeChaptersList.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header (101) and every later position is a row (102), matching the +1
        // in getItemCount.
        if (position > 0) {
            return 102;
        }
        return 101;
    }

    @Override
    public int getItemCount() {
        // A null list gives no items, while an empty list gives the header alone.
        return (chapters == null) ? 0 : chapters.size() + 1;
    }


    /**
     * Returns false after setLocked(true). Otherwise the result is showSizes, whatever showScores
     * holds.
     */
    public boolean shouldShowSizes() {
        if (isLocked())
            return false;
        return showScores ? showSizes : showSizes;
    }


    private boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setShowScores(boolean showScores) {
        this.showScores = showScores;
    }


    public void setShowSizes(boolean showSizes) {
        this.showSizes = showSizes;
    }


    /**
     * Returns 0 instead of throwing for null, non-numeric or out-of-range input.
     */
    private long parseSize(String size) {
        long l = 0;
        try {
            l = Long.parseLong(size);
        } catch (Exception e) {
            l = 0;
        }
        return l;
    }


    /**
     * Hides the view for blank text or text that trims to "0". Otherwise it only sets the text,
     * because bindGroup has just made the view visible.
     */
    private void setTextOrHide(TextView view, String valueToShow) {
        if (StringUtils.isBlank(valueToShow) || valueToShow.trim().equals("0"))
            view.setVisibility(View.GONE);
        else
            view.setText(valueToShow);
    }

    private boolean hasSize(String view) {
        return !StringUtils.isBlank(view) && !view.equals("0");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<Object> payloads) {
        super.onBindViewHolder(viewHolder, position, payloads);
    }

    /**
     * Dispatches on the clicked view's id. The two buttons go to onChapterClick, and the expand strip
     * toggles expansion.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_take_test:
            case R.id.tv_locked:
                if (listener != null)
                    listener.onChapterClick(v);
                break;
            case R.id.lin_lay_downsize:
                // Read before selectedPosition changes, so this is the previously clicked entry. A
                // different strip collapses it, while the same strip leaves it to the toggle
                // below.
                ChapterResponseModel.ChapterData.Chapter currentSubject = chapters.get(selectedPosition);
                // The zero-based index bindGroup stored on the strip, unboxed from Integer.
                int pos = (int) (v.getTag());
                if (pos != selectedPosition)
                    currentSubject.setIsExpanded(false);
                selectedPosition = pos;
                ChapterResponseModel.ChapterData.Chapter newSubject = chapters.get(selectedPosition);
                // Trace: with entry 0 expanded, clicking row 3's strip (tag 2) collapses entry 0,
                // sets selectedPosition to 2 and expands entry 2. Clicking that strip again
                // collapses entry 2.
                if (newSubject.isExpanded())
                    newSubject.setIsExpanded(false);
                else
                    newSubject.setIsExpanded(true);
                // Rebinds every row so each testCountLayout follows the updated expanded flags of
                // both the old and the new entry.
                notifyDataSetChanged();
                break;
        }
    }
}
