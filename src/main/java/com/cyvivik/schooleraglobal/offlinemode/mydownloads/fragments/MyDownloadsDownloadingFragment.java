/*
 * Shows one list of downloads, with the mode set by the KEY_IS_FOR_DOWNLOADED argument: true lists
 * finished downloads, otherwise those in progress. Guests see a login/sign-up prompt instead of
 * the list. Tapping the prompt starts LoginSignupDialogActivity for a result, and a RESULT_OK
 * reply refreshes the fragment. For logged-in users a MyDownloadsAdapter feeds the ListView,
 * txvEmpty serves as its empty view, and the adapter's update timer is stopped when the view is
 * destroyed.
 */
package com.cyvivik.schooleraglobal.offlinemode.mydownloads.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.schooleraglobal.LoginRegisteration.dialogs.LoginSignupDialogActivity;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager.MyDownloadsAdapter;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

/**
 * Lists downloaded or in-progress downloads; guest users are asked to log in or sign up.
 */
@SuppressLint("NewApi")
public class MyDownloadsDownloadingFragment extends BaseFragment implements View.OnClickListener {
	private ListView listViewCourseDownloadEntries;
	private View view;
	private MyDownloadsAdapter myDownloadsAdapter;

	/**
	 * Stays false when there are no arguments, and getBoolean also gives false when the key is
	 * absent, so the in-progress list is the default.
	 */
	private boolean isForDownloaded = false;

	/**
	 * Argument key read by this fragment; true selects the downloaded list, while false or missing
	 * selects the in-progress list.
	 */
	public static final String KEY_IS_FOR_DOWNLOADED = "key_is_for_downloaded";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Read again here so the tracked screen name follows the arguments every time the fragment
		// resumes, not only when the view is built.
		if (getArguments() != null) {
			isForDownloaded = getArguments().getBoolean(KEY_IS_FOR_DOWNLOADED);
		}

		if (isForDownloaded) {
			StatsUtils.trackScreen("my downloads_downloaded");
		} else {
			StatsUtils.trackScreen("my downloads_downloading");
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_mydownloads_downloading, container, false);

		TextView txvLoginSignup = (TextView) view.findViewById(R.id.txv_login_signup);
		TextView txvEmpty = (TextView) view.findViewById(R.id.txvEmpty);
		listViewCourseDownloadEntries = (ListView) view.findViewById(R.id.list_mydownloads);

		if (getArguments() != null) {
			isForDownloaded = getArguments().getBoolean(KEY_IS_FOR_DOWNLOADED);
		}

		// Guests get the prompt text and the login/sign-up link, the list is hidden, and no
		// adapter is created.
		if (UserSession.getInstance().getLoginResult().is_guest_user()) {
			txvLoginSignup.setVisibility(View.VISIBLE);
			txvLoginSignup.setOnClickListener(this);
			txvEmpty.setText("You have to Login or Sign up for using this feature");
			txvEmpty.setVisibility(View.VISIBLE);
			listViewCourseDownloadEntries.setVisibility(View.GONE);
		} else {
			txvLoginSignup.setVisibility(View.GONE);

			if (isForDownloaded) {
				txvEmpty.setText("No items downloaded");
			} else {
				txvEmpty.setText("No downloads in progress");
			}
			// An empty listener still makes the text clickable, so taps on the empty message are
			// consumed there and do nothing.
			txvEmpty.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});

			// The adapter exists only for logged-in users; for guests the field stays null, which
			// onDestroyView checks before stopping the timer.
			myDownloadsAdapter = new MyDownloadsAdapter(mActivity, isForDownloaded);

			// The ListView shows txvEmpty whenever the adapter reports no items and hides it
			// otherwise.
			listViewCourseDownloadEntries.setEmptyView(txvEmpty);

			listViewCourseDownloadEntries.setAdapter(myDownloadsAdapter);
		}

		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// startLoginSignpDialogActivity starts the request on mActivity, so this method runs
			// only if the host activity forwards the result.
			case LoginSignupDialogActivity.LOGIN_SIGNUP_REQUEST:
				if (resultCode == Activity.RESULT_OK) {
					// This will be called if the user logged-in successfully : so refresh fragment
					refreshFragment(null);
				}
				break;

		}
	}

	private void startLoginSignpDialogActivity() {

		try {
			Intent ii = new Intent(mActivity, LoginSignupDialogActivity.class);
			// Any exception while starting the dialog is printed and swallowed, so the tap then
			// has no visible effect.
			mActivity.startActivityForResult(ii, LoginSignupDialogActivity.LOGIN_SIGNUP_REQUEST);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroyView() {
		// The adapter's refresh timer runs until it is stopped.
		if (myDownloadsAdapter != null) {
			myDownloadsAdapter.stopUpdateTimer();
		}
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.txv_login_signup:
				startLoginSignpDialogActivity();
				break;
		}
	}

}
