/*
 * Base fragment with empty hooks for grade and subject selection, filters, search, list items and
 * preference changes. It also stores a few flags and strings. BaseActivity calls refreshFragment
 * when the same fragment class is asked for again. onAttach keeps a typed reference to a
 * CyvivikBaseActivity host, and replaceChildFragment swaps child fragments into
 * R.id.frameFragment.
 */
package com.cyvivik.base.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;

import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.schooleraglobal.choosegradesubjects.model.Grade;
import com.cyvivik.schooleraglobal.choosegradesubjects.model.Subjects;
import com.ralbedor.iprofapp.R;

import java.util.HashMap;

public class BaseFragment extends Fragment implements View.OnClickListener,
		UpdateViewListener, BaseUiMarker {
	private boolean showPlusButton = false;
	private boolean showGradeSubjectSelction = false;



	private String headerName2;


	private boolean isToShowRefineMenu = false;
	private boolean isToShowGlobalCategorySelection = false;

	// fragments sequence name
	public static String HOME_FRAGMENT = "frg_home";

	/**
	 * Set only when attached to an CyvivikBaseActivity; otherwise it stays null.
	 */
	public CyvivikBaseActivity mActivity;


	// fragments name
	private String frgamentName;

	@Override
	public void onResume() {
		super.onResume();
	}

	public void onGradeSelected(Grade grade) {

	}

	public void onSubjectSelected(Subjects subject) {

	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	public void onSubjectGradeListLoaded() {
	}


	public void onAllSubjectsSelected() {

	}

	/**
	 * Stores the flag; no code in this class reads it.
	 */
	public void setToShowGlobalCategorySelection(boolean show) {
		isToShowGlobalCategorySelection = show;
	}

	public void setShowRefineMenu(boolean showRefine) {
	}

	public void setShowGradeSubjectSelction(boolean show) {
		showGradeSubjectSelction = show;
	}

	private String searchTextHint;

	/**
	 * Stores the hint; no code in this class reads it.
	 */
	public void setSearchTextHint(String text) {
		searchTextHint = text;
	}

	public boolean search(String query) {
		// Always returns false in this class.
		return false;
	}

	public void setShowPlusButton(boolean show) {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any other host leaves mActivity unchanged.
		if (activity instanceof CyvivikBaseActivity)
			mActivity = (CyvivikBaseActivity) activity;
	}

	public void setHeaderName(String string) {

	}

	public void setHeaderName2(String string) {
		headerName2 = string;
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onStop() {
		super.onStop();
	}



	public String getFragmentName() {
		// Name given by setFragmentName; null until that is called.
		return frgamentName;
	}

	public void setFragmentName(String frgamentName) {
		this.frgamentName = frgamentName;
	}

	@Override
	public void updateView(final String identifier, final boolean success,
						   final int statusCode) {
	}

	/**
	 * Called when this fragment is requested again while it is already
	 * shown.
	 *
	 * @param bundle
	 */
	protected void refreshFragment(Bundle bundle) {
		// Only calls setBundle, which is empty, so a refresh does nothing here.
		setBundle(bundle);
	}

	private void setBundle(Bundle bundle) {
	}

	/**
	 * This function can be used to add the given fragment as a child
	 * fragment.
	 *
	 * @param frg
	 * @param bundle
	 * @param isBackStackEnable
	 */
	public void replaceChildFragment(Fragment frg, Bundle bundle,
									 boolean isBackStackEnable) {
		// Unlike BaseActivity.replaceFragment, it does no same-fragment check: the child is always
		// replaced, tagged with its simple class name and retained.
		try {
			if (bundle != null) {
				frg.setArguments(bundle);
			}

            String name = frg.getClass().getSimpleName();


			FragmentTransaction transaction = getChildFragmentManager()
					.beginTransaction();

			getChildFragmentManager().findFragmentById(R.id.frameFragment);

				transaction.replace(R.id.frameFragment, frg, name);
				frg.setRetainInstance(true);

				if (isBackStackEnable)
					transaction.addToBackStack(name);
				// A failed commit is retried on a new transaction allowing state loss. A failure
				// there is caught by the outer try and logged.
				try {
					transaction.commit();
				} catch (Exception e) {
					e.printStackTrace();
					FragmentTransaction retry = getChildFragmentManager().beginTransaction();
					retry.replace(R.id.frameFragment, frg, name);
					if (isBackStackEnable)
						retry.addToBackStack(name);
					retry.commitAllowingStateLoss();
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public HashMap<String,String> getBaseParams() {
		// Returns a new empty map on each call.
		return new HashMap<String,String>();
	}

	public void onFilterChange(String filterName,String filterValue){

	}

	public void onFilterChange(HashMap<String,String> Filter){

	}

	public View getListItemAtIndex(int index) {
		// Returns null here, so callers must handle a missing item.
		return null;
	}

	public void onPrefferenceChanged() {
	}

	@Override
	public void onClick(View v) {

	}
}
