/*
 * Supplies the pager's pages. Position 0 builds an InboxFragment whose arguments are a copy of the
 * activity's intent extras plus extra_select_type set to "doubt", and records an analytics event.
 * Position 1 builds a SentItemsFragment, and any other position yields null. Titles are looked up
 * by position in a fixed array.
 */
package com.cyvivik.schooleraglobal.messaging.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.schooleraglobal.course.fragments.UserRoles;
import com.cyvivik.schooleraglobal.messaging.fragments.InboxFragment;
import com.cyvivik.schooleraglobal.messaging.fragments.SentItemsFragment;

/**
 * Two tabs: inbox at position 0 and sent at position 1. Teachers see only the inbox
 * tab.
 */
public class InboxPagerAdapter extends FragmentStatePagerAdapter {

    final int inboxTab = 0;
    final int sentTab = 1;
    String[] tabTitles;
    Activity activity;
    /**
     * Used only for its length, which sets the tab count for non-teachers.
     */
    int[] tabTypes = new int[]{ inboxTab, sentTab };

    public InboxPagerAdapter(FragmentManager fm, Activity activity) {
        super(fm);
        tabTitles = new String[] { "INBOX", "SENT" };
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;
        if (position == inboxTab) {
            // Fires whenever the pager creates the inbox fragment, which can happen again when a
            // state pager recreates a destroyed page.
            StatsUtils.sendEvent("messages_composemessage_clicked");
            StatsUtils.initTracking(activity.getApplicationContext(), "messages_composemessage_clicked");
            fragment = new InboxFragment();
            // The inbox gets the host's extras (the course, batch and source of the batch screen)
            // so it lists that batch's doubts.
            Bundle extras = activity.getIntent().getExtras();
            // Copying keeps putString from changing the activity's own intent extras. A missing
            // extras bundle falls back to an empty one.
            Bundle bundle = extras == null ? new Bundle() : new Bundle(extras);
            bundle.putString("extra_select_type", "doubt");
            fragment.setArguments(bundle);
        } else if (position == sentTab) {
            fragment = new SentItemsFragment();
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // With a count of 1, the pager never asks for position 1.
        return UserRoles.isTeacher() ? 1 : tabTypes.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Valid positions are 0 and 1 only.
        return tabTitles[position];
    }
}
