package com.cyvivik.schooleraglobal.messaging.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.schooleraglobal.messaging.adapters.InboxPagerAdapter;
import com.ralbedor.iprofapp.R;

/**
 * Shows the inbox and, for users who have one, the sent items as tabs of a pager.
 */
public class MessageTabFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message_tab, container, false);
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        InboxPagerAdapter pagerAdapter = new InboxPagerAdapter(getChildFragmentManager(), getActivity());
        viewPager.setAdapter(pagerAdapter);
        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // With the inbox alone there is nothing to switch between.
        if (pagerAdapter.getCount() < 2) {
            tabLayout.setVisibility(View.GONE);
        }
        return rootView;
    }
}
