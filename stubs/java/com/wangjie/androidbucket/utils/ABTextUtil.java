// Stand-in for the AndroidBucket helper library: com.wangjie.androidbucket.utils.ABTextUtil, its
// dimension helper.
package com.wangjie.androidbucket.utils;

import android.content.Context;

public final class ABTextUtil {

    private ABTextUtil() {
    }

    /** dp to whole pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
