/*
 * Hosts the tests tab: a ViewPager fed by TestsPagerAdapter under a SlidingTabLayout with white
 * indicators. When the view is created it picks the starting page from a deep-link tab index, a
 * payment-done signal or the online state. In offline mode it hands the screen to
 * MyCoursesFragment instead. Tutors get an options menu that is then cleared, and activity results
 * are forwarded to the fragment on the first page.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.content.Intent;
import com.cyvivik.base.utils.FontUtils;
import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.ui.DeepLinkHandler;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.schooleraglobal.HeaderName;
import com.cyvivik.schooleraglobal.UserType;
import com.cyvivik.schooleraglobal.choosegradesubjects.model.Grade;
import com.cyvivik.schooleraglobal.offlinemode.callbacks.MyCoursesFragment;
import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;
import com.cyvivik.schooleraglobal.payments.fragments.ShippingAddressListingFragment;
import com.cyvivik.schooleraglobal.search.view.SlidingTabLayout;
import com.ralbedor.iprofapp.R;

public class TestsTabFragment extends BaseFragment {

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only tutors turn the options menu on here, and for them onCreateOptionsMenu clears it.
        String userType = UserPrefs.getUserType(mActivity);
        if (userType != null) {
            if (userType.equalsIgnoreCase(UserType.TUTOR.getUserType())) {
                setHasOptionsMenu(true);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The user type is read again rather than cached, so non-tutors fall through to
        // BaseFragment's menu.
        String userType = UserPrefs.getUserType(mActivity);
        if (userType != null && userType.equalsIgnoreCase(UserType.TUTOR.getUserType())) {
            menu.clear();
        } else {
            super.onCreateOptionsMenu(menu, inflater);
        }
    }

    @Override
    protected void refreshFragment(Bundle args) {
        super.refreshFragment(args);
    }


    private void setupHeader() {
        setShowGradeSubjectSelction(false);
        setShowRefineMenu(false);

        mActivity.setHeaderName(HeaderName.TESTS.getHeaderName());
    }

    @Override
    public void onGradeSelected(Grade grade) {
    }

    /**
     * The index goes straight to the pager, which clamps it to the page range. For example,
     * tab_index 2 for a teacher, who has one page, lands on page 0.
     */
    public void selectTab(int tabIndex) {
        viewPager.setCurrentItem(tabIndex);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        mActivity.resetActionbarColor();
        mActivity.resetStatusBarColor();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tests, container, false);
        UserPrefs.setStatusBarDark(getActivity(), true);
        setupHeader();
        setShowGradeSubjectSelction(false);
        setShowRefineMenu(false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        viewPager.setAdapter(new TestsPagerAdapter(this, getChildFragmentManager()));

        // A limit of 3 is at least the page count, so once created, no page is destroyed while
        // swiping.
        viewPager.setOffscreenPageLimit(3);
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        FontUtils.applyFont(getActivity(), tabLayout);
        tabLayout.setViewPager(viewPager);
        mActivity.showFabMenu(true);

        tabLayout.setOnPageChangeListener(new TabPageChangeListener(this));
        // The start page is chosen by the first case that matches: a deep link uses its tab_index,
        // then a completed payment opens page 0, then the online/offline handling runs. A deep
        // link skips the offline check entirely.
        boolean showFeatured;
        if (getArguments() != null) {
            showFeatured = getArguments().getBoolean(DeepLinkHandler.fromDeepLinkKey, false);
        } else {
            showFeatured = false;
        }

        if (showFeatured) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                // tab_index falls back to 0 when it is missing, because Bundle.getInt returns 0 by
                // default.
                selectTab(arguments.getInt("tab_index"));
            }
        } else if (hasPaymentDoneArgument()) {
            viewPager.setCurrentItem(0);
        } else {
            showCoursesOrOffline();
        }
        tabLayout.setCustomTabColorizer(new WhiteTabColorizer(this));
    }

    /**
     * True when the activity intent carries key_courselisting_type equal to 124, or the arguments
     * hold ISPAYMENT_DONE equal to "true". A missing intent extra reads as -1.
     */
    private boolean hasPaymentDoneArgument() {
        return mActivity.getIntent().getIntExtra("key_courselisting_type", -1) == 124 ||
                (getArguments() != null && getArguments().containsKey(ShippingAddressListingFragment.ISPAYMENT_DONE)
                        && getArguments().getString(ShippingAddressListingFragment.ISPAYMENT_DONE).equals("true"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * In offline mode the pager is emptied and the tabs are hidden. MyCoursesFragment
     * then replaces this screen under the header "My Courses".
     */
    private void showCoursesOrOffline() {
        if (OfflineModeUtils.isOnlineMode(mActivity)) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(0);
            // After this, viewPager.getAdapter() returns null, and onActivityResult still reads
            // it.
            viewPager.setAdapter(null);
            tabLayout.setVisibility(View.GONE);
            mActivity.replaceFragment(new MyCoursesFragment(), null, false);
            mActivity.setHeaderName("My Courses");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // instantiateItem returns the page-0 fragment the adapter already holds, or creates
            // one, so results reach only the first page. With a null adapter, as after going
            // offline, the exception is only logged.
            BaseFragment baseFragment = (BaseFragment) ((FragmentStatePagerAdapter) viewPager.getAdapter()).instantiateItem(viewPager, 0);
            baseFragment.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

    }

}
