/*
 * Keeps the app's per-install user, session and UI state in one private SharedPreferences file,
 * through static setter and getter pairs keyed by the constants below. Every method resolves the
 * file again from the given Context, so callers need no instance and all of them share one store.
 * Most writes use apply(), which updates memory at once and saves to disk in the background;
 * setNotificationCount and clearPreferences use commit() instead. When a key is absent, getters
 * return a fixed default such as "", 0, false or true, and the two download-path getters store
 * their default on first use. A few methods do more than store a value: setGradeId also deletes
 * QodWallDatabase rows for the stored user id, and shouldShowRateMe updates a counter while it
 * answers.
 */
package com.cyvivik.base.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.iprofwall.db.QodWallDatabase;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.utilities.ExternalStorageUtils;

public class UserPrefs {
    /**
     * Name of the single preference file that every method here reads and writes; renaming it
     * would start from an empty store and leave values saved by earlier runs unread.
     */
    private static final String PREF_MAIN = "com.cyvivik.schoolera.prefs";
    /**
     * Each key string below is what sits on disk, so its exact spelling, odd ones included, must
     * stay as is or values saved earlier are no longer found.
     */
    private static final String PREF_API_AUTH = "pref_api_auth";
    private static final String PREF_DOWNLOAD_ROOT_PATH = "pref_download_root_path";
    private static final String PREF_DOWNLOAD_EXTERNAL_DIR = "pref_download_exteranl_dir";
    private static final String PREF_USER_FIRST_NAME = "pref_user_first_name";
    private static final String PREF_USER_ID = "pref_user_id";
    private static final String PREF_USER_TYPE = "pref_user_type";
    private static final String PREF_IMAGE_URL = "pref_image_url";
    private static final String PREF_USER_NAME = "pref_user_name";
    private static final String PREF_PASSWORD = "pref_password";
    private static final String PREF_IS_LOGGED_IN = "pref_is_logged_in";
    private static final String PREF_IS_REMEMBER = "pref_is_remember";
    private static final String PREF_DEVICE_LOC_PROVIDER="pref_device_loc_provider";
    private static final String PREF_GCM_NOTIFICATION_STATUS="pref_gcm_notification_status";
    private static final String PREF_DEVICE_LATITUDE="pref_device_latitude";
    private static final String PREF_DEVICE_LONGITUDE="pref_device_longitude";
    private static final String PREF_IS_NEED_HIT_GCM="pref_is_need_hit_gcm";
    private static final String PREF_WELCOME_VISITED_STATUS="pref_welcome_visited_status";
    private static final String PREF_FEATURE_NOTIFICATION_COUNT = "feature_notification_count";

    private static final String PREF_LOGIN_MODE = "pref_login_mode";
    private static final String TUTOR_LIST_REFERESH = "tutor_list_referesh";


    /**
     * The stored key has a doubled underscore and differs from PREF_TUTOR_PROFILE_DATA, so
     * setTutorProfile and setTutorProfileData keep separate values.
     */
    private static final String PREF_TUTOR_PROFILE="pref__tutor_profile";
    private static final String PREF_CATEGORY_ID="PREF_CATEGORY_ID";
    /**
     * The stored key ends with a space, and that space is part of the key; saveSubcategoryId and
     * getSubcategoryId agree only because both use this constant.
     */
    private static final String PREF_SUBCATEGORY_ID="PREF_SUBCATEGORY_ID ";
    private static final String PREF_GRADE_ID="PREF_GRADE_ID";
    private static final String PREF_SUBJECT_ID="PREF_SUBJECT_ID";


    private static final String PREF_LIST_TYPE = "PREF_LIST_TYPE";
    private static final String PREF_GRADE_NAME = "PREF_GRADE_NAME";
    private static final String PREF_CONTENT_TYPE = "PREF_CONTENT_TYPE";
    private static final String PREF_GENERATED_DEVICE_ID = "generated_device_id";

    private static final String PREF_RATE_ME_CLICKED_NO_THANKS = "pref_rateme_clicked_no_thanks";
    private static final String PREF_RATE_ME_COUNTER = "pref_rateme_counter";
    private static final String PREF_RATE_ME_COUNTER_THRESHOLD = "pref_rateme_counter_threashold";
    private static final String PREF_IS_FIRST_LAUNCH="pref_is_first_launch";

