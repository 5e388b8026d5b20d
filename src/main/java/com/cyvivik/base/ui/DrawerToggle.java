package com.cyvivik.base.ui;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

class DrawerToggle extends ActionBarDrawerToggle {

    final CyvivikBaseActivity activity;
    DrawerToggle(CyvivikBaseActivity activity, Activity baseActivity,
                 DrawerLayout drawerLayout, Toolbar toolbar, int drawerResId, int toggleOffID) {
        super(baseActivity, drawerLayout, toolbar, drawerResId, toggleOffID);
        this.activity = activity;

    }

    /**
     * Called when a drawer has settled in a completely open state.
     * The drawer is interactive at this point.
     *
     * @param drawerView The drawer view that was opened.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        if(activity.isFabMenuOpened()){
            activity.minimizeFabButton();
        }else{
            super.onDrawerOpened(drawerView);
        }
    }

    /**
     * Called when a drawer has settled in a completely closed state.
     *
     * @param drawerView Drawer view that is closed.
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
    }
}
