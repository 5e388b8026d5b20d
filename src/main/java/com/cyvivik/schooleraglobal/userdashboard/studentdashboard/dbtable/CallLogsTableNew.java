/*
 * Stores and reads back a per-student log of calls made to tutors, kept in a local SQLite table.
 * Each instance takes the writable database from the application's database helper. It also keeps
 * the context so it can look up the logged-in user id. insertData first trims the current
 * student's older rows, then inserts a row built by getContentValues, which stamps the row with
 * the current time and an unsynced flag. getCallLogs reads the current student's rows back, newest
 * first by that stamp. The other methods delete rows, count them or test for a match on given
 * columns.
 */
package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.dbtable;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models.CallLogsModel;

import java.util.ArrayList;

public class CallLogsTableNew {

	/**
	 * Kept so getCallLogs and insertData can look up the logged-in user id through UserPrefs.
	 */
	private Context contex;
	public static String CALL_LOGS_TABLE_TABLE_NAME = "call_logs_table";
	protected SQLiteDatabase mWritableDatabase;

	public static final String COLUMN_RECORD_ID = " record_id";
	public static final String COLUMN_TUTOR_NAME = "teacher_name";
	public static final String COLUMN_TUTOR_GRADE = "teacher_grade";
	public static final String COLUMN_TUTOR_FEE = "teacher_fee";
	public static final String COLUMN_TUTOR_LOCALITY = "teacher_locality";
	public static final String COLUMN_TUTOR_DISTANCE = "teacher_distance";
	public static final String COLUMN_CALL_TIME = "call_time";
	public static final String COLUMN_CALL_DURATION = "call_duration";
	public static final String COLUMN_STUDENT_ID = "student_id";
	public static final String COLUMN_TUTOR_ID = "tutor_id";
	public static final String COLUMN_TUTOR_MOBILE_NO = "teacher_mobile_no";
	public static final String COLUMN_IMG_URL = "img_url";
	public static final String COLUMN_GENDER = "gender";
	public static final String COLUMN_VERIFIED_STATUS = "verified_status";
	public static final String COLUMN_TUITION_TIMING = "tuition_timing";
	public static final String COLUMN_DATE_TIME = "m_date_time";
	public static final String COLUMN_SYNC_STATUS = "sync_status";

	/**
	 * The column order here fixes the positions that getCallLogs reads by index: record id at 0,
	 * the tutor and call fields at 1 to 14, the millisecond time stamp at 15 and the sync flag at
	 * 16. Reordering or adding a column means changing those indexes too.
	 */
	public static final String CREATE_CALL_LOGS_TABLE = "create table if not exists "
			+ CALL_LOGS_TABLE_TABLE_NAME
			+ "("
			+ COLUMN_RECORD_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ,"
			+ COLUMN_TUTOR_NAME
			+ " text ,"
			+ COLUMN_TUTOR_GRADE
			+ " text ,"
			+ COLUMN_TUTOR_FEE
			+ " text ,"+
			COLUMN_TUTOR_LOCALITY
			+ " text,"
			+ COLUMN_TUTOR_DISTANCE
			+ " text ,"
			+ COLUMN_CALL_TIME
			+ " text ,"
			+ COLUMN_CALL_DURATION
			+ " text ,"
			+ COLUMN_STUDENT_ID
			+ " text ,"
			+ COLUMN_TUTOR_ID
			+ " text ,"
			+ COLUMN_TUTOR_MOBILE_NO
			+ " text ,"
			+ COLUMN_IMG_URL
			+ " text ,"
			+ COLUMN_GENDER
			+ " text ,"
			+ COLUMN_VERIFIED_STATUS
			+ " text ,"
			+ COLUMN_TUITION_TIMING
			+ " text ,"
			+ COLUMN_DATE_TIME
			+ " integer, "
			+ COLUMN_SYNC_STATUS
			+ " text );";

	public static final String DROP_CALL_LOGS_TABLE_TABLE_NAME = "DROP TABLE IF EXISTS "
			+ CALL_LOGS_TABLE_TABLE_NAME + ";";

	/**
	 * The database is opened once per instance and shared by every method below.
	 */
	public CallLogsTableNew(Context context) {
		mWritableDatabase = CyvivikApplication.getDatabaseHelper(context)
				.getWritableDatabase();
		this.contex = context;
	}