    private static final String PREF_INNSTALL_REFERRER="pref_install_referrer";
    private static final String PREF_IS_GUEST_USER_LOGIN = "is_guest_user_login";
    private static final String PREF_IS_SUBSCRIPTION_SUCCESS = "is_subscription_success";

    private static final String PREF_LOGIN_LOST_DATA = "loginLostData";
    private static final String PREF_TUTOR_PROFILE_DATA = "tutorprofiletData";
    private static final String PREF_SUBJECT_SELECTED = "saveSelectedSubject";
    private static final String PREF_IS_FROM_MY_COURSE = "is_from_my_course";
    private static final String PREF_SAVE_FOR_INORGANIC_FREETRIAL = "pref_save_for_inorganic_freetrial";
    private static final String PREF_SAVE_COUNT_FOR_SEARCH = "save_search_count";
    private static final String PREF_RELOGIN_GUEST = "relogin_guest";
    private static final String PREF_TAKETHROUGH_VISITED_ONCE = "take_through_visited_once";
    private static final String WALL_PREF_IS_TO_UPDATE = "wall_pref_is_to_update";
    private static final String PREF_IS_TO_SHOW_HINT = "Is_To_Show_Hint";
    private static final String PREF_USER_ROLE = "pref_user_role";
    private static final String PREF_PENDING_DEEP_LINK = "pref_pending_deep_link";
    private static final String PREF_IS_SESSION_VALID = "pref_is_session_valid";
    private static final String PREF_IS_PREFERENCES_CHANGED = "pref_is_preferences_changed";
    private static final String PREF_APP_MODE = "pref_app_mode";
    private static final String PREF_TUITION_FILTER = "pref_tuition_filter";
    private static final String PREF_IS_STATUS_BAR_DARK = "pref_is_status_bar_dark";
    private static final String PREF_REGISTRATION_PAGE_COMPLETED = "pref_registration_page_completed";
    private static final String PREF_IS_SIGNUP_COMPLETED = "pref_is_signup_completed";
    private static final String PREF_IS_FIRST_CONTENT_VISIT = "pref_is_first_content_visit";
    private static final String PREF_GET_STARTED_TEXT = "pref_get_started_text";

    /**
     * Resolves the shared file by name in private mode; Android caches the instance per name, so
     * repeated calls within one method, as in shouldShowRateMe, see the same in-memory values.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_MAIN,
                Context.MODE_PRIVATE);
    }

    public static void saveToken(Context context, String apiAuth) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_API_AUTH, apiAuth);
        // apply() changes the in-memory map at once and writes to disk in the background, so a
        // getToken right after this already sees the new value.
        editor.apply();
    }

    public static String getToken(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // Returns "" when nothing was stored or after clearPreferences.
        return preferences.getString(PREF_API_AUTH, "");
    }

    public static void setDownloadRootPath(Context context, String path) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_DOWNLOAD_ROOT_PATH, path);
        editor.apply();
    }

    /**
     * Returns the stored download root, seeding it on first use with
     * ExternalStorageUtils.getExternalPath(). Once stored, the value sticks even if the external
     * path later changes; only setDownloadRootPath or clearPreferences replace it.
     */
    public static String getDownloadDirectory(Context context) {
        // Computed on every call, though it is used only for the seed and as the getString
        // fallback.
        String externalPath = ExternalStorageUtils.getExternalPath();
        if (!getPreferences(context).contains(PREF_DOWNLOAD_ROOT_PATH)) {
            // Storing a null path removes the key in SharedPreferences, so a null here is seeded
            // again on the next call.
            setDownloadRootPath(context, externalPath);
        }
        // Reads again after the seed; since apply() has already updated memory, this returns the
        // value just written.
        return getPreferences(context).getString(PREF_DOWNLOAD_ROOT_PATH, externalPath);
    }

