/*
 * Shows the tests of one chapter. The header title comes from the listing-title extra and falls
 * back to Tests when that extra is blank, and the chapterId extra is handed on as the chapterId
 * argument of a ChapterTestsFragment.
 */
package com.cyvivik.schooleraglobal.taketest.activities;

import android.os.Bundle;

import com.cyvivik.base.ui.DrawerConfig;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.ui.CyvivikBaseActivity.DRAWER_MODE;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.taketest.fragments.ChapterTestsFragment;
import com.ralbedor.iprofapp.R;

/**
 * test viewer activity is utilized for showing
 * the tests of a chapter
 */
public class TestViewerActivity extends CyvivikBaseActivity {

    public static final String KEY_LISTING_TITLE = "key_listing_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_viewer);
        String viewTitle = getIntent().getStringExtra(KEY_LISTING_TITLE);
        setHeaderName(StringUtils.isBlank(viewTitle) ? "Tests" : viewTitle);
        setBackButtonVisiblity(true);
        // The fragment receives the chapter id only through this bundle, so a missing extra gives
        // a null chapterId value.
        Bundle b = new Bundle();
        b.putString("chapterId", getIntent().getStringExtra("chapterId"));
        replaceFragment(new ChapterTestsFragment(),b,false);
    }

    @Override
    protected DrawerConfig getConfig() {
        DrawerConfig config = new DrawerConfig(DRAWER_MODE.ONLINE, getResources().getColor(R.color.PrimaryColorBlue)
                , false, false, true, true);
        config.setCurrentColor(getResources().getColor(R.color.DarkPrimaryColorBlue));
        return config;
    }
}
