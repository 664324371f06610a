package com.norviza.pushchat.utils;

import com.norviza.pushchat.marketing.DateFormatUtilsMK;
import com.norviza.pushchat.utils.selecttime.DateFormatUtils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The money and date rules that the order forms and the search ranges of the list screens rest on.
 */
public class SharedRulesTest {

    @Test
    public void moneyArithmeticIsDecimalExact() {
        assertEquals(0.3, DoubleUtil.sum(0.1, 0.2), 0.0);
        assertEquals(0.1, DoubleUtil.sub(1.0, 0.9), 0.0);
        assertEquals(3.3, DoubleUtil.mul(1.1, 3.0), 0.0);
    }

    @Test
    public void startDateIsAcceptedOnlyUpToTheEndDay() {
        // the pickers keep "yyyy-MM-dd HH:mm" for a chosen start, the end stays "yyyy-MM-dd"
        assertEquals(3, TimeUtils.timeCompare("2024-01-02 10:00", "2024-01-03"));
        assertEquals(2, TimeUtils.timeCompare("2024-01-03 23:59", "2024-01-03"));
        assertEquals(1, TimeUtils.timeCompare("2024-01-04 00:00", "2024-01-03"));
        assertEquals(0, TimeUtils.timeCompare("", "2024-01-03"));
    }

    @Test
    public void deadlineTextAndDateFormats() {
        long span = 2 * 24 * 3600_000L + 5 * 3600_000L + 30 * 60_000L;
        assertEquals("2天5小时", TimeUtils.convertMillisToDayAndHour(span));
        assertEquals(2, TimeUtils.convertMillisToDay(span));

        long day = DateFormatUtilsMK.str2Long("2024-03-05", false);
        assertEquals("2024-03-05", DateFormatUtilsMK.long2Str(day, false));
        assertEquals("2024-03-05 00:00", DateFormatUtilsMK.long2Str(day, true));
        assertEquals("2000-01", DateFormatUtils.long2Str(DateFormatUtils.str2Long("2000-01", false), false));
        assertEquals(0, DateFormatUtils.str2Long("not a month", false));
    }

    @Test
    public void unicodeEscapesAreDecodedBesideOtherText() {
        assertEquals("单号 单号", CommonUtil.Decode("单号 \\u5355\\u53f7"));
    }

    @Test
    public void timeTextsKeepNoonAndSkipATimeTheyCannotRead() {
        assertEquals("3月5日 12:30", DateUtil.getMonthDayHourMin("2024-03-05 12:30:00"));
        // the news detail title with a release date that has no time
        assertEquals("", DateUtil.ua_getAddTimeDateStringForNewsDetailSubtitleOrgname("2024-03-05"));
    }
}
