/*
 * Caches a user's course data in local SQLite tables: the course listing, table-of-contents and
 * test JSON per chapter and topic, a course TOC index, per-page resource and comment JSON, and the
 * latest inbox, sent and discussion messages. Save methods check whether the keyed row exists, by
 * a count or select query or by trying an update first, and then insert or update. Getters run one
 * select and return a column of the first matching row, or an empty string when none matches. Text
 * keys are quoted inline by quote, some updates bind them as arguments instead, and message JSON
 * is cut to five items before it is stored.
 */
package com.cyvivik.schooleraglobal.course.courseoffline;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.dashboard.models.DiscussionResponseModel;
import com.cyvivik.schooleraglobal.messaging.models.InboxResponseModel;
import com.cyvivik.schooleraglobal.messaging.models.SentItemsResponseModel;

import java.util.ArrayList;

public class CourseContentTable {

    /**
     * Ordinals, not names, go into the discussions column: INBOX is 0, SENT 1 and DISCUSSION 2.
     * Reordering or inserting constants would stop existing rows from matching.
     */
    public enum DOUBT_DISCUSSION_TYPE {
        INBOX, SENT, DISCUSSION;
    }

    /**
     * One writable connection, opened in the constructor through the application's database helper
     * and shared by every query and write in this class.
     */
    protected SQLiteDatabase database;

    public CourseContentTable(Context context) {
        database = CyvivikApplication.getDatabaseHelper(context).getWritableDatabase();
    }

    // Quotes a value as an SQL string literal, escaping embedded quotes
    private static String quote(String value) {
        // String.valueOf turns null into the text null, so a null id is compared as the quoted
        // word 'null' rather than SQL NULL; a value it's becomes 'it''s'.
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Keeps one listing row per user. When the count is 0 it inserts user_id and JSON; otherwise
     * it overwrites the JSON of every row for that user. It returns the new row id (or -1) after
     * an insert, or the number of rows changed after an update.
     */
    public long saveCourseJson(String userId, String courseJsonString) {
        long result = 0;
        ContentValues values = new ContentValues();

        // The count methods return -1 when the query throws. Because -1 is not 0, a failed count
        // sends the save down the update path.
        if (countCourseListingRows(userId) == 0) {
            //if row doesn't exist this will insert it.
            values.put("user_id", userId);
            values.put("course_json_string", courseJsonString);
            result = insertRecord(values, "course_listing_table");

        } else {
            values.put("course_json_string", courseJsonString);
            result = updateRecord(values, "course_listing_table", "user_id=" + quote(userId));
        }
        return result;
    }


    /**
     * Upserts the TOC and test JSON for one user, course, chapter and topic key. An insert writes
     * all eight columns as given, nulls included. An update replaces a JSON column, together with
     * its page number, only when the new JSON is non-empty, so a call carrying just test JSON
     * leaves the stored TOC JSON in place.
     */
    public long saveCourseToc(String user_id, String course_id, String chapter_id, String topic_id, String chapter_toc_json_string, String chapter_toc_page_num, String chapter_test_json_string, String chapter_test_page_num) {
        long result = 0;
        ContentValues values = new ContentValues();

        if (countTocRows(user_id, course_id, chapter_id, topic_id) == 0) {
            values.put("user_id", user_id);
            values.put("courseId", course_id);
            values.put("chapterId", chapter_id);
            values.put("topic_id", topic_id);
            values.put("chapter_toc_json_string", chapter_toc_json_string);
            values.put("chapter_toc_page_num", chapter_toc_page_num);
            values.put("chapter_test_json_string", chapter_test_json_string);
            values.put("chapter_test_page_num", chapter_test_page_num);
            result = insertRecord(values, "course_toc_table");

        } else {

            if (chapter_toc_json_string != null && !chapter_toc_json_string.equals("") && chapter_toc_json_string.toString() != "") {
                values.put("chapter_toc_json_string", chapter_toc_json_string);
                values.put("chapter_toc_page_num", chapter_toc_page_num);
            }
            if (chapter_test_json_string != null && !chapter_test_json_string.equals("") && chapter_test_json_string.toString() != "") {
                values.put("chapter_test_json_string", chapter_test_json_string);
                values.put("chapter_test_page_num", chapter_test_page_num);
            }
            // If neither JSON argument has content, values is empty and updateRecord returns 0
            // without running an update.
            result = updateRecord(values, "course_toc_table", "user_id=" + quote(user_id) + " AND courseId=" + quote(course_id) + " AND chapterId=" + quote(chapter_id) + " AND topic_id=" + quote(topic_id));
        }
        return result;
    }

    /**
     * Same upsert pattern for the course-level TOC index, keyed by user and course. On update, a
     * json that StringUtils.isBlank rejects leaves both col_json and col_page_num unchanged, and
     * the call returns 0.
     */
    public long saveTocIndex(String user_id, String course_id, String json, String col_page_num) {
        long result = 0;
        ContentValues values = new ContentValues();

        if (countTocIndexRows(user_id, course_id) == 0) {
            values.put("user_id", user_id);
            values.put("courseId", course_id);
            values.put("col_json", json);
            values.put("col_page_num", col_page_num);
            result = insertRecord(values, "table_course_toc_index");
        } else {
            if (!StringUtils.isBlank(json)) {
                values.put("col_json", json);
                values.put("col_page_num", col_page_num);
            }
            result = updateRecord(values, "table_course_toc_index", "user_id=" + quote(user_id) + " AND courseId=" + quote(course_id));
        }
        return result;
    }


    /**
     * Counts index rows for the user and course. It returns -1 if the query throws or yields no
     * row.
     */
    private int countTocIndexRows(String user_id, String course_id) {
        int count = -1;
        Cursor cursor = null;
        String query = "select count(*) as rowsCount  from table_course_toc_index WHERE courseId=" + quote(course_id) + " AND user_id=" + quote(user_id);

        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToNext()) {
                count = cursor.getInt(cursor.getColumnIndex("rowsCount"));
            }
        } catch (Exception e) {
            Log.e("course_toc_table", "getRowsCount()", e);
        } finally {
            closeCursor(cursor);
        }

