/*
 * Picks the test listing from the stored user type. Students get an AssessmentsFragment opened on
 * the tab index from the intent, while subject and class teachers only see a "Coming Soon"
 * message. A static refreshRequired flag set elsewhere makes the next onResume restart the screen
 * once. getConfig supplies the drawer colours from the test colour resources.
 */
package com.cyvivik.schooleraglobal.taketest.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.cyvivik.base.ui.DrawerConfig;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.UserType;
import com.cyvivik.schooleraglobal.taketest.fragments.AssessmentsFragment;
import com.ralbedor.iprofapp.R;

public class TestListingActivity extends CyvivikBaseActivity {

    public static final String TAB_INDEX = "tab_index";


    public static boolean refreshRequired = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setHeaderName("Tests");
        getConfig().showNavIcon = true;
        setBannerEnabled(true, "test_unattempted");


        // The tab index defaults to 1 when the intent carries none, and it is forwarded unchanged
        // in the fragment's arguments.
        int tabIndex = getIntent().getIntExtra(TAB_INDEX, 1);
        setFragmentAccordintToAppType(tabIndex);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (refreshRequired) {
            restart();
            refreshRequired = false;
        }
    }

    @Override
    protected DrawerConfig getConfig() {
        // The drawer uses the secondary test colour as its base colour and the primary test colour
        // as its current colour.
        DrawerConfig config = new DrawerConfig(CyvivikBaseActivity.DRAWER_MODE.ONLINE,
                getResources().getColor(R.color.test_secondary), false, false, true, true);

        config.setCurrentColor(getResources().getColor(R.color.test_primary));
        return config;
    }

    private void setFragmentAccordintToAppType(int tabIndex) {
        String userType = UserPrefs.getUserType(this);
        // The type comparison ignores case; any user type other than these three leaves the
        // activity without a fragment or message.
        if (UserType.STUDENT.getUserType().equalsIgnoreCase(userType)) {
            Bundle bundle = new Bundle();
            bundle.putInt(TAB_INDEX, tabIndex);
            Fragment fragment = new AssessmentsFragment();
            replaceFragment(fragment, bundle, false);
        } else if (UserType.SUBJECT_TEACHER.getUserType().equalsIgnoreCase(userType) ||
                UserType.CLASS_TEACHER.getUserType().equalsIgnoreCase(userType)) {

            MessageUtils.showMessage(this, "Coming Soon");

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
