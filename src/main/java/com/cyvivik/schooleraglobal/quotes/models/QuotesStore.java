package com.cyvivik.schooleraglobal.quotes.models;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server configuration from the config answer (pop-up ad, policy text, subscription hint)
 * and the app-wide flags and timers that go with it. Everything is kept in its own preferences
 * file, so it survives a restart until the next config answer.
 */
public class QuotesStore {

    private static final String PREF_FILE = "com.cyvivik.schoolera.quotes";
    private static final String KEY_ADD_STATUS = "addstatus";
    private static final String KEY_ADD_URL = "addurl";
    private static final String KEY_ADD_TIME = "addTime";
    private static final String KEY_POLICY_CONTENT = "policyContent";
    private static final String KEY_POLICY_URL = "policyUrl";
    private static final String KEY_SUBSCRIPTION_HINT = "subscriptionHint";
    private static final String KEY_COUNT = "count";
    private static final String KEY_SHOW_TRIAL_DIALOG = "show_trial_dialog";
    private static final String KEY_GA_START_TIME = "ga_start_time";
    private static final String KEY_TIMER_RUNNING = "timer_running";

    private static QuotesStore instance;

    private final SharedPreferences preferences;

    private QuotesStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    public static synchronized QuotesStore getInstance(Context context) {
        if (instance == null) {
            instance = new QuotesStore(context);
        }
        return instance;
    }

    /**
     * Stores the result_data of the config answer. Keys missing from the answer keep no old value.
     */
    public void saveQuotes(String response) throws JSONException {
        JSONObject resultData = new JSONObject(response).getJSONObject("result_data");
        preferences.edit()
                .putBoolean(KEY_ADD_STATUS, resultData.optBoolean(KEY_ADD_STATUS))
                .putString(KEY_ADD_URL, resultData.optString(KEY_ADD_URL))
                .putInt(KEY_ADD_TIME, resultData.optInt(KEY_ADD_TIME))
                .putString(KEY_POLICY_CONTENT, resultData.optString(KEY_POLICY_CONTENT))
                .putString(KEY_POLICY_URL, resultData.optString(KEY_POLICY_URL))
                .putString(KEY_SUBSCRIPTION_HINT, resultData.optString(KEY_SUBSCRIPTION_HINT))
                .apply();
    }

    public boolean getAddstatus() {
        return preferences.getBoolean(KEY_ADD_STATUS, false);
    }

    public String getAddurl() {
        return preferences.getString(KEY_ADD_URL, "");
    }

    /**
     * The delay WebPopUp waits before it shows the pop-up ad.
     */
    public int getAddTime() {
        return preferences.getInt(KEY_ADD_TIME, 0);
    }

    public String getPolicyContent() {
        return preferences.getString(KEY_POLICY_CONTENT, "");
    }

    public String getPolicyUrl() {
        return preferences.getString(KEY_POLICY_URL, "");
    }

    public String getSubscriptionHint() {
        return preferences.getString(KEY_SUBSCRIPTION_HINT, "");
    }

    /**
     * How often the pop-up ad has been shown since the count was last reset.
     */
    public int getCount() {
        return preferences.getInt(KEY_COUNT, 0);
    }

    public void setCount(int count) {
        preferences.edit().putInt(KEY_COUNT, count).apply();
    }

    /**
     * The free-trial offer that a trial link sets (setToShowTrialDialog): the main screen shows it
     * and clears it under this name.
     */
    public boolean isToShowCongratsDialog() {
        return isToShowTrialDialog();
    }

    public void setToShowCongratsDialog(boolean isToShow) {
        setToShowTrialDialog(isToShow);
    }

    public boolean isToShowTrialDialog() {
        return preferences.getBoolean(KEY_SHOW_TRIAL_DIALOG, false);
    }

    public void setToShowTrialDialog(boolean isToShow) {
        preferences.edit().putBoolean(KEY_SHOW_TRIAL_DIALOG, isToShow).apply();
    }

    public long getGaStartTime() {
        return preferences.getLong(KEY_GA_START_TIME, 0);
    }

    public void setGaStartTime(long startTime) {
        preferences.edit().putLong(KEY_GA_START_TIME, startTime).apply();
    }

    public boolean isTimerRunning() {
        return preferences.getBoolean(KEY_TIMER_RUNNING, false);
    }

    public void setTimerRunning(boolean isRunning) {
        preferences.edit().putBoolean(KEY_TIMER_RUNNING, isRunning).apply();
    }
}
