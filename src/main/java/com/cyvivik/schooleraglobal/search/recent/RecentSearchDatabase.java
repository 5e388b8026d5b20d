/*
 * Keeps a short list of recent search keywords in one SQLite table, newest first. saveSearch
 * either refreshes the timestamp of a keyword already present, adds a new row while fewer than
 * five rows exist, or overwrites the oldest row, so the table stops growing at five rows.
 * getRecentSearches reads the rows back as suggestion models, and clearHistory empties the table.
 * All three methods use the writable database opened once in the constructor.
 */
package com.cyvivik.schooleraglobal.search.recent;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.schooleraglobal.search.models.SearchSuggetionModel;

import java.util.ArrayList;
import java.util.List;

public class RecentSearchDatabase {

    /**
     * Obtained from the application's shared database helper; this class never closes it.
     */
    protected SQLiteDatabase recentSearchDatabase;

    public static String tableName = "recent_search";
    /**
     * Static, so every instance shares it and each call to saveSearch or getRecentSearches
     * overwrites it.
     */
    public static String lastQuery;
    /**
     * Column order matters: the cursor reads use SELECT *, with index 0 for _id and index 2 for
     * m_keyword, and m_date_time holds System.currentTimeMillis() values.
     */
    public static String createTableSql = "CREATE TABLE IF NOT EXISTS " + tableName
            + " (_id INTEGER PRIMARY KEY, m_date_time long, m_keyword TEXT)";

    public RecentSearchDatabase(Context context) {
        recentSearchDatabase = CyvivikApplication.getDatabaseHelper(context).getWritableDatabase();
    }

    /**
     * Returns false only when a database operation throws; the exception is printed and no change
     * is rolled back.
     */
    public boolean saveSearch(String keyword) {
        lastQuery = "SELECT * FROM " + tableName + " ORDER BY m_date_time DESC";
        boolean result = true;
        try {
            Cursor cursor = recentSearchDatabase.rawQuery(lastQuery, null);
            boolean entryExist = false;
            int lastId = 0;
            int mismatchCount = 0;
            // Rows arrive newest first, so if no row matches, lastId ends as the oldest row's id
            // and mismatchCount equals the row count.
            while (cursor.moveToNext()) {
                lastId = cursor.getInt(0);
                // The match ignores case, so saving "Math" when "math" is stored only refreshes
                // that row's time and keeps the stored spelling.
                if (keyword.equalsIgnoreCase(cursor.getString(2))) {
                    entryExist = true;
                    break;
                } else {
                    mismatchCount++;
                }
            }
            cursor.close();
            if (entryExist) {
                ContentValues updateValue = new ContentValues();
                updateValue.put("m_date_time", System.currentTimeMillis());
                recentSearchDatabase.update(tableName, updateValue, "_id=?",
                        new String[]{"" + lastId});
            } else {
                // With 5 unmatched rows, mismatchCount is 5 and the oldest row is overwritten
                // instead of inserted, keeping the table at five rows.
                if (mismatchCount < 5) {
                    ContentValues insertValue = new ContentValues();
                    insertValue.put("m_date_time", System.currentTimeMillis());
                    insertValue.put("m_keyword", keyword);
                    recentSearchDatabase.insert(tableName, null, insertValue);
                } else {
                    // Replace the oldest entry
                    ContentValues updateValue = new ContentValues();
                    updateValue.put("m_date_time", System.currentTimeMillis());
                    updateValue.put("m_keyword", keyword);
                    recentSearchDatabase.update(tableName, updateValue, "_id=?",
                            new String[]{"" + lastId});
                }
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    public List<SearchSuggetionModel> getRecentSearches() {
        lastQuery = "SELECT * FROM " + tableName + " ORDER BY m_date_time DESC";
        List<SearchSuggetionModel> recentSearchList = new ArrayList<SearchSuggetionModel>();
        Cursor cursor = null;
        SQLiteDatabase database = null;
        try {
            cursor = recentSearchDatabase.rawQuery(lastQuery, null);
            while (cursor.moveToNext()) {
                SearchSuggetionModel model = new SearchSuggetionModel();
                model.setIsHeader(false);
                model.setType("1");
                // The row's _id becomes the model id, and type "1" tags each entry as a recent
                // search.
                model.setId("" + cursor.getInt(0));
                model.setKeyword(cursor.getString(2));
                recentSearchList.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            if (database != null) {
                database.close();
            }
        }
        return recentSearchList;
    }

    public void clearHistory() {
        recentSearchDatabase.delete(tableName, null, null);
    }
}