        return count;
    }

    /**
     * Returns the stored index JSON. If no row matches or the query throws, it returns an empty
     * string; the exception is printed.
     */
    public String getTocIndexJson(String userId, String course_id) {

        String returnString = "";
        String selectQuery = "SELECT  col_json FROM table_course_toc_index WHERE user_id=" + quote(userId) + " AND courseId=" + quote(course_id);

        Cursor cursor = null;
        try {
            cursor = runQuery(selectQuery);


            System.out.println("selectQuery::::::::" + selectQuery);

            // returning the first json obj
            if (cursor.moveToFirst()) {
                returnString = cursor.getString(cursor.getColumnIndex("col_json"));

                System.out.println("returntringDB::::::::" + returnString);
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return returnString;
    }


    /**
     * Synchronized on this table object, so inserts made through the same instance don't
     * interleave. SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
     */
    public synchronized long insertRecord(ContentValues values, String tableName) {
        Log.e("insert ", "insert record");
        return database.insert(tableName, null, values);
    }

    /**
     * Number of listing rows for the user; saveCourseJson uses it to choose between insert and
     * update.
     */
    public final int countCourseListingRows(String user_id) {
        int count = -1;
        Cursor cursor = null;
        String query = "select count(*) as rowsCount  from course_listing_table WHERE user_id=" + quote(user_id);

        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToNext()) {
                count = cursor.getInt(cursor.getColumnIndex("rowsCount"));
            }
        } catch (Exception e) {
            Log.e("course_listing_table", "getRowsCount()", e);
        } finally {
            closeCursor(cursor);
        }

        return count;
    }

    /**
     * Counts rows for the exact four-part key that saveCourseToc writes under. It returns -1 on
     * failure, like the other counts.
     */
    public final int countTocRows(String user_id, String course_id, String chapter_id, String topic_id) {
        int count = -1;
        Cursor cursor = null;
        String query = "select count(*) as rowsCount  from course_toc_table WHERE courseId=" + quote(course_id) + " AND chapterId=" + quote(chapter_id) + " AND user_id=" + quote(user_id) + " AND topic_id=" + quote(topic_id);

        try {
            cursor = database.rawQuery(query, null);

            if (cursor.moveToNext()) {
                count = cursor.getInt(cursor.getColumnIndex("rowsCount"));
            }
        } catch (Exception e) {
            Log.e("course_toc_table", "getRowsCount()", e);
        } finally {
            closeCursor(cursor);
        }

        return count;
    }

    /**
     * Reads the listing JSON for the user. moveToFirst takes only the first row if several exist,
     * and any exception is printed and yields an empty string.
     */
    public String getCourseJson(String user_id) {

        String returnString = "";
        String selectQuery = "SELECT  course_json_string FROM course_listing_table WHERE user_id=" + quote(user_id);

        Cursor cursor = null;
        try {
            cursor = runQuery(selectQuery);
            System.out.println("selectQuery::::::::" + selectQuery);

            // returning the first json obj - there should be one record here, as searching is for user id.
            if (cursor.moveToFirst()) {
                returnString = cursor.getString(cursor.getColumnIndex("course_json_string"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return returnString;
    }

    /**
     * type selects the column. Only the exact names chapter_toc_json_string and
     * chapter_test_json_string are recognised; any other value leaves the query empty and the
     * result stays an empty string.
     */
    public String getChapterJson(String user_id, String course_id, String chapter_id, String topic_id, String type) {

        String returnString = "";

        String selectQuery = "";
        if ("chapter_toc_json_string".equals(type)) {
            selectQuery = "SELECT  chapter_toc_json_string FROM course_toc_table WHERE user_id=" + quote(user_id) + " AND chapterId=" + quote(chapter_id) + " AND courseId=" + quote(course_id) + " AND topic_id=" + quote(topic_id);
        } else if("chapter_test_json_string".equals(type)) {
            selectQuery = "SELECT  chapter_test_json_string FROM course_toc_table WHERE user_id=" + quote(user_id) + " AND chapterId=" + quote(chapter_id) + " AND courseId=" + quote(course_id);
        }


        Cursor cursor = null;
        try {
            cursor = runQuery(selectQuery);

            System.out.println("selectQuery::::::::" + selectQuery);

            // returning the first json obj
            if (cursor.moveToFirst()) {

                if ("chapter_toc_json_string".equals(type)) {
                    returnString = cursor.getString(cursor.getColumnIndex("chapter_toc_json_string"));
                } else if ("chapter_test_json_string".equals(type)) {
                    returnString = cursor.getString(cursor.getColumnIndex("chapter_test_json_string"));
                }

                System.out.println("returntringDB::::::::" + returnString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return returnString;
    }


    /**
     * Reads the comment JSON from course_info. The chapterId argument is matched against
     * col_page_num, the same key saveCourseComInfo writes under.
     */
    public String getCourseComInfo(String userId, String chapterId) {

        String returnString = "";

        String selectQuery = "SELECT  course_com_info FROM course_info WHERE user_id=" + quote(userId) + " AND col_page_num=" + quote(chapterId);

        Cursor cursor = null;
        try {
            cursor = runQuery(selectQuery);


            System.out.println("selectQuery::::::::" + selectQuery);

            // returning the first json obj
            if (cursor.moveToFirst()) {
                returnString = cursor.getString(cursor.getColumnIndex("course_com_info"));
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return returnString;
    }

    /**
     * Counterpart for the resource JSON column. course_info keeps comment and resource JSON side
     * by side in one row per user and page.
     */
    public String getCourseResJson(String userId, String chapterId) {

        String returnString = "";

        String selectQuery = "SELECT  course_res_json FROM course_info WHERE user_id=" + quote(userId) + " AND col_page_num=" + quote(chapterId);

        Cursor cursor = null;
        try {
            cursor = runQuery(selectQuery);


            System.out.println("selectQuery::::::::" + selectQuery);

            // returning the first json obj
            if (cursor.moveToFirst()) {
                returnString = cursor.getString(cursor.getColumnIndex("course_res_json"));
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return returnString;
    }

    /**
     * save a Single course Res entry at a time for a particular chapter
     */
    public long saveCourseRes(String userId, String jsonString, String col_page_num) {
        // Builds the full row first so the same values serve either path. On update only
        // course_res_json changes in effect, because the key columns are rewritten with the values
        // they were matched on.
        long result = 0;
        try {
            ContentValues values = new ContentValues();

            //if row doesn't exist this will insert it.
            values.put("user_id", userId);

            values.put("col_page_num", col_page_num);
            values.put("course_res_json", jsonString);

            // if no row exists for this user and page - insert , else - update
            String selectQuery = "SELECT  *  FROM course_info WHERE user_id=" + quote(userId) + " AND col_page_num=" + quote(col_page_num);
            boolean hasRows = hasRows(selectQuery);

            // Insert yields the new row id or -1, and update yields the count of rows changed. An
            // exception is printed and leaves result at 0.
            if (!hasRows) {
                result = database.insert("course_info", null, values);
            } else {
                // updating row
                result = database.update("course_info", values, "user_id=? AND col_page_num=?", new String[]{userId, col_page_num});
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Save a single chapter col Coms entry for a particular chapter - overwrite the existing json string of col comments
     */
    public long saveCourseComInfo(String userId, String jsonString, String col_page_num) {
        // Same insert-or-update as saveCourseRes, but for course_com_info: it replaces the whole
        // stored comment JSON and leaves the resource column of an existing row as it is.
        long result = 0;
        try {
            ContentValues values = new ContentValues();

            //if row doesn't exist this will insert it.
            values.put("user_id", userId);
            values.put("col_page_num", col_page_num);

            values.put("course_com_info", jsonString);

            // if no row exists for this user and page - insert , else - update
            String selectQuery = "SELECT  *  FROM course_info WHERE user_id=" + quote(userId) + " AND col_page_num=" + quote(col_page_num);
            boolean hasRows = hasRows(selectQuery);

            if (!hasRows) {
                result = database.insert("course_info", null, values);
            } else {
                // updating row
                result = database.update("course_info", values, "user_id=? AND col_page_num=?", new String[]{userId, col_page_num});
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Runs raw SQL with no bound arguments. The caller owns the returned cursor and must close it.
     */
    public Cursor runQuery(String selectQuery) {
        return database.rawQuery(selectQuery, null);
    }

    /**
     * Synchronized like insertRecord. The where clause must already contain quoted values, since
     * no arguments are bound, and the result is the number of rows changed.
     */
    public synchronized long updateRecord(ContentValues values, String tableName, String whereclause) {
        // Nothing to write leaves the row as it was.
        if (values.size() == 0) {
            return 0;
        }
        return database.update(tableName, values, whereclause, null);
    }

    /**
     * Accepts a null or already-closed cursor, so finally blocks can call it even when rawQuery
     * threw before assigning one.
     */
    protected final void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Returns true only when the query returns a first row whose first column, read as an int, is
     * above 0. An exception or an empty result gives false.
     */
    public boolean hasRows(String sql) {
        Cursor cursor = null;
        boolean hasRows = false;
        try {
            cursor = runQuery(sql);

            if (cursor.moveToFirst()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    hasRows = true;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

        }
        return hasRows;

    }

    /**
     * INBOX falls through to SENT, so both look up by user and the ordinal of the type passed (0
     * or 1), while DISCUSSION looks up by course with ordinal 2. Only the first row's doubts text
     * is returned, or an empty string when none matches. Exceptions from the query reach the
     * caller.
     */
    public String getDoubtsText(String courseId, String userId, DOUBT_DISCUSSION_TYPE doubt_discussion_type) {
        String doubts = "";
        String sql = "";
        switch (doubt_discussion_type) {
            case INBOX:

            case SENT:

                sql = "select * from course_doubts_discussion_table where discussions=" + doubt_discussion_type.ordinal() + " AND user_id=" + quote(userId);

                break;

            case DISCUSSION:
                sql = "select * from course_doubts_discussion_table where courseId=" + quote(courseId) + " AND discussions=" + doubt_discussion_type.ordinal();

                break;
        }

        Cursor cursor = database.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            doubts = cursor.getString(cursor.getColumnIndex("doubts"));
        }
        closeCursor(cursor);
        return doubts;
    }

    /**
     * Stores the latest discussion posts for a course. It tries an update keyed by courseId and
     * ordinal 2 first. Only when no row changed does it add courseId and insert, reusing the same
     * values, so the new row carries doubts, discussions and courseId.
     */
    public void saveDiscussionDoubts(String courseId, String message) {
        int discussions = DOUBT_DISCUSSION_TYPE.DISCUSSION.ordinal();

        ContentValues values = new ContentValues();

        // At most five posts are kept; if the JSON yields no list, an empty string is stored.
        String trimmedMessage = trimDiscussionItems(message, 5);
        values.put("doubts", trimmedMessage);
        values.put("discussions", discussions);

        int count1 = 0;
        try {
            // The ordinal is passed as text through "" + discussions because selection arguments
            // are strings.
            count1 = database.update("course_doubts_discussion_table", values, "courseId=? AND discussions=?", new String[]{courseId, "" + discussions});

            if (count1 == 0) {
                values.put("courseId", courseId);
                insertRecord(values, "course_doubts_discussion_table");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Per-user inbox cache. The first update sets only doubts; user_id and discussions are added
     * to values afterwards, so they go into the insert only when no row matched. Exceptions from
     * the trimming or the update reach the caller.
     */
    public void saveInboxDoubts(String userId, String message) {
        int discussions = DOUBT_DISCUSSION_TYPE.INBOX.ordinal();

        ContentValues values = new ContentValues();

        String trimmedMessage = trimInboxItems(message, 5);
        values.put("doubts", trimmedMessage);


        int count1 = database.update("course_doubts_discussion_table", values, "user_id=? AND discussions=?", new String[]{userId, "" + discussions});

        if (count1 == 0) {

            values.put("user_id", userId);
            values.put("discussions", discussions);
            insertRecord(values, "course_doubts_discussion_table");


        }
    }

    /**
     * Same flow as saveInboxDoubts, but for sent messages, using ordinal 1 and trimming the
     * sent_messages list.
     */
    public void saveSentDoubts(String userId, String message) {
        int discussions = DOUBT_DISCUSSION_TYPE.SENT.ordinal();

        ContentValues values = new ContentValues();

        String trimmedMessage = trimSentItems(message, 5);
        values.put("doubts", trimmedMessage);


        int count1 = database.update("course_doubts_discussion_table", values, "user_id=? AND discussions=?", new String[]{userId, "" + discussions});

        if (count1 == 0) {

            values.put("user_id", userId);
            values.put("discussions", discussions);
            insertRecord(values, "course_doubts_discussion_table");


        }
    }

    /**
     * Parses the JSON with Gson and keeps only the first max sent messages. Null or empty input
     * parses to null and returns an empty string, as does a missing list. When the list is within
     * the limit, the original string is returned as given. For 8 items and max 5, items 0 to 4 are
     * copied and the model is serialized again.
     */
    private String trimSentItems(String json, int max) {
        SentItemsResponseModel responseModel = new Gson().fromJson(json, SentItemsResponseModel.class);
        if (responseModel == null)
            return "";

        ArrayList<InboxResponseModel.NotificationModel.InboxInnerModel> sentItems = responseModel.getSent_messages();
        if (sentItems == null)
            return "";

        String returnJson = json;
        final int size = sentItems.size();
        if (size > max) {
            ArrayList<InboxResponseModel.NotificationModel.InboxInnerModel> trimmedList = new ArrayList<InboxResponseModel.NotificationModel.InboxInnerModel>();
            // The subList is copied into a new list before being set back, so the model does not
            // hold a view over the larger list.
            trimmedList.addAll(sentItems.subList(0, max));
            responseModel.setSent_messages(trimmedList);
            returnJson = new Gson().toJson(responseModel);
        }

        return returnJson;
    }


    /**
     * Same trimming for the inbox shape, where the list sits under result_data as doubts. The
     * trimmed list is set back on that nested object before the model is serialized again.
     */
    private String trimInboxItems(String json, int max) {
        InboxResponseModel responseModel = new Gson().fromJson(json, InboxResponseModel.class);
        if (responseModel == null)
            return "";

        ArrayList<InboxResponseModel.NotificationModel.InboxInnerModel> inboxItems = responseModel.getResult_data().getDoubts();
        if (inboxItems == null)
            return "";

        String returnJson = json;
        final int size = inboxItems.size();
        if (size > max) {
            ArrayList<InboxResponseModel.NotificationModel.InboxInnerModel> trimmedList = new ArrayList<InboxResponseModel.NotificationModel.InboxInnerModel>();
            trimmedList.addAll(inboxItems.subList(0, max));
            responseModel.getResult_data().setDoubts(trimmedList);
            returnJson = new Gson().toJson(responseModel);
        }

        return returnJson;
    }

    /**
     * Same again for discussion posts, which are found under result_data as userPost.
     */
    private String trimDiscussionItems(String json, int max) {
        DiscussionResponseModel responseModel = new Gson().fromJson(json, DiscussionResponseModel.class);
        if (responseModel == null)
            return "";

        ArrayList<DiscussionResponseModel.DiscussionModel> discussionItems = responseModel.getResult_data().getUserPost();
        if (discussionItems == null)
            return "";

        String returnJson = json;
        final int size = discussionItems.size();
        if (size > max) {
            ArrayList<DiscussionResponseModel.DiscussionModel> trimmedList = new ArrayList<DiscussionResponseModel.DiscussionModel>();
            trimmedList.addAll(discussionItems.subList(0, max));
            responseModel.getResult_data().setUserPost(trimmedList);
            returnJson = new Gson().toJson(responseModel);
        }

        return returnJson;
    }
}
