/*
 * Creates and upgrades the app's local SQLite database from a list of create statements, three of
 * them supplied by other classes. onCreate runs each statement in order. onUpgrade first runs
 * onCreate again so tables added in later versions appear, then applies targeted changes: the
 * doubts table on a 7-to-8 step, a rebuilt course listing table below version 18, and two columns
 * added when absent. Any upgrade error is logged and swallowed, so the helper still records the
 * new version.
 */
package com.cyvivik.base.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.schooleraglobal.iprofwall.db.QodWallDatabase;
import com.cyvivik.schooleraglobal.search.recent.RecentSearchDatabase;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.dbtable.CallLogsTableNew;

/**
 * Opens db_cyvivik at schema version 19; every table is declared in createStatements.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * The statements shown use if not exists, so rerunning them on upgrade leaves existing tables
	 * untouched; a new table reaches existing installs only when the version in the constructor is
	 * raised.
	 */
	public static final String createStatements[] = {
			"create table if not exists assesment_content_listing_table(assesment_list_local_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,user_id text ,subjectId text ,json_string text ,assessment_listing_page_num text ,courseId text ,unitId text ,chapterId text ,topicId text );",

			"create table if not exists assesment_content_test_table(assesment_local_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,user_id text ,test_id text ,question_json_string text ,result_json_string text ,analysis_json_string text ,assesment_model_json_string text ,submitted_json_string text ,download_status text ,sync_status text ,is_off_line_attemted text );",

			"create table if not exists user_garde_table(assesment_local_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,user_id text ,categories_json_string text ,grade_json_string text ,user_grade_list_json_string text );",

			"create table if not exists course_listing_table(course_list_local_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,user_id text ,course_json_string text ,course_listing_page_num text, course_com_info text );",

			"create table if not exists course_toc_table(course_list_local_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,user_id text ,courseId text ,chapterId text ,topic_id text ,chapter_toc_json_string text ,chapter_toc_page_num text ,chapter_test_json_string text ,chapter_test_page_num text );",

			"create table if not exists paid_course_table(course_list_local_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,user_id text ,courseId text ,courseName text ,grade text ,subject text ,completion_meter text ,paid_course_status text ,purchase_date text ,expiry_date text ,toc_json text );",

			"create table if not exists table_course_toc_index(course_list_local_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,user_id text ,courseId text ,col_json text ,col_page_num text );",

			"create table if not exists assets_analytics_table(assets__analyticlocal_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,user_id text ,assets_id text ,course_id long ,download_status INTEGER );",

			"create table if not exists assets_content_table(assets_local_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,user_id text ,course_id long ,course_name text ,chapter_id long ,chapter_name text ,assets_id text ,assets_name text ,assets_type long ,download_size text ,download_relative_path text ,download_date long ,download_status INTEGER ,md5 text );",

			"create table if not exists downloaded_chapters_table(assets__analyticlocal_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,user_id text ,chapter_id long ,course_id long );",

			"create table if not exists course_info(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,user_id text ,courseId text ,course_res_json text ,topic_id text ,chapter_toc_json_string text ,course_com_info text, col_page_num text );",

			"create table if not exists test_result(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,user_id text ,test_id text ,sync_status text ,result_json_string text);",
			"create table if not exists course_doubts_discussion_table(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,user_id text ,courseId text ,doubts text ,discussions INTEGER );",

			RecentSearchDatabase.createTableSql,
			
			"create table if not exists refine_param_table( record_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL , tutor_type text ,latitude  text ,longitude text , category text, subcategory text , program text , subjects  text , gender text, location text, fee text, timing text, sub_id text );",

			QodWallDatabase.createTableSql,
					CallLogsTableNew.CREATE_CALL_LOGS_TABLE,

			"create table if not exists test_last_attempted_table(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,user_id TEXT ,test_id TEXT ,gradeId TEXT ,last_attempted_date TEXT ,marks_obtained TEXT);",

			"create table if not exists course_expiry_info(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,user_id text ,course_id text ,expiry_date text, last_access_date text );" };

	private String logTag = "SchoolEraSqliteOpenHelper";

	public DatabaseHelper(Context context) {
		// Raising 19 triggers onUpgrade on existing installs; lowering it makes SQLiteOpenHelper
		// call onDowngrade instead.
		super(context, "db_cyvivik", null, 19);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i(logTag, "Tables creation start.");
		for (String sql : createStatements) {
			db.execSQL(sql);
		}
		Log.i(logTag, "Tables creation end.");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			// Re-running the create list adds missing tables but never adds columns to existing
			// ones, which is why the ALTER checks below are needed.
			onCreate(db);
			Log.i(logTag, "DB upgrade.");
			// The nested cases only match a one-step jump (7 to 8); an upgrade spanning
			// several versions skips them.
			switch (oldVersion) {
			case 7:
				switch (newVersion) {
				case 8:
					createCourseDoubtsTable(db);
					break;
				}
				break;
			}
			// Example: an install at version 17 loses its cached course listings here, while one
			// already at 18 keeps them.
			if (oldVersion < 18) {
				recreateCourseListingTable(db);
			}
			// Checking first keeps ALTER from failing with a duplicate column on databases whose
			// table already has it.
			if (!columnExists(db, "assesment_content_test_table",
					"assesment_model_json_string")) {
                db.execSQL("ALTER TABLE assesment_content_test_table ADD COLUMN assesment_model_json_string TEXT ");
			}

			if (!columnExists(db, "test_result",
					"sync_status")) {
                db.execSQL("ALTER TABLE test_result ADD COLUMN sync_status TEXT ");
			}

		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}

	private void recreateCourseListingTable(SQLiteDatabase db) {
		// Discards every cached row; the CREATE text repeats the entry in createStatements, so
		// both must change together.
		String DROP_TABLE = "DROP TABLE IF EXISTS course_listing_table;";
		db.execSQL(DROP_TABLE);

		String CREATE_TABLE = "create table if not exists course_listing_table(course_list_local_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,user_id text ,course_json_string text ,course_listing_page_num text, course_com_info text );";
		db.execSQL(CREATE_TABLE);
	}

	private void createCourseDoubtsTable(SQLiteDatabase db) {
		// Same text as the createStatements entry; a null db is skipped.
		if (db != null) {
			String CREATE_TABLE = "create table if not exists course_doubts_discussion_table(_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,user_id text ,courseId text ,doubts text ,discussions INTEGER );";
			db.execSQL(CREATE_TABLE);
		}
	}

	/**
	 * A method to check if a table contains a particular column
	 */
	private boolean columnExists(SQLiteDatabase db, String tableName,
			String columnName) {
		boolean columnExists = false;
		Cursor c = null;
		try {
			// LIMIT 0 returns no rows but the cursor still carries the column names that
			// getColumnIndex searches; a missing table throws, is logged, and gives false.
			c = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0",
					null);
			if (c.getColumnIndex(columnName) != -1)
				columnExists = true;
		} catch (Exception e) {
			ErrorLogger.logException(e);
		} finally {
			if (c != null)
				c.close();
		}
		return columnExists;
	}

}
