/*
 * Static helpers for local date-time strings, dotted IPv4 text built from an int, and the default
 * time zone's offset in hours.
 */
package com.bravotra.android.core.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateAndTimeUtils {
    public static final String TIME = "uTm";
    private static final String timeFormat = "yyyy-MM-dd'T'HH:mm:ss";
    public static final int INTERVAL_TIME_SECOND = 1000;
    public static final int INTERVAL_TIME_MINUTE = 60000;

    public static String getTimeFormat() {
        // A new SimpleDateFormat is made on each call, so no formatter is shared between threads;
        // the result uses the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
        return sdf.format(new Date().getTime());
    }

    public static String getTimeFormat(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
        return sdf.format(time);
    }

    public static String formatIP(int ip) {
        return String.format("%d.%d.%d.%d",
                (ip & 0xff),
                (ip >> 8 & 0xff),
                (ip >> 16 & 0xff),
                (ip >> 24 & 0xff));
    }

    public static double getOffset() {
        TimeZone tz = TimeZone.getDefault();
        long millis = 15;
        // Takes the offset at 15 ms after the epoch, not at the current instant, so that date's
        // daylight rule applies.
        int offset = tz.getOffset(millis);
        // whole minutes via integer division, then hours as a fraction
        int sminute = offset / 1000;
        double minute = sminute / 60;
        // For example, +05:30 is 19800000 ms, which gives 19800 s, then 330 min, then 5.5.
        return minute / 60;
    }
}
