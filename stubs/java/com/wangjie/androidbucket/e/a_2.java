// Stand-in for the AndroidBucket helper library: ABTextUtil/ABViewUtil-style dimension helper under
// its obfuscated name com.wangjie.androidbucket.e.a_2. a(context, dp) = dip2px.
package com.wangjie.androidbucket.e;

import android.content.Context;

public final class a_2 {

    private a_2() {
    }

    /** dip2px: dp to whole pixels, rounded. */
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
