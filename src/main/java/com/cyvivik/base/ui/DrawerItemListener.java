/*
 * Sends a navigation drawer selection to the matching NavigationUtils call with the owning
 * activity, then closes the drawer.
 */
package com.cyvivik.base.ui;

import android.support.design.widget.NavigationView;
import android.view.MenuItem;

import com.cyvivik.base.utils.NavigationUtils;
import com.ralbedor.iprofapp.R;

class DrawerItemListener implements NavigationView.OnNavigationItemSelectedListener{

    final CyvivikBaseActivity activity;
    DrawerItemListener(CyvivikBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Each listed menu id maps to exactly one navigation call. An id that is not listed does
        // nothing here but still closes the drawer.
        switch (menuItem.getItemId()) {
            case R.id.drawer_settings:
                NavigationUtils.openSettings(activity);
                break;
            case R.id.subscription_info:
                NavigationUtils.openSubscriptions(activity);
                break;
            case R.id.drawer_my_documents:
                NavigationUtils.openLoginFragment(activity);
                break;
            case R.id.drawer_invite_friends:
                NavigationUtils.inviteFriends(activity);
                break;
            case R.id.drawer_rate_us:
                NavigationUtils.rateApp(activity);
                break;
            case R.id.drawer_follow_us:
                NavigationUtils.showFollowUs(activity);
                break;
            case R.id.drawer_go_online:
                NavigationUtils.goOnline(activity);
                break;
            case R.id.drawer_go_offline:
                NavigationUtils.goOffline(activity);
                break;
            case R.id.drawer_help:
                NavigationUtils.openHelp(activity);
                break;
            case R.id.drawer_my_downloads:
                NavigationUtils.openMyDownloads(activity);
                break;
            case R.id.drawer_messages:
                NavigationUtils.openMessages(activity);
                break;
            case R.id.drawer_compose_message:
                NavigationUtils.composeMessage(activity);
                break;
            default:
                break;
        }
        // This runs for every item, listed or not. The method then returns true, which the
        // navigation view takes as marking the item selected.
        activity.drawerLayout.closeDrawers();
        return true;
    }
}
