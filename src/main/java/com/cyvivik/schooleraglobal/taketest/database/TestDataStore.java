/*
 * Keeps per-user, per-test data in three SQLite tables: downloaded assessment content, test
 * results with a sync flag, and last-attempt records that add a third key column. Each save method
 * first checks whether a matching row exists and then either inserts a full row or updates only
 * the changing columns, so callers never need to know which case applies. User and test values are
 * put into the SQL text through quote. Every write goes through the synchronized insertRecord or
 * updateRecord on the single writable database opened in the constructor. Reads fall back to an
 * empty string, false or an empty list when no row matches.
 */
package com.cyvivik.schooleraglobal.taketest.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.utils.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

public class TestDataStore {
    /**
     * Opened once per instance and used by every query and write; protected so subclasses can run
     * their own statements on it.
     */
    protected SQLiteDatabase database;

    public TestDataStore(Context context) {
        this.database = CyvivikApplication.getDatabaseHelper(context).getWritableDatabase();
    }

    // Escapes a value as an SQL string literal; null becomes 'null'.
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Inserts all four columns when no row exists for the user and test, and returns the new row
     * id. Otherwise it updates only the JSON arguments that are not blank and returns the number
     * of rows changed. For example, with an existing row, question "" and model "{...}", only
     * assesment_model_json_string is rewritten. countRows returns -1 when its query fails, which
     * is not 0, so that case takes the update path.
     */
    public long saveAssessmentContent(String userId, String gradeId, String questionPaperJsonString, String assessmentModelJsonString) {
        ContentValues values = new ContentValues();
        if (countRows(userId, gradeId, "assesment_content_test_table") == 0) {
            values.put("user_id", userId);
            values.put("test_id", gradeId);
            values.put("question_json_string", questionPaperJsonString);
            values.put("assesment_model_json_string", assessmentModelJsonString);
            return insertRecord(values, "assesment_content_test_table");
        }
        // Blank strings are skipped so that a partial refresh does not wipe JSON that is already
        // stored.
        if (questionPaperJsonString != null && !"".equals(questionPaperJsonString.trim())) {
            values.put("question_json_string", questionPaperJsonString);
        }
        if (assessmentModelJsonString != null && !"".equals(assessmentModelJsonString.trim())) {
            values.put("assesment_model_json_string", assessmentModelJsonString);
        }
        // Android's update rejects empty ContentValues, so when both JSON arguments are blank the
        // method reports 0 changed rows instead of calling it.
        if (values.size() == 0) {
            return 0;
        }
        return updateRecord(values, "assesment_content_test_table", "user_id=" + quote(userId) + " AND test_id=" + quote(gradeId));
    }

    /**
     * The insert and the update both set sync_status to "false", so every save puts the result
     * back into the set that getUnsyncedResults returns.
     */
    public long saveTestResult(String userId, String gradeId, String resultString) {
        ContentValues values = new ContentValues();
        values.put("sync_status", "false");
        if (countRows(userId, gradeId, "test_result") == 0) {
            values.put("user_id", userId);
            values.put("test_id", gradeId);
            values.put("result_json_string", resultString);
            return insertRecord(values, "test_result");
        }
        values.put("result_json_string", resultString);
        return updateRecord(values, "test_result", "user_id=" + quote(userId) + " AND test_id=" + quote(gradeId));
    }

