package com.norviza.pushchat.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates for the search ranges of the list screens, all as "yyyy-MM-dd".
 */
public class TimeUtils {

    private static final String DAY_PATTERN = "yyyy-MM-dd";

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final long HOUR_MILLIS = 60L * 60 * 1000;

    /**
     * The date the given number of days before today, e.g. 7 gives the start of "last week".
     */
    public static String getDateByDay(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return format(calendar.getTime());
    }

    /**
     * The date the given number of months before today; a day that the earlier month lacks
     * becomes its last day (May 31 minus 3 months gives Feb 28 or 29).
     */
    public static String getDateByMonth(int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -months);
        return format(calendar.getTime());
    }

    /**
     * Compares two dates by day (only the leading "yyyy-MM-dd" of each text counts): 1 when the end
     * lies before the start, 2 when both are the same day, 3 when the end lies after the start, and
     * 0 when either text is not a date. Callers accept a start date when the result is 2 or more.
     */
    public static int timeCompare(String startTime, String endTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DAY_PATTERN, Locale.getDefault());
        try {
            Date start = dateFormat.parse(startTime);
            Date end = dateFormat.parse(endTime);
            if (end.getTime() < start.getTime()) {
                return 1;
            } else if (end.getTime() == start.getTime()) {
                return 2;
            } else {
                return 3;
            }
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * Whole days in a span of milliseconds, e.g. 2 days 5 hours gives 2.
     */
    public static long convertMillisToDay(long millis) {
        return millis / DAY_MILLIS;
    }

    /**
     * A span of milliseconds as days and hours, e.g. 2 days 5 hours 30 minutes gives "2天5小时".
     */
    public static String convertMillisToDayAndHour(long millis) {
        long days = millis / DAY_MILLIS;
        long hours = (millis % DAY_MILLIS) / HOUR_MILLIS;
        return days + "天" + hours + "小时";
    }

    private static String format(Date date) {
        return new SimpleDateFormat(DAY_PATTERN, Locale.getDefault()).format(date);
    }
}
