/*
 * Provides a singleton that formats the current time with pattern constants, plus reads of the
 * current hour and minute. getCurrentDate reuses one SimpleDateFormat and resets its pattern
 * before every format, so the pattern set by one call does not leak into the next.
 */
package com.beltebex.six.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {
    public static final String DATE_FORMAT_1 = "yyyy-MM-dd HH:mm:ss";           //时间格式
    public static final String DATE_FORMAT_2 = "yyyy-MM-dd";         //日期格式
    public static final String DATE_FORMAT_3 = "yyyy.M.d";           //日期格式
    public static final String DATE_FORMAT_4 = "yyyy-MM-dd HH:mm";        //分钟格式
    public static final String DATE_FORMAT_7 = "HH:mm";        //分钟格式
    public static final String DATE_FORMAT_8 = "yyyyMMdd_HHmmssSSS";        //毫秒格式


    private static volatile DateUtils dateUtils;
    /**
     * Shared formatter whose pattern changes on every getCurrentDate call.
     */
    private SimpleDateFormat simpleDateFormat;

    private DateUtils() {
        simpleDateFormat = new SimpleDateFormat();
    }

    public static DateUtils getInstance() {
        if (null == dateUtils) {
            synchronized (DateUtils.class) {
                if (null == dateUtils) {
                    dateUtils = new DateUtils();
                }
            }
        }
        return dateUtils;
    }

    public String getCurrentDate(String dateFormat) {
        simpleDateFormat.applyPattern(dateFormat);
        return simpleDateFormat.format(Calendar.getInstance().getTime());
    }


    public Calendar getCalendar(){
        return Calendar.getInstance();
    }


    /**
     * getCalendar returns a new Calendar set to now, so each call reads the current time afresh.
     */
    public int getCurrentHour(){
        return getCalendar().get(Calendar.HOUR_OF_DAY);
    }

    public int getCurrentMinute() {
       return getCalendar().get(Calendar.MINUTE);
    }

    /**
     * Only the hour and minute are replaced on today's calendar, and the result is formatted as
     * HH:mm. For example, (9, 5) gives "09:05".
     */
    public String formatHourAndMinute(int hourOfDay, int minute) {
        Calendar c= Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hourOfDay);
        c.set(Calendar.MINUTE, minute);
        return new SimpleDateFormat(DATE_FORMAT_7).format(c.getTime());
    }


}
