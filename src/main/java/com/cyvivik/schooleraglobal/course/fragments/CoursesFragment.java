/*
 * Hosts the course tabs in a ViewPager joined to a SlidingTabLayout, and picks the opening tab or
 * screen from its arguments and the activity intent. The stored user role drives the options menu:
 * for a tutor the menu is enabled in onCreate and then cleared. onViewCreated builds the pager and
 * tabs, then takes one of three paths: a deep-link tab index, the first tab, or the offline
 * purchases path. onResume and onPause set and reset the bar colours, and onActivityResult passes
 * results on to the first page's fragment.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.cyvivik.schooleraglobal.offlinemode.callbacks.MyCoursesFragment;
import com.cyvivik.schooleraglobal.UserType;
import com.cyvivik.schooleraglobal.choosegradesubjects.model.Grade;
import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;
import com.cyvivik.schooleraglobal.payments.fragments.ShippingAddressListingFragment;
import com.cyvivik.schooleraglobal.search.view.SlidingTabLayout;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

public class CoursesFragment extends com.cyvivik.base.ui.BaseFragment {

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String role = UserPrefs.getUserRole(mActivity);
        // The role match ignores case. A null role leaves the options menu off, the same as any
        // non-tutor role.
        if (role != null && role.equalsIgnoreCase(UserType.TUTOR.getUserType()))
            setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        String role = UserPrefs.getUserRole(mActivity);
        // Tutors get an empty menu because clear removes every item already in it. Other roles get
        // the superclass behaviour.
        if (role != null && role.equalsIgnoreCase(UserType.TUTOR.getUserType()))
            menu.clear();
        else
            super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    protected void refreshFragment(Bundle data) {
        super.refreshFragment(data);
    }

    /**
     * Called from onCreateView, so the grade/subject picker and refine menu are hidden and the
     * title is set each time the view is rebuilt.
     */
    private void configureHeader() {
        setShowGradeSubjectSelction(false);
        setShowRefineMenu(false);
        mActivity.setHeaderName(getResources().getString(R.string.courses));
    }
    
    @Override
    public void onGradeSelected(Grade grade) {
    }

    public void onSearchQueryChanged(String query) {
    }

    public void selectTab(int tab) {
		// ViewPager clamps an index outside its page range, so a bad tab_index lands on the
		// nearest valid tab.
		viewPager.setCurrentItem(tab);
	} 

    @Override
    public void onResume(){
        super.onResume();
        // Colours are set on resume and undone in onPause, so the rest of the activity keeps its
        // own colours once this screen is no longer in front.
        mActivity.setActionBarColor(mActivity.getResources().getColor(R.color.ColorPrimary));
        mActivity.setStatusBarColor(mActivity.getResources().getColor(R.color.colorPrimaryDarkStatus));
    }

    @Override
    public void onPause(){
        super.onPause();
        mActivity.resetActionbarColor();
        mActivity.resetStatusBarColor();
    }

    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.all_courses, container, false);
        // Sets the from-my-course flag in UserPrefs to true on every view creation.
        UserPrefs.setFromMyCourse(getActivity(), true);
        configureHeader();
        setShowGradeSubjectSelction(false);
        setShowRefineMenu(false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {

        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        CoursesPagerAdapter coursePagerAdapter = new CoursesPagerAdapter(this, getChildFragmentManager());
        // The adapter is set before the pager is handed to the tab strip in the next steps.
        viewPager.setAdapter(coursePagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(3);

        tabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        tabLayout.setViewPager(viewPager);
        mActivity.showFabMenu(true);


        tabLayout.setOnPageChangeListener(new TabPageChangeListener(this));

        // Refreshes the shared UserSession each time the view is created.
        UserSession.getInstance().refresh();


        // True only when arguments exist and carry the deep-link flag set to true. Missing
        // arguments or a missing flag both fall through to the other two paths.
        boolean fromPush = getArguments() != null && getArguments().getBoolean(DeepLinkHandler.fromDeepLinkKey, false);
        if (fromPush) {
            Bundle bundle1 = getArguments();
            if (bundle1 != null) {
                // Bundle.getInt returns 0 when tab_index is absent, so a deep link without an
                // index opens the first tab.
                int tabToSelect = bundle1.getInt("tab_index");
                selectTab(tabToSelect);
            }
        } else if (shouldShowDefaultTab()) {
            viewPager.setCurrentItem(0);
        } else {
            // Reached when neither a deep link nor shouldShowDefaultTab picks a tab, for example
            // on a plain launch with no arguments.
            showOfflinePurchases();
        }

        tabLayout.setCustomTabColorizer(new TabColorizer(this));

    }

    /**
     * True when the activity intent has key_courselisting_type equal to 124, or when the arguments
     * hold ISPAYMENT_DONE with the exact string "true". For example, arguments holding
     * ISPAYMENT_DONE as "false", with no matching intent extra, give false, and onViewCreated then
     * takes the offline purchases path.
     */
    private boolean shouldShowDefaultTab() {
        if (mActivity.getIntent().getIntExtra("key_courselisting_type", -1) == 124) {
            return true;
        } else if (getArguments() == null || !getArguments().containsKey(ShippingAddressListingFragment.ISPAYMENT_DONE) || !getArguments().getString(ShippingAddressListingFragment.ISPAYMENT_DONE).equals("true")) {
            return false;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void showOfflinePurchases() {
        // In online mode the pager stays on its first tab. In offline mode the pager is emptied,
        // the tabs are hidden, and MyCoursesFragment replaces this screen in purchased mode.
        if (OfflineModeUtils.isOnlineMode(mActivity)) {
            viewPager.setCurrentItem(0);
        } else {
            viewPager.setCurrentItem(0);
            viewPager.setAdapter(null);
            tabLayout.setVisibility(View.GONE);
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_for_purchased", true);
            mActivity.replaceFragment(new MyCoursesFragment(), bundle, false);
            mActivity.setHeaderName("My Purchases");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // instantiateItem on the state adapter returns the page-0 fragment, and only that
            // fragment gets the result. Any exception is logged and the result dropped. That
            // includes the null adapter left after the offline path, or a first page that is not a
            // BaseFragment.
            BaseFragment fragment = ((BaseFragment) ((FragmentStatePagerAdapter) viewPager.getAdapter()).instantiateItem(viewPager, 0));
            fragment.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
}
