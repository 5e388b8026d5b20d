/*
 * Offers one static check that ignores its manager and context and always returns false.
 */
package com.cyvivik.base.utils;

import android.content.Context;
import android.support.v4.app.FragmentManager;

public class FragmentUtils {

    public static boolean isFragmentAvailable(FragmentManager fragmentManager, Context context) {
        return false;
    }

}
