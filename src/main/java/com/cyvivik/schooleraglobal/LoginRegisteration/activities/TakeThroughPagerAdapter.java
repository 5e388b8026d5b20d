/*
 * Builds the take-through pager's pages from two string arrays in the owning activity's resources.
 * The constructor reads both arrays once, and pages match them by index. Each page view is
 * inflated, filled, added to the container and returned as its own key. That is why destroyItem
 * removes the key as a view and isViewFromObject compares by identity.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbedor.iprofapp.R;

/**
 * The six take-through pages, each a title and a line of text.
 */
class TakeThroughPagerAdapter extends PagerAdapter {
    final TakeThroughActivity activity;
    private final String[] titles;
    private final String[] texts;

    TakeThroughPagerAdapter(TakeThroughActivity owner) {
        this.activity = owner;
        this.titles = owner.getResources().getStringArray(R.array.take_through_titles);
        this.texts = owner.getResources().getStringArray(R.array.take_through_texts);
    }

    @Override
    public int getCount() {
        // The page count follows titles only, so texts needs at least as many entries, or
        // instantiateItem throws for a position past its end.
        return titles.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = activity.getLayoutInflater().inflate(R.layout.take_through_page, container, false);
        ((TextView) page.findViewById(R.id.txv_page_title)).setText(titles[position]);
        ((TextView) page.findViewById(R.id.txv_page_text)).setText(texts[position]);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
