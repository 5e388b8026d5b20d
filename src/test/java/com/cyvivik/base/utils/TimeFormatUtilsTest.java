/*
 * Checks that TimeFormatUtils.formatHms splits a count of seconds into two-digit hour, minute and
 * second strings.
 */
package com.cyvivik.base.utils;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class TimeFormatUtilsTest {

    @Test
    public void splitsSecondsIntoPaddedHoursMinutesSeconds() {
        // 3725 s is 1 h (3600 s) plus 2 min (120 s) plus 5 s.
        assertArrayEquals(new String[]{"01", "02", "05"}, TimeFormatUtils.formatHms(3725));
        assertArrayEquals(new String[]{"00", "00", "00"}, TimeFormatUtils.formatHms(0));
        assertArrayEquals(new String[]{"12", "59", "59"}, TimeFormatUtils.formatHms(46799));
    }
}
