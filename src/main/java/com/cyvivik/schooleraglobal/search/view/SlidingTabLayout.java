package com.cyvivik.schooleraglobal.search.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvivik.base.utils.FontUtils;
import com.ralbedor.iprofapp.R;

/**
 * Horizontally scrollable row of tabs kept in sync with a {@link ViewPager}.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gap in pixels kept to the left of the selected tab when scrolling. It is 24dp times density,
     * e.g. 72px at density 3.
     */
    private int titleOffset;
    private static final int TAB_VIEW_TEXT_SIZE_SP = 14;

    private int tabViewLayoutId;
    private int tabViewTextId;
    private boolean distributeEvenly;
    ViewPager viewPager;
    private SparseArray<String> contentDescriptions = new SparseArray<String>();

   /**
    * Sole child of this scroll view, holding one tab view per pager page in page order. It is
    * package-private so the listener classes can reach it.
    */
   final SlidingTabStrip tabStrip;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        // INITIAL_TAB_STRIP_PADDING is declared further down, but static constants are set before
        // any constructor runs, so it already holds 24 here.
        titleOffset = (int) (INITIAL_TAB_STRIP_PADDING *
                getResources().getDisplayMetrics().density);
        tabStrip = new SlidingTabStrip(context);
       // Delegates to tabStrip, so this must come after tabStrip is created. It also clears any
       // custom colorizer.
       setSelectedIndicatorColors(getResources().getColor(R.color.white));
        addView(tabStrip, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Set a {@link TabIndicatorColorizer} to customize the indicator color.
     *
     * @param tabIndicatorColorizer Implement the Colorizer to customize indicator color.
     */
    public void setCustomTabColorizer(TabIndicatorColorizer tabIndicatorColorizer) {
        tabStrip.setCustomColorizer(tabIndicatorColorizer);
    }

    /**
     * To share the space equally among the tabs.
     *
     * @param distributeEvenly {@code true} for distribute evenly, {@code false} otherwise.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Needs at least one color because tabs pick colors by position modulo the array length.
     * Setting colors drops any custom colorizer.
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * Set the {@link android.support.v4.view.ViewPager.OnPageChangeListener}. When using
     * {@link SlidingTabLayout} you are required to set any
     * {@link android.support.v4.view.ViewPager.OnPageChangeListener} through this method.
     * This is so that the layout can update it's scroll position correctly.
     *
     * @see ViewPager#setOnPageChangeListener(ViewPager.OnPageChangeListener)
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // Only stored here. TabPageChangeListener forwards every pager event to it after updating
        // the tabs.
        pageChangeListener = listener;
    }

    /**
     * Sets the associated view pager. Note that the assumption here is that the pager content
     * (number of tabs and tab titles) does not change after this call has been made.
     *
     * @param viewPager ViewPager to set.
     */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs are cleared first so repeated calls don't stack duplicates. A null pager leaves
        // the strip empty.
        tabStrip.removeAllViews();

        this.viewPager = viewPager;
        if (viewPager != null) {
            // Replaces whatever listener the pager had, which is why callers must go through
            // setOnPageChangeListener.
            viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
            populateTabStrip();
        }
    }

    /**
     * Create a default view to be used for tabs when no custom tab layout is set.
     * <p></p>
     * By default the Tab layout height wrap_content and width as per the text in the tab.
     * By default a horizontal padding of 12dp is set for each tab item.
     */
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        LinearLayout.LayoutParams params;
        params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);

        TypedValue outValue = new TypedValue();
        // Resolves the pressed-state background from this view's theme, not from the passed
        // context.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue,
                true);
        textView.setBackgroundResource(outValue.resourceId);
        FontUtils.applyFont(context,textView);
        textView.setAllCaps(true);

        // Padding is 12dp at the sides, 14dp on top and 20dp at the bottom. At density 2 that
        // gives 24, 28 and 40 px.
        int paddingTop = (int) (14 * getResources().getDisplayMetrics().density);
        int paddingStart = (int) (12 * getResources().getDisplayMetrics().density);
        int paddingBottom = (int) (20 * getResources().getDisplayMetrics().density);
        int paddingEnd = (int) (12 * getResources().getDisplayMetrics().density);
        textView.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
        return textView;
    }

    /**
     * Builds one tab per adapter page. The pager must already have an adapter when setViewPager is
     * called.
     */
    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();
        final TabClickListener tabClickListener = new TabClickListener(this);

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;
            if (tabViewLayoutId != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip,
                        false);
                tabTitleView = (TextView) tabView.findViewById(tabViewTextId);
            }
            if (tabView == null) {
                // If there is no custom tab view, create a default text view.
                tabView = createDefaultTabView(getContext());
            }
            // Default tabs are themselves the TextView that shows the title.
            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            // Zero width with weight 1 makes LinearLayout split the strip width equally. This
            // relies on the tab already carrying LinearLayout params.
            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }

            tabTitleView.setText(adapter.getPageTitle(i));
            tabView.setOnClickListener(tabClickListener);
            String desc = contentDescriptions.get(i, null);
            if (desc != null) {
                tabView.setContentDescription(desc);
            }

            tabStrip.addView(tabView);
            // Marks the pager's current page as selected so selector colors are right before any
            // page change.
            if (i == viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }

            // Set after any layout styling, so this color and size override whatever a tab layout
            // defined.
            tabTitleView.setTextColor(getResources().getColorStateList(R.color.search_tabs_selector));

            // Single-argument setTextSize is in sp, matching TAB_VIEW_TEXT_SIZE_SP.
            tabTitleView.setTextSize(14);

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            // Each attach scrolls the strip back to the pager's current page.
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    private static final int INITIAL_TAB_STRIP_PADDING = 24;

    /**
     * Package-private so TabPageChangeListener can forward events to it. May be null.
     */
    ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Scrolls the layout so that the tab at the given position is visible.
     *
     * @param position Position of the tab to be scrolled to the properly.
     * @param positionOffset The Offset of the current position.
     */
    final void scrollToTab(int position, int positionOffset) {
        // Out-of-range positions are ignored, so pager callbacks that arrive before tabs exist do
        // nothing.
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(position);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            // Only tab 0 at rest scrolls to its exact left edge. Otherwise titleOffset keeps part
            // of the previous tab visible, e.g. left 400px minus 72px scrolls to 328.
            if (position > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make sure we obey the offset
                targetScrollX -= titleOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

}
