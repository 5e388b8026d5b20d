/*
 * Supplies the pages of a chapter ViewPager. Each page is a CourseBatchFragment whose arguments
 * come from the chapter at currentPosition, the batch, and the two flags set through setters. Each
 * created fragment is tracked by a weak reference keyed on pager position. This lets
 * refreshFragment and page selection reach a live fragment without keeping it alive, and
 * destroyItem drops the entry after clearing its tab listeners. getItem reads currentPosition and
 * the flags when it builds a fragment, so they must be set before the pager asks for a page;
 * fragments already built keep the old values.
 */
package com.cyvivik.schooleraglobal.batch.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.cyvivik.schooleraglobal.LoginRegisteration.models.ChapterResponseModel.ChapterData.Chapter;
import com.cyvivik.schooleraglobal.batch.fragments.CourseBatchFragment;
import com.cyvivik.schooleraglobal.batch.fragments.ListType;
import com.cyvivik.schooleraglobal.batch.models.Batch;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ChapterPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener {

    private ArrayList<Chapter> chapters;
    private Batch batch;
    /**
     * Index into chapters that picks the chapter every page describes; it stays 0 until
     * setCurrentPosition is called.
     */
    private int currentPosition;
    private ListType listType;
    /**
     * Weak references let the framework collect destroyed fragments even if an entry lingers;
     * lookups must treat a cleared reference like a missing one.
     */
    private SparseArray<WeakReference<CourseBatchFragment>> fragments;
    private boolean showDownloadButton;
    private boolean chapterFree;

    public ChapterPagerAdapter(FragmentManager fm, ArrayList<Chapter> chapters, Batch batch, ListType listType) {
        super(fm);
        this.chapters = chapters;
        this.batch = batch;
        this.listType = listType;
        // The size only presizes the array; entries are added by position in getItem.
        fragments = new SparseArray<WeakReference<CourseBatchFragment>>(chapters.size());
    }

    /**
     * The title is the page number position+1 followed by the heading of the chapter at
     * currentPosition, not at position. With currentPosition 2 and position 0 it is "1 " plus the
     * third chapter's heading. A position not below chapters.size() never matches and gives "".
     */
    public CharSequence getPageTitle(int position) {
        String pagerTitle = "";
        for (int i = 0; i < chapters.size(); i++) {
            Chapter chapter = chapters.get(currentPosition);
            if (i == position) {
                pagerTitle = (i + 1) + " " + chapter.getHeading();
                break;
            }
        }
        return pagerTitle;
    }

    /**
     * Builds a new fragment on every call, so page state lives only in its arguments. A later
     * entry for the same position replaces the earlier weak reference.
     */
    public Fragment getItem(int position) {
        CourseBatchFragment fragment = new CourseBatchFragment();
        Bundle data = new Bundle();
        data.putParcelable("batch", batch);
        // The id and heading come from chapterAt, so an out-of-range currentPosition passes null
        // for both instead of throwing.
        data.putString("chapterId", chapterId(chapters, currentPosition));
        data.putString("chapter_name", chapterHeading(chapters, currentPosition));
        data.putString("batch_price", batch.getBatch_price());
        // Example: position 0 with current chapter heading "Algebra" gives the title "1 Algebra".
        data.putString(CourseBatchFragment.pageTitleKey, (position + 1) + " " + chapterHeading(chapters, currentPosition));
        data.putBoolean("isToShowDownloadButton", getShowDownloadButton());
        data.putBoolean("is_chapter_free", getChapterFree());
        fragment.setArguments(data);
        fragment.setListType(listType);
        fragments.put(position, new WeakReference<CourseBatchFragment>(fragment));
        return fragment;
    }

    private String chapterHeading(ArrayList<Chapter> chapters, int currentPosition) {
        Chapter chapter = chapterAt(chapters, currentPosition);
        return chapter == null ? null : chapter.getHeading();
    }

    private String chapterId(ArrayList<Chapter> chapters, int currentPosition) {
        Chapter chapter = chapterAt(chapters, currentPosition);
        return chapter == null ? null : chapter.getid();
    }

    /**
     * Returns null for a negative or too-large index rather than throwing, which is what lets
     * chapterHeading and chapterId yield null.
     */
    private Chapter chapterAt(ArrayList<Chapter> chapters, int currentPosition) {
        for (int i = 0; i < chapters.size(); i++) {
            Chapter cur = chapters.get(i);
            if (i == currentPosition)
                return cur;
        }
        return null;
    }

    /**
     * The pager shows at most one page, and the chapter it shows is chosen by currentPosition; it
     * shows none when the list is null or empty.
     */
    public int getCount() {
        return chapters != null && !chapters.isEmpty() ? 1 : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The super call removes the fragment from the manager first; the tracked entry is then
        // released and removed so lookups stop finding it.
        super.destroyItem(container, position, object);
        releaseFragment(fragments.get(position));
        fragments.remove(position);
    }

    private void releaseFragment(WeakReference<CourseBatchFragment> fragmentReference) {
        // Both a missing entry and an already collected fragment are ignored.
        CourseBatchFragment fragment = fragmentReference == null ? null : fragmentReference.get();
        if (fragment != null)
            fragment.clearTabListeners();
    }

    /**
     * Does nothing when no live fragment is tracked at that position.
     */
    public void refreshFragment(int suspectedPosition) {
        WeakReference<CourseBatchFragment> fragmentRef = fragments.get(suspectedPosition);
        CourseBatchFragment fragment = (fragmentRef == null ? null : fragmentRef.get());
        if (fragment != null) {
            fragment.refreshContent();
        }
    }

    public void bindPager(ViewPager pager) {
        if (pager != null) {
            // setOnPageChangeListener keeps a single listener, so this replaces any listener set
            // earlier on the pager.
            pager.setOnPageChangeListener(this);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activateFragment(position);
    }

    /**
     * On selection, the tracked fragment restores its tabs with true; the timestamp is only
     * written to standard output for tracing.
     */
    private void activateFragment(int suspectedPosition) {
        WeakReference<CourseBatchFragment> fragmentRef = fragments.get(suspectedPosition);
        CourseBatchFragment fragment = (fragmentRef == null ? null : fragmentRef.get());
        if (fragment != null) {
            long currentTimeMillis = System.currentTimeMillis();
            System.out.println("onPageSelected()-->" + suspectedPosition + "  resetTabs : " + currentTimeMillis);
            fragment.restoreTabs(true);
        }
    }

    public boolean getShowDownloadButton() {
        return showDownloadButton;
    }

    public void setShowDownloadButton(boolean showDownloadButton) {
        this.showDownloadButton = showDownloadButton;
    }

    public boolean getChapterFree() {
        return chapterFree;
    }

    public void setChapterFree(boolean chapterFree) {
        this.chapterFree = chapterFree;
    }

    /**
     * Affects only fragments and titles produced after the call.
     */
    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

}
