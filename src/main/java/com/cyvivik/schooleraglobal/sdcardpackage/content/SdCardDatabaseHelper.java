/*
 * Copies a SQLite file into the app's databases folder once and then opens it from there. The
 * constructor sets the static databasePath for that folder. copyDatabaseIfMissing copies the
 * source file under a given name when no file of that name exists there yet. openDatabase opens
 * that file and keeps the handle so that close can release it. onCreate and onUpgrade do nothing.
 */
package com.cyvivik.schooleraglobal.sdcardpackage.content;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.cyvivik.base.utils.ErrorLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Helper class for the SDcard database that is copied into the app's
 * databases folder.
 */
public class SdCardDatabaseHelper extends SQLiteOpenHelper {
    private static String logTag = "DataBaseHelper";
    private SQLiteDatabase database;
    /**
     * This field is static, so all instances share it and each constructor call overwrites it.
     */
    private static String databasePath = "";

    public SdCardDatabaseHelper(Context context) {
        super(context, "cyviVikApp.sqlite", null, 1);

        // From API 17 the folder comes from dataDir; earlier versions use the fixed
        // /data/data/<package>/databases/ path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            databasePath = context.getApplicationInfo().dataDir
                    + "/databases/";
        } else {
            databasePath = "/data/data/" + context.getPackageName()
                    + "/databases/";
        }
    }

    /**
     * Copies the database from the path on SDcard if doesn't already exists.
     *
     * @param pDbPath
     * @param pDbName
     */
    public void copyDatabaseIfMissing(String pDbPath, String pDbName) {
        // An existing file of that name is kept as is, even if the source on the card has since
        // changed.
        boolean dbExist = databaseExists(pDbName);
        if (!dbExist) {
            // Opening and closing the helper's own database creates the databases folder, so the
            // FileOutputStream in copyFile has a directory to write into.
            getReadableDatabase();
            close();
            try {
                copyFile(pDbPath, pDbName);
                Log.e(logTag, "createDatabase database created");
            } catch (IOException e) {
                ErrorLogger.logException(e);
                // A failed copy can leave a partial file; deleting it means the next call copies
                // again instead of treating the file as present.
                try {
                    File database = new File(databasePath + pDbName);
                    if (database.exists()) {
                        database.delete();
                    }
                } catch (Exception ee) {
                    ErrorLogger.logException(ee);
                }
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Returns true if the sqlite database exists
     *
     * @param pDbName
     * @return true if the sqlite database exists
     */
    private boolean databaseExists(String pDbName) {

        File dbFile = new File(databasePath + pDbName);
        return dbFile.exists();
    }

    /**
     * Copies the file at pDbPath into the databases folder as pDbName.
     */
    private void copyFile(String pDbPath, String pDbName) throws IOException {
        File dbFile = new File(pDbPath);
        InputStream mInput = new FileInputStream(dbFile);
        try {
            String outFileName = databasePath + pDbName;

            OutputStream mOutput = new FileOutputStream(outFileName);
            try {
                // Copies in 1024-byte chunks until read returns -1 at end of file.
                byte[] mBuffer = new byte[1024];
                int mLength;

                while ((mLength = mInput.read(mBuffer)) > 0) {
                    mOutput.write(mBuffer, 0, mLength);
                }

                mOutput.flush();
            } finally {
                mOutput.close();
            }
        } finally {
            mInput.close();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase openDatabase(String pDbName) {

        // CREATE_IF_NECESSARY creates an empty database when the copy is missing, so a missing
        // copy shows up later as absent tables rather than as an open failure.
        database = SQLiteDatabase.openDatabase(databasePath + pDbName, null,
                SQLiteDatabase.CREATE_IF_NECESSARY);
        return database;
    }

    @Override
    public synchronized void close() {
        // Closes the handle from openDatabase before the helper's own database.
        if (database != null)
            database.close();
        super.close();
    }
}
