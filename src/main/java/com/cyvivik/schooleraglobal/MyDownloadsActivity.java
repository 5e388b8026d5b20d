/*
 * Hosts the download tab fragment under a header with a back button. It records a screen view on
 * every resume and clears the options menu so no items show.
 */
package com.cyvivik.schooleraglobal;

import android.os.Bundle;
import android.view.Menu;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.fragments.MyDownloadTabFragment;

/**
 * My downloads, opened from the drawer: the downloaded and downloading tabs.
 */
public class MyDownloadsActivity extends CyvivikBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBackButtonVisiblity(true);
		setHeaderName("My Downloads");
		// This runs only on a fresh start: after recreation the fragment manager restores the tab
		// fragment, and adding it again would stack a duplicate.
		if (savedInstanceState == null) {
			replaceFragment(new MyDownloadTabFragment(), null, false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatsUtils.trackScreen("my downloads");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.clear();
		return true;
	}
}
