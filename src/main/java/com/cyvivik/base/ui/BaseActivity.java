/*
 * Base FragmentActivity for the app's screens. It puts fragments into R.id.content_frame, shows
 * and removes one shared progress dialog, hides the keyboard, reports start and stop to Google
 * Analytics and sets the application's connected flag in onResume and onStop. replaceFragment tags
 * each fragment with its simple class name, so asking for the class already shown refreshes that
 * fragment instead of replacing it. If the cast in onCreate fails, mCyvivikApplication stays null.
 */
package com.cyvivik.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.utils.StatusBarUtils;
import com.ralbedor.iprofapp.R;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends FragmentActivity implements
		View.OnClickListener, UpdateViewListener {

	private CyvivikApplication mCyvivikApplication;

	/**
	 * The shared progress dialog. It is null until first shown and again after
	 * removeProgressDialog.
	 */
	private ProgressDialogFragment mProgressDialog;

	/**
	 * Time of the last exitApplication call in epoch milliseconds. It starts at 0, so the first
	 * call always shows the toast.
	 */
	private long backPressedTime;

	/**
	 * Milliseconds in which a second exit request finishes the activity.
	 */
	private long delayTimeForExitToast = 2000;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			// onResume and onStop use this field, so the application must be an CyvivikApplication.
			mCyvivikApplication = (CyvivikApplication) getApplication();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Colours the status bar on every creation.
		StatusBarUtils.setStatusBarColor(getResources().getColor(R.color.light_green), this);
	}


	public void replaceFragment(Fragment frg, Bundle bundle, boolean addToBackStack) {
		if (bundle != null)
			frg.setArguments(bundle);

		String fragmentName = frg.getClass().getSimpleName();
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);

		// Tags are compared ignoring case. When the fragment already in content_frame has the
		// requested class's name, it is reused, and it must be a BaseFragment or the cast throws.
		if (currentFragment != null && currentFragment.getTag() != null && currentFragment.getTag().equalsIgnoreCase(fragmentName))
		{
			BaseFragment baseFragment = (BaseFragment) currentFragment;
			// In this branch the new frg is not used; only the bundle reaches the fragment already
			// shown.
			baseFragment.refreshFragment(bundle);
		}
		else
		{
			transaction.replace(R.id.content_frame, frg, fragmentName);
			// The fragment is retained across configuration changes.
			frg.setRetainInstance(true);

			if (addToBackStack)
				transaction.addToBackStack(fragmentName);

			// If commit throws, for example after the state has been saved, the same replace is
			// built on a new transaction and committed allowing state loss. A failure there is
			// only logged.
			try {
				transaction.commit();
			} catch (Exception e) {
				e.printStackTrace();
				try {
					FragmentTransaction retry = getSupportFragmentManager().beginTransaction();
					retry.replace(R.id.content_frame, frg, fragmentName);
					if (addToBackStack)
						retry.addToBackStack(fragmentName);
					retry.commitAllowingStateLoss();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Removes any fragment still registered under the dialog tag, then shows the reused
	 * mProgressDialog unless its dialog is already visible. Nothing happens once the activity is
	 * finishing, and exceptions are only logged.
	 */
	public void showProgressDialog() {
		try {
			if (!isFinishing()) {
				FragmentManager manager = getSupportFragmentManager();
				FragmentTransaction transaction = manager.beginTransaction();
				Fragment prev = manager.findFragmentByTag("tag_dialog_fragment_progress");
				if (prev != null) {
					ProgressDialogFragment dialog = (ProgressDialogFragment) prev;
					// onDismiss is called directly with a null dialog, so the old fragment clears
					// its shown flag and cancels its pending requests before it is removed.
					dialog.onDismiss(null);
					transaction.remove(prev);
				}
				try {
					// A failed commit here is ignored, so the dialog is still shown.
					transaction.commit();
				} catch (Exception e) {

				}
				if (mProgressDialog == null)
					mProgressDialog = new ProgressDialogFragment();

				// The style is applied again on every call, to a reused or a new instance.
				mProgressDialog.setProgressStyle(getResources().getColor(R.color.PrimaryColorGreen), true);

				// No show while the dialog is visible; showDialog's own shown flag also blocks a
				// second show.
				if (mProgressDialog != null
						&& mProgressDialog.getDialog() != null
						&& mProgressDialog.getDialog().isShowing()) {

				} else
					mProgressDialog.showDialog(manager, "tag_dialog_fragment_progress");

			}
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Puts a fixed entry in the state bundle before super, so the saved bundle is never empty.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

	public void removeProgressDialog() {
		try {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
				// Clearing the reference makes the next showProgressDialog create a new fragment.
				mProgressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void hideSoftKeyBoard() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	public Map<String, String> getBaseParams() {
		// Returns a new empty map on each call.
		return new HashMap<String, String>();
	}

	public void setHeaderName(String string) {

	}


	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Analytics errors are swallowed here, but not in onStop.
			GoogleAnalytics.getInstance(this).reportActivityStart(this);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Marks the application as connected while this activity is in the foreground; onStop
		// clears it.
		mCyvivikApplication.setConnected(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {

		// Both steps run before super.onStop.
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		mCyvivikApplication.setConnected(false);
		super.onStop();
	}



	/**
	 * hides software keypad .
	 *
	 * @param view view whose window token is used
	 */
	public void hideSoftKeypad(View view) {
		// Exceptions, such as one from a null view, are logged and not thrown.
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		try {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		} catch (Exception e) {
			Log.e(BaseActivity.class.getSimpleName(), "hideSoftKeypad()", e);
		}
	}

	@Override
	public void updateView(final String identifier, final boolean success,
						   final int statusCode) {
		// Shows the same fixed toast for every update, whatever the identifier, outcome or status
		// code.
		Toast.makeText(this,"BaseActivity",Toast.LENGTH_SHORT).show();
	}



	private void exitApplication() {
		// Finishes only if the last call was less than delayTimeForExitToast ago. For example,
		// calls at 10000 and 11500 finish (10000 + 2000 > 11500), while 10000 and then 12500 show
		// the toast again. The timestamp is updated on every call.
		if (backPressedTime + delayTimeForExitToast > System.currentTimeMillis()) {
			this.finish();
		} else {
			Toast.makeText(getBaseContext(),
					getString(R.string.press_back_msg), Toast.LENGTH_SHORT)
					.show();
		}
		backPressedTime = System.currentTimeMillis();

	}

	/**
	 * handle generic clicks here .
	 */

	@Override
	public void onClick(View v) {
		// The switch has no cases, so clicks do nothing here.
		int id = v.getId();
		switch (id) {

		}
	}


}
