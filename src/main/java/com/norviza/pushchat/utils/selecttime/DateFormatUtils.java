package com.norviza.pushchat.utils.selecttime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Month texts for the month and year pickers: "yyyy-MM", or "yyyy-MM-dd HH:mm" when the picker
 * shows the precise time.
 */
public class DateFormatUtils {

    public static final String DATE_FORMAT_PATTERN_YMD_HM = "yyyy-MM-dd HH:mm";
    private static final String DATE_FORMAT_PATTERN_YM = "yyyy-MM";

    public static String long2Str(long timestamp, boolean isPreciseTime) {
        return format(timestamp, isPreciseTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YM);
    }

    public static long str2Long(String dateStr, boolean isPreciseTime) {
        return parse(dateStr, isPreciseTime ? DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YM);
    }

    public static String format(long timestamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(timestamp);
    }

    /**
     * Text that does not parse gives 0.
     */
    public static long parse(String dateStr, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(dateStr).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