	/**
	 * Fill the contentvalues with call log data
	 *
	 * @param data
	 *            CallLogsModel used for insert in Database
	 * @return Content-values object to be inserted to database
	 */
	protected ContentValues getContentValues(final CallLogsModel data) {
		final ContentValues cv = new ContentValues();

		// When the model's record id is null, SQLite assigns the next autoincrement key. A
		// non-null value is written as the key itself.
		cv.put(CallLogsTableNew.COLUMN_RECORD_ID, data.getRecord_id());
		cv.put(CallLogsTableNew.COLUMN_TUTOR_NAME, data.getTutor_name());
		cv.put(CallLogsTableNew.COLUMN_TUTOR_GRADE, data.getTutor_grade());
		cv.put(CallLogsTableNew.COLUMN_TUTOR_FEE, data.getTutor_fee());
		cv.put(CallLogsTableNew.COLUMN_TUTOR_LOCALITY, data.getTutor_locality());
		cv.put(CallLogsTableNew.COLUMN_TUTOR_DISTANCE, data.getTutor_distance());
		cv.put(CallLogsTableNew.COLUMN_CALL_TIME, data.getCall_time());
		cv.put(CallLogsTableNew.COLUMN_CALL_DURATION, data.getCall_duration());
		cv.put(CallLogsTableNew.COLUMN_STUDENT_ID, data.getStudent_id());
		cv.put(CallLogsTableNew.COLUMN_TUTOR_ID, data.getTutor_id());
		cv.put(CallLogsTableNew.COLUMN_TUTOR_MOBILE_NO,
				data.getTutor_mobile_no());

		cv.put(CallLogsTableNew.COLUMN_IMG_URL, data.getImg_url());
		cv.put(CallLogsTableNew.COLUMN_GENDER, data.getGender());
		cv.put(CallLogsTableNew.COLUMN_VERIFIED_STATUS,
				data.getVerified_status());
		cv.put(CallLogsTableNew.COLUMN_TUITION_TIMING,
				data.getTuition_timing());

		// The insert time in epoch milliseconds is taken from the clock here, not from the model.
		// getCallLogs sorts by it, and the trim in insertData ranks rows on it.
		cv.put(COLUMN_DATE_TIME, System.currentTimeMillis());
		// new rows start as not synced
		cv.put(COLUMN_SYNC_STATUS, "0");
		return cv;
	}

	/**
	 * Returns the current student's rows as models, newest first. The list is empty when no row
	 * matches. If an exception stops the read, the rows already added are returned.
	 */
	public ArrayList<CallLogsModel> getCallLogs() {
		ArrayList<CallLogsModel> callLogsArrayList = new ArrayList<CallLogsModel>();
		CallLogsModel callLogsModel;
		Cursor cursor = null;
		// Rows are filtered by the logged-in user id, not by any value passed in.
		String studentId = UserPrefs.getUserId(contex);
		try {
			String selCondition = COLUMN_STUDENT_ID + "=?";
			String[] selConditionArgs = { studentId };
			cursor = mWritableDatabase.query(CALL_LOGS_TABLE_TABLE_NAME, null,
					selCondition, selConditionArgs, null, null,
					COLUMN_DATE_TIME + " DESC");
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					callLogsModel = new CallLogsModel();

					// The integer key becomes a string for the model, so 7 becomes "7".
					callLogsModel.setRecord_id(cursor.getInt(0) + "");
					callLogsModel.setTutor_name(cursor.getString(1));
					callLogsModel.setTutor_grade(cursor.getString(2));
					callLogsModel.setTutor_fee(cursor.getString(3));
					callLogsModel.setTutor_locality(cursor.getString(4));
					callLogsModel.setTutor_distance(cursor.getString(5));
					callLogsModel.setCall_time(cursor.getString(6));
					callLogsModel.setCall_duration(cursor.getString(7));
					callLogsModel.setStudent_id(cursor.getString(8));
					callLogsModel.setTutor_id(cursor.getString(9));
					callLogsModel.setTutor_mobile_no(cursor.getString(10));
					callLogsModel.setImg_url(cursor.getString(11));
					callLogsModel.setGender(cursor.getString(12));
					callLogsModel.setVerified_status(cursor.getString(13));
					callLogsModel.setTuition_timing(cursor.getString(14));

					// Index 15 is the insert time stamp. The sync flag at index 16 is not read
					// into the model.
					callLogsModel.setCurrent_time(cursor.getLong(15));
					callLogsArrayList.add(callLogsModel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursor(cursor);
		}
		return callLogsArrayList;
	}

	/**
	 * Clears table --
	 *
	 * @return Number of rows affected
	 */
	public final int deleteAll() {
		int rowsAffected = 0;
		try {
			// A null where clause removes every row for every student. The count comes from
			// SQLite, and 0 is returned if the delete throws.
			rowsAffected = mWritableDatabase.delete(
					CALL_LOGS_TABLE_TABLE_NAME, null, null);
		} catch (Exception e) {
			Log.e(CALL_LOGS_TABLE_TABLE_NAME, "deleteAll()", e);
		}

		return rowsAffected;
	}

	/**
	 * Deletes the call log with the given record id --
	 *
	 * @return Number of rows affected
	 */
	public final int deleteCallLog(String record_id) {
		int rowsAffected = 0;
		try {
			// The id arrives as text. Because record_id has integer affinity, SQLite converts "7"
			// to 7 before comparing, so it matches the row whose key is 7. The method returns 0
			// when no row matches or when the delete throws.
			String selCondition = COLUMN_RECORD_ID + "=? ";
			String[] selConditionArgs = { record_id };
			rowsAffected = mWritableDatabase.delete(
					CALL_LOGS_TABLE_TABLE_NAME, selCondition, selConditionArgs);
		} catch (Exception e) {
			Log.e(CALL_LOGS_TABLE_TABLE_NAME, "deleteCallLog()", e);
		}

		return rowsAffected;
	}

	/**
	 * Load call log data into Database.
	 *
	 * @param data
	 *            call log to insert
	 * @return Status of execution success =1 , failure =-1
	 */
	public final Object insertData(final CallLogsModel data) {
		// Integer 1 means the trim and the insert ran without throwing. -1 means one of them
		// threw.
		Object retStatus = -1;
		try {

			// The trim is keyed to this logged-in user id. The inserted row's student_id comes
			// from the model instead.
			String studentId = UserPrefs.getUserId(contex);

			// drop the current student's rows except the 49 newest
			String sql = "DELETE FROM " + CALL_LOGS_TABLE_TABLE_NAME
					+ " WHERE student_id=? AND m_date_time NOT IN" + "(SELECT m_date_time FROM "
					+ CALL_LOGS_TABLE_TABLE_NAME + " WHERE student_id=?"
					+ " ORDER BY m_date_time DESC LIMIT 49);";

			// Trimming runs before the insert, so the table ends with at most 50 rows matching the
			// current student. For example, 60 rows for the student lose their 11 oldest, then the
			// insert adds one. Only the current student's rows are trimmed, so other students'
			// rows are left untouched.
			mWritableDatabase.execSQL(sql, new Object[] { studentId, studentId });
			// Inserting the call log record
			mWritableDatabase.insert(CALL_LOGS_TABLE_TABLE_NAME,
					null, getContentValues(data));
			retStatus = 1;

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(CALL_LOGS_TABLE_TABLE_NAME, "insertData()", e);
		}
		return retStatus;
	}

	/**
	 * Count number of rows in the call logs table
	 *
	 * @return row count, or -1 on failure
	 */
	public final int getRowsCount() {
		// COUNT(*) always yields one row, so -1 remains only if the query throws, and an empty
		// table gives 0. The count covers every student, unlike getCallLogs.
		int count = -1;
		final String query = "select count(*) as " + "rowsCount" + "  from " + CALL_LOGS_TABLE_TABLE_NAME;
		Cursor cursor = null;
		try {
			cursor = mWritableDatabase.rawQuery(query, null);
			if (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("rowsCount"));
			}

		} catch (Exception ex) {
			Log.e(CALL_LOGS_TABLE_TABLE_NAME, "getRowsCount()", ex);
		} finally {
			closeCursor(cursor);
		}
		return count;
	}

