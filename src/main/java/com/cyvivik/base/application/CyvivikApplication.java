/*
 * Application subclass that holds process-wide state in static fields: the Analytics tracker, a
 * shared DatabaseHelper, one cached SD-card content database, an offline flag, the app context and
 * the instance itself. onCreate configures analytics, registers this object as the network
 * listener, starts the user session and Branch, and swaps in a custom exception description when
 * Analytics' reporter is the default handler. Each connectivity callback schedules a
 * NetworkStatusNotifier one second later. openDatabase caches a single card database and drops it
 * when it lacks the requested chapters; callers then read isOtherSdCardRequired to tell that case
 * from other failures.
 */
package com.cyvivik.base.application;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.support.multidex.MultiDex;

import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.facebook.model.GraphUser;
import com.cyvivik.base.database.DatabaseHelper;
import com.cyvivik.base.network.VolleyManager;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.schooleraglobal.offlinemode.listeners.NetworkChangeListener;
import com.cyvivik.schooleraglobal.offlinemode.listeners.NetworkConnectivityListener;
import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;
import com.cyvivik.schooleraglobal.sdcardpackage.content.SdCardDatabase;
import com.cyvivik.schooleraglobal.sdcardpackage.content.SdCardDatabaseHelper;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import io.branch.referral.Branch;

import java.io.File;
import java.util.List;

