/*
 * Sets up a titled tests screen that hosts a MyCoursesFragment only when the launching intent asks
 * for the all-courses listing. The fragment's arguments come from the bundle passed under
 * KEY_BUNDLE_TO_LISTING. Other code can set the static refreshRequired flag, so the next onResume
 * restarts the activity once and then clears the flag.
 */
package com.cyvivik.schooleraglobal.taketest.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.taketest.fragments.MyCoursesFragment;

public class MoreTestsActivity extends CyvivikBaseActivity {


    /**
     * Intent extra key whose int value selects the listing; only COURSE_LISTING_ALL causes a
     * fragment to be added here.
     */
    public static final String KEY_COURSE_LISTING_TYPE = "key_courselisting_type";
    public static final int COURSE_LISTING_FEATURED = 121;
    public static final int COURSE_LISTING_FREE = 122;
    public static final int COURSE_LISTING_ALL = 123;
    public static final int COURSE_LISTING_MY = 124;

    public static final String KEY_BUNDLE_TO_LISTING = "key_bundle_to_listing";
    public static final String KEY_LISTING_TITLE = "key_listing_title";

    public static boolean refreshRequired = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setBackButtonVisiblity(true);
        String compTitle = getIntent().getStringExtra(KEY_LISTING_TITLE);
        // A missing or blank title extra falls back to the literal header, so an intent with no
        // title shows "Tests".
        compTitle = StringUtils.isBlank(compTitle) ? "Tests" : compTitle;
        setHeaderName(compTitle);
        setBannerEnabled(true, "all_courses");

        // -1 marks an absent extra; it matches no listing constant, so the screen gets no
        // fragment.
        int listingType = getIntent().getIntExtra(KEY_COURSE_LISTING_TYPE, -1);

        //replace fragment on listing type
        if (listingType == COURSE_LISTING_ALL) {
            Fragment fragment = new MyCoursesFragment();
            // getBundleExtra gives null when the extra is absent, so the fragment may receive null
            // arguments.
            replaceFragment(fragment,  getIntent().getBundleExtra(KEY_BUNDLE_TO_LISTING), false);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing the menu and returning true shows a menu with no items.
        menu.clear();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsUtils.trackScreen("courses_all courses");
        // The flag is static, so every instance shares it, and it stays set until a resume
        // consumes it.
        if(refreshRequired) {
            restart();
            refreshRequired = false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