	/**
	 * Close cursor -
	 *
	 * @param mcursor
	 */
	protected final void closeCursor(final Cursor mcursor) {
		// A null cursor is accepted because a query that throws leaves it unassigned. This lets
		// every finally block call this method unconditionally.
		if (mcursor != null && !mcursor.isClosed()) {
			mcursor.close();
		}
	}

	/**
	 * Joins each column name with =? and AND, and binds the values. For example, {"gender",
	 * "tutor_id"} gives SELECT *FROM call_logs_table WHERE gender=? AND tutor_id=?; Names go into
	 * the SQL text as given, and columnValue needs at least as many entries as columnName. An
	 * empty name array leaves a bare WHERE that fails to parse, which yields false.
	 */
	public boolean isRecordExists(String[] columnName, String[] columnValue) {
		Cursor cursor = null;
		try {
			String unitSelect = "SELECT *FROM " + CALL_LOGS_TABLE_TABLE_NAME
					+ " WHERE ";
			String checkQuery = "";
			String[] checkArgs = new String[columnName.length];

			for (int i = 0; i < columnName.length; i++) {
				checkArgs[i] = columnValue[i];
				if (i == (columnName.length - 1))
					checkQuery += columnName[i] + "=?;";
				else
					checkQuery += columnName[i] + "=? AND ";
			}
			String query = unitSelect + checkQuery;
			cursor = mWritableDatabase.rawQuery(query, checkArgs);
			// Any matching row is enough for true. A failed query falls through to false.
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				return true;
			}
		} catch (Exception ee) {
			Log.e("GetSetDatabase", ee.getMessage());
		} finally {
			closeCursor(cursor);
		}
		return false;
	}

	/**
	 * Removes every row, like deleteAll, but returns the count as a long. It returns 0 if the
	 * delete throws.
	 */
	public final long deleteRecordFromMessageTable() {
		long returnStatus = 0;
		try {
			System.out.println("deleteRecordFromSyncTable ->");
			returnStatus = mWritableDatabase.delete(CALL_LOGS_TABLE_TABLE_NAME,
					null, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return returnStatus;
	}
}
