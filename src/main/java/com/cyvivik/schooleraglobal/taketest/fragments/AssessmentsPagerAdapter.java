/*
 * Gives a ViewPager two pages, Attempted and Unattempted, and records each fragment it creates in
 * the host's fragmentRefs by position. setPrimaryItem remembers the last page shown and sends an
 * analytics event only when a different page becomes primary.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.schooleraglobal.course.fragments.UserRoles;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

class AssessmentsPagerAdapter extends FragmentStatePagerAdapter{

	final AssessmentsFragment fragment;
	/**
	 * These are page positions, and tabIds and tabTitles are ordered by them.
	 */
	final int TAB_ATTEMPTED;
	final int TAB_UNATTEMPTED;
	int[] tabIds;
	String[] tabTitles;
	/**
	 * A value of -1 means no page has been shown yet, so the first page made primary sends no
	 * event.
	 */
	int primaryPosition = -1;

	public AssessmentsPagerAdapter(AssessmentsFragment t, FragmentManager fm)
	{
		super(fm);
		fragment = t;
		TAB_ATTEMPTED=0;
		TAB_UNATTEMPTED=1;
		tabIds = new int[] {TAB_ATTEMPTED, TAB_UNATTEMPTED};
		tabTitles = new String[] {"Attempted", "Unattempted"};
	}

	@Override
	public Fragment getItem(int position) {
		BaseFragment frag;

		switch (position) {

		case 0:
			// The message shows each time the pager creates page 0 for a teacher, and control then
			// falls through to the code below.
			if (UserRoles.isTeacher()) {
				MessageUtils.showMessage(fragment.mActivity, "Coming Soon");
				// teachers get the unattempted list on this tab
				break;
			}
			frag = new AttemptedAssessmentFragment();
			// The weak reference lets the page be collected once the pager drops it, so code that
			// reads fragmentRefs may find the entry cleared.
			fragment.fragmentRefs.put(position, new WeakReference<BaseFragment>(frag));
			return frag;

		case 1:
			break;
		default:
			return null;
		}

		frag = new UnattemptedAssessmentFragment();
		fragment.fragmentRefs.put(position, new WeakReference<BaseFragment>(frag));
		return frag;
	}

	protected void trackUnattemptedClick()
	{
		try
		{
			Map<String, Object> params = new HashMap<String, Object>();
			StatsUtils.sendEvent("assessment_unattempted_clicked");
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	protected void trackAttemptedClick()
	{
		try
		{
			Map<String, Object> params = new HashMap<String, Object>();
			StatsUtils.sendEvent("assessment_attempted_clicked");
		}

		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// setPrimaryItem repeats for the same page on every layout pass. For example, a swipe from
		// 0 to 1 sends one unattempted event, not one per pass.
		if (primaryPosition != -1 && primaryPosition != position) {
			if (position == TAB_ATTEMPTED) {
				trackAttemptedClick();
			} else {
				trackUnattemptedClick();
			}
		}
		primaryPosition = position;
	}

	@Override
	public int getCount() {
		return tabIds.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabTitles[position];
	}
}
