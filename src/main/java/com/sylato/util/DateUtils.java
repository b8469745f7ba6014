/*
 * Formats epoch times as date or time strings in the default time zone and tests whether the
 * current time of day lies in an HH:mm range. Each call builds its own SimpleDateFormat, so
 * threads never share one.
 */
package com.sylato.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String getLocalTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    public static String getLocalTime2(long millis) {
        return new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date(millis));
    }

    public static String getLocalTime_All(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    public static String utc_SecToTime(int seconds) {
        // The long multiply keeps large second counts from overflowing int; the time shown is
        // local, not UTC.
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(seconds * 1000L));
    }

    public static String utc_SecToTimeNoSec(int seconds) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(new Date(seconds * 1000L));
    }

    public static Boolean ComparisonDateSize(String startTime, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.US);
        try {
            // Formatting and re-parsing the current time puts it on the same base day as the
            // parsed bounds, so the three minute counts compare directly.
            int now = minutesOfDay(format.parse(format.format(new Date())));
            int start = minutesOfDay(format.parse(startTime));
            int end = minutesOfDay(format.parse(endTime));
            if (start <= end) {
                return now >= start && now <= end;
            }
            return now >= start || now <= end;
        } catch (ParseException e) {
            return false;
        }
    }

    private static int minutesOfDay(Date date) {
        return (int) (date.getTime() / 60000);
    }
}
