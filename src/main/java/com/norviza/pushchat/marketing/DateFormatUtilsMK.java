package com.norviza.pushchat.marketing;

import com.norviza.pushchat.utils.selecttime.DateFormatUtils;

/**
 * Day texts for CustomDatePickerMK: "yyyy-MM-dd" for the labels, "yyyy-MM-dd HH:mm" for the
 * precise form that the list screens keep for their requests. Text that does not parse gives 0.
 */
public class DateFormatUtilsMK {

    private static final String DATE_FORMAT_PATTERN_YMD = "yyyy-MM-dd";

    public static String long2Str(long timestamp, boolean isPreciseTime) {
        return DateFormatUtils.format(timestamp, pattern(isPreciseTime));
    }

    public static long str2Long(String dateStr, boolean isPreciseTime) {
        return DateFormatUtils.parse(dateStr, pattern(isPreciseTime));
    }

    private static String pattern(boolean isPreciseTime) {
        return isPreciseTime ? DateFormatUtils.DATE_FORMAT_PATTERN_YMD_HM : DATE_FORMAT_PATTERN_YMD;
    }
}
