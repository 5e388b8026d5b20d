/*
 * Dialog offering follow links for four social services and a close control. Each link tap sends
 * an analytics event, closes the dialog and opens the address with an ACTION_VIEW intent. onResume
 * and onPause start and clear screen tracking while the dialog is visible.
 */
package com.cyvivik.schooleraglobal.dashboard.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.utils.StringUtils;
import com.ralbedor.iprofapp.R;

public class FollowUsDialogFragment extends DialogFragment implements View.OnClickListener {

	@Override
	public void onResume() {
		super.onResume();
		StatsUtils.trackScreen("left_nav_follow_app");
	}

	@Override
	public void onPause() {
		super.onPause();
		StatsUtils.clearScreen();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog is shown without a title bar.
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_fragment_follow_us,
				container);
		// If a view lookup fails, the exception stops the remaining listeners from being bound and
		// is only printed.
		try {
			view.findViewById(R.id.txv_facebook).setOnClickListener(this);
			view.findViewById(R.id.txv_twitter).setOnClickListener(this);
			view.findViewById(R.id.txv_you_tube).setOnClickListener(this);
			view.findViewById(R.id.txv_google_plus).setOnClickListener(this);
			view.findViewById(R.id.img_cross_follow).setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		try {
			// The url stays null for the close control and unknown ids, so no activity is started
			// for them.
			String url = null;
			switch (v.getId()) {

			case R.id.txv_facebook:
				StatsUtils.sendEvent("followus_facebook_clicked");
				url = "http://links.example/facebook";
				break;

			case R.id.txv_twitter:
				StatsUtils.sendEvent("followus_twitter_clicked");
				url = "http://links.example/twitter";
				break;

			case R.id.txv_you_tube:
				StatsUtils.sendEvent("followus_youtube_clicked");
				url = "http://links.example/youtube";
				break;

			case R.id.txv_google_plus:
				StatsUtils.sendEvent("followus_googeplus_clicked");
				url = "http://links.example/googleplus";
				break;

			case R.id.img_cross_follow:
				dismiss();
				break;

			default:
				break;

			}
			// Runs after every click, so the dialog closes before any link opens.
			dismiss();
			if (!StringUtils.isBlank(url)) {
				// An exception from startActivity, for example when no app handles the intent, is
				// caught and printed.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(url)));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
