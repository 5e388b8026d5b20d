package com.cyvivik.schooleraglobal.setting.activities;

import android.os.Bundle;
import android.view.Menu;

import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.schooleraglobal.setting.fragments.AccountSettingFragment;

public class CyvivikSettingsActivity extends CyvivikBaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBackButtonVisiblity(true);
        setHeaderName("Settings");
        // The account settings fragment fills this activity once the back button and header have
        // been set.
        replaceFragment(new AccountSettingFragment(), null, false);
    }

    // ================================================================================
    // Options Menu Methods
    // ================================================================================

    /**
     * Called when the options menu is first created. This is only called once the first time the
     * menu is displayed.
     *
     * @param menu The options menu in which you place your items.
     * @return You must return true for the menu to be displayed; if you return false
     * it will not be shown.
     * @see #onPrepareOptionsMenu
     * @see #onOptionsItemSelected
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing the menu removes any items added earlier, so this screen shows no option items.
        // Returning true still lets the empty menu be created.
        menu.clear();
        return true;
    } // end method: onCreateOptionsMenu

}
