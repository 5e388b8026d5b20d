/*
 * Hosts the help screens: it shows a back button and a "Help" header, places HelpFragment as the
 * first content, logs a screen view on each resume and shows an empty options menu.
 */
package com.cyvivik.schooleraglobal.help.activities;

import android.os.Bundle;
import android.view.Menu;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.schooleraglobal.help.fragments.HelpFragment;

public class CyvivikHelpActivity extends CyvivikBaseActivity {

    public CyvivikHelpActivity() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButtonVisiblity(true);
        setHeaderName("Help");
        replaceFragment(new HelpFragment(), null, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsUtils.trackScreen("left_nav_help_section");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clears any items added earlier; returning true still lets the now empty menu be shown.
        menu.clear();
        return true;
    }

}
