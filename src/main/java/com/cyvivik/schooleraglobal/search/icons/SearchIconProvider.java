/*
 * Maps a search result type code to the drawable resource id of its icon. getIconForType first
 * rewrites the code and then hands it to getIconResId, which does the lookup. When problemProject
 * is set, codes "0" to "2" shift to "4" to "6", and the names Course, Test and Video become "7" to
 * "9".
 */
package com.cyvivik.schooleraglobal.search.icons;

import com.ralbedor.iprofapp.R;

public class SearchIconProvider {

    public static int getIconForType(String type, boolean problemProject) {

        // For example, "1" with problemProject true becomes "5" and yields the history icon, but
        // with false it stays "1" and yields the arrow.
        if (problemProject && type.equalsIgnoreCase("0")) {
            type = "4";
        } else if (problemProject && type.equalsIgnoreCase("1")) {
            type = "5";
        } else if (problemProject && type.equalsIgnoreCase("2")) {
            type = "6";
        } else if (type.equalsIgnoreCase("Course")) {
            type = "7";
        } else if (type.equalsIgnoreCase("Test")) {
            type = "8";
        } else if (type.equalsIgnoreCase("Video")) {
            type = "9";
        }

        return getIconResId(type);
    }

    public static int getIconResId(String type) {
        switch (type) {
            case "0":
                return R.drawable.ic_delete_black_24dp;
            case "1":
                return R.drawable.left_up_arrow;
            case "2":
                return R.drawable.left_up_arrow;
            case "4":
                return R.drawable.ic_pageview_black_24dp;
            case "5":
                return R.drawable.ic_history_black_24dp;
            case "6":
                return R.drawable.ic_trending_up_black_24dp;
            case "7":
                return R.drawable.ic_local_library_black_24dp;
            case "8":
                return R.drawable.ic_assignment_black_24dp;
            case "9":
                return R.drawable.ic_play_circle_outline_black_24dp;
            // Any unmatched code, including "3", returns 0 instead of a resource id.
            default:
                return 0;
        }


    }

}
