/*
 * Reads and writes a SQLite database opened through the application class. It returns course
 * chapters, chapter tables of contents and test questions as AES-decrypted JSON strings, and
 * records which user and device activated a course. Each lookup builds a SQL string with values
 * quoted by sqlValue, runs it through query, reads at most the first row and closes its cursor in
 * a finally block. Apart from the constructor and query, the methods catch their exceptions and
 * give a fixed JSON failure text, null, false or 0. The database field serves every method except
 * hasChapters, which uses the database it is given.
 */
package com.cyvivik.schooleraglobal.sdcardpackage.content;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.StringUtils;

public class SdCardDatabase {

    /**
     * Set once in the constructor; protected so subclasses can run their own statements on the
     * same handle.
     */
    protected SQLiteDatabase database;

    // Constructor publico
    public SdCardDatabase(String dbPath, String dbName, String deviceFingerPrntKey) {
        database = CyvivikApplication.openDatabase(dbPath, dbName, this, deviceFingerPrntKey);
    }

    /****
     * Este metodo retorna la lista de chapters de un librovo
     ****/
    public String getChapters(String masterKey, String courseId, String subjectId) {
        // Default reply kept when no row matches or reading or decrypting fails, so the caller
        // gets a JSON string with status false rather than an exception.
        String courseDatails = "{\"status\":false,\"message\": \"" + "Content is not available." + "\"}";

        // Both ids go through sqlValue, so subjectId 7 becomes '7' and a quote inside an id cannot
        // end the SQL literal early.
        String query = "SELECT  chapters_json FROM course_chapters_list" +
                " WHERE subject_id=" + sqlValue(subjectId) +
                " AND course_id=" + sqlValue(courseId);

        Cursor cursor = null;
        try {
            cursor = query(query);

            // Seleccionando el libro del cursor
            if (cursor.moveToFirst()) {
                courseDatails = StringUtils.decryptAes(cursor.getString(cursor.
                        getColumnIndex("chapters_json")));
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return courseDatails;
    }

    /****
     * Este metodo retorna el chapter json de un libro.
     ****/
    public String getChapterToc(String masterKey, String courseId, String subjectId, String chapterId) {
        // Same default reply and first-row rule as getChapters, with chapter_id added to the
        // filter.
        String courseDatails = "{\"status\":false,\"message\": \"" + "Content is not available." + "\"}";

        String query = "SELECT  chapter_toc_json FROM course_toc_table" +
                " WHERE subject_id=" + sqlValue(subjectId) +
                " AND chapter_id=" + sqlValue(chapterId) +
                " AND course_id=" + sqlValue(courseId);

        Cursor cursor = null;
        try {
            cursor = query(query);

            // Seleccionando el libro del cursor
            if (cursor.moveToFirst()) {
                courseDatails = StringUtils.decryptAes(cursor.getString(cursor.
                        getColumnIndex("chapter_toc_json")));
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return courseDatails;
    }

    /****
     * Este metodo retorna las preguntas de un test.
     ****/
    public String getTestQuestions(String masterKey, String testId) {
        // Same default reply as the chapter lookups, keyed only by test_id.
        String courseDatails = "{\"status\":false,\"message\": \"" + "Content is not available." + "\"}";

        String query = "SELECT  questions_json FROM test_paper" +
                " WHERE test_id=" + sqlValue(testId);

        Cursor cursor = null;
        try {
            cursor = query(query);

            if (cursor.moveToFirst()) {
                courseDatails = StringUtils.decryptAes(cursor.getString(cursor.
                        getColumnIndex("questions_json")));
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return courseDatails;
    }

    /****
     * Este método verifica si el examen seleccionado, se encuentra en la memoria externa
     ****/
    public String getTestStatus(String masterKey, String testId) {
        try {
            // hasRows reports true only when a first row exists and its first column, read as an
            // integer, is above zero; any other result, or an exception, falls through to the
            // not-available message.
            boolean hasTestPaper = hasRows("SELECT  *  FROM test_paper" +
                    " WHERE test_id=" + sqlValue(testId));

            if (hasTestPaper) {
                return "{\"status\":true,\"message\": \"" + "Content is ok." + "\"}";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return "{\"status\":false,\"message\": \"" + "Test not available on sd card." + "\"}";
    }

    /****
     * Este método verifica si el sd card se ha activado o no.
     ****/
    public String validateDevice(String userId, String deviceId) {
        // Null means the card passes: it stays null when the first activation row matches both
        // ids, when the table has no rows, or when reading fails.
        String validatedMessage = null;
        // Only the earliest row by _id is checked, so the card is held to the user and device of
        // its first stored activation.
        String query = "SELECT  *  FROM course_activation_info" +
                " ORDER BY _id ASC LIMIT 1";

        Cursor cursor = null;
        try {
            cursor = query(query);

            if (cursor.moveToFirst()) {
                String ud = cursor.getString(cursor.getColumnIndex("user_id"));
                String dd = cursor.getString(cursor.getColumnIndex("device_id"));

                // Si el userid de sd card y el de prefs, no son iguales
                if (!userId.equals(ud)) {
                    validatedMessage = "{\"status\":false,\"message\": \" Please insert valid Lumio SD card." + "\"}";

                    // Si el deviceid de sd card y el de prefs, no son iguales
                } else if (!deviceId.equals(dd)) {
                    validatedMessage = "{\"status\":false,\"message\": \"" + "This SD Card is already linked with another device. " +
                            "You can contact us at care@contact.example for further clarification." + "\"}";
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logException(ex);

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return validatedMessage;
    }

    /****
     * Este método verifica si un curso es adquerido por el usuario o no.
     ****/
    public boolean isCourseActivated(String userId, String courseId, String deviceId) {
        // Any row for this user and course counts as activated; a query error gives false.
        String query = "SELECT  *  FROM course_activation_info" +
                " WHERE user_id=" + sqlValue(userId) +
                " AND course_id=" + sqlValue(courseId);

        Cursor cursor = null;
        try {
            cursor = query(query);
            return cursor.getCount() >= 1;
        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /****
     * Checks if chapters are available or not.
     ****/
    public boolean hasChapters(SQLiteDatabase database, String courseId) {
        // Runs on the database passed in rather than the field; true when any chapter row carries
        // the course id.
        String query = "SELECT  *  FROM course_chapters_list" +
                " WHERE course_id=" + sqlValue(courseId);

        Cursor cursor = null;
        try {
            cursor = database.rawQuery(query, null);
            return cursor.getCount() >= 1;
        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /****
     * Inserts the activated course to the user
     ****/
    public long insertActivation(String userId, String courseId, String deviceId, String activationDate) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("user_id", userId);
            contentValues.put("course_id", courseId);
            contentValues.put("device_id", deviceId);
            contentValues.put("activation_date", activationDate);

            // The insert only happens when no row exists for this user and course, so repeated
            // activations keep one row and return 0. SQLiteDatabase.insert returns -1 when it
            // fails, and a thrown exception also ends in 0.
            String query = "SELECT  *  FROM course_activation_info" +
                    " WHERE user_id=" + sqlValue(userId) +
                    " AND course_id=" + sqlValue(courseId);

            boolean hasActivation = hasRows(query);
            if (!hasActivation) {
                return database.insert("course_activation_info", null, contentValues);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return 0;
    }

    /**
     * True only if the query yields a row whose first column, read with getInt, is greater than
     * zero, which suits COUNT(*) queries; errors give false.
     */
    public boolean hasRows(String query) {
        Cursor cursor = null;

        try {
            cursor = query(query);
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Runs raw SQL without bind arguments and returns an open cursor that the caller must close;
     * unlike the other methods it does not catch errors.
     */
    public Cursor query(String query) {
        return database.rawQuery(query, null);
    }

    /****
     * Return true if the table exists, false otherwise
     ****/
    public boolean hasTable(String tableName) {
        // Public wrapper that logs anything the private overload throws and then reports false.
        boolean tableExist = false;
        try {
            tableExist = hasTable(database, tableName);
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        }

        return tableExist;
    }

    private boolean hasTable(SQLiteDatabase db, String tableName) {
        // A null name falls back to the activation table, so hasTable(null) checks
        // course_activation_info.
        if (tableName == null) {
            tableName = "course_activation_info";
        }

        if (tableName == null || db == null || !db.isOpen()) {
            return false;
        }

        Cursor cursor = null;
        try {
            // Here the name is a bind argument rather than spliced text; COUNT(*) over
            // sqlite_master gives 1 when a table of that name exists and 0 when not.
            cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = ? AND name = ?",
                    new String[]{"table", tableName});

            if (!cursor.moveToFirst()) {
                return false;
            }

            int count = cursor.getInt(0);
            cursor.close();

            return count > 0;
        } catch (Exception ex) {
            ErrorLogger.logException(ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    // Quotes and escapes a value so it can be placed inside a SQL statement
    private static String sqlValue(String value) {
        // String.valueOf turns null into the text null, so a null id is matched as 'null';
        // sqlEscapeString wraps the text in single quotes and doubles any inner quote, so it's
        // becomes 'it''s'.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

}
