/*
 * Reports whether the device runs API level 23 or higher.
 */
package com.cyvivik.base.utils;

import android.os.Build;

public class AndroidVersionUtils {
    public static boolean isMarshmallowOrAbove() {
        return Build.VERSION.SDK_INT >= 23;
    }
}
