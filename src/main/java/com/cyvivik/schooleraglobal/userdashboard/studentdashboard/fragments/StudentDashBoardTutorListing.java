/*
 * Shows the student's tutor listing as three swipeable pages (private tutors, group tutors,
 * shortlisted) in a ViewPager labelled by a SlidingTabLayout. onCreateView reads filter values and
 * coordinates from the fragment arguments and copies them into bundleStuDbFactData. onViewCreated
 * runs after onCreateView and hands that bundle to SamplePagerAdapter, so all three child pages
 * get it as their arguments. updatCount1 receives counts, rewrites the shortlisted tab title and
 * can force the pages to be rebuilt. Page changes record the index in the static currentFragment,
 * toggle the refine bar and refresh a banner, and onActivityResult relays request codes 61 to 66
 * to the child pages.
 */
package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.schooleraglobal.search.view.SlidingTabLayout;
import com.ralbedor.iprofapp.R;

import java.util.List;


public class StudentDashBoardTutorListing extends BaseFragment implements
        StudentDBPrivateTutorList.mClickListner2 {

    public static final String SET_TAB_INDEX = "m_tab_index";
    SamplePagerAdapter samplePagerAdapter;
    /**
     * Index of the last selected page (0, 1 or 2), written by the ViewPager listener in
     * onViewCreated. Being public and static, it starts at 0, keeps its last value across
     * instances and can be read without a reference to this fragment.
     */
    public static int currentFragment;
    private ViewPager mViewPager;
    private TextView txv_refine;
    private SlidingTabLayout mSlidingTabLayout;
    RelativeLayout rel_layout_refine;
    /**
     * chooseFragment starts as "1" but is overwritten whenever arguments exist, and
     * Bundle.getString returns null for a missing key, so it can become null; its value is passed
     * on only to RefineResult in onClick.
     */
    String selectedGender, selectedLocalityValues, selectedCityValues,
            selectedFeeValues, timeSlotValues,
            chooseFragment = "1";
    private String lat, lng;
    /**
     * Set to this in onCreateView, so it points to the instance whose view was created most
     * recently.
     */
    public static StudentDashBoardTutorListing studentDashBoardTutorListing;
    public String shortlistedCount;
    /**
     * Copied into bundleStuDbFactData under "one" and "two" when onCreateView runs, so the
     * children see "" here. Reassigning these fields later, as updatCount1 does for
     * groupTutorCount, does not change the bundle.
     */
    public String privateTutorCount = "";
    public String groupTutorCount = "";
    private String subjectIds;
    /**
     * A single Bundle filled in onCreateView and given to SamplePagerAdapter, which sets it as the
     * arguments of every page it creates, so all pages share the same filter values.
     */
    Bundle bundleStuDbFactData = new Bundle();

    public StudentDashBoardTutorListing() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.student_db_tutorall_list, container, false);
        StatsUtils.trackScreen("Tutor_listing_screen");

        // Arguments are optional; without them every filter field and lat/lng stay null,
        // chooseFragment keeps "1", and those nulls are what the bundle below receives.
        if (getArguments() != null) {
            selectedGender = getArguments().getString("selectedGender");
            selectedCityValues = getArguments().getString("selectedCityValues");
            selectedLocalityValues = getArguments().getString("selectedLocalityValues");
            selectedFeeValues = getArguments().getString("selectedFeeValues");
            timeSlotValues = getArguments().getString("timeSlotValues");
            chooseFragment = getArguments().getString("chooseFragment");
            lat = getArguments().getString("Lat");
            lng = getArguments().getString("Lng");
        }

        txv_refine = (TextView) v.findViewById(R.id.txv_refine);
        // Clicks reach this fragment's onClick, which first lets BaseFragment handle them.
        txv_refine.setOnClickListener(this);

        rel_layout_refine = (RelativeLayout) v.findViewById(R.id.ll_history_refine);

        FontUtils.applyFont(mActivity, txv_refine);

        studentDashBoardTutorListing = this;

        // Filters are stored under the same keys they were read with, so a child page can read
        // them exactly as this fragment did.
        bundleStuDbFactData.putString("selectedGender", selectedGender);
        bundleStuDbFactData.putString("selectedCityValues", selectedCityValues);
        bundleStuDbFactData.putString("selectedLocalityValues", selectedLocalityValues);
        bundleStuDbFactData.putString("selectedFeeValues", selectedFeeValues);
        bundleStuDbFactData.putString("timeSlotValues", timeSlotValues);

        bundleStuDbFactData.putString("one", privateTutorCount);
        bundleStuDbFactData.putString("two", groupTutorCount);
        bundleStuDbFactData.putString("Lat", lat);
        bundleStuDbFactData.putString("Lng", lng);

        //Call from BaseFragment
        setShowGradeSubjectSelction(true);
        setShowRefineMenu(true);
        return v;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only txv_refine is handled here: it replaces this screen with a new RefineResult whose
        // only argument is chooseFragment.
        switch (v.getId()) {
            case R.id.txv_refine:
                Log.v("txv_history", "txv_history");
                Bundle bundle = new Bundle();
                bundle.putString("chooseFragment", chooseFragment);
                mActivity.replaceFragment(new RefineResult(), bundle, true);
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Action bar and FAB menu are turned on at each resume, and onPause turns the FAB menu off
        // again, so it shows only while this fragment is resumed.
        mActivity.setActionBarVisibility(true);
        mActivity.showFabMenu(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        mActivity.showFabMenu(false);
    }

    //mClickListner2 callback with the updated counts; refreshes the SHORTLISTED tab title
    @Override
    public void updatCount1(String shortlistedCount, String groupTutorCount) {
        this.shortlistedCount = shortlistedCount;
        this.groupTutorCount = groupTutorCount;
        // Takes the SlidingTabLayout's first child as the tab strip and its third child (index 2)
        // as the SHORTLISTED tab, matching tabs_text order. This needs mSlidingTabLayout, which is
        // set only in onViewCreated, and tab views that are TextViews.
        ViewGroup vg = (ViewGroup) mSlidingTabLayout.getChildAt(0);
        TextView tv = (TextView) vg.getChildAt(2);
        // A count of exactly "0" shows the bare title; any other value is appended in brackets,
        // e.g. "5" gives "SHORTLISTED(5)".
        if (this.shortlistedCount != null && this.shortlistedCount.equalsIgnoreCase("0")) {
            tv.setText("SHORTLISTED");
        } else {
            tv.setText("SHORTLISTED" + "(" + this.shortlistedCount + ")");
        }

        // When the stored refresh flag is set, notifyDataSetChanged makes every page be recreated
        // because getItemPosition returns POSITION_NONE. Clearing the flag right after stops the
        // next count update from rebuilding them again.
        if (samplePagerAdapter != null && UserPrefs.isTutorListRefreshNeeded(mActivity)) {
            samplePagerAdapter.notifyDataSetChanged();
            UserPrefs.setTutorListRefreshNeeded(mActivity, false);
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Pages are child fragments held by getChildFragmentManager(), the same manager
        // onActivityResult searches.
        samplePagerAdapter = new SamplePagerAdapter(getChildFragmentManager(), bundleStuDbFactData);
        // With three pages, a limit of 3 covers both neighbours of any page, so all pages stay
        // created while swiping instead of being destroyed and rebuilt.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(samplePagerAdapter);

        mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setViewPager(mViewPager);

        // Page 0 uses the private listing banner; pages 1 and 2 both get the group listing banner.
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                if (position == 0) {
                    mActivity.refreshBanner("tutor_private_listing");
                } else {
                    mActivity.refreshBanner("tutor_group_listing");
                }
            }
        });


        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // The refine bar is visible on pages 0 and 1 and hidden on page 2, the shortlisted
                // page; any other position leaves both the bar and currentFragment unchanged.
                switch (position) {
                    case 0:
                        currentFragment = 0;
                        rel_layout_refine.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        rel_layout_refine.setVisibility(View.VISIBLE);
                        currentFragment = 1;
                        break;
                    case 2:
                        currentFragment = 2;
                        rel_layout_refine.setVisibility(View.GONE);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * As a FragmentStatePagerAdapter it builds pages on demand through getItem and can save and
     * drop their state when they leave memory.
     */
    class SamplePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Page positions must keep the order of tabs_text, since getPageTitle indexes that array
         * by the same position.
         */
        final int Frag_Pri_Tutor = 0;
        final int Frag_Grp_Tutor = 1;
        final int Frag_Shortlisted_Tutor = 2;
        /**
         * Overwritten by the constructor argument, so this initial empty Bundle is discarded.
         */
        Bundle bundleStuDbFactData = new Bundle();

        //We have Three Tabs in StudentDashBoardTutorListing
        int[] tabs_index = {0, 1, 2};
        /**
         * The group title has a space on each side. updatCount1 rewrites the third title on the
         * tab view itself, not in this array.
         */
        String[] tabs_text = {"PRIVATE TUTORS", " GROUP TUTORS ", "SHORTLISTED"};

        public SamplePagerAdapter(FragmentManager fm, Bundle bundleStuDbFactData) {
            super(fm);
            this.bundleStuDbFactData = bundleStuDbFactData;
        }


        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment and sets the shared bundle as its arguments; a
            // position outside 0 to 2 returns null.
            switch (position) {
                case Frag_Pri_Tutor:
                    StudentDBPrivateTutorList studentDBPrivateTutorList = new StudentDBPrivateTutorList();
                    studentDBPrivateTutorList.setArguments(bundleStuDbFactData);
                    return studentDBPrivateTutorList;

                case Frag_Grp_Tutor:
                    StudentDBGroupTutorList studentDBGroupTutorList = new StudentDBGroupTutorList();
                    studentDBGroupTutorList.setArguments(bundleStuDbFactData);
                    return studentDBGroupTutorList;

                case Frag_Shortlisted_Tutor:

                    ShortlistedTutorFragment shortFragment = new ShortlistedTutorFragment();
                    shortFragment.setArguments(bundleStuDbFactData);
                    return shortFragment;

            }
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every existing page as invalid, so each notifyDataSetChanged
            // destroys all pages and recreates them through getItem, which is how updatCount1
            // refreshes the lists.
            return POSITION_NONE;
        }


        @Override
        public int getCount() {
            // The page count is the length of tabs_index, 3, the same as the number of titles in
            // tabs_text.
            return tabs_index.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs_text[position];
        }
    }


    boolean mDNSClickFirst = true;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 61 to 66 share one branch; any other code gets only the base class
        // handling.
        switch (requestCode) {
            case 61:
            case 62:
            case 63:
            case 64:
            case 65:
            case 66:
                try {
                    // The options menu is rebuilt, then the result goes to every non-null child
                    // page. getFragments can return null or hold null entries, hence both checks.
                    List<Fragment> fragments = getChildFragmentManager().getFragments();

                    mActivity.invalidateOptionsMenu();

                    if (fragments != null) {
                        for (Fragment f : fragments) {
                            if (f != null) f.onActivityResult(requestCode, resultCode, data);
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown while relaying is printed and swallowed, so a failing
                    // child page does not end this method abnormally.
                    e.printStackTrace();
                }
                break;
        }
    }
}
