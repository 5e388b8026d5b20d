/*
 * Static helpers that remove responses from the cache held by VolleyManager, either all of it or
 * one URL at a time, plus a keyboard-hiding helper. None of the fetch methods sends a request.
 * Each one passes fixed endpoint URLs to fetchUrl, which asks VolleyManager to remove the cache
 * entry for that URL.
 */
package com.cyvivik.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cyvivik.base.network.VolleyManager;

public class DialogUtils {
    /**
     * Clears the whole VolleyManager cache; refreshCache does exactly this and nothing more.
     */
    public static void clearCache(Context context) {
        VolleyManager.getInstance(context).clearCache();
    }

    public static void fetchAddToCart(final Context context) {
        fetchUrl(context, "https://globalapi.example/app/webroot/v10//AddToCart/lists");
    }

    public static void fetchWallData(final Context context) {
        fetchUrl(context, "https://meteorapi.example:3000/Wall/getWallData");
    }

    public static void fetchRecentSearches(final Context context) {
        fetchUrl(context, "https://globalapi.example/app/webroot/v10/Searches/recentPopularSearch");
    }

    public static void refreshCache(final Context context) {
        clearCache(context);
    }

    public static void fetchAssessments(final Context context) {
        fetchUrl(context, "https://meteorapi.example:3000/test/getAssessments");
    }

    public static void fetchRecommendations(final Context context) {
        fetchUrl(context, "https://live.example/2_6/recommendations/system_recommendations");
    }

    /**
     * Same endpoint as fetchAssessments, so the two methods have the same effect.
     */
    public static void fetchAssessmentList(final Context context) {
        fetchUrl(context, "https://meteorapi.example:3000/test/getAssessments"
        );
    }

    /**
     * Acts only on the entry for this exact URL string, so a caller must pass the URL precisely as
     * it was requested.
     */
    public static void fetchUrl(final Context context, String url) {
        VolleyManager.getInstance(context).removeCacheEntry(url);
    }

    /**
     * Drops the cached entries for three course listing endpoints, one call each.
     */
    public static void fetchCourses(final Context context) {
        fetchUrl(context, "https://meteorapi.example:3000/course/viewAllCourses");
        fetchUrl(context, "https://meteorapi.example:3000/course/getFeaturedCourses");
        fetchUrl(context, "https://meteorapi.example:3000/course/getMyCoursesListing");
    }

    /**
     * Hides the soft keyboard of the view that has the focus, if any.
     */
    public static void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}
