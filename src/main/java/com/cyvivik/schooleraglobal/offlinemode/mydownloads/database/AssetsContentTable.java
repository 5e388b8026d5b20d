/*
 * Stores each user's offline download records in SQLite and reads them back as download objects.
 * Writes go through insertAssetsContent, which first counts matching rows and then inserts a new
 * row or updates the existing one. Readers filter by user and by download status. They build
 * either a tree of courses, chapters and assets or a flat list of DownloadInfo objects, and each
 * stored relative path is prefixed with the base URL from UserPrefs. A separate analytics table
 * gathers user, asset and course ids until getAssetsAnalytcsDatainJSON packs them into request
 * fields and DeleteAllRow empties it. Every query and write uses the one writable database taken
 * in the constructor.
 */
package com.cyvivik.schooleraglobal.offlinemode.mydownloads.database;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager.ChapterDownloadInfo;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager.CourseDownloadInfoEntry;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager.DownloadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AssetsContentTable {
    public static final String TABLE_ASSETS_CONTENT = "assets_content_table";
    public static final String COLUMN_ASSETS_LOCAL_ID = "assets_local_id";
    public static final String COLUMN_USER_ID = "user_id";
    public static final String COLUMN_COURSE_ID = "course_id";
    public static final String COLUMN_COURSE_NAME = "course_name";
    public static final String COLUMN_CHAPTER_ID = "chapter_id";
    public static final String COLUMN_CHAPTER_NAME = "chapter_name";
    public static final String COLUMN_ASSETS_ID = "assets_id";
    public static final String COLUMN_ASSETS_NAME = "assets_name";
    public static final String COLUMN_ASSETS_TYPE = "assets_type";
    public static final String COLUMN_ASSETS_DOWNLOAD_SIZE = "download_size";
    public static final String COLUMN_ASSETS_DOWNLOAD_RELATIVE_PATH = "download_relative_path";
    public static final String COLUMN_ASSETS_DOWNLOAD_DATE = "download_date";
    public static final String COLUMN_ASSETS_DOWNLOAD_STATUS = "download_status";
    public static final String COLUMN_MD5 = "md5";
    /**
     * These analytics names hold the same column names as COLUMN_ASSETS_ID and COLUMN_USER_ID, so
     * either constant addresses the same column in both tables.
     */
    public static final String COLUMN_ANALYTIC_ASSETS_ID = "assets_id";
    public static final String COLUMN_ANALYTIC_USER_ID = "user_id";
    /**
     * Columns declared as long get SQLite NUMERIC affinity, so ids put as strings such as "12" are
     * stored as integers. That is why readers fetch them with getLong and why string
     * where-arguments still match them. download_size is text, so the size string is kept exactly
     * as given.
     */
    public static final String CREATE_ASSETS_CONTENT_TABLE = "create table if not exists " + TABLE_ASSETS_CONTENT + "(" +
            COLUMN_ASSETS_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," +
            COLUMN_USER_ID + " text ," +
            COLUMN_COURSE_ID + " long ," +
            COLUMN_COURSE_NAME + " text ," +
            COLUMN_CHAPTER_ID + " long ," +
            COLUMN_CHAPTER_NAME + " text ," +
            COLUMN_ASSETS_ID + " text ," +
            COLUMN_ASSETS_NAME + " text ," +
            COLUMN_ASSETS_TYPE + " long ," +
            COLUMN_ASSETS_DOWNLOAD_SIZE + " text ," +
            COLUMN_ASSETS_DOWNLOAD_RELATIVE_PATH + " text ," +
            COLUMN_ASSETS_DOWNLOAD_DATE + " long ," +
            COLUMN_ASSETS_DOWNLOAD_STATUS + " INTEGER ," +
            COLUMN_MD5 + " text " +
            ");";

    /**
     * getAssetsAnalytcsDatainJSON reads this table by column position: 1 is user id, 2 is asset id
     * and 3 is course id. The declared column order must therefore stay as it is.
     */
    public static final String TABLE_ASSETS_ANALYTICS = "assets_analytics_table";
    public static final String COLUMN_ASSETS_ANALYTIC_LOCAL_ID = "assets__analyticlocal_id";
    public static final String CREATE_ASSETS_ANALYTICS_TABLE = "create table if not exists " + TABLE_ASSETS_ANALYTICS + "(" +
            COLUMN_ASSETS_ANALYTIC_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," +
            COLUMN_USER_ID + " text ," +
            COLUMN_ANALYTIC_ASSETS_ID + " text ," +
            COLUMN_COURSE_ID + " long ," +
            COLUMN_ASSETS_DOWNLOAD_STATUS + " INTEGER " +
            ");";

    /**
     * Records which chapters a user has for a course. Its key column reuses the analytics local id
     * name, and it has no status column.
     */
    public static final String TABLE_DOWNLOADED_CHAPTERS = "downloaded_chapters_table";
    public static final String CREATE_DOWNLOADED_CHAPTERS_TABLE = "create table if not exists " + TABLE_DOWNLOADED_CHAPTERS + "(" +
            COLUMN_ASSETS_ANALYTIC_LOCAL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," +
            COLUMN_USER_ID + " text ," +
            COLUMN_CHAPTER_ID + " long ," +
            COLUMN_COURSE_ID + " long " +
            ");";
    public static final String DROP_ASSETS_CONTENT_TABLE_QUERY = "DROP TABLE IF EXISTS " + TABLE_ASSETS_CONTENT + ";";
    public static final String DROP_ASSETS_ANALYTICS_TABLE_QUERY = "DROP TABLE IF EXISTS " + TABLE_ASSETS_ANALYTICS + ";";
    /**
     * Opened once in the constructor, shared by every method and never closed in this class.
     */
    protected SQLiteDatabase mWritableDatabase;

    public AssetsContentTable(Context context) {
        mWritableDatabase = CyvivikApplication.getDatabaseHelper(context).getWritableDatabase();
    }

    /**
     * This method use to clear data.
     */
    public boolean clear(String userId) {
        // Deletes only this user's rows in the content table, so analytics and chapter rows
        // remain. It returns true only when at least one row was deleted, so a user with no
        // downloads gets false.
        boolean done = mWritableDatabase.delete(TABLE_ASSETS_CONTENT, "user_id=?",
                new String[]{String.valueOf(userId)}) > 0;
        return done;
    }

    public boolean delete(String userId, DownloadInfo downloadInfo) {
        // Matches one asset by all four keys, so the same asset id under another chapter or course
        // is kept. It returns false when nothing matched.
        boolean done = mWritableDatabase.delete(TABLE_ASSETS_CONTENT,
                "user_id=? AND course_id=? AND chapter_id=? AND assets_id=?",
                new String[]{String.valueOf(userId),
                        String.valueOf(downloadInfo.getCourseId()),
                        String.valueOf(downloadInfo.getChapterId()),
                        String.valueOf(downloadInfo.getAssetId())}) > 0;
        return done;
    }

    public boolean deleteForCourse(String userId, String courseId) {
        // Removes every asset of one course for this user, whatever its status.
        boolean done = mWritableDatabase.delete(TABLE_ASSETS_CONTENT,
                "user_id=? AND course_id=?",
                new String[]{String.valueOf(userId), String.valueOf(courseId)}) > 0;
        return done;
    }

    /**
     * Builds the grouped view: a list of courses, each holding its chapters in order plus a map
     * from chapter id to chapter, and each chapter holding its assets.
     */
    public List<CourseDownloadInfoEntry> getListOfAssets(String userId, int downloadCompleteStatus) {
        List<CourseDownloadInfoEntry> courseDownloadInfoArrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // 103 is the only status value tested. Passing 103 selects rows stored with exactly
            // 103, and any other argument selects every row whose status is not 103.
            if (downloadCompleteStatus == 103) {
                // Sorting by course and then chapter keeps each course's rows and each chapter's
                // rows together, which the grouping loop below depends on.
                cursor = mWritableDatabase.query(TABLE_ASSETS_CONTENT, null,
                        COLUMN_USER_ID + "=? AND " +
                                COLUMN_ASSETS_DOWNLOAD_STATUS + "=?",
                        new String[]{userId, 103 + ""}
                        , null,
                        null, COLUMN_COURSE_ID + ", " + COLUMN_CHAPTER_ID + " ASC");
            } else {
                cursor = mWritableDatabase.query(TABLE_ASSETS_CONTENT, null,
                        COLUMN_USER_ID + "=? AND " +
                                COLUMN_ASSETS_DOWNLOAD_STATUS + "!=?",
                        new String[]{userId, 103 + ""}
                        , null,
                        null, COLUMN_COURSE_ID + ", " + COLUMN_CHAPTER_ID + " ASC");
            }
            // Empty starting keys make the first row always open a new course and chapter, because
            // ids built from getLong are never empty.
            String currentCourseId = "";
            String currentCourseName = "";
            String currentChapterId = "";
            String currentChapterName = "";
            // These point at the lists of the course and chapter opened most recently, and each
            // row appends into them. The first row always creates both before any append.
            HashMap<String, ChapterDownloadInfo> hashMapDownloadInfosForCourse = null;
            ArrayList<ChapterDownloadInfo> chapterInfoList = null;
            ArrayList<DownloadInfo> downloadInfoList = null;
            // An empty result skips the loop and returns an empty list.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // A null course id reads back as 0 through getLong, giving the key "0".
                    String couId = cursor.getLong(cursor.getColumnIndex(COLUMN_COURSE_ID)) + "";
                    // A new course opens a new entry and resets the chapter key. That way a
                    // chapter id repeated across courses, such as chapter 1 in course 5 and in
                    // course 7, still starts a new chapter under the new course.
                    if (!couId.equals(currentCourseId)) {
                        //For Course
                        currentChapterId = "";
                        CourseDownloadInfoEntry courseInfo = new CourseDownloadInfoEntry();
                        currentCourseId = couId;
                        currentCourseName = cursor.getString(cursor.getColumnIndex(COLUMN_COURSE_NAME));
                        courseInfo.setCourseId(currentCourseId);
                        courseInfo.setCourseName(currentCourseName);
                        chapterInfoList = new ArrayList<>();
                        hashMapDownloadInfosForCourse = new HashMap<>();
                        courseInfo.setChapterInfoList(chapterInfoList);
                        courseInfo.setHashMapDownloadInfosForCourse(hashMapDownloadInfosForCourse);
                        courseDownloadInfoArrayList.add(courseInfo);
                    }
                    String chapIde = cursor.getLong(cursor.getColumnIndex(COLUMN_CHAPTER_ID)) + "";
                    // Example: the sorted rows (course 5, chapter 1, asset a), (5, 1, b), (5, 2,
                    // c) and (7, 1, d) give course 5 with chapter 1 holding a and b and chapter 2
                    // holding c, then course 7 with chapter 1 holding d.
                    if (!chapIde.equals(currentChapterId)) {
                        //For Chapter
                        currentChapterId = chapIde;
                        currentChapterName = cursor.getString(cursor.getColumnIndex(COLUMN_CHAPTER_NAME));
                        ChapterDownloadInfo chapterDownloadInfo = new ChapterDownloadInfo();
                        chapterDownloadInfo.setCourseId(currentCourseId);
                        chapterDownloadInfo.setCourseName(currentCourseName);
                        chapterDownloadInfo.setChapterId(currentChapterId);
                        chapterDownloadInfo.setChapterName(currentChapterName);
                        downloadInfoList = new ArrayList<>();
                        chapterDownloadInfo.setDownloadInfos(downloadInfoList);
                        chapterInfoList.add(chapterDownloadInfo);
                        // The map and chapterInfoList hold the same chapter objects: the list
                        // keeps row order and the map gives lookup by chapter id.
                        hashMapDownloadInfosForCourse.put(chapterDownloadInfo.getChapterId(), chapterDownloadInfo);
                    }
                    DownloadInfo downloadInfo = new DownloadInfo();
                    downloadInfo.setCourseId(currentCourseId);
                    downloadInfo.setCourseName(currentCourseName);
                    downloadInfo.setChapterId(currentChapterId);
                    downloadInfo.setChapterName(currentChapterName);
                    downloadInfo.setAssetId(cursor.getString(cursor.getColumnIndex(COLUMN_ASSETS_ID)));
                    downloadInfo.setAssetName(cursor.getString(cursor.getColumnIndex(COLUMN_ASSETS_NAME)));
                    downloadInfo.setDownloadStatus(cursor.getInt(cursor.getColumnIndex(COLUMN_ASSETS_DOWNLOAD_STATUS)));
                    // This reader stores the type as an int download type, while the flat readers
                    // store it as an asset type string.
                    downloadInfo.setDownloadType(cursor.getInt(cursor.getColumnIndex(COLUMN_ASSETS_TYPE)));
                    downloadInfo.setDownloadedSize(cursor.getString(cursor.getColumnIndex(COLUMN_ASSETS_DOWNLOAD_SIZE)));
                    // Only the relative path is stored, and the full URL is rebuilt on every read
                    // from the current base URL. A changed base URL therefore also applies to rows
                    // saved earlier.
                    downloadInfo.setDownloadUrl(UserPrefs.getBaseUrl(CyvivikApplication.getInstance()) + "/" + cursor.getString(cursor.getColumnIndex(COLUMN_ASSETS_DOWNLOAD_RELATIVE_PATH)));
                    downloadInfo.setMd5(cursor.getString(cursor.getColumnIndex(COLUMN_MD5)));
                    downloadInfoList.add(downloadInfo);
                } while (cursor.moveToNext());
            }


            for (int h = 0; h < courseDownloadInfoArrayList.size(); h++) {
                CourseDownloadInfoEntry courseDownloadInfoEntry = courseDownloadInfoArrayList.get(h);
                List<ChapterDownloadInfo> chapterDownloadInfoList = courseDownloadInfoEntry.getChapterInfoList();
                for (int m = 0; m < chapterDownloadInfoList.size(); m++) {
                    chapterDownloadInfoList.get(m).getDownloadInfos();
                }
            }

        } catch (Exception e) {
            // Any failure is printed and swallowed, and the courses built before it are still
            // returned.
            e.printStackTrace();
            System.out.println("Fails-->");
        } finally {
            // Runs on success and on failure, so the cursor is closed either way.
            closeCursor(cursor);
        }
        return courseDownloadInfoArrayList;
    }

    /**
     * Uses the same filter and order as getListOfAssets, but turns each row into one DownloadInfo
     * in a flat list with no grouping.
     */
    public List<DownloadInfo> getListOfAssetsDownloadInfoes(String userId, int downloadCompleteStatus) {
        List<DownloadInfo> downloadInfoArrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (downloadCompleteStatus == 103) {
                cursor = mWritableDatabase.query(TABLE_ASSETS_CONTENT, null,
                        COLUMN_USER_ID + "=? AND " +
                                COLUMN_ASSETS_DOWNLOAD_STATUS + "=?",
                        new String[]{userId, 103 + ""}
                        , null,
                        null, COLUMN_COURSE_ID + ", " + COLUMN_CHAPTER_ID + " ASC");
            } else {
                cursor = mWritableDatabase.query(TABLE_ASSETS_CONTENT, null,
                        COLUMN_USER_ID + "=? AND " +
                                COLUMN_ASSETS_DOWNLOAD_STATUS + "!=?",
                        new String[]{userId, 103 + ""}
                        , null,
                        null, COLUMN_COURSE_ID + ", " + COLUMN_CHAPTER_ID + " ASC");
            }
            DownloadInfo downloadInfo = null;
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // Course and chapter ids are read from every row rather than carried forward,
                    // so row order does not change the result.
                    String couId = cursor.getLong(cursor.getColumnIndex(COLUMN_COURSE_ID)) + "";
                    String chapIde = cursor.getLong(cursor.getColumnIndex(COLUMN_CHAPTER_ID)) + "";
                    String currentCourseName = cursor.getString(cursor.getColumnIndex(COLUMN_COURSE_NAME));
                    String currentChapterName = cursor.getString(cursor.getColumnIndex(COLUMN_CHAPTER_NAME));

                    downloadInfo = new DownloadInfo();
                    downloadInfo.setCourseId(couId);
                    downloadInfo.setCourseName(currentCourseName);
                    downloadInfo.setChapterId(chapIde);
                    downloadInfo.setChapterName(currentChapterName);

                    downloadInfo.setAssetId(cursor.getString(cursor.getColumnIndex(COLUMN_ASSETS_ID)));
                    downloadInfo.setAssetName(cursor.getString(cursor.getColumnIndex(COLUMN_ASSETS_NAME)));
                    downloadInfo.setDownloadStatus(cursor.getInt(cursor.getColumnIndex(COLUMN_ASSETS_DOWNLOAD_STATUS)));
                    downloadInfo.setAssetType(cursor.getString(cursor.getColumnIndex(COLUMN_ASSETS_TYPE)));
                    downloadInfo.setDownloadedSize(cursor.getString(cursor.getColumnIndex(COLUMN_ASSETS_DOWNLOAD_SIZE)));
                    downloadInfo.setDownloadUrl(UserPrefs.getBaseUrl(CyvivikApplication.getInstance()) + "/" + cursor.getString(cursor.getColumnIndex(COLUMN_ASSETS_DOWNLOAD_RELATIVE_PATH)));
                    downloadInfo.setMd5(cursor.getString(cursor.getColumnIndex(COLUMN_MD5)));
                    downloadInfoArrayList.add(downloadInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Fails-->");
        } finally {
            closeCursor(cursor);
        }
        return downloadInfoArrayList;
    }

    /**
     * Rows are limited to courseId for either status; the other branch is written without
     * ordering.
     */
    public List<DownloadInfo> getListOfAssetsDownloadInfoesForCourse(String userId, String courseId, int downloadCompleteStatus) {
        List<DownloadInfo> downloadInfoArrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            if (downloadCompleteStatus == 103) {
                cursor = mWritableDatabase.query(TABLE_ASSETS_CONTENT, null,
                        COLUMN_USER_ID + "=? AND " +
                                COLUMN_ASSETS_DOWNLOAD_STATUS + "=? AND " +
                                COLUMN_COURSE_ID + "=?",
                        new String[]{userId, 103 + "", courseId}
                        , null,
                        null, COLUMN_COURSE_ID + ", " + COLUMN_CHAPTER_ID + " ASC");
            } else {
                cursor = mWritableDatabase.query(TABLE_ASSETS_CONTENT, null,
                        COLUMN_USER_ID + "=? AND " +
                                COLUMN_ASSETS_DOWNLOAD_STATUS + "!=? AND " +
                                COLUMN_COURSE_ID + "=?",
                        new String[]{userId, 103 + "", courseId}
                        , null,
                        null, null);
            }
            DownloadInfo downloadInfo = null;
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    // The course id comes from the argument rather than the row; the where clause
                    // makes the two equal.
                    String couId = courseId;
                    String chapIde = cursor.getLong(cursor.getColumnIndex(COLUMN_CHAPTER_ID)) + "";
                    String currentCourseName = cursor.getString(cursor.getColumnIndex(COLUMN_COURSE_NAME));
                    String currentChapterName = cursor.getString(cursor.getColumnIndex(COLUMN_CHAPTER_NAME));

                    downloadInfo = new DownloadInfo();
                    downloadInfo.setCourseId(couId);
                    downloadInfo.setCourseName(currentCourseName);
                    downloadInfo.setChapterId(chapIde);
                    downloadInfo.setChapterName(currentChapterName);

                    downloadInfo.setAssetId(cursor.getString(cursor.getColumnIndex(COLUMN_ASSETS_ID)));
                    downloadInfo.setAssetName(cursor.getString(cursor.getColumnIndex(COLUMN_ASSETS_NAME)));
                    downloadInfo.setDownloadStatus(cursor.getInt(cursor.getColumnIndex(COLUMN_ASSETS_DOWNLOAD_STATUS)));
                    downloadInfo.setAssetType(cursor.getString(cursor.getColumnIndex(COLUMN_ASSETS_TYPE)));
                    downloadInfo.setDownloadedSize(cursor.getString(cursor.getColumnIndex(COLUMN_ASSETS_DOWNLOAD_SIZE)));
                    downloadInfo.setDownloadUrl(UserPrefs.getBaseUrl(CyvivikApplication.getInstance()) + "/" + cursor.getString(cursor.getColumnIndex(COLUMN_ASSETS_DOWNLOAD_RELATIVE_PATH)));
                    downloadInfo.setMd5(cursor.getString(cursor.getColumnIndex(COLUMN_MD5)));
                    downloadInfoArrayList.add(downloadInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Fails-->");
        } finally {
            closeCursor(cursor);
        }
        return downloadInfoArrayList;
    }

    /**
     * Saves one DownloadInfo through insertAssetsContent and stamps the current time as its
     * download date. It returns false only when an exception escapes. An update that matched no
     * rows, or an insert for which SQLiteDatabase returns -1, still gives true.
     */
    public boolean addUpdateAssetsContent(String userId, DownloadInfo downloadInfo) {
        boolean done = true;
        try {
            // The type is stored as the string form of the int download type. The stored path is
            // the DownloadInfo's public-directory path, which readers later append to the base
            // URL.
            insertAssetsContent(userId, downloadInfo.getCourseId(), downloadInfo.getCourseName(),
                    downloadInfo.getChapterId(), downloadInfo.getChapterName(),
                    downloadInfo.getAssetId(), downloadInfo.getAssetName(),
                    downloadInfo.getDownloadType() + "",
                    System.currentTimeMillis(), downloadInfo.getDownloadStatus(),
                    downloadInfo.getDownloadSize(), downloadInfo.getDownloadPathInExternalPublicDir(), downloadInfo.getMd5());
            System.out.println("Success-->");
        } catch (Exception e) {
            done = false;
            e.printStackTrace();
            System.out.println("Fails-->");
        }
        return done;
    }

    /**
     * Records a chapter through insertChapterContent and follows the same true/false rule as
     * addUpdateAssetsContent.
     */
    public boolean addUpdateChapterContent(String userId, DownloadInfo downloadInfo) {
        boolean done = true;
        try {
            insertChapterContent(userId, downloadInfo.getCourseId(), downloadInfo.getChapterId(),
                    downloadInfo.getDownloadStatus());
            System.out.println("Success-->");
        } catch (Exception e) {
            done = false;
            e.printStackTrace();
            System.out.println("Fails-->");
        }
        return done;
    }

    /**
     * A first call for a chapter adds a row with only the user, course and chapter ids, and the
     * status is not stored there. Later calls write the status to every content-table asset row of
     * that chapter and return the number of rows changed.
     */
    private long insertChapterContent(String userId, String mCourseId, String mChapId,
                                      int downloadStatus) {
        ContentValues contentValues = new ContentValues();
        long id = 0;
        // A failed count returns -1, which is not 0, so it takes the existing-row branch.
        int ifExits = getIfAlreadyExistChapterContent(userId, mCourseId, mChapId);
        if (ifExits == 0) {
            System.out.println("Not exits--->");
            contentValues.put(COLUMN_USER_ID, userId);
            contentValues.put(COLUMN_COURSE_ID, mCourseId);
            contentValues.put(COLUMN_CHAPTER_ID, mChapId);
            id = insertContentValue(contentValues, TABLE_DOWNLOADED_CHAPTERS);
        } else {
            System.out.println("Already exits--->");
            contentValues.put(COLUMN_ASSETS_DOWNLOAD_STATUS, downloadStatus);
            id = updateContentValue(contentValues, TABLE_ASSETS_CONTENT,
                    COLUMN_USER_ID + "=? AND " + COLUMN_COURSE_ID + "=? AND "
                            + COLUMN_CHAPTER_ID + "=?",
                    new String[]{String.valueOf(userId), String.valueOf(mCourseId),
                            String.valueOf(mChapId)});
        }
        return id;
    }

    /**
     * Counts chapter rows that match all three keys. It returns the count, 0 or more, or -1 if the
     * query fails.
     */
    private int getIfAlreadyExistChapterContent(String userId, String mCourseId, String mChapId) {

        Cursor cursor = null;
        int rowCount = -1;
        String query = "select count(*) as rowsCount "
                + " from " + TABLE_DOWNLOADED_CHAPTERS + " WHERE "
                + COLUMN_USER_ID + "=? AND "
                + COLUMN_COURSE_ID + "=? AND "
                + COLUMN_CHAPTER_ID + "=?";

        try {
            cursor = mWritableDatabase.rawQuery(query, new String[]{String.valueOf(userId),
                    String.valueOf(mCourseId), String.valueOf(mChapId)});
            if (cursor.moveToNext()) {
                rowCount = cursor.getInt(cursor.getColumnIndex("rowsCount"));
            }
        } catch (Exception e) {
            Log.e(AssetsContentTable.TABLE_ASSETS_CONTENT, "getRowsCount()", e);
        } finally {
            closeCursor(cursor);
        }
        return rowCount;
    }

    /**
     * Adds or updates one asset row keyed by user, course, chapter and asset id. An insert returns
     * the new row id, or -1 from SQLite on failure, while an update returns the number of rows
     * changed.
     */
    public long insertAssetsContent(String userId, String mCourseId, String mCourseName, String mChapId, String mChapName,
                                    String mAssetsId, String mAssetsName, String mAssetsType, long downloadDate,
                                    int downloadStatus, String downloadSize, String downloadPathInExternalPublicDir, String mMd5) {

        ContentValues contentValues = new ContentValues();
        long id = 0;
        // Only a count of exactly 0 inserts. Any other count, including -1 from a failed query,
        // updates instead.
        int ifExits = getIfAlreadyExistAssetsContent(userId, mCourseId, mChapId, mAssetsId);
        if (ifExits == 0) {
            System.out.println("Not exits--->");
            contentValues.put(COLUMN_USER_ID, userId);
            contentValues.put(COLUMN_COURSE_ID, mCourseId);
            contentValues.put(COLUMN_COURSE_NAME, mCourseName);
            contentValues.put(COLUMN_CHAPTER_ID, mChapId);
            contentValues.put(COLUMN_CHAPTER_NAME, mChapName);
            contentValues.put(COLUMN_ASSETS_ID, mAssetsId);
            contentValues.put(COLUMN_ASSETS_NAME, mAssetsName);
            contentValues.put(COLUMN_ASSETS_TYPE, mAssetsType);
            contentValues.put(COLUMN_ASSETS_DOWNLOAD_DATE, downloadDate);
            contentValues.put(COLUMN_ASSETS_DOWNLOAD_STATUS, downloadStatus);
            contentValues.put(COLUMN_ASSETS_DOWNLOAD_SIZE, downloadSize);
            contentValues.put(COLUMN_ASSETS_DOWNLOAD_RELATIVE_PATH, downloadPathInExternalPublicDir);
            contentValues.put(COLUMN_MD5, mMd5);

            id = insertContentValue(contentValues, TABLE_ASSETS_CONTENT);
        } else {
            System.out.println("Already exits--->");
            // On update, the names and type are written only when they are non-null and non-empty,
            // so a partial DownloadInfo keeps the names saved earlier.
            if (null != mCourseName && !mCourseName.equals("") && mCourseName.toString() != "") {
                contentValues.put(COLUMN_COURSE_NAME, mCourseName);
            }
            if (null != mChapName && !mChapName.equals("") && mChapName.toString() != "") {
                contentValues.put(COLUMN_CHAPTER_NAME, mChapName);
            }
            if (null != mAssetsName && !mAssetsName.equals("") && mAssetsName.toString() != "") {
                contentValues.put(COLUMN_ASSETS_NAME, mAssetsName);
            }
            if (null != mAssetsType && !mAssetsType.equals("") && mAssetsType.toString() != "") {
                contentValues.put(COLUMN_ASSETS_TYPE, mAssetsType);
            }
            // Date, status, size and path are always overwritten, even with null. The md5 is
            // written only on insert and is kept on update.
            contentValues.put(COLUMN_ASSETS_DOWNLOAD_DATE, downloadDate);
            contentValues.put(COLUMN_ASSETS_DOWNLOAD_STATUS, downloadStatus);
            contentValues.put(COLUMN_ASSETS_DOWNLOAD_SIZE, downloadSize);
            contentValues.put(COLUMN_ASSETS_DOWNLOAD_RELATIVE_PATH, downloadPathInExternalPublicDir);
            id = updateContentValue(contentValues, TABLE_ASSETS_CONTENT,
                    COLUMN_USER_ID + "=? AND " + COLUMN_COURSE_ID + "=? AND "
                            + COLUMN_CHAPTER_ID + "=? AND " + COLUMN_ASSETS_ID + "=?",
                    new String[]{String.valueOf(userId), String.valueOf(mCourseId),
                            String.valueOf(mChapId), String.valueOf(mAssetsId)});

        }
        return id;
    }

    /**
     * Adds one analytics row on every call without checking for an existing one;
     * getIfAlreadyExistAssetsAnalytcs does that count. The status column is left empty.
     */
    public long insertAssetsAnalytic(String userId, String mAssetsId, String mCourseId) {
        ContentValues contentValues = new ContentValues();
        try {
            contentValues.put(COLUMN_USER_ID, userId);
            contentValues.put(COLUMN_ANALYTIC_ASSETS_ID, mAssetsId);
            contentValues.put(COLUMN_COURSE_ID, mCourseId);
        } catch (Exception e) {
        }
        return insertContentValue(contentValues, TABLE_ASSETS_ANALYTICS);
    }

    /**
     * Synchronized on this instance, so it is serialized only with the other synchronized methods
     * of the same object. It returns the new row id, or -1, as SQLiteDatabase.insert does.
     */
    public synchronized long insertContentValue(ContentValues values, String tableName) {
        long row = 0;
        Log.e("insert ", "insert record");
        row = mWritableDatabase.insert(tableName, null, values);
        return row;
    }

    /**
     * Uses the same count pattern as the chapter check, over four keys, with -1 meaning the query
     * failed.
     */
    public final int getIfAlreadyExistAssetsContent(String userId, String mCourseId, String mChapId, String mAssetsId) {

        Cursor cursor = null;
        int rowCount = -1;
        String query = "select count(*) as rowsCount "
                + " from " + TABLE_ASSETS_CONTENT + " WHERE "
                + COLUMN_USER_ID + "=? AND "
                + COLUMN_COURSE_ID + "=? AND "
                + COLUMN_CHAPTER_ID + "=? AND "
                + COLUMN_ASSETS_ID + "=?";

        try {
            cursor = mWritableDatabase.rawQuery(query, new String[]{String.valueOf(userId),
                    String.valueOf(mCourseId), String.valueOf(mChapId), String.valueOf(mAssetsId)});
            if (cursor.moveToNext()) {
                rowCount = cursor.getInt(cursor.getColumnIndex("rowsCount"));
            }
        } catch (Exception e) {
            Log.e(AssetsContentTable.TABLE_ASSETS_CONTENT, "getRowsCount()", e);
        } finally {
            closeCursor(cursor);
        }
        return rowCount;
    }

    /**
     * Counts analytics rows by user and asset only, so rows for the same asset under different
     * courses are counted together.
     */
    public final int getIfAlreadyExistAssetsAnalytcs(String userId, String mAssetsId) {

        Cursor cursor = null;
        int rowCount = -1;
        String query = "select count(*) as rowsCount "
                + " from " + TABLE_ASSETS_ANALYTICS + " WHERE "
                + COLUMN_USER_ID + "=? AND "
                + COLUMN_ANALYTIC_ASSETS_ID + "=?";

        try {
            cursor = mWritableDatabase.rawQuery(query, new String[]{String.valueOf(userId),
                    String.valueOf(mAssetsId)});
            if (cursor.moveToNext()) {
                rowCount = cursor.getInt(cursor.getColumnIndex("rowsCount"));
            }
        } catch (Exception e) {
            Log.e(AssetsContentTable.TABLE_ASSETS_ANALYTICS, "getRowsCount()", e);
        } finally {
            closeCursor(cursor);
        }
        return rowCount;
    }

    /**
     * <p>This method uses to execute the raw query.</p>
     *
     * @param query the SQL query
     * @return the cursor object obtained by executing a sql query passed as param.
     */
    public Cursor rawQuery(String query) {
        // The caller owns the returned cursor and must close it.
        return mWritableDatabase.rawQuery(query, null);
    }

    /**
     * No where-arguments are bound, so any values must be written literally into the clause, and a
     * null clause updates every row. It returns the number of rows changed.
     */
    public synchronized long updateContentValue(ContentValues values, String tableName, String whereCluse) {
        long row = 0;
        row = mWritableDatabase.update(tableName, values,
                whereCluse, null);
        return row;
    }

    /**
     * This overload binds whereArgs and is the one the insert-or-update paths use.
     */
    private synchronized long updateContentValue(ContentValues values, String tableName,
                                                 String whereClause, String[] whereArgs) {
        return mWritableDatabase.update(tableName, values, whereClause, whereArgs);
    }


    /**
     * Closes the cursor.
     *
     * @param cursor the cursor object
     */
    protected final void closeCursor(Cursor cursor) {
        // Accepts null or an already closed cursor, so finally blocks can call it whether or not
        // the query ran.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Builds upload request fields from every analytics row of every user in the table, not only
     * the current user. It returns null when the table is empty or any step throws. Otherwise the
     * param entry holds {"mediaConsumed" :[...]} with one object per row.
     */
    public HashMap<String, String> getAssetsAnalytcsDatainJSON(Activity mActivity) {
        HashMap<String, String> mJsonObject = null;
        mJsonObject = new HashMap<>();
        mJsonObject.put("result", "json");
        mJsonObject.put("vendorKey", "YOUR_VENDOR_KEY");
        mJsonObject.put("vendorName", "example vendor");
        // The top-level user id and token come from UserPrefs, while each object under param
        // carries its own row's user id.
        mJsonObject.put("userId", UserPrefs.getUserId(mActivity));
        mJsonObject.put("token", UserPrefs.getToken(mActivity));
        mJsonObject.put("mediaId", "");
        MediaConsumed mMediaConsumed = new MediaConsumed();
        Cursor cursor = null;
        try {
            String query = "select * from " + TABLE_ASSETS_ANALYTICS;
            cursor = mWritableDatabase.rawQuery(query, null);

            if (cursor.getCount() != 0) {
                cursor.moveToPosition(0);
                int count = 0;
                if (cursor.moveToFirst()) {
                    do {
                        // columns 1..3: user id, assets id, course id
                        mMediaConsumed.addData(count, cursor.getString(1),
                                cursor.getString(2),
                                cursor.getString(3)
                        );

                        // count is the next free index, so addData appends rows in cursor order.
                        count++;
                    } while (cursor.moveToNext());
                }
                Gson gson = new Gson();
                // Gson turns the list of maps into a JSON array, for example
                // [{"userId":"u1","courseId":"5","sectionId":"","chapterId":"","mediaId":"a"}].
                // Key order inside each object follows HashMap iteration.
                String mjsonString = gson.toJson(mMediaConsumed.getObjectToList());
                mJsonObject.put("param", "{\"mediaConsumed\" :" + mjsonString + "}");
            } else {
                mJsonObject = null;
            }
        } catch (Exception ex) {

            mJsonObject = null;
            ex.printStackTrace();
        } finally {
            closeCursor(cursor);
        }
        // The rows stay in the table; DeleteAllRow is what empties it.
        return mJsonObject;
    }


    /**
     * This method use to clear assets analytics table.
     */
    public void DeleteAllRow() {
        // Empties the analytics table for all users. Failures are printed and ignored, so the
        // caller cannot tell whether any rows were removed.
        try {
            mWritableDatabase.delete(TABLE_ASSETS_ANALYTICS, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