public class CyvivikApplication extends Application implements
        NetworkChangeListener {

    /**
     * Both trackers are set in onCreate, so their static getters return null if called before it
     * runs.
     */
    private static GoogleAnalytics analyticsTracker;
    private static Tracker defaultTracker;
    private static DatabaseHelper dbHelper;
    /**
     * The one card database shared by every openDatabase call; null means none is open yet or the
     * last one was rejected.
     */
    private static SQLiteDatabase database;
    private static boolean offlineMode;
    /**
     * Set when the SD card that was opened holds a content database without the requested
     * chapters, so another of the user's cards is needed.
     */
    private static boolean otherSdCardRequired;
    private static Context appContext;
    private static CyvivikApplication instance;
    /**
     * Created and registered at most once, guarded by the null check in initConnectivityListener.
     */
    NetworkConnectivityListener connectivityListener;
    /**
     * Changed only through setConnected; the connectivity callbacks in this class do not update
     * it.
     */
    private boolean connected;
    /**
     * The last picked Facebook friends, kept across picker launches; null until Done is first
     * pressed.
     */
    private List<GraphUser> friends;

    public List<GraphUser> getFriends() {
        return friends;
    }

    public void setFriends(List<GraphUser> friends) {
        this.friends = friends;
    }

    public static boolean isOfflineMode() {
        return offlineMode;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public static void setOfflineMode(boolean offlineMode) {
        CyvivikApplication.offlineMode = offlineMode;
    }

    public static GoogleAnalytics getAnalyticsTracker() {
        return analyticsTracker;
    }

    public static Tracker getDefaultTracker() {
        return defaultTracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        analyticsTracker = GoogleAnalytics.getInstance(this);
        analyticsTracker.getLogger().setLogLevel(0);
        defaultTracker = analyticsTracker
                .newTracker(R.xml.app_tracker);
        defaultTracker.enableExceptionReporting(true);
        defaultTracker.enableAdvertisingIdCollection(true);
        defaultTracker.enableAutoActivityTracking(false);
        // openDatabase builds its SdCardDatabaseHelper from this context, so card databases must
        // not be opened before onCreate has run.
        appContext = getBaseContext();
        initConnectivityListener();
        initUserList();

        // getInstance returns null until this line, including during the listener and user-session
        // setup above.
        instance = this;
        preloadAsyncTask();

        OfflineModeUtils.setOfflineMode(this, false);

        Branch.getAutoInstance(this);

        // enableExceptionReporting(true) above installs Analytics' ExceptionReporter as the
        // default handler; only when that is still the case are crash descriptions replaced by
        // ThreadExceptionDescriber's text.
        Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread
                .getDefaultUncaughtExceptionHandler();
        if (defaultExceptionHandler instanceof ExceptionReporter) {
            ExceptionReporter exceptionReporter = (ExceptionReporter) defaultExceptionHandler;
            exceptionReporter.setExceptionParser(new ThreadExceptionDescriber());
        }
    }

    private void initConnectivityListener() {
        // Keeps a second call from registering the application twice and getting duplicate
        // callbacks.
        if (connectivityListener == null) {
            connectivityListener = new NetworkConnectivityListener(this);
            connectivityListener.registerListener(this);
        }
    }

    private void preloadAsyncTask() {
        try {
            // Class.forName initializes AsyncTask on the thread running onCreate, the main thread;
            // any failure is swallowed so startup continues.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            // ignored
        }
    }

    protected void initUserList() {
        UserSession.init(this);
    }

    public VolleyManager getPreferences() {
        return VolleyManager.getInstance(getApplicationContext());
    }

    public static DatabaseHelper getDatabaseHelper(Context cxt) {
        // The first caller's context builds the helper; contexts passed later are ignored.
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(cxt);
        }
        return dbHelper;
    }

    public static SQLiteDatabase openDatabase(String sdCardPath, String dbTitle,
                                              SdCardDatabase sdCardDatabase, String unitIds) {
        // Reset on every call so the flag describes only this call's outcome.
        otherSdCardRequired = false;
        // With no cached handle the card file is opened read-write; if that throws, the catch
        // retries read-only and works from a local copy.
        if (database == null) {
            try {
                File dbFile = new File(sdCardPath);
                database = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
                // A card database without the requested chapters is closed and discarded, and the
                // flag tells the caller to ask for another card.
                if (database != null && !sdCardDatabase.hasChapters(database, unitIds)) {
                    database.close();
                    database = null;
                    otherSdCardRequired = true;
                }
            } catch (Exception e) {
                // Fall back to read-only access and use a local copy of the database
                try {
                    if (database != null) {
                        database.close();
                    }
                    // Read-only retry; any earlier handle was closed first so two handles to the
                    // same file are not left open.
                    database = SQLiteDatabase.openDatabase(sdCardPath, null,
                            SQLiteDatabase.OPEN_READONLY);
                    if (database != null && database.isReadOnly()) {
                        if (!sdCardDatabase.hasChapters(database, unitIds)) {
                            database.close();
                            database = null;
                            otherSdCardRequired = true;
                        } else {
                            // The card database is copied locally unless a copy exists, the local
                            // copy is opened, and the card handle is closed only after the swap.
                            SdCardDatabaseHelper helper = new SdCardDatabaseHelper(appContext);
                            helper.copyDatabaseIfMissing(sdCardPath, dbTitle);
                            SQLiteDatabase cardDatabase = database;
                            database = helper.openDatabase(dbTitle);
                            cardDatabase.close();
                        }
                    }
                } catch (Exception e1) {
                    // If copying or opening the copy throws, database still holds the read-only
                    // card handle and that handle is returned.
                    ErrorLogger.logException(e1);
                }
            }
        } else {
            try {
                // The cached handle is reused whatever path is passed, so sdCardPath and dbTitle
                // are ignored here; only the chapter check runs again.
                if (!sdCardDatabase.hasChapters(database, unitIds)) {
                    database.close();
                    database = null;
                    otherSdCardRequired = true;
                }
            } catch (Exception e1) {
            }
        }
        return database;
    }

    public static boolean isOtherSdCardRequired() {
        return otherSdCardRequired;
    }

    public static boolean isDatabaseClosed() {
        // True both before any open and after a card was rejected for missing chapters.
        return database == null;
    }

    @Override
    public void onTerminate() {
        try {
            if (connectivityListener != null) {
                connectivityListener.stopListening();
                // Nulling the listener after stopping it lets initConnectivityListener register a
                // fresh one.
                connectivityListener = null;
            }
            dbHelper.close();
            if (database != null) {
                database.close();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        super.onTerminate();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static synchronized CyvivikApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can load
        // during onCreate.
        MultiDex.install(this);

    }

    @Override
    public void onConnectionOn() {
        // Both connection callbacks do the same thing; the notifier reads the real state later
        // instead of trusting which callback fired.
        scheduleDelayedCheck();
    }


    @Override
    public void onConnectionOff() {
        scheduleDelayedCheck();
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one; a quick off-then-on produces two notifiers, each posting the availability at its own
     * run time.
     */
    private void scheduleDelayedCheck() {
        // Re-check the network state after one second
        new Handler().postDelayed(new NetworkStatusNotifier(this), 1000);
    }

}
