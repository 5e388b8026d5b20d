package com.cyvivik.schooleraglobal.course.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.course.fragments.FeaturedCourseFragment;
import com.cyvivik.schooleraglobal.course.fragments.MyCoursesFragment;

/**
 * Activity which shows featured courses or all courses based on the course listing type extra.
 * It extends CyvivikBaseActivity.
 */
public class AllFeaturedCourseActivity extends CyvivikBaseActivity {

    /**
     * Flag for user navigating from featured course listing
     */
    public static final int COURSE_LISTING_FEATURED = 121;
    /**
     * Flag for user navigating from free course listing
     */
    public static final int COURSE_LISTING_FREE = 122;
    /**
     * Flag for user navigating from all course listing
     */
    public static final int COURSE_LISTING_ALL = 123;
    /**
     * Flag for user navigating from my course listing
     */
    public static final int COURSE_LISTING_MY = 124;

    /**
     * key for course listing type
     */
    public static final String KEY_COURSE_LISTING_TYPE = "key_courselisting_type";

    /**
     * key for the bundle handed to the listing fragment
     */
    public static final String KEY_BUNDLE_TO_LISTING = "key_bundle_to_listing";
    public static final String KEY_LISTING_TITLE = "key_listing_title";

    /**
     * Flag to refresh this course listing activity.
     */
    public static boolean refreshRequired = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButtonVisiblity(true);

        String title = getIntent().getStringExtra(KEY_LISTING_TITLE);
        title = StringUtils.isBlank(title) ? "Courses" : title;
        setHeaderName(title);
        setBannerEnabled(true, "all_courses");
        if (getIntent().getIntExtra(KEY_COURSE_LISTING_TYPE, -1) == COURSE_LISTING_FEATURED) {
            replaceFragment(new FeaturedCourseFragment(), getIntent().getBundleExtra(KEY_BUNDLE_TO_LISTING), false);

        } else if (getIntent().getIntExtra(KEY_COURSE_LISTING_TYPE, -1) == COURSE_LISTING_ALL) {
            replaceFragment(new MyCoursesFragment(), getIntent().getBundleExtra(KEY_BUNDLE_TO_LISTING), false);

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        StatsUtils.trackScreen("courses_all courses");
        if (refreshRequired) {
            this.restart();
            refreshRequired = false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
