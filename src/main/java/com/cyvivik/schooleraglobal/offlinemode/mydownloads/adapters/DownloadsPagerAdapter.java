/*
 * Gives a ViewPager two tabs that both show MyDownloadsDownloadingFragment, told apart only by a
 * boolean argument. The tab count and titles come from TITLES, so the order of TITLES must match
 * the position check in getItem.
 */
package com.cyvivik.schooleraglobal.offlinemode.mydownloads.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cyvivik.schooleraglobal.offlinemode.mydownloads.fragments.MyDownloadsDownloadingFragment;

/**
 * The two download tabs: items already downloaded (page 0) and downloads still in progress.
 */
public class DownloadsPagerAdapter extends FragmentStatePagerAdapter {

	private static final String[] TITLES = {"Downloaded", "Downloading"};

	private final Context context;

	public DownloadsPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		MyDownloadsDownloadingFragment fragment = new MyDownloadsDownloadingFragment();
		Bundle args = new Bundle();
		// True only for position 0, the Downloaded tab; position 1 gets false.
		args.putBoolean(MyDownloadsDownloadingFragment.KEY_IS_FOR_DOWNLOADED, position == 0);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A position outside 0..1 throws ArrayIndexOutOfBoundsException.
		return TITLES[position];
	}
}
