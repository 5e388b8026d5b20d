/*
 * Persists a user's question of the day in the SQLite table qod_wall, storing the whole model as a
 * Java-serialized blob alongside text id columns used for lookup. Saving keys only on the user id:
 * it inserts a row when none exists and then overwrites every row for that user with the new
 * values. Loading must match the user, grade, subject and question ids, and it deserializes the
 * blob back into a model. Every query goes through the writable database obtained in the
 * constructor.
 */
package com.cyvivik.schooleraglobal.iprofwall.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.schooleraglobal.iprofwall.model.Question_of_day_data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class QodWallDatabase {

    /**
     * Shared by every method; opened once per instance from the application's database helper.
     */
    protected SQLiteDatabase database;

    public QodWallDatabase(Context context) {
        /* always set up for insert/update */
        database = CyvivikApplication.getDatabaseHelper(context).getWritableDatabase();
    }

    /**
     * Column order matters: loadQuestionOfDay reads the blob by index 5, which is qod_content
     * here.
     */
    public static String createTableSql = "CREATE TABLE IF NOT EXISTS qod_wall "
                                                 + "("
                                                 + "_id INTEGER PRIMARY KEY,"
                                                 + " user_id TEXT,"
                                                 + "  quest_id TEXT,"
                                                 + "  grade_id TEXT,"
                                                 + "  subject_id TEXT,"
                                                 + "  qod_content BLOB)";




    /**
     * The update runs for new and existing users alike: after a fresh insert it rewrites the same
     * values, and for an existing user it replaces the stored question in every row with that user
     * id. Failures are logged, not thrown.
     */
    public void saveQuestionOfDay(String user_id,Question_of_day_data model) {
        try {
            ContentValues values = new ContentValues();
            values.put("user_id", user_id);
            values.put("grade_id", model.getGrade_id());
            values.put("subject_id", model.getSubject_id());
            values.put("quest_id", model.getQuestion_id());
            values.put("qod_content", serialize(model));



            // String.valueOf turns a null user id into the text "null", which is then quoted and
            // matched literally.
            final int rowCount = countRows("select count(*) as rowsCount  from qod_wall WHERE user_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(user_id)));

            // countRows returns -1 on error, so a failed count also leads to an insert.
            if (rowCount <= 0) {
                insertRow(values, "qod_wall");
            }

            final String whereClause = "user_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(user_id));

            updateRows(values, "qod_wall", whereClause);
        }
        catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }




    /**
     * The query must alias its count column as "rowsCount". The result is -1 when the query fails
     * or returns no row.
     */
    public final int countRows(String query) {

        int result = -1;
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(query, null);
            if (cursor.moveToNext()) {
                result = cursor.getInt(cursor.getColumnIndex("rowsCount"));
            }
        }
        catch (Exception e) {
            ErrorLogger.logException(e);
        }
        finally {
            closeCursor(cursor);
        }

        return result;
    }


    /**
     * The passed model only supplies the grade, subject and question ids for the match. The method
     * returns null when no row matches or when reading or deserializing fails.
     */
    public Question_of_day_data loadQuestionOfDay(String user_id,Question_of_day_data result) {

        final String s= "SELECT *  FROM qod_wall WHERE user_id="+DatabaseUtils.sqlEscapeString(String.valueOf(user_id))
                +" AND grade_id="+DatabaseUtils.sqlEscapeString(String.valueOf(result.getGrade_id()))
                +" AND subject_id="+DatabaseUtils.sqlEscapeString(String.valueOf(result.getSubject_id()))
                +" AND quest_id="+DatabaseUtils.sqlEscapeString(String.valueOf(result.getQuestion_id()))+" ";
        Cursor c;

        c = null;
        try {
            c = rawQuery(s);
            if (c.moveToFirst()) {
                byte[] byte_array=c.getBlob(5);
                return (Question_of_day_data) deserialize(byte_array);
            }
            else {
                return null;
            }
        }
        catch (Exception  e2) {
            e2.printStackTrace();
        }
        finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * Uses a bound argument instead of an escaped literal; errors are printed and ignored.
     */
    public void deleteByUser(String user_id) {
        try {

            database.delete("qod_wall", "user_id=?", new String[]{user_id});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public Cursor rawQuery(String sqlQuery) {
         return database.rawQuery(sqlQuery, null);
    }

    /**
     * Synchronized on this instance only, so callers sharing one instance take turns, while
     * separate instances do not.
     */
    public synchronized long updateRows(ContentValues values, String tableName, String where) {

         return database.update(tableName, values, where, null);
    }

    protected final void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public synchronized long insertRow(ContentValues values, String tableName) {

        return  database.insert(tableName, null, values);
    }

    /**
     * The object and everything it references must be Serializable, or writeObject throws. The
     * flush before toByteArray pushes buffered data into the byte stream.
     */
    public static byte[] serialize(Object obj) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ObjectOutputStream os = new ObjectOutputStream(out);
        os.writeObject(obj);
        os.flush();
        byte[] serializedBytes = out.toByteArray();
        os.close();
        out.close();
        return serializedBytes;
    }

    /**
     * Needs the stored class to still be loadable and compatible; the caller casts the returned
     * object.
     */
    public static Object deserialize(byte[] serializedBytes) throws IOException, ClassNotFoundException {

        ByteArrayInputStream in = new ByteArrayInputStream(serializedBytes);
        ObjectInputStream is = new ObjectInputStream(in);
        Object deserializedObject = is.readObject();
        is.close();
        in.close();
        return deserializedObject;
    }


}
