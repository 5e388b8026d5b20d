/*
 * Reads and writes boolean and int values in one SharedPreferences file. Each getter returns the
 * caller's default when the key is absent.
 */
package com.cyvivik.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Helper class to with SharedPreferences operations
 */
public class PreferenceUtils {

    private static SharedPreferences getPrefs(Context ctx)
    {
        // MODE_PRIVATE limits the file to this app.
        return ctx.getSharedPreferences("com.cyvivik.schoolera.prefs", Context.MODE_PRIVATE);
    }


    public static boolean getBoolean2(Context ctx, String preferenceName, boolean defaultValue)
    {
        return getPrefs(ctx).getBoolean(preferenceName, defaultValue);
    }

    public static void putBoolean(Context ctx, String preferenceName, boolean value)
    {
        SharedPreferences.Editor edit = getPrefs(ctx).edit();
        edit.putBoolean(preferenceName, value);
        // apply() updates the in-memory values at once and writes to disk in the background, so an
        // immediate read already sees the new value.
        edit.apply();
    }


    public static int getInt2(Context ctx, String preferenceName, int defaultValue)
    {
        return getPrefs(ctx).getInt(preferenceName, defaultValue);
    }

    public static void putInt(Context ctx, String preferenceName, int value)
    {
        SharedPreferences.Editor edit = getPrefs(ctx).edit();
        edit.putInt(preferenceName, value);
        edit.apply();
    }
}
