/*
 * Splits a count of seconds into hours, minutes and seconds strings, each padded to at least two
 * digits, and returns them as a three-element array in that order.
 */
package com.cyvivik.base.utils;

import java.util.concurrent.TimeUnit;

public class TimeFormatUtils {

    public static String[] formatHms(int seconds) {

        String hours = "";
        String minutes = "";
        String secs = "";

        long h = TimeUnit.SECONDS.toHours(seconds);
        // Subtracting whole hours leaves the minutes within the hour. For example, 3725 s gives
        // h=1, m=62-60=2 and s=3725-3720=5, returned as ["01","02","05"].
        long m = TimeUnit.SECONDS.toMinutes(seconds) - TimeUnit.SECONDS.toHours(seconds) * 60;
        long s = TimeUnit.SECONDS.toSeconds(seconds) - TimeUnit.SECONDS.toMinutes(seconds) * 60;


        // Only values under 10 are padded, so 120 hours stays "120".
        if (h < 10) {
            hours += (h + "");
            hours = "0" + hours;
        } else if (h >= 10) {
            hours += (h + "");
        }
        if (m < 10) {
            minutes += (m + "");
            minutes = "0" + minutes;
        } else if (m >= 10) {
            minutes += (m + "");
        }
        if (s < 10) {
            secs += (s + "");
            secs = "0" + secs;
        } else if (s >= 10) {
            secs += (s + "");
        }

        String times[] = new String[3];
        times[0] = hours;
        times[1] = minutes;
        times[2] = secs;
        return times;

    }
}
