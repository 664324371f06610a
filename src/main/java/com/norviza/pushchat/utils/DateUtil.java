/*
 * Converts between the date and time string formats the app uses, computes differences between
 * timestamps, and builds display labels such as "X分钟前", "昨天HH:mm" or weekday titles. Most methods
 * parse their input with one SimpleDateFormat pattern and reformat it with another. Methods
 * without an explicit pattern assume "yyyy-MM-dd HH:mm:ss". The day-shift and weekday helpers
 * instead use the compact "yyyyMMdd" form, going through NSStringToNSDate and NSDateToNSString.
 * All methods are static. Each call builds its own formatter instances, so no formatter state is
 * shared between calls.
 */
package com.norviza.pushchat.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期处理工具类
 */

public class DateUtil {

    /**
     * 计算两个时间相差的秒数
     * @param startTimeStr 开始时间
     * @param minTimeStr   终止时间
     * @return 开始时间减去终止时间的秒数，解析失败时为0
     */
    public static long welfareTimeInterval(String startTimeStr, String minTimeStr) {
        // Both strings must be non-null and parse as "yyyy-MM-dd HH:mm:ss", otherwise the result
        // is 0. A parse failure falls through the empty catch and returns the initial 0.
        if (startTimeStr != null && minTimeStr != null) {
            long positiveLong = 0;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date startTime = sdf.parse(startTimeStr);
                Date minTime = sdf.parse(minTimeStr);
                // Positive when the first argument is later than the second, negative when it is
                // earlier.
                long subLong = startTime.getTime() - minTime.getTime();
                // Long division truncates toward zero: a 1500 ms difference gives 1 and a -1500 ms
                // difference gives -1.
                positiveLong = subLong / 1000;
            } catch (ParseException pE) {
                // 转化错误
            }
            return positiveLong;
        }
        // A null argument also gives 0, the same value as two equal times, so a caller cannot tell
        // these cases apart from the result.
        return 0;
    }


    /**
     * 判断终止日期是否不早于开始日期
     */
    public static boolean salesTimeInterval(String startTimeStr, String minTimeStr) {
        if (startTimeStr != null && minTimeStr != null) {
            // Uses a date-only pattern, so the comparison is at day precision. Two inputs on the
            // same day give a difference of 0, and the method returns true.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date startDate = sdf.parse(startTimeStr);
                Date minDate = sdf.parse(minTimeStr);
                // The second argument minus the first: true when the second day is the same as or
                // after the first day; false on null, on a parse error or when it is earlier.
                long subLong = minDate.getTime() - startDate.getTime();
                if (subLong >= 0) {
                    return true;
                } else {
                    return false;
                }
            } catch (ParseException pE) {
                // 转化错误
                return false;
            }
        }
        return false;
    }

    /**
     * 一天的毫秒数
     */
    private static final long onedaytime = 86400000L;
    /**
     * onedaytime and MS_IN_ONE_DAY hold the same 86400000 ms. The day-shift and week-title methods
     * add multiples of onedaytime. The relative-time formatters compare elapsed milliseconds
     * against the MS_IN_* thresholds.
     */
    private static final long MS_IN_ONE_MINUTE = 60000L;
    /**
     * 小时
     */
    private static final long MS_IN_ONE_HOUR = 3600000L;
    /**
     * 天
     */
    private static final long MS_IN_ONE_DAY = 86400000L;


    /**
     * 解析时间是否是今天
     */
    public static boolean isToday(String strDate) {
        if (strDate == null) {
            return false;
        }
        // With an "HH" pattern, strToDateLong returns null instead of throwing when it cannot
        // parse the string, and the Date overload then answers false.
        return isToday(strToDateLong(strDate, "yyyy-MM-dd HH:mm:ss"));
    }

    public static boolean isToday(Date date) {
        if (date == null) {
            return false;
        }

        // Both dates are reduced to "yyyyMMdd" in the default time zone, so any two instants on
        // the same calendar day match, whatever their time of day.
        if (NSDateToNSString(date).equals(NSDateToNSString(new Date()))) {
            return true;
        }
        return false;
    }

    public static String salesDateStrInitial(String timer) {
        if (timer == null) {
            return "";
        }
        String destTime = "";
        try {
            // A new formatter on every call, because SimpleDateFormat keeps mutable parse state
            // and is not thread-safe. Reducing a full timestamp to "yyyy-MM-dd" drops the time of
            // day.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date createData = sdf.parse(timer);

            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");

            destTime = sdf2.format(createData);
        }
        catch (ParseException e) {
            // The same pattern runs through the converters below: null input gives "", and a parse
            // failure is logged through GLog.e and also gives "".
            GLog.e("时间解析错误", e.toString());
        }
        return destTime;
    }

    /**
     * 将 yyyy-M-d 转化为 yyyy-MM-dd
     */
    public static String salesStrFromMDToMMDD(String timer) {
        if (timer == null) {
            return "";
        }
        String destTime = "";
        try {
            // The single-letter "M" and "d" fields accept one or two digits. A month of 3 and a
            // day of 5 therefore come out as "03" and "05".
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
            Date createData = sdf.parse(timer);

            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");

            destTime = sdf2.format(createData);
        }
        catch (ParseException e) {
            GLog.e("时间解析错误", e.toString());
        }
        return destTime;
    }

    /**
     * 拼车使用,转化为 M月d日
     */
    public static String carpoolStartTimeShownString(String timer) {
        if (timer == null) {
            return "";
        }
        String destTime = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date createData = sdf.parse(timer);

            // Single-letter fields print without leading zeros, so month 3 day 5 becomes "3月5日".
            SimpleDateFormat sdf2 = new SimpleDateFormat("M月d日");

            destTime = sdf2.format(createData);
        }
        catch (ParseException e) {
            GLog.e("时间解析错误", e.toString());
        }
        return destTime;
    }

    /**
     * 俱乐部 使用,转化为 M月d日 HH:mm
     */
    public static String clubEventStartTimeShownString(String timer) {
        if (timer == null) {
            return "";
        }
        String destTime = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date createData = sdf.parse(timer);
            // Unlike the date part, the time is zero-padded: 9:05 renders as "3月5日 09:05".
            SimpleDateFormat sdf2 = new SimpleDateFormat("M月d日 HH:mm");
            destTime = sdf2.format(createData);
        }
        catch (ParseException e) {
            GLog.e("时间解析错误", e.toString());
        }
        return destTime;
    }

    /**
     * 将 yyyy-MM-dd 转化为 yyyy.MM.dd
     */
    public static String salesStrFromMMDDToDot(String timer) {
        if (timer == null) {
            return "";
        }
        String destTime = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date createData = sdf.parse(timer);

            // Only the separators change, from "-" to ".". salesStrFromDotMMDD below performs the
            // reverse conversion.
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");

            destTime = sdf2.format(createData);
        }
        catch (ParseException e) {
            GLog.e("时间解析错误", e.toString());
        }
        return destTime;
    }

    public static String salesStrFromDotMMDD(String timer) {
        if (timer == null) {
            return "";
        }
        String destTime = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            Date createData = sdf.parse(timer);

            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");

            destTime = sdf2.format(createData);
        }
        catch (ParseException e) {
            GLog.e("时间解析错误", e.toString());
        }
        return destTime;
    }

    /**
     * [用于点评cell的显示] yyyy.MM.dd HH:mm
     */
    public static String getEvaluateDateStr(String dateStr) {
        if (dateStr == null) {
            return "";
        }

        String destTime = "";
        try {
            Date createData = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateStr);

            destTime = new SimpleDateFormat("yyyy.MM.dd HH:mm").format(createData);
        }
        catch (ParseException e) {
            GLog.e("时间解析错误", e.toString());
        }
        return destTime;
    }
    
    /**
     * [用于发帖子的cell的显示] MM.dd HH:mm
     */
    public static String getForumDateStr(String dateStr) {
        if (dateStr == null) {
            return "";
        }
        
        String destTime = "";
        try {
            Date createData = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateStr);
            
            // The year is dropped and both month and day are zero-padded, as in "03.05 09:05".
            destTime = new SimpleDateFormat("MM.dd HH:mm").format(createData);
        }
        catch (ParseException e) {
            GLog.e("时间解析错误", e.toString());
        }
        return destTime;
    }

    public static String getDateStringForClubEventStartTime(String timer) {
        if (timer == null) {
            return "";
        }
        String destTime = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date createData = sdf.parse(timer);

            // Formatting only the year, from both the current date and the parsed date, produces
            // two comparable strings.
            SimpleDateFormat sdff = new SimpleDateFormat("yyyy");
            String createYearStr = sdff.format(new Date());
            String clubYearStr = sdff.format(createData);

            // 如果是同一年
            if (createYearStr.equalsIgnoreCase(clubYearStr)) {
                SimpleDateFormat sdf2 = new SimpleDateFormat("M月d日 HH:mm");
                destTime = sdf2.format(createData);
            } else {
                SimpleDateFormat sdff2 = new SimpleDateFormat("yyyy年M月d日 HH:mm");
                destTime = sdff2.format(createData);
            }
        }
        catch (ParseException e) {
            GLog.e("时间解析错误", e.toString());
        }
        return destTime;
    }

    public static String getDateStringForOrderAddTime(String timer) {
        if (timer == null) {
            return "";
        }
        String dateStr = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date createData = sdf.parse(timer);

            SimpleDateFormat sdff = new SimpleDateFormat("yyyy");
            String createYearStr = sdff.format(new Date());
            String clubYearStr = sdff.format(createData);

            // 如果是同一年
            if (createYearStr.equalsIgnoreCase(clubYearStr)) {
                // When the year matches the current year the output looks like "3-5 09:05".
                // Otherwise it gets a "yyyy-" prefix.
                SimpleDateFormat sdf2 = new SimpleDateFormat("M-d HH:mm");

                // 格式获取正确时间字串 （转储时间)
                dateStr = sdf2.format(createData);
            } else {
                SimpleDateFormat sdff2 = new SimpleDateFormat("yyyy-M-d HH:mm");

                // 格式获取正确时间字串 （转储时间)
                dateStr = sdff2.format(createData);
            }
        }
        catch (ParseException e) {
            GLog.e("时间解析错误", e.toString());
        }
        return dateStr;
    }

    public static String getWelfareReserveDateStr(String timer) {
        if (timer == null) {
            return "";
        }
        String dateStr = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date createData = sdf.parse(timer);

            // Only the seconds are dropped; every other field keeps the input's zero-padded
            // layout.
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

            // 格式获取正确时间字串 （转储时间)
            dateStr = sdf2.format(createData);

        }
        catch (ParseException e) {
            GLog.e("时间解析错误", e.toString());
        }
        return dateStr;
    }

    public static String getWelfareCellDateStr(String timer) {
        if (timer == null) {
            return "";
        }
        String dateStr = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date createData = sdf.parse(timer);

            // Same "MM.dd HH:mm" output as getForumDateStr.
            SimpleDateFormat sdf2 = new SimpleDateFormat("MM.dd HH:mm");

            // 格式获取正确时间字串 （转储时间)
            dateStr = sdf2.format(createData);

        }
        catch (ParseException e) {
            GLog.e("时间解析错误", e.toString());
        }
        return dateStr;
    }

    public static String getSalesDateStr(String timer) {
        if (timer == null) {
            return "";
        }
        String dateStr = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date createData = sdf.parse(timer);

            // Keeps only the date, with dots as separators.
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy.MM.dd");
            // 格式获取正确时间字串 （转储时间)
            dateStr = sdf2.format(createData);

        }
        catch (ParseException e) {
            GLog.e("时间解析错误", e.toString());
        }
        return dateStr;
    }

    public static String getStringDate1() {
        Date currentTime = new Date();
        // Today's date in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(currentTime);
    }

    public static String getTimeFromString(String dateString) {
        // Returned unchanged whenever parsing throws, including for input that lacks the seconds
        // field.
        String dateStr = "00:00";
        SimpleDateFormat formatter;
        try {
            formatter = new SimpleDateFormat("HH:mm:ss");
            Date date = formatter.parse(dateString);
            // The same formatter is re-patterned to "mm:ss", so "01:02:03" becomes "02:03": the
            // hour is dropped and the minutes and seconds are kept.
            formatter.applyPattern("mm:ss");
            dateStr = formatter.format(date);
        }
        catch (Exception e) {
            // 如果没有秒，返回00:00
            GLog.e(e.toString());
        }
        return dateStr;
    }

    public static Date NSStringToNSDate(String dateStr) {
        // Uses the "yyyyMMdd" form shared by the day-shift helpers. The pattern has no "HH", so a
        // parse failure is logged and null is returned.
        return strToDateLong(dateStr, "yyyyMMdd");
    }

    public static String NSDateToNSString(Date theDate) {
        // Inverse of NSStringToNSDate. It does not check for null, so a null Date is passed
        // straight to format.
        SimpleDateFormat yearDateFormat = new SimpleDateFormat("yyyyMMdd");
        return yearDateFormat.format(theDate);
    }

    public static String[] weatherGenerateWeeksTitle() {
        // Index 0 is always the literal "今天". Indexes 1 to 6 hold the weekday names of the
        // following six days.
        String[] weeks = new String[7];
        weeks[0] = "今天";
        SimpleDateFormat yearDateFormat = new SimpleDateFormat("yyyyMMdd");
        Date theDate = new Date();
        for (int i = 1; i < 7; i++) {
            // i is promoted to long before multiplying by onedaytime, so i = 6 gives an offset of
            // 518400000 ms.
            String strDate = yearDateFormat.format(new Date(theDate.getTime() + i * onedaytime));
            weeks[i] = getWeekOfDate(strDate);
        }

        return weeks;
    }

    public static String[] weatherGenerateDaysTitle() {
        String[] days = new String[7];
        SimpleDateFormat yearDateFormat = new SimpleDateFormat("MM.dd");
        Date theDate = new Date();
        days[0] = yearDateFormat.format(theDate);

        for (int i = 1; i < 7; i++) {
            // Entry 0 is today's "MM.dd" and entries 1 to 6 are each one more multiple of 86400000
            // ms ahead.
            days[i] = yearDateFormat.format(new Date(theDate.getTime() + i * onedaytime));
        }

        return days;
    }

    public static String nextDateStringFromDateString(String theStr) {
        Date theDate = NSStringToNSDate(theStr);
        // Adds exactly 86400000 ms to the parsed midnight and formats the result back to
        // "yyyyMMdd".
        return NSDateToNSString(new Date(theDate.getTime() + onedaytime));
    }

    public static String nextDateStringFromDate(Date theDate) {
        return NSDateToNSString(new Date(theDate.getTime() + onedaytime));
    }

    public static String preDateStringFromDateString(String pDate) {
        Date theDate = NSStringToNSDate(pDate);

        // Same as the next-day helper, but subtracts one day's milliseconds.
        return NSDateToNSString(new Date(theDate.getTime() - onedaytime));
    }

    public static String preDateStringFromDate(Date pDate) {
        return NSDateToNSString(new Date(pDate.getTime() - onedaytime));
    }

    public static Date strToDateLong(String timer) {
        return strToDateLong(timer, "yyyy-MM-dd HH:mm:ss");
    }

    public static Date strToDateLong(String timer, String format) {
        // The format also decides the failure path below: patterns containing "HH" return null
        // silently, and all others log before returning null.
        SimpleDateFormat formatter = new SimpleDateFormat(format);

        Date currentTime_2 = null;
        if (format.contains("HH")) {
            // The ParsePosition overload reports failure by returning null instead of throwing
            // ParseException.
            currentTime_2 = formatter.parse(timer, new ParsePosition(0));
        }
        else {
            try {
                currentTime_2 = formatter.parse(timer);
            }
            catch (ParseException e) {
                GLog.e("时间解析错误", e.toString());
            }
        }
        return currentTime_2;
    }

    public static long strToTimeLong(String timer) {
        // Starts at the current time, so when the input cannot be parsed the result is "now"
        // rather than an error value.
        long timeLong = System.currentTimeMillis();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date createData = sdf.parse(timer);
            timeLong = createData.getTime();
        }
        catch (ParseException e) {
            GLog.e("时间解析错误", e.toString());
        }
        return timeLong;
    }

    /**
     * 本方法解析oldTimer，根据参数：oldformat,转换成newFormat 重点：newFormat不一定包含oldformat的所有信息； 比如：oldformat是longtime样式,newForma是 yyyy*MM*dd
     */
    public static String getSplitString(String oldTimer, String oldformat, String newFormat) {

        // The source and target patterns may differ in content, for example keeping only the date
        // part of a full timestamp.
        Date currentTime_2 = strToDateLong(oldTimer, oldformat);

        SimpleDateFormat sdf = new SimpleDateFormat(newFormat);
        return sdf.format(currentTime_2);
    }

    /**
     * 获取给定日期是星期几
     * @param dateString yyyyMMdd
     * @return 周日, 周一 周二 周三 周四 周五 周六
     */
    public static String getWeekOfDate(String dateString) {

        // Indexed by Calendar.DAY_OF_WEEK minus 1, so Sunday (1) maps to 0 and Saturday (7) maps
        // to 6.
        String[] weekDays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        Date bas = null;
        try {
            bas = df.parse(dateString);
        }
        catch (ParseException e) {
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(bas);

        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        // DAY_OF_WEEK ranges from 1 to 7, so w starts between 0 and 6, and this branch clamps any
        // lower value to the Sunday entry.
        if (w < 0) {
            w = 0;
        }
        return weekDays[w];
    }

    public static String getDateStringForCarpoolStartTime(String dateString) {
        if (dateString == null) {
            return "";
        }
        Date date_3 = strToDateLong(dateString);
        if (date_3 == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(date_3);
        int theMat = calendar.get(Calendar.MONTH) + 1;
        int theDay = calendar.get(Calendar.DAY_OF_MONTH);
        int theHour = calendar.get(Calendar.HOUR_OF_DAY);
        int theMin = calendar.get(Calendar.MINUTE);

        // Output has the form "3月5日 ", including the trailing space; the hour and minute read
        // above do not appear in it.
        return "" + theMat + "月" + theDay + "日" + " ";
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // 特定应用方法
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 我的拍卖订单，商家发货时间，拍卖时间显示 [转化器]
     */
    public static String getAddTimeDateStringForDealCell(String dateString) {
        if (dateString == null) {
            return "";
        }
        Date date_3 = strToDateLong(dateString);
        if (date_3 == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(date_3);
        int theMat = calendar.get(Calendar.MONTH) + 1;
        int theDay = calendar.get(Calendar.DAY_OF_MONTH);
        int theHour = calendar.get(Calendar.HOUR_OF_DAY);
        int theMin = calendar.get(Calendar.MINUTE);

        String str = "" + theMat + "月" + theDay + "日" + " ";
        // Manual zero padding: hour 9 and minute 5 give "09:05", so the full label is "3月5日
        // 09:05".
        str += (theHour < 10 ? "0" : "") + theHour + ":" + (theMin < 10 ? "0" : "") + theMin;
        return str;
    }

    /**
     * 融合：我的拍卖订单，商家发货时间，拍卖时间显示 [转化器]
     */
    public static String ua_getAddTimeDateStringForNewsDetailSubtitleOrgname(String dateString) {
        // Returns "" whenever Constants.CHECK_VALID_STRING rejects the input, not only when it is
        // null.
        if (!Constants.CHECK_VALID_STRING(dateString)) {
            return "";
        }
        Date date_3 = strToDateLong(dateString);
        if (date_3 == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(date_3);
        int theMat = calendar.get(Calendar.MONTH) + 1;
        int theDay = calendar.get(Calendar.DAY_OF_MONTH);
        int theHour = calendar.get(Calendar.HOUR_OF_DAY);
        int theMin = calendar.get(Calendar.MINUTE);

        // Dash form without leading zeros on month or day, as in "3-5 09:05".
        String str = "" + theMat + "-" + theDay + " ";
        str += (theHour < 10 ? "0" : "") + theHour + ":" + (theMin < 10 ? "0" : "") + theMin;
        return str;
    }

    /**
     * 新闻显示 海报时间
     */
    public static String getAddTimeDateStringForArticleCell(String dateString) {
        if (dateString == null) {
            return "";
        }
        Date date_3 = strToDateLong(dateString);
        if (date_3 == null) {
            return "";
        }
        // The input is parsed as a full timestamp and only the date is shown, as in "yyyy年3月5日".
        return new SimpleDateFormat("yyyy年M月d日").format(date_3);

    }

    /**
     * 获取时间string yyyy-MM-dd HH:mm
     */
    public static String getTimeDateStringWithFormater_yMdHm(String dateString) {
        if (dateString == null) {
            return "";
        }
        Date date_3 = strToDateLong(dateString);
        if (date_3 == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date_3);
    }

    /**
     * 获取时间string yyyy-MM-dd
     */
    public static String getTimeDateStringWithFormater_yMd(String dateString) {
        if (dateString == null) {
            return "";
        }
        Date date_3 = strToDateLong(dateString);
        if (date_3 == null) {
            return "";
        }
        return new SimpleDateFormat("yyyy-MM-dd").format(date_3);
    }

    /**
     * 票券刷新显示 更新时间
     */
    public static String getDateStr(Date date_3) {
        if (date_3 == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(date_3);
        int theMat = calendar.get(Calendar.MONTH) + 1;
        int theDay = calendar.get(Calendar.DAY_OF_MONTH);
        int theHour = calendar.get(Calendar.HOUR_OF_DAY);
        int theMin = calendar.get(Calendar.MINUTE);

        // Same layout as getAddTimeDateStringForDealCell, prefixed with "更新时间: ".
        String str = "更新时间: " + theMat + "月" + theDay + "日 ";
        str += (theHour < 10 ? "0" : "") + theHour + ":" + (theMin < 10 ? "0" : "") + theMin;
        return str;
    }

    public static String getMonthDayHourMin(String dateString) {
        SimpleDateFormat sdfOld = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (null != dateString && dateString.length() > 0) {
            try {
                // A parse failure returns the input unchanged; null or empty input returns "".
                Date date = sdfOld.parse(dateString);

                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int minute = calendar.get(Calendar.MINUTE);

                String result = "" + month + "月" + day + "日 ";
                result += (hour < 10 ? "0" : "") + hour + ":" + (minute < 10 ? "0" : "") + minute;

                return result;
            }
            catch (ParseException e) {
                // 解析失败时原样返回
                return dateString;
            }
        }
        return "";
    }

    /**
     * Picks a relative label from the elapsed milliseconds between pubTime, parsed with the given
     * format, and the current time; calendar fields break the ties. Input that cannot be parsed is
     * returned as given.
     */
    public static String getStringFromPubTime(String pubTime, String format) {
        // 获取显示时间
        // 1分钟以内 刚刚
        // 1分钟以后到1小时以内 X分钟前
        // 1小时以后到24小时：同一天显示X小时前，否则显示昨天xx:xx
        // 1天以后到2天以内的显示：昨天xx:xx 或 前天xx:xx
        // 2天以后到3天以内的显示：前天xx:xx,或者月日+时间
        // 大于3天的显示月日+时间
        // 不是同一年的显示年月日
        Date date_3 = strToDateLong(pubTime, format);
        if (date_3 == null) {
            return pubTime;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date_3);
        int theYear = calendar.get(Calendar.YEAR);
        int theMat = calendar.get(Calendar.MONTH) + 1;
        int theDay = calendar.get(Calendar.DAY_OF_MONTH);
        int theHour = calendar.get(Calendar.HOUR_OF_DAY);
        int theMin = calendar.get(Calendar.MINUTE);
        // Day-of-month values alone are compared below; month and year are not checked, except in
        // the year tests.
        long timeStamp = calendar.getTimeInMillis();

        Calendar calendadr2 = Calendar.getInstance();
        long timeStampNow = System.currentTimeMillis();
        calendadr2.setTimeInMillis(timeStampNow);
        int theYearNow = calendadr2.get(Calendar.YEAR);
        int theMatNow = calendadr2.get(Calendar.MONTH) + 1;
        int theDayNow = calendadr2.get(Calendar.DAY_OF_MONTH);
        int theHourNow = calendadr2.get(Calendar.HOUR_OF_DAY);
        int theMinNow = calendadr2.get(Calendar.MINUTE);

        long stamp = timeStampNow - timeStamp;

        // A publish time in the future gives a negative stamp, and the input string is returned
        // unchanged.
        if (stamp >= 0) {
            if (stamp < MS_IN_ONE_MINUTE) {
                return "刚刚";
            }
            // 1分钟以后到1小时以内
            else if (stamp >= MS_IN_ONE_MINUTE && stamp < MS_IN_ONE_HOUR) {
                long minutes = stamp / MS_IN_ONE_MINUTE;
                pubTime = minutes + "分钟前";
            }
            // 1小时以后到24小时
            else if (stamp >= MS_IN_ONE_HOUR && stamp < MS_IN_ONE_DAY) {
                // Example: published at 08:30 and now 10:00 on the same day gives stamp 5400000,
                // and 5400000 / 3600000 = 1, so "1小时前". Published at 23:00 and now 01:00 is a
                // different day and gives "昨天23:00".
                if (theDayNow == theDay) {
                    long hours = stamp / MS_IN_ONE_HOUR;
                    pubTime = hours + "小时前";
                } else {
                    pubTime = String.format("昨天%02d:%02d", theHour, theMin);
                }
            }
            // 1天以后到2天以内的显示：昨天xx:xx 或 前天xx:xx
            if (stamp >= MS_IN_ONE_DAY && stamp < MS_IN_ONE_DAY * 2) {
                // The second chain starts with a plain if, so it always runs after the first; any
                // stamp under a day matches none of its branches, and the earlier label stands.
                if ((theDayNow - theDay) == 1) {
                    pubTime = String.format("昨天%02d:%02d", theHour, theMin);
                } else if ((theDayNow - theDay) == 2) {
                    pubTime = String.format("前天%02d:%02d", theHour, theMin);
                } else {
                    // A day-of-month difference other than 1 or 2, such as from day 30 to day 1
                    // across a month end (1 - 30 = -29), falls back to the full year-month-day
                    // form.
                    pubTime = theYear + "年" + theMat + "月" + theDay + "日";
                }
            }
            // 大于2天小于3天的显示：前天xx:xx,或者月日+时间
            else if (stamp >= MS_IN_ONE_DAY * 2 && stamp < MS_IN_ONE_DAY * 3) {
                if ((theDayNow - theDay) == 2) {
                    pubTime = String.format("前天%02d:%02d", theHour, theMin);
                } else if ((theDayNow - theDay) > 2) {
                    // A difference above 2 days inside the 2-to-3-day window can only come from
                    // clock time; the year test then chooses between the full date and the
                    // month-day-time form.
                    if (theYear != theYearNow) {
                        pubTime = theYear + "年" + theMat + "月" + theDay + "日";
                    } else {
                        pubTime = String.format("%d月%d日%02d:%02d", theMat, theDay, theHour, theMin);
                    }

                } else {
                    pubTime = theYear + "年" + theMat + "月" + theDay + "日";
                }
            }
            // 大于3天的显示月日
            else if (stamp >= 3 * MS_IN_ONE_DAY) {
                // For three days or more, the year is shown only when it differs from the current
                // year.
                if (theYear != theYearNow) {
                    pubTime = theYear + "年" + theMat + "月" + theDay + "日";
                } else {
                    pubTime = String.format("%d月%d日%02d:%02d", theMat, theDay, theHour, theMin);
                }
            }
        }
        // Reaching here with the unchanged pubTime means the stamp was negative.
        return pubTime;
    }

    public static String imgTxtGeneralTimeStr(String pubTime, String format) {
        // 显示：刚刚；X分钟前；HH:mm

        Date date_3 = strToDateLong(pubTime, format);
        // Unlike getStringFromPubTime, there are only three labels and no day names.
        if (date_3 == null) {
            return pubTime;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date_3);
        int theHour = calendar.get(Calendar.HOUR_OF_DAY);
        int theMin = calendar.get(Calendar.MINUTE);
        long stamp = calendar.getTimeInMillis();

        long timeStampNow = System.currentTimeMillis();

        long tmpStamp = timeStampNow - stamp;
        // A future time and an elapsed time under one minute both give "刚刚".
        if (tmpStamp >= 0) {
            if (tmpStamp >= MS_IN_ONE_MINUTE) {
                // 1分钟以后到1小时以内
                if (tmpStamp >= MS_IN_ONE_MINUTE && tmpStamp < MS_IN_ONE_HOUR) {
                    long minutes = tmpStamp / MS_IN_ONE_MINUTE;
                    pubTime = minutes + "分钟前";
                } else {
                    // One hour or more shows only the hour and minute, even when the time falls on
                    // an earlier day.
                    pubTime = String.format("%02d:%02d", theHour, theMin);
                }
                return pubTime;
            } else {
                return "刚刚";
            }
        }
        return "刚刚";
    }
    
    /**
     * 距开始时间不足5分钟或已开始时返回true
     */
    public static boolean isLiveEntryOpen(String timer) {
        // strToTimeLong returns the current time when it cannot parse the input, so the difference
        // is about 0 and the result is true. A start time that has already passed gives a negative
        // difference and also gives true.
        return (strToTimeLong(timer) - System.currentTimeMillis() < PERIOD_PREMATCH_LIVE_OPEN) ? true : false;
    }
    /**
     * 5 × 60 × 1000 = 300000 ms, which fits in an int and is widened to long in the comparison.
     */
    public static final int PERIOD_PREMATCH_LIVE_OPEN = 5 * 60 * 1000;
}
