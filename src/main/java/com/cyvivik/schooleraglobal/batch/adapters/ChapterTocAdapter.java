/*
 * Backs a RecyclerView with one free-chapters header at position 0 followed by one row per
 * chapter, so adapter position p shows chapters.get(p - 1). getItemViewType gives 101 for the
 * header and 102 for chapters, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder routes to bindHeader or bindGroup. Rows take their lock state from the shared
 * UserSession subscription flag and CourseJoinManager's access check. Row clicks pass through this
 * adapter's onClick to onChapterActionClick, and tag clicks pass through FreeTagClickListener to
 * onTagClick. setLocked and setShowSizes change no rows themselves, so their effect shows only
 * after rows are bound again.
 */
package com.cyvivik.schooleraglobal.batch.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvivik.base.utils.StorageUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.ChapterResponseModel;
import com.cyvivik.schooleraglobal.course.fragments.CourseJoinManager;
import com.cyvivik.schooleraglobal.course.models.Course;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

import me.kaede.tagview.TagView;

public class ChapterTocAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private ArrayList<ChapterResponseModel.ChapterData.Chapter> chapters;
    private HashMap<String, ArrayList<ChapterResponseModel.ChapterData.Chapter>> chaptersByGroup;
    private Context context;
    private Drawable collapseIcon;
    private Drawable expandIcon;

    private View.OnClickListener clickListener;
    private boolean showNotes, showSizes, showTests;
    private boolean locked;
    /**
     * Package-private so FreeTagClickListener can reach onTagClick. Row clicks are dropped while
     * it is null.
     */
    ChapterActionListener listener;

    public ArrayList<ChapterResponseModel.ChapterData.Chapter> getChapters() {
        return chapters;
    }

    public ChapterTocAdapter(Context context,
                             ArrayList<ChapterResponseModel.ChapterData.Chapter> chapters,
                             HashMap<String,
                                     ArrayList<ChapterResponseModel.ChapterData.Chapter>> chaptersByGroup,
                             View.OnClickListener listener,
                             ChapterActionListener actionListener,
                             Course course){
        super();
        // getItemId returns the position, so a stable id names a slot in the list rather than a
        // particular chapter.
        setHasStableIds(true);
        this.context = context;
        this.chapters = chapters;
        this.chaptersByGroup = chaptersByGroup;
        this.clickListener = listener;
        this.collapseIcon = context.getResources().getDrawable(R.drawable.ic_expand_less_black_24dp) ;
        this.expandIcon = context.getResources().getDrawable(R.drawable.ic_expand_more_black_24dp);
        this.listener = actionListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        if (viewType == 102)
        { // chapter row; any other type is the free-chapters header
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.toc_list_group, null);
            holder = new ChapterGroupViewHolder(this, view);

        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.toc_header, null);
            holder = new ChapterHeaderViewHolder(this, view);
        }
        return holder;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With null chapters getItemCount is 0 and nothing is bound. Valid positions run from 0 to
        // chapters.size(), so position - 1 below is a valid index for every chapter row.
        if (chapters == null || (position > chapters.size())) {
            return;
        }
        if(holder instanceof ChapterGroupViewHolder) {
            ChapterResponseModel.ChapterData.Chapter chapter = this.chapters.get(position - 1);
            ChapterGroupViewHolder viewHolder = (ChapterGroupViewHolder) holder;
            View view = ((ChapterGroupViewHolder) holder).getRootView();
            // The tag holds the zero-based chapter index, so whoever handles onChapterActionClick can index
            // chapters directly without removing the header offset.
            view.setTag(position - 1);
            view.setOnClickListener(this);
            bindGroup(chapter, viewHolder, position);
        }else if(holder instanceof ChapterHeaderViewHolder){
            ChapterHeaderViewHolder chapterHeaderViewHolder = (ChapterHeaderViewHolder)holder;
            bindHeader(chapterHeaderViewHolder);
        }

    }

    private void bindHeader(ChapterHeaderViewHolder holder){
        showFreeChapterTags(holder.tagView,holder.freeChaptersLayout,holder.allChaptersLayout);
    }

    /**
     * position is the 1-based adapter position and only feeds the displayed number; the chapter
     * itself is passed in. Each count view is set to shown or hidden on every bind, so a recycled
     * holder does not keep another chapter's count.
     */
    public void bindGroup(ChapterResponseModel.ChapterData.Chapter chapter, ChapterGroupViewHolder viewHolder, int position) {
        String heading = chapter.getHeading();
        if (heading != null)
            heading = heading.toUpperCase();
        // Example: 0 notes, 2 tests and 0 videos leaves the badge visible and only the tests count
        // shown.
        viewHolder.freeBadge.setVisibility(View.GONE);
        if (chapter.getTotalNotes() > 0) {
            viewHolder.notesCount.setVisibility(View.VISIBLE);
            viewHolder.notesCount.setText(chapter.getTotalNotes() + "");
            viewHolder.freeBadge.setVisibility(View.VISIBLE);
        } else
            viewHolder.notesCount.setVisibility(View.GONE);
        if (chapter.getTotalTests() > 0) {
            viewHolder.testsCount.setVisibility(View.VISIBLE);
            viewHolder.testsCount.setText(chapter.getTotalTests() + "");
            viewHolder.freeBadge.setVisibility(View.VISIBLE);
        } else
            viewHolder.testsCount.setVisibility(View.GONE);
        if (chapter.getTotalVideos() > 0) {
            viewHolder.videosCount.setVisibility(View.VISIBLE);
            viewHolder.videosCount.setText(chapter.getTotalVideos() +"");
            viewHolder.freeBadge.setVisibility(View.VISIBLE);
        } else
            viewHolder.videosCount.setVisibility(View.GONE);

        // Because of the header at position 0, the adapter position equals the chapter's 1-based
        // number.
        viewHolder.headerNumber.setText(formatIndex(position));
        viewHolder.headerText.setText("  " + heading);

        // The locked label replaces the preview label only when the chapter is not accessible and
        // the user is not subscribed. Either condition alone keeps the preview label.
        if (!CourseJoinManager.isChapterAccessible(chapter) && !UserSession.getInstance().isSubscribed()) {
            viewHolder.previewLabel.setVisibility(View.GONE);
            viewHolder.lockedLabel.setVisibility(View.VISIBLE);
        } else {
            viewHolder.previewLabel.setVisibility(View.VISIBLE);
            viewHolder.lockedLabel.setVisibility(View.GONE);
        }

        // For non-subscribers the icon is set in two steps: an open or closed lock by access, then
        // the free image for an unpaid chapter. So an unpaid chapter shows the free image whatever
        // its access.
        if (UserSession.getInstance().isSubscribed()) {
            viewHolder.lockIcon.setVisibility(View.GONE);
        } else {
            if (CourseJoinManager.isChapterAccessible(chapter)) {
                viewHolder.lockIcon.setImageResource(R.drawable.ic_lock_open_white_18dp);
            } else {
                viewHolder.lockIcon.setImageResource(R.drawable.ic_lock_black_54dp);
            }
            if(!chapter.isPaid()){
                viewHolder.lockIcon.setImageResource(R.drawable.free);
            }
        }

        // The size is shown only when chapter.getView() is neither blank nor "0" and
        // shouldShowSizes is true. parseSize turns a non-numeric size into 0 instead of throwing.
        // A blank or "0" size hides both views.
        if (hasSize(chapter.getView()) && shouldShowSizes()) {
            viewHolder.downloadIcon.setVisibility(View.GONE);
            viewHolder.downloadSize.setVisibility(View.VISIBLE);
            String formatSize = StorageUtils.formatSize(new BigInteger("" + parseSize(chapter.getSize())));
            if(!"0".equals(chapter.getSize()) && !StringUtils.isBlank(chapter.getSize()))
                setTextOrHide(viewHolder.downloadSize, formatSize); else {
                viewHolder.downloadSize.setVisibility(View.GONE);
                viewHolder.downloadIcon.setVisibility(View.GONE);
            }
        }else{
            viewHolder.downloadSize.setVisibility(View.GONE);
            viewHolder.downloadIcon.setVisibility(View.GONE);
        }
    }



    /**
     * Pads to two digits: 3 gives "03", while 12 gives "12".
     */
    private String formatIndex(int position) {
        return position <= 9 ? ("0" + position) : ("" + position);
    }
    /**
     * Rebuilds the header's tags on each bind. removeAllTags runs first so rebinding does not
     * duplicate them. Each unpaid chapter becomes "NN - heading", where NN is the number its row
     * shows. For example, an unpaid chapter at index 2 headed Motion gives "03 - Motion".
     */
    private void showFreeChapterTags(TagView tagView, RelativeLayout freeChaptersList, RelativeLayout allFreeChaptersList){
        tagView.removeAllTags();
        tagView.setOnTagClickListener(new FreeTagClickListener(this));

        ArrayList<String> groupList = new ArrayList<>();

        for (ChapterResponseModel.ChapterData.Chapter chapter : chapters){
            if(!chapter.isPaid()){
                // indexOf returns the first element equal to chapter, so NN matches the row number
                // as long as no earlier element equals it.
                groupList.add(formatIndex(chapters.indexOf(chapter) + 1) + " - " + chapter.getHeading());
            }
        }

        groupList.toArray(new String[groupList.size()]);

        // The section shows only when at least one chapter is free and the user is not subscribed;
        // otherwise all three views are hidden.
        if(groupList.size() != 0 && !UserSession.getInstance().isSubscribed()) {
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
        }else{
            freeChaptersList.setVisibility(View.GONE);
            tagView.setVisibility(View.GONE);
            allFreeChaptersList.setVisibility(View.GONE);
        }

    }


    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header (101) and every later position is a chapter row (102), matching
        // the +1 in getItemCount.
        if (position > 0) {
            return 102;
        }
        return 101;
    }

    @Override
    public int getItemCount() {
        // The extra item is the header, so an empty non-null list still shows the header alone.
        return (chapters == null) ? 0 : chapters.size()+1;
    }


    /**
     * Returns false after setLocked(true). Otherwise the result is showSizes, whatever showNotes
     * holds.
     */
    public boolean shouldShowSizes() {
        if (isLocked())
            return false;
        return showNotes ? showSizes : showSizes;
    }



    private boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setShowNotes(boolean showNotes) {
        this.showNotes = showNotes;
    }


    public void setShowSizes(boolean showSizes) {
        this.showSizes = showSizes;
    }

    public void setShowTests(boolean showTests) {
        this.showTests = showTests;
    }

    /**
     * Returns 0 instead of throwing for null, non-numeric or out-of-range input, so the BigInteger
     * built from the result in bindGroup parses.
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
     * Hides the view when the string is blank or trims to "0". Otherwise it sets the text without
     * touching visibility, so it relies on bindGroup having just made the view visible.
     */
    private void setTextOrHide(TextView view, String valueToShow) {
        if (StringUtils.isBlank(valueToShow) || valueToShow.trim().equals("0") )
            view.setVisibility(View.GONE);
        else
            view.setText(valueToShow);
    }

    /**
     * Compares with "0" without trimming, unlike setTextOrHide.
     */
    private boolean hasSize(String view) {
        return !StringUtils.isBlank(view) && !view.equals("0");
    }

    @Override
    public void onClick(View v) {
        if(listener != null)
            listener.onChapterActionClick(v);
    }
}
