/*
 * Holds the drawer and toolbar settings for a screen as public, mutable fields. The no-argument
 * constructor fills in defaults. currentColor starts equal to primaryColor and can later change
 * through setCurrentColor.
 */
package com.cyvivik.base.ui;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.ui.CyvivikBaseActivity.DRAWER_MODE;
import com.ralbedor.iprofapp.R;

/**
 * Config class to be used for configuring the drawer and toolbar
 */
public class DrawerConfig{
	public boolean hideNavIcon= false;
	public boolean showNavIcon = true;
	public boolean showDivider = false;
	public int navIconRes = R.drawable.ic_arrow_back_white_24dp;
	public int primaryColor, currentColor;
	public boolean showDrawer, showToolbar, showFooter,showSearch, showBadge;
	public DRAWER_MODE drawerMode;
	public String title = "";


	public DrawerConfig() {
		// Defaults are online mode, the ColorPrimary resource, no drawer or toolbar, and footer
		// and search shown; the application context must already be available.
		this(DRAWER_MODE.ONLINE, CyvivikApplication.getAppContext().getResources().getColor(R.color.ColorPrimary), false, false, true, true);
	}

	public DrawerConfig(final DRAWER_MODE drawerMode, final int primaryColor, final boolean showDrawer, final boolean showToolbar, final boolean showFooter, final boolean showSearch) {
		super();
		this.drawerMode = drawerMode;
		this.primaryColor = primaryColor;
		this.showDrawer = showDrawer;
		this.showToolbar = showToolbar;
		this.showFooter = showFooter;
		this.showSearch = showSearch;
		// Keeping a separate current color lets a screen recolor while primaryColor keeps the
		// starting value.
		this.currentColor = primaryColor;
	}

	public void setCurrentColor(final int color){
		this.currentColor = color;
	}


}