    /**
     * Reading this flag does not reset it; it stays true until this setter runs with false or
     * clearPreferences removes it.
     */
    public static void setTutorListRefreshNeeded(Context context, boolean isTutorListRefresh) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(TUTOR_LIST_REFERESH, isTutorListRefresh);
        editor.apply();
    }

    /**
     * false when unset.
     */
    public static boolean isTutorListRefreshNeeded(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getBoolean(TUTOR_LIST_REFERESH, false);
    }

    public static void setGuestUserLogin(Context context, boolean isLogin) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREF_IS_GUEST_USER_LOGIN, isLogin);
        editor.apply();
    }

    /**
     * false until setGuestUserLogin(true) runs; kept under its own key, apart from isLoggedIn.
     */
    public static boolean isGuestUserLogin(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getBoolean(PREF_IS_GUEST_USER_LOGIN, false);
    }

    /**
     * Like the tutor-list flag, reading with isWallUpdate does not reset it.
     */
    public static void setWallUpdate(Context context, boolean isToUpdate) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(WALL_PREF_IS_TO_UPDATE, isToUpdate);
        editor.apply();
    }

    public static boolean isWallUpdate(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getBoolean(WALL_PREF_IS_TO_UPDATE, false);
    }

    public static void setSubscriptionSuccess(Context context, boolean isSuccess) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREF_IS_SUBSCRIPTION_SUCCESS, isSuccess);
        editor.apply();
    }

    /**
     * false when unset or after clearPreferences.
     */
    public static boolean isSubscriptionSuccess(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getBoolean(PREF_IS_SUBSCRIPTION_SUCCESS, false);
    }

    public static void setDownloadExternalDir(Context context, String path) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_DOWNLOAD_EXTERNAL_DIR, path);
        editor.apply();
    }

    /**
     * Same seed-then-read pattern as getDownloadDirectory, but over PREF_DOWNLOAD_EXTERNAL_DIR
     * seeded from ExternalStorageUtils.getExternalDir(); the result is that stored directory
     * string.
     */
    public static String getBaseUrl(Context context) {
        String externalPath = ExternalStorageUtils.getExternalDir();
        if (!getPreferences(context).contains(PREF_DOWNLOAD_EXTERNAL_DIR)) {
            setDownloadExternalDir(context, externalPath);
        }
        return getPreferences(context).getString(PREF_DOWNLOAD_EXTERNAL_DIR, externalPath);
    }

    /**
     * Reads the flag that markRateMeDone sets; while it is false, shouldShowRateMe keeps counting
     * calls.
     */
    public static boolean isRateMeClickedNoThanks(Context context) {
        return getPreferences(context).getBoolean(PREF_RATE_ME_CLICKED_NO_THANKS, false);
    }

    /**
     * Only ever stores true. Apart from clearPreferences() nothing here sets it back, so after this the
     * rate prompt never shows again.
     */
    public static void markRateMeDone(Context context) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREF_RATE_ME_CLICKED_NO_THANKS, true);
        editor.apply();
    }


    public static void setUserFirstName(Context context, String name) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_USER_FIRST_NAME, name);
        editor.apply();
    }

    /**
     * Returns "" when no first name was stored.
     */
    public static String getUserFirstName(Context context) {
        return getPreferences(context).getString(PREF_USER_FIRST_NAME, "");
    }

    /**
     * The id is supplied by the caller and only stored here; getDeviceId reads it back, and after
     * clearPreferences it reads "" until this runs again.
     */
    public static void setGeneratedDeviceId(Context context, String deviceId) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_GENERATED_DEVICE_ID, deviceId);
        editor.apply();
    }

    /**
     * Counts one call toward the rate prompt and says whether the count has reached the threshold.
     * The counter is raised first, then compared with PREF_RATE_ME_COUNTER_THRESHOLD, and set back
     * to 0 on a hit. With threshold 3 and counter 0, calls 1 and 2 give false; call 3 stores 3, 3
     * <= 3 gives true and the counter returns to 0. With no threshold stored, the default 0 makes
     * every call true.
     */
    public static boolean shouldShowRateMe(Context context) {
        // Once markRateMeDone has run, this branch is skipped, so the counter stops moving and the
        // result is false.
        if (!isRateMeClickedNoThanks(context)) {
            SharedPreferences sharedPrefs = getPreferences(context);

            SharedPreferences.Editor editor = getPreferences(context).edit();
            // Reads the old count from the same instance and writes old + 1.
            editor.putInt(PREF_RATE_ME_COUNTER, sharedPrefs.getInt(PREF_RATE_ME_COUNTER, 0) + 1);
            editor.apply();

            // The second read sees old + 1 because apply() already updated memory; with <=, a
            // threshold of 0 or below is met on every call.
            boolean result = sharedPrefs.getInt(PREF_RATE_ME_COUNTER_THRESHOLD, 0) <= sharedPrefs.getInt(PREF_RATE_ME_COUNTER, 0);

            if (result) {
                editor = getPreferences(context).edit();
                // The reset happens only on a hit, so the next prompt needs another full threshold
                // of calls.
                editor.putInt(PREF_RATE_ME_COUNTER, 0);
                editor.apply();
            }
            return result;
        }
        return false;
    }

    /**
     * Changing the threshold leaves the counter alone: with counter 5 and a new threshold of 3,
     * the next shouldShowRateMe raises it to 6 and returns true.
     */
    public static void setRateMeCounterThreshold(Context context, int threshold) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(PREF_RATE_ME_COUNTER_THRESHOLD, threshold);
        editor.apply();
    }

    /**
     * Returns "" until setGeneratedDeviceId has stored an id.
     */
    public static String getDeviceId(Context context) {
        return getPreferences(context).getString(PREF_GENERATED_DEVICE_ID, "");
    }

    public static void saveUserId(Context context, String userId) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_USER_ID, userId);
        editor.apply();
    }

    /**
     * setGradeId also reads this id to pick whose rows to delete, so the id must be saved before
     * the grade changes for that delete to target this user.
     */
    public static String getUserId(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString(PREF_USER_ID, "");
    }

    /**
     * Reads the literal key "default", which none of the setters in this class write; returns ""
     * when it is absent.
     */
    public static String getDefaultString(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString("default", "");
    }

    /**
     * Stores the argument named contact under PREF_USER_NAME, the key getUserName reads.
     */
    public static void saveUserName(Context context, String contact) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_USER_NAME, contact);
        editor.apply();
    }

    /**
     * Returns "" when unset.
     */
    public static String getUserName(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString(PREF_USER_NAME, "");
    }

    public static void savePassword(Context context, String password) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(PREF_PASSWORD);
        editor.apply();
    }

    /**
     * Saves provider, latitude and longitude in one edit, so they are applied together; location
     * must not be null, because getProvider is called on it directly.
     */
    public static void setDeviceLocation(Context context, Location location) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_DEVICE_LOC_PROVIDER,location.getProvider());
        // The float cast keeps about 7 significant digits; near longitude 77 the float step is
        // about 7.6e-6 degrees, under one metre on the ground.
        editor.putFloat(PREF_DEVICE_LATITUDE, (float) location.getLatitude());
        editor.putFloat(PREF_DEVICE_LONGITUDE,(float)location.getLongitude());
        editor.apply();

    }

    /**
     * Rebuilds a Location from the three saved values, or returns null when no provider was stored
     * or it is blank; callers must handle null.
     */
    public static Location getLastLocation(Context context) {
        Location location = null;
        SharedPreferences preferences = getPreferences(context);
        String provider = preferences.getString(PREF_DEVICE_LOC_PROVIDER,null);
        if(!StringUtils.isBlank(provider)){
            location = new Location(provider);
            // Only latitude and longitude are restored; time, accuracy and the other fields keep
            // the defaults of a new Location.
            location.setLatitude(preferences.getFloat(PREF_DEVICE_LATITUDE, 0));
            location.setLongitude(preferences.getFloat(PREF_DEVICE_LONGITUDE,0));
        }
        return location;
    }

    public static void setNeedHitGcm(Context context, boolean value) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREF_IS_NEED_HIT_GCM, value);
        editor.apply();
    }
    /**
     * Defaults to true, so notifications count as enabled until setNotificationEnabled(false) is
     * stored.
     */
    public static boolean isNotificationEnabled(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getBoolean(PREF_GCM_NOTIFICATION_STATUS, true);
    }

    public static void setNotificationEnabled(Context context, boolean status) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREF_GCM_NOTIFICATION_STATUS, status);
        editor.apply();
    }

    /**
     * Reads the flag that setNeedHitGcm writes under PREF_IS_NEED_HIT_GCM; false when unset.
     */
    public static boolean shouldRegisterPush(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getBoolean(PREF_IS_NEED_HIT_GCM, false);
    }

    public static void setRemember(Context context, boolean isRemember) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREF_IS_REMEMBER, isRemember);
        editor.apply();
    }

    /**
     * Defaults to true when nothing was stored, including after clearPreferences.
     */
    public static boolean isRemember(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getBoolean(PREF_IS_REMEMBER, true);
    }


    /**
     * The string is stored as given; getLoginLostData returns it, or "" when unset.
     */
    public static void setLoginLostData(Context context, String loginLostData) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_LOGIN_LOST_DATA, loginLostData);
        editor.apply();

    }
    public static String getLoginLostData(Context context) {
        SharedPreferences preferences = getPreferences(context);
        preferences.getString(PREF_LOGIN_LOST_DATA, "");
        return preferences.getString(PREF_LOGIN_LOST_DATA, "");
    }
    /**
     * Uses PREF_TUTOR_PROFILE_DATA, not the key setTutorProfile writes, so the two calls do not
     * see each other's values.
     */
    public static void  setTutorProfileData(Context context, String tutorProfileData){
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_TUTOR_PROFILE_DATA, tutorProfileData);
        editor.apply();

    }
    public static String  getTutorProfileData(Context context){
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString(PREF_TUTOR_PROFILE_DATA, "");
    }
    /**
     * Stores the selected subject string that getSelectedSubject returns, "" when unset.
     */
    public static void saveSubjectNames(Context context, String mSubJectSelected) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_SUBJECT_SELECTED, mSubJectSelected);
        editor.apply();
    }

    public static String getSelectedSubject(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString(PREF_SUBJECT_SELECTED, "");
    }

    public static void setLoggedIn(Context context, boolean isLoggedIn) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREF_IS_LOGGED_IN, isLoggedIn);
        editor.apply();
    }

    /**
     * false when unset or after clearPreferences.
     */
    public static boolean isLoggedIn(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getBoolean(PREF_IS_LOGGED_IN, false);
    }


    public static void setFromMyCourse(Context context, boolean isFromMyCourse) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREF_IS_FROM_MY_COURSE, isFromMyCourse);
        editor.apply();
    }

    /**
     * Reads a literal key instead of a constant; returns the stored string, "" when absent.
     */
    public static String getPoints(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString("student_scores_X_percent_marks_in_test", "");
    }

    /**
     * Also a literal key; the threshold is kept as a string, "" when absent.
     */
    public static String getStudentScoreThreshold(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString("student_scores_X_percent_marks_in_thresold", "");
    }

    public static void setReloginGuest(Context context, boolean isReloginGuest) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREF_RELOGIN_GUEST, isReloginGuest);
        editor.apply();
    }

    public static void setTakeThroughVisitedOnce(Context context, boolean isVisited) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREF_TAKETHROUGH_VISITED_ONCE, isVisited);
        editor.apply();
    }

    /**
     * false until setTakeThroughVisitedOnce(true) is stored.
     */
    public static boolean isTakeThroughVisitedOnce(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getBoolean(PREF_TAKETHROUGH_VISITED_ONCE, false);
    }

    public static void setUserType(Context context, String userType) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_USER_TYPE, userType);
        editor.apply();
    }

    /**
     * Kept under PREF_USER_TYPE, separate from the key setUserRole writes.
     */
    public static String getUserType(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString(PREF_USER_TYPE, "");
    }

    public static void saveImage(Context context, String imageUrl) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_IMAGE_URL, imageUrl);
        editor.apply();
    }

    /**
     * Returns the string that saveImage stored, "" when unset.
     */
    public static String getImageUrl(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString(PREF_IMAGE_URL, "");
    }

    public static void setLoginMode(Context context, String loginMode) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_LOGIN_MODE, loginMode);
        editor.apply();
    }

    /**
     * Returns "" when no login mode was stored.
     */
    public static String getLoginMode(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString(PREF_LOGIN_MODE, "");
    }
    /**
     * Defaults to true, so hints show until setToShowHint(false) is stored.
     */
    public static boolean isToShowHint(Context context){
        return getPreferences(context).getBoolean(PREF_IS_TO_SHOW_HINT, true);
    }
    public static void setToShowHint(Context context, boolean isToShow){
        getPreferences(context).edit().putBoolean(PREF_IS_TO_SHOW_HINT, isToShow).apply();
    }
    /**
     * True on a fresh install and again after clearPreferences, until setNotFirstLaunch runs.
     */
    public static boolean isFirstLaunch(Context context){
        return getPreferences(context).getBoolean(PREF_IS_FIRST_LAUNCH, true);
    }
    public static void setNotFirstLaunch(Context context){
        getPreferences(context).edit().putBoolean(PREF_IS_FIRST_LAUNCH, false).apply();
    }
    /**
     * This setter and getListType share PREF_LIST_TYPE; 0 is returned when unset.
     */
    public static void setListTypeTab(Context context, int type){
        getPreferences(context).edit().putInt(PREF_LIST_TYPE, type).apply();
    }
    public static int getListType(Context context){
        return getPreferences(context).getInt(PREF_LIST_TYPE, 0);
    }
    /**
     * Pairs with getContentType through PREF_CONTENT_TYPE; 0 is returned when unset.
     */
    public static void setContentTypeTab(Context context, int type){
        getPreferences(context).edit().putInt(PREF_CONTENT_TYPE, type).apply();
    }
    public static int getContentType(Context context){
        return getPreferences(context).getInt(PREF_CONTENT_TYPE, 0);
    }
    /**
     * These setters take (value, context), the reverse of most setters here; the parameter named
     * category holds whatever id is passed.
     */
    public static void saveCategoryId(String category, Context context) {
        getPreferences(context).edit().putString(PREF_CATEGORY_ID, category).apply();
    }
    public static void saveSubcategoryId(String category, Context context) {
        getPreferences(context).edit().putString(PREF_SUBCATEGORY_ID, category).apply();
    }
    /**
     * Stores the grade id, then creates a QodWallDatabase and calls deleteByUser with the stored
     * user id. That delete runs on every call, even when the id equals the one already stored.
     */
    public static void setGradeId(String category, Context context) {
        getPreferences(context).edit().putString(PREF_GRADE_ID, category).apply();
        // The preference is written first, so code reading getGradeId during or after the delete
        // already sees the new id.
        QodWallDatabase qodDatabase = new QodWallDatabase(context);
        // If no user id was saved, getUserId gives "" and that "" is what is passed.
        qodDatabase.deleteByUser(getUserId(context));
    }
    public static void saveGradeName(String category, Context context) {
        getPreferences(context).edit().putString(PREF_GRADE_NAME, category).apply();
    }

    public static String getGradeName(Context context) {
        return getPreferences(context).getString(PREF_GRADE_NAME, "");
    }
    public static void saveSubjectId(String category, Context context) {
        getPreferences(context).edit().putString(PREF_SUBJECT_ID, category).apply();
    }
    /**
     * Each of these id getters returns "" when its key is unset.
     */
    public static String getCategoryId(Context context) {
        return getPreferences(context).getString(PREF_CATEGORY_ID, "");
    }
    public static String getSubcategoryId(Context context) {
        return getPreferences(context).getString(PREF_SUBCATEGORY_ID, "");
    }
    public static String getGradeId(Context context) {
        return getPreferences(context).getString(PREF_GRADE_ID, "");
    }
    public static String getSubjectId(Context context) {
        return getPreferences(context).getString(PREF_SUBJECT_ID, "");
    }
    /**
     * Reads the same key that setWelcomeVisitedStatus writes, so it returns that status string, or
     * "" when unset.
     */
    public static String getInterestedTution(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString(PREF_WELCOME_VISITED_STATUS, "");
    }
    public static void setWelcomeVisitedStatus(Context context,String status) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_WELCOME_VISITED_STATUS, status);
        editor.apply();
    }
    public static void setTutorProfile(Context context,String data) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_TUTOR_PROFILE, data);
        editor.apply();
    }

    /**
     * The count read back by getSavedSearchCount, which returns 0 when unset.
     */
    public static void setSearchCount(Context context,int coutn) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(PREF_SAVE_COUNT_FOR_SEARCH, coutn);
        editor.apply();
    }
    public static int getSavedSearchCount(Context context){
        SharedPreferences preferences = getPreferences(context);
        return preferences.getInt(PREF_SAVE_COUNT_FOR_SEARCH,0);
    }

    /**
     * Stored as given; getInstallReferrer returns "" when nothing was saved.
     */
    public static void setInstallReferrer(Context context,String referrer) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_INNSTALL_REFERRER, referrer);
        editor.apply();
    }
    public static String getInstallReferrer(Context context){
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString(PREF_INNSTALL_REFERRER,"");
    }

    /**
     * The value is kept as a string, not a boolean, and getInorganicFreeTrial returns it as
     * stored, "" when unset.
     */
    public static void setInorganicFreeTrial(Context context,String isInorganic) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_SAVE_FOR_INORGANIC_FREETRIAL, isInorganic);
        editor.apply();
    }

    public static String getInorganicFreeTrial(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString(PREF_SAVE_FOR_INORGANIC_FREETRIAL, "");
    }

    /**
     * commit() writes to disk synchronously on the calling thread and returns a success flag,
     * which is ignored here.
     */
    public static void setNotificationCount(Context context, int count) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(PREF_FEATURE_NOTIFICATION_COUNT, count);
        editor.commit();
    }

    /**
     * 0 when unset.
     */
    public static int getNotificationCount(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getInt(PREF_FEATURE_NOTIFICATION_COUNT, 0);
    }

    /**
     * Removes every key in the file in one synchronous commit: token, ids, login flags, rate-me
     * state and the seeded download paths all go. Afterwards the first-launch, hint, remember and
     * notification getters fall back to true, and the two download getters seed their paths again
     * on the next call.
     */
    public static void clearPreferences(Context context) {
        try {
            SharedPreferences preferences = getPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.commit();
        } catch (Exception e) {
            ErrorLogger.reportError(e);
        }
    }

    public static void setUserRole(Context context, String role) {
        getPreferences(context).edit().putString(PREF_USER_ROLE, role).apply();
    }

    /**
     * Returns "" when no role was stored.
     */
    public static String getUserRole(Context context) {
        return getPreferences(context).getString(PREF_USER_ROLE, "");
    }

    /**
     * A deep link that arrived before the main screen could open it; DeepLinkHandler opens it
     * later and stores "" again.
     */
    public static void setPendingDeepLink(Context context, String deepLink) {
        getPreferences(context).edit().putString(PREF_PENDING_DEEP_LINK, deepLink).apply();
    }

    public static String getPendingDeepLink(Context context) {
        // Returns "" when nothing is stored.
        return getPreferences(context).getString(PREF_PENDING_DEEP_LINK, "");
    }

    public static void setSessionValid(Context context, boolean isValid) {
        getPreferences(context).edit().putBoolean(PREF_IS_SESSION_VALID, isValid).apply();
    }

    public static void setPreferencesChanged(Context context, boolean isChanged) {
        getPreferences(context).edit().putBoolean(PREF_IS_PREFERENCES_CHANGED, isChanged).apply();
    }

    public static void setAppMode(Context context, boolean appMode) {
        getPreferences(context).edit().putBoolean(PREF_APP_MODE, appMode).apply();
    }

    public static void setTuitionFilter(Context context, String filter) {
        getPreferences(context).edit().putString(PREF_TUITION_FILTER, filter).apply();
    }

    public static void setStatusBarDark(Context context, boolean isDark) {
        getPreferences(context).edit().putBoolean(PREF_IS_STATUS_BAR_DARK, isDark).apply();
    }

    public static void setRegistrationPageCompleted(Context context, String completed) {
        getPreferences(context).edit().putString(PREF_REGISTRATION_PAGE_COMPLETED, completed).apply();
    }

    public static void setSignupCompleted(Context context, boolean isCompleted) {
        getPreferences(context).edit().putBoolean(PREF_IS_SIGNUP_COMPLETED, isCompleted).apply();
    }

    public static void saveGetStartedText(Context context, String text) {
        getPreferences(context).edit().putString(PREF_GET_STARTED_TEXT, text).apply();
    }

    /**
     * The course of the user's preference (preference_info.course_id) is the grade that the
     * preference screen saves with setGradeId. The login data comes again with each profile
     * refresh: only another grade is saved, so the wall rows of the same grade are kept.
     */
    public static void saveCourseId(String courseId, Context context) {
        // equals is called on courseId, so the null check must come first; a null courseId leaves
        // the stored grade as it is.
        if (courseId != null && !courseId.equals(getGradeId(context))) {
            setGradeId(courseId, context);
        }
    }

    /**
     * Course and grade share PREF_GRADE_ID, so getCourseId and getGradeId return the same value.
     */
    public static String getCourseId(Context context) {
        return getGradeId(context);
    }

    /**
     * Stores under PREF_GRADE_NAME, so the name is read back through getGradeName.
     */
    public static void saveCourseName(String courseName, Context context) {
        saveGradeName(courseName, context);
    }

    public static boolean isFirstContentVisit(Context context) {
        // Defaults to true until setFirstContentVisit(false) has run once.
        return getPreferences(context).getBoolean(PREF_IS_FIRST_CONTENT_VISIT, true);
    }

    /**
     * Passing true restores the first-visit state; clearPreferences does the same by removing the
     * key.
     */
    public static void setFirstContentVisit(Context context, boolean isFirstVisit) {
        getPreferences(context).edit().putBoolean(PREF_IS_FIRST_CONTENT_VISIT, isFirstVisit).apply();
    }
}
