/*
 * Drives paging and the floating menu from list scroll events. Reaching the last item loads the
 * next fun zone page, and the menu hides while the course area is visible at the top.
 */
package com.cyvivik.schooleraglobal.iprofwall.handlers;

import android.widget.AbsListView;

import com.ralbedor.iprofapp.R;

class WallScrollListener implements AbsListView.OnScrollListener {
    private final WallFragment wall;

    WallScrollListener(WallFragment wall) {
        this.wall = wall;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The first onScroll call is skipped and only clears the flag.
        if (wall.firstLoad) {
            wall.firstLoad = false;
            return;
        }
        if (totalItemCount == 0) {
            return;
        }
        // While a page is loading the rest is skipped, including the menu update and funZoneIndex.
        if (wall.funZoneLoading) {
            return;
        }

        // For example, first visible 10 plus 5 visible equals 15 total, which means the last row
        // is in view; pageNo is raised after the load call.
        if (firstVisibleItem + visibleItemCount == totalItemCount && wall.wallData != null) {
            wall.loadFunZone(114);
            wall.pageNo++;
        }

        if (wall.isViewVisible(wall.wallView.findViewById(R.id.course_area)) && firstVisibleItem == 0) {
            wall.mActivity.showFabMenu(false);
        } else {
            wall.mActivity.showFabMenu(true);
        }
        wall.funZoneIndex = firstVisibleItem;
    }
}