    /**
     * Returns result_json_string from the first matching row, or "" when there is no row or the
     * query throws; a stored SQL NULL comes back as null.
     */
    public String getTestResult(String userId, String testId) {
        String resultStr = "";
        String query = "SELECT *  FROM test_result WHERE user_id=" + quote(userId) + " AND test_id=" + quote(testId);
        Cursor cursor = null;
        try {
            cursor = rawQuery(query);
            if (cursor.moveToFirst()) {
                resultStr = cursor.getString(cursor.getColumnIndex("result_json_string"));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return resultStr;
    }

    /**
     * The row key is three columns: the gradeId argument goes into test_id and batchId goes into
     * the gradeId column. That is why this uses queryNumEntries with all three conditions rather
     * than countRows, which checks only user_id and test_id.
     */
    public long saveLastAttempted(String userId, String gradeId, String batchId, String lastAttemptedDate, String marksObtained) {
        ContentValues values = new ContentValues();
        if (DatabaseUtils.queryNumEntries(this.database, "test_last_attempted_table", "user_id=" + quote(userId) + " AND test_id=" + quote(gradeId) + " AND gradeId=" + quote(batchId)) == 0) {
            values.put("user_id", userId);
            values.put("test_id", gradeId);
            values.put("gradeId", batchId);
            values.put("last_attempted_date", lastAttemptedDate);
            values.put("marks_obtained", marksObtained);
            return insertRecord(values, "test_last_attempted_table");
        }
        values.put("last_attempted_date", lastAttemptedDate);
        values.put("marks_obtained", marksObtained);
        return updateRecord(values, "test_last_attempted_table", "user_id=" + quote(userId) + " AND test_id=" + quote(gradeId) + " AND gradeId=" + quote(batchId));
    }

    /**
     * Reads both columns from the matching row. Type 11 returns last_attempted_date and any other
     * type returns marks_obtained; with no row, either answer is "".
     */
    public String getLastAttempted(String userId, String gradeId, String batchId, int type) {
        String lastAttemptedDate = "";
        String marksObtained = "";
        String query = "SELECT *  FROM test_last_attempted_table WHERE user_id=" + quote(userId) + " AND test_id=" + quote(gradeId) + " AND gradeId=" + quote(batchId);
        Cursor cursor = null;
        try {
            cursor = rawQuery(query);
            if (cursor.moveToFirst()) {
                lastAttemptedDate = cursor.getString(cursor.getColumnIndex("last_attempted_date"));
                marksObtained = cursor.getString(cursor.getColumnIndex("marks_obtained"));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // On failure only the marks are reset; the date keeps whatever was read before the
            // exception.
            marksObtained = "";
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        if (type == 11) {
            return lastAttemptedDate;
        }
        return marksObtained;
    }

    /**
     * Only updates the row and never inserts one, so it returns 0 until saveTestResult has created
     * the row. Any status other than "false" keeps the row out of getUnsyncedResults.
     */
    public long updateSyncStatus(String userId, String gradeId, String status) {
        ContentValues values = new ContentValues();
        values.put("sync_status", status);
        return updateRecord(values, "test_result", "user_id=" + quote(userId) + " AND test_id=" + quote(gradeId));
    }

    /**
     * Collects the non-blank result JSON of every row for the user whose sync_status is the text
     * 'false'. The query runs outside the try, so a failing query throws to the caller instead of
     * returning an empty list.
     */
    public final List<String> getUnsyncedResults(String userId) {
        List<String> unsyncedRecords = new ArrayList<>();
        String query = "select *  from test_result WHERE user_id=" + quote(userId) + " AND sync_status='false'";
        Cursor cursor = rawQuery(query);
        try {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String resultJsonString = cursor.getString(cursor.getColumnIndex("result_json_string"));
                    if (resultJsonString != null && resultJsonString.trim().length() > 0) {
                        unsyncedRecords.add(resultJsonString);
                    }
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return unsyncedRecords;
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert fails. The lock is this instance's
     * monitor, so it orders writes made through one TestDataStore only.
     */
    public synchronized long insertRecord(ContentValues contentValues, String tableName) {
        long rowIdentifier;
        Log.e("insert ", "insert record");
        rowIdentifier = this.database.insert(tableName, null, contentValues);
        return rowIdentifier;
    }

    /**
     * Returns the number of rows matching user_id and test_id, or -1 when the query fails.
     * tableName is put into the SQL unquoted, so it must be a fixed table name that has both of
     * those columns.
     */
    public final int countRows(String userId, String gradeId, String tableName) {
        Cursor cursor = null;
        int count = -1;
        String query = "select count(*) as rowsCount  from " + tableName + " WHERE user_id=" + quote(userId) + " AND test_id=" + quote(gradeId);
        try {
            cursor = this.database.rawQuery(query, null);
            if (cursor.moveToNext()) {
                count = cursor.getInt(cursor.getColumnIndex("rowsCount"));
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        } finally {
            closeCursor(cursor);
        }
        return count;
    }

    /**
     * Changes only an existing content row, so saveAssessmentContent must run first for the same
     * user and test, or 0 rows change.
     */
    public long updateDownloadStatus(String userId, String gradeId, String status) {
        ContentValues values = new ContentValues();
        values.put("download_status", status);
        return updateRecord(values, "assesment_content_test_table", "user_id=" + quote(userId) + " AND test_id=" + quote(gradeId));
    }

    /**
     * True only when at least one test_result row matches; a query error is logged and gives
     * false.
     */
    public final boolean hasTestResult(String userId, String gradeId) {
        Cursor cursor = null;
        boolean flag = false;
        String query = "select count(*) as rowsCount  from test_result WHERE user_id=" + quote(userId) + " AND test_id=" + quote(gradeId);
        try {
            cursor = this.database.rawQuery(query, null);
            if (cursor.moveToNext() && cursor.getInt(cursor.getColumnIndex("rowsCount")) > 0) {
                flag = true;
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        } finally {
            closeCursor(cursor);
        }
        return flag;
    }

    /**
     * True only when download_status is exactly "true"; a missing row, a NULL column or a query
     * error gives false.
     */
    public final boolean isDownloaded(String userId, String gradeId) {
        Cursor cursor = null;
        String str = "";
        String query = "select download_status from assesment_content_test_table WHERE user_id=" + quote(userId) + " AND test_id=" + quote(gradeId);
        try {
            cursor = this.database.rawQuery(query, null);
            if (cursor.moveToNext()) {
                str = cursor.getString(cursor.getColumnIndex("download_status"));
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        } finally {
            closeCursor(cursor);
        }
        return "true".equals(str);
    }

    /**
     * Returns the question JSON of the first matching row, or "" when none exists or the query
     * fails; errors go to ErrorLogger rather than the stack trace.
     */
    public String getQuestionJson(String userId, String gradeId) {
        String questionJson = "";
        String query = "SELECT  question_json_string FROM assesment_content_test_table WHERE user_id=" + quote(userId) + " AND test_id=" + quote(gradeId);
        Cursor cursor = null;
        try {
            cursor = rawQuery(query);
            if (cursor.moveToFirst()) {
                questionJson = cursor.getString(cursor.getColumnIndex("question_json_string"));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return questionJson;
    }

    /**
     * Same lookup as getQuestionJson, but for the assessment model column.
     */
    public String getAssessmentModelJson(String userId, String gradeId) {
        String assessmentModelJson = "";
        String query = "SELECT  assesment_model_json_string FROM assesment_content_test_table WHERE user_id=" + quote(userId) + " AND test_id=" + quote(gradeId);
        Cursor cursor = null;
        try {
            cursor = rawQuery(query);
            if (cursor.moveToFirst()) {
                assessmentModelJson = cursor.getString(cursor.getColumnIndex("assesment_model_json_string"));
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return assessmentModelJson;
    }

    /**
     * Executes the SQL without bind arguments; the caller owns the returned cursor and must close
     * it.
     */
    public Cursor rawQuery(String query) {
        return this.database.rawQuery(query, null);
    }

    /**
     * condition is a complete WHERE clause with values already quoted. The return value is the
     * number of rows updated, not a row id.
     */
    public synchronized long updateRecord(ContentValues contentValues, String tableName, String condition) {
        long rowIdentifier;
        rowIdentifier = this.database.update(tableName, contentValues, condition, null);
        return rowIdentifier;
    }

    /**
     * Accepts a null or already-closed cursor, so finally blocks can call it whatever happened
     * earlier.
     */
    protected final void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}
