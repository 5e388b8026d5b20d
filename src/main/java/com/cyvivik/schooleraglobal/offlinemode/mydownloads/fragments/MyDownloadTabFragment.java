/*
 * Builds a tabbed downloads screen: a ViewPager filled by DownloadsPagerAdapter, with a
 * SlidingTabLayout bound to it as the tab strip. Each page selection sends one analytics event.
 * Guest users get a pager that ignores touches and no tab strip.
 */
package com.cyvivik.schooleraglobal.offlinemode.mydownloads.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.adapters.DownloadsPagerAdapter;
import com.cyvivik.schooleraglobal.search.view.SlidingTabLayout;
import com.cyvivik.schooleraglobal.search.view.TabIndicatorColorizer;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

public class MyDownloadTabFragment extends BaseFragment {

	private ViewPager mViewPager;
	private SlidingTabLayout mSlidingTabLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_mydownloads_tabs, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Get the ViewPager and set it's PagerAdapter so that it can display_layout items
		mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
		// The child fragment manager makes the pages nested fragments owned by this fragment
		// rather than by the activity.
		mViewPager.setAdapter(new DownloadsPagerAdapter(getChildFragmentManager(), getActivity()));

		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// Position 0 reports the downloaded tab; every other position reports the
				// downloading tab.
				if (position == 0) {
					StatsUtils.sendEvent("Downloaded_clicked");
				} else {
					StatsUtils.sendEvent("Downloading_clicked");
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		// Give the SlidingTabLayout the ViewPager, this must be done AFTER the ViewPager has had
		// it's PagerAdapter set.
		mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
		mSlidingTabLayout.setViewPager(mViewPager);

		mSlidingTabLayout.setCustomTabColorizer(new TabIndicatorColorizer() {

			@Override
			public int getIndicatorColor(int position) {
				// Every position gets the same white indicator, so the indicator color does not
				// change between tabs.
				return getResources().getColor(R.color.white);

			}
		});

		// For guests the pager stays on its starting page: touches are consumed before it can
		// scroll, and hiding the strip removes tab taps.
		if (UserSession.getInstance().getLoginResult().is_guest_user()) {
			// disable mviewpager
			mViewPager.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View arg0, MotionEvent arg1) {
					// Returning true marks each touch as handled, so the pager never receives
					// drags.
					return true;
				}
			});
			mSlidingTabLayout.setVisibility(View.GONE);
		} else {
			mSlidingTabLayout.setVisibility(View.VISIBLE);
		}

	}

}
