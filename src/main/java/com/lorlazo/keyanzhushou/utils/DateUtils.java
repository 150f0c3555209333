/*
 * Formats server times given as Unix seconds in strings, either as a relative phrase or as a
 * yyyy-MM-dd date, and converts a formatted date back to such a string.
 */
package com.lorlazo.keyanzhushou.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Times come from the server as unix seconds in Strings.
 */
public class DateUtils {

    /**
     * How long ago: 刚刚, N分钟前, N小时前, N天前, or the date after 30 days.
     */
    public static String getStandardDate(String timeStr) {
        // A time in the future gives a negative difference and so returns 刚刚.
        long seconds = (System.currentTimeMillis() / 1000) - Long.parseLong(timeStr);
        if (seconds < 60) {
            return "刚刚";
        } else if (seconds < 3600) {
            // Integer division drops the remainder: 150 seconds gives 2分钟前.
            return seconds / 60 + "分钟前";
        } else if (seconds < 86400) {
            return seconds / 3600 + "小时前";
        } else if (seconds < 30 * 86400L) {
            // 30 days is 2,592,000 seconds; from there on the absolute date is shown.
            return seconds / 86400 + "天前";
        }
        return TimeStamp2Date(timeStr);
    }

    public static String TimeStamp2Date(String timestampString) {
        // Seconds are scaled to milliseconds and formatted in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(timestampString) * 1000));
    }

    public static String date2TimeStamp(String date, String format) {
        try {
            return String.valueOf(new SimpleDateFormat(format).parse(date).getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable date yields an empty string rather than an exception.
            return "";
        }
    }
}
