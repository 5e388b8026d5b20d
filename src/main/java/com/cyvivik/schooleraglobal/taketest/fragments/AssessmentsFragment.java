/*
 * Shows the test screens as swipeable tabs. onCreateView inflates the layout and sets up the host
 * activity's header, grade/subject selector and action bar. onViewCreated then connects a
 * ViewPager, backed by an AssessmentsPagerAdapter, to a SlidingTabLayout and opens the tab named
 * by the "tab_index" argument. Grade and subject selections reaching this fragment go through its
 * base class first and are then forwarded to each still-live page held in fragmentRefs.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.schooleraglobal.choosegradesubjects.model.Grade;
import com.cyvivik.schooleraglobal.choosegradesubjects.model.Subjects;
import com.cyvivik.schooleraglobal.search.view.SlidingTabLayout;
import com.ralbedor.iprofapp.R;

import java.lang.ref.WeakReference;

public class AssessmentsFragment extends BaseFragment {

	private SlidingTabLayout slidingTabs;
	private ViewPager viewPager;
	/**
	 * Holds the child pages through weak references, so forwarding selections does not keep
	 * destroyed pages in memory; a page that has been collected yields null and is skipped.
	 */
	SparseArray<WeakReference<BaseFragment>> fragmentRefs = new SparseArray<>(2);

	@Override
	protected void refreshFragment(Bundle params) {
		super.refreshFragment(params);
	}

	/**
	 * Only valid after onViewCreated has assigned viewPager; an earlier call throws a
	 * NullPointerException.
	 */
	public void setCurrentTab(int index) {
		viewPager.setCurrentItem(index);
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.student_assessments, container, false);
		setHasOptionsMenu(false);
		setShowGradeSubjectSelction(true);
		setShowPlusButton(false);

		mActivity.setActionBarColor(getResources().getColor(R.color.test_secondary));
		mActivity.setBackButtonVisiblity(false);
		
		mActivity.setHeaderName("Tests");
		
		return view;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		viewPager.setAdapter(new AssessmentsPagerAdapter(this,
				getChildFragmentManager()));

		slidingTabs = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
		slidingTabs.setViewPager(viewPager);
		slidingTabs
				.setOnPageChangeListener(new AssessmentsTabPageChangeListener(this));
		mActivity.setActionBarColor(getResources()
				.getColor(R.color.test_secondary));
		
		Bundle args = getArguments();
		
		if(args != null)
		{
			// Bundle.getInt returns 0 when the key is absent, so arguments without a tab index
			// open the first tab.
			int index = args.getInt("tab_index");
			setCurrentTab(index);
		}
	}

	@Override
	public void onGradeSelected(Grade g) {
		super.onGradeSelected(g);
		for (int i = 0; i < fragmentRefs.size(); i++) {
			WeakReference<BaseFragment> ref = fragmentRefs.get(i);
			BaseFragment frag = ref.get();
			// instanceof is false for null, which filters out pages already reclaimed by the
			// garbage collector.
			if (frag instanceof BaseFragment)
				frag.onGradeSelected(g);
		}
	}

	@Override
	public void onSubjectSelected(Subjects s) {
		super.onSubjectSelected(s);
		for (int i = 0; i < fragmentRefs.size(); i++) {
			WeakReference<BaseFragment> ref = fragmentRefs.get(i);
			BaseFragment frag = ref.get();
			if (frag instanceof BaseFragment)
				frag.onSubjectSelected(s);
		}
	}
}
