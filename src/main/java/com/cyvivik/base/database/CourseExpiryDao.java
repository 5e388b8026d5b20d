/*
 * Reads and writes per-user, per-course expiry times in course_expiry_info, through the writable
 * database of the application-wide DatabaseHelper. saveCourseExpiry stores the current time plus a
 * number of months as a millisecond string, updating an existing row or inserting one.
 * isCourseExpired parses that string and compares it with the current time. Both print any
 * exception and return false.
 */
package com.cyvivik.base.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.cyvivik.base.application.CyvivikApplication;

import java.util.Calendar;

public class CourseExpiryDao {

	/**
	 * Fetched once in the constructor from the shared helper, so every DAO uses the same
	 * connection.
	 */
	protected SQLiteDatabase database;

	public CourseExpiryDao(Context context) {
		database = CyvivikApplication.getDatabaseHelper(context).getWritableDatabase();
	}

	/**
	 * Returns false when no row matches, when expiry_date is null or not a number (the parse
	 * throws and is caught), or on any query error; only the first matching row is read.
	 */
	public boolean isCourseExpired(String userId, String courseId) {
		boolean result = false;
		String query = "SELECT  * FROM course_expiry_info WHERE user_id="
				+ DatabaseUtils.sqlEscapeString(userId) + " AND course_id="
				+ DatabaseUtils.sqlEscapeString(courseId);
		Cursor cursor = null;
		try {
			cursor = rawQuery(query);
			if (cursor.moveToFirst()) {
				long expiryDateLong = Long.valueOf(cursor.getString(cursor.getColumnIndex("expiry_date")));
				final long currentDateLong = System.currentTimeMillis();
				// Strictly less than: an expiry equal to the current millisecond still counts as
				// valid.
				if (expiryDateLong < currentDateLong) {
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * months must parse as an integer or the call writes nothing and returns false; Calendar
	 * clamps month ends, so adding one month on the 31st lands on the next month's last day.
	 */
	public boolean saveCourseExpiry(String userId, String courseId,
			String months) {
		boolean status = false;
		try {
			ContentValues values = new ContentValues();
			values.put("user_id", userId);
			values.put("course_id", courseId);

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			calendar.add(Calendar.MONTH, Integer.valueOf(months));
			values.put("expiry_date", "" + calendar.getTimeInMillis());

			// hasRows tests the first column, here the autoincrement _id, which is at least 1, so
			// any existing row counts.
			String whereClause = "SELECT * FROM course_expiry_info WHERE user_id = "
					+ DatabaseUtils.sqlEscapeString(userId) + " and course_id="
					+ DatabaseUtils.sqlEscapeString(courseId);
			if (!hasRows(whereClause)) {
				database.insert("course_expiry_info", null, values);
			} else {
				updateRows(values, "course_expiry_info", "user_id="
						+ DatabaseUtils.sqlEscapeString(userId)
						+ " AND course_id=" + DatabaseUtils.sqlEscapeString(courseId));
			}
			status = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * True only when the first row's first column reads as an integer above zero; an empty result
	 * or any error gives false, so it suits count or id queries.
	 */
	public boolean hasRows(String query) {
		boolean status = false;
		Cursor cursor = null;
		try {
			cursor = rawQuery(query);
			if (cursor.moveToFirst()) {
				if (cursor.getInt(0) > 0) {
					status = true;
				} else {
					status = false;
				}
			} else {
				status = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return status;
	}

	public Cursor rawQuery(String queryString) {
		return database.rawQuery(queryString, null);
	}

	/**
	 * synchronized locks only this DAO instance, not other users of the shared database.
	 */
	public synchronized long updateRows(ContentValues values, String tableId,
			String condition) {
		return database.update(tableId, values, condition, null);
	}

}
