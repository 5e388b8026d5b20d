/*
 * Static helpers that parse and format date strings with SimpleDateFormat, each building a fresh
 * formatter per call. getDaysDifference and isBeforeToday compare with today by formatting the
 * current date through getCurrentDate in the caller's pattern and parsing it back, so today keeps
 * only the precision that pattern holds. Parse failures are caught and replaced by a fallback
 * value (an empty string, 0, "Sun", null or the raw timestamp) instead of an exception.
 */
package com.cyvivik.base.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    /**
     * Three-letter month, two-digit day and two-digit year joined by hyphens; the month text
     * depends on the formatter's locale.
     */
    public static String defaultFormat = "MMM-dd-yy";

    /**
     * Parses date with currentFormat and rewrites it in expectedFormat; both formatters use the
     * device's default locale, so month and day names follow it, and a ParseException gives an
     * empty string.
     */
    public static String formatDate(String currentFormat, String expectedFormat, String date) {
        SimpleDateFormat currFormat = new SimpleDateFormat(currentFormat);
        SimpleDateFormat expFormat = new SimpleDateFormat(expectedFormat);
        String returnValue = "";
        try {
            Date dt = currFormat.parse(date);
            returnValue = expFormat.format(dt);
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return returnValue;
    }

    /**
     * Reads dateTime with format in Locale.US and returns a short weekday name; null input gives
     * an empty string and an unparseable string gives "Sun".
     */
    public static String getWeekDay(String format, String dateTime) {
        String str = "";
        if (dateTime == null) {
            return str;
        }

        try {
            SimpleDateFormat curFormater = new SimpleDateFormat(format, Locale.US);

            Date dateObj = curFormater.parse(dateTime);

            Calendar cal = Calendar.getInstance();

            //Convert your date to calendar instance
            cal.setTime(dateObj);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a Wednesday gives 4 and
            // days[3] is "Wed".
            int day_of_week = cal.get(Calendar.DAY_OF_WEEK);
            String[] days = new String[]{"Sun", "Mon", "Tue", "Wed", "Thur", "Fri", "Sat"};
            //Zero Based Index (Subtracting 1)
            return days[day_of_week - 1];
        } catch (ParseException e) {
            e.printStackTrace();
            return "Sun";
        }
    }

    /**
     * Returns 1 when time falls strictly before today, otherwise 0; any exception is reported and
     * also gives 0. With "yyyy-MM-dd", yesterday gives 1 and today or later gives 0.
     */
    public static long isBeforeToday(String format, String time) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        Date date1, date2;
        try {
            date1 = sdf.parse(time);
            // Today goes through the same pattern, so fields the pattern lacks are dropped; with a
            // date-only pattern an earlier hour today compares equal, not before.
            date2 = sdf.parse(getCurrentDate(format));
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();
            cal1.setTime(date1);
            cal2.setTime(date2);
            if (cal1.before(cal2)) {
                System.out.println("Date1 is before Date2");
                return 1;
            }
        } catch (Exception e) {
            ErrorLogger.reportError(e);
        }
        return 0;
    }

    /**
     * Whole days from the given date to today: positive when the date is past, 0 for today or on
     * any error. With "yyyy-MM-dd", yesterday gives 1 and tomorrow -1.
     */
    public static long getDaysDifference(String format, String date) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
            Date then = sdf.parse(date);
            Date today = sdf.parse(getCurrentDate(format));
            // Long division truncates toward zero, so a gap of 47 hours counts as 1 day.
            return (today.getTime() - then.getTime()) / (24L * 60 * 60 * 1000);
        } catch (Exception e) {
            ErrorLogger.reportError(e);
        }
        return 0;
    }

    /**
     * Same conversion as formatDate but with Locale.US formatters and a catch for any exception;
     * null input or any failure gives an empty string.
     */
    public static String reformatDate(String inputPattern, String outputPattern, String inputDate) {
        SimpleDateFormat inputFormat, outputFormat;
        Date date = null;
        String str = "";

        if (inputDate == null) {
            return str;
        }

        try {
            inputFormat = new SimpleDateFormat(inputPattern, Locale.US);
            outputFormat = new SimpleDateFormat(outputPattern, Locale.US);

            date = inputFormat.parse(inputDate);
            str = outputFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;

    }

    /**
     * Formats the current moment in inputPattern with Locale.US; an invalid pattern makes the
     * constructor throw, and null is then returned.
     */
    public static String getCurrentDate(String inputPattern) {
        SimpleDateFormat df = null;
        String str = null;
        try {
            df = new SimpleDateFormat(inputPattern, Locale.US);
            Date date = new Date();
            str = df.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
        return str;
    }

    /**
     * Renders epoch milliseconds as day-month-year with a 12-hour clock and AM/PM marker in
     * Locale.US; on failure it returns the number itself as text.
     */
    public static String format(long timestamp) {
        SimpleDateFormat dateFormat = null;
        String formattedDate = "";
        try {
            Date date = new Date(timestamp);
            dateFormat = new SimpleDateFormat("dd-MM-yyyy, hh:mm aa", Locale.US);
            formattedDate = dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            return timestamp + "";
        }
        return formattedDate;
    }
}
