/*
 * Static helpers that parse and compare date-time strings and do week and day arithmetic. Each
 * call builds its own SimpleDateFormat, so no formatter is shared. The methods handle bad input
 * differently: some return 0, one returns Long.MAX_VALUE, one returns its input unchanged, and
 * compareDate treats the null from DateUtilYMDHMS.parse as equal.
 */
package com.syverio.Utils.ToolUtils;

import android.util.Log;

import com.syverio.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期计算工具
 */
public class DateUtil {
    private static final String TAG = DateUtil.class.getSimpleName();

    /**
     * 秒数转为 "mm:ss"，满一小时为 "HH:mm:ss"
     */
    public static String secToFormatTime(int seconds) {
        // Example: 3725 s gives hour 1, minute 2, second 5, formatted as "01:02:05"; 125 s has
        // hour 0 and gives "02:05".
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        if (hour > 0) {
            return String.format("%02d:%02d:%02d", hour, minute, second);
        }
        return String.format("%02d:%02d", minute, second);
    }

    /**
     * 计算两个日期字符串之间的时间差（strDate2 - strDate1），返回毫秒数。
     * 支持 "yyyy-MM-dd HH:mm:ss" 以及带毫秒的 "yyyy-MM-dd HH:mm:ss.S"，解析出错返回 0。
     */
    public static long calcTimeBetweenReturnMilliSec(String strDate1, String strDate2) {
        try {
            // Each side is parsed separately, so one string with a fraction and one without can
            // still be compared. A fraction such as ".5" is read as a count of milliseconds, so it
            // adds 5 ms.
            return parseWithMillis(strDate2).getTime() - parseWithMillis(strDate1).getTime();
        } catch (Exception ex) {
            Log.i(TAG, "计算时间差出错: " + strDate1 + " , " + strDate2);
            return 0;
        }
    }

    /**
     * 熄屏时间与 pause 时间之差（毫秒），格式为 common.strDateFormateMillSec。
     * 还没有 pause 时间（或解析出错）时返回 Long.MAX_VALUE，即不算在前台。
     */
    public static long calcTimeReturnMilliSecForIsTopActivity(String pauseTime, String nowTime) {
        // Long.MAX_VALUE is returned for a missing time so that callers comparing against a
        // threshold see it as too long.
        if (pauseTime == null || nowTime == null) {
            return Long.MAX_VALUE;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(common.strDateFormateMillSec);
        try {
            // The result is positive when nowTime is after pauseTime.
            return sdf.parse(nowTime).getTime() - sdf.parse(pauseTime).getTime();
        } catch (ParseException e) {
            Log.i(TAG, "计算时间差出错: " + pauseTime + " , " + nowTime);
            return Long.MAX_VALUE;
        }
    }

    /**
     * 两时间之差（endDate - startDate），以分钟为单位，秒被忽略；解析出错返回 0
     */
    public static int calculateTimeBetween(String startDate, String endDate) {
        // Narrows the long minute count to int.
        return (int) calculateTimeBetweenReturnMin(startDate, endDate);
    }

    /**
     * 两时间之差（endDate - startDate），以分钟为单位，秒被忽略；解析出错返回 0
     */
    public static long calculateTimeBetweenReturnMin(String startDate, String endDate) {
        // Parsing stops after the minutes and ignores the rest of the string, so seconds do not
        // count: "10:00:59" to "10:01:00" on the same day gives 1 minute.
        SimpleDateFormat dfm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date begin = dfm.parse(startDate);
            Date end = dfm.parse(endDate);
            return (end.getTime() - begin.getTime()) / (1000 * 60);
        } catch (Exception ex) {
            Log.i(TAG, "计算时间差出错: " + startDate + " , " + endDate);
            return 0;
        }
    }

    /**
     * 比较两个 "yyyy-MM-dd HH:mm:ss" 时间：date1 晚于 date2 返回 1，早于返回 -1，相同或出错返回 0
     */
    public static int compareDate(String date1, String date2) {
        Date d1 = DateUtilYMDHMS.parse(date1);
        Date d2 = DateUtilYMDHMS.parse(date2);
        // A string that fails to parse gives null, so it compares as equal (0) instead of
        // throwing.
        if (d1 == null || d2 == null) {
            return 0;
        }
        if (d1.getTime() > d2.getTime()) {
            return 1;
        } else if (d1.getTime() < d2.getTime()) {
            return -1;
        }
        return 0;
    }

    /**
     * 带毫秒的时间戳比较，返回 newDate - oldDate 的毫秒数：小于 0 表示 newDate 比 oldDate 旧。
     * 格式 "yyyy-MM-dd HH:mm:ss.SSS"（也接受不带毫秒的），解析出错返回 0。
     */
    public static long compareDateMillis(String oldDate, String newDate) {
        // oldDate goes in as the first argument, so the result is newDate minus oldDate.
        return calcTimeBetweenReturnMilliSec(oldDate, newDate);
    }

    /**
     * 返回 date 所在周的周一和周日，"yyyy-MM-dd yyyy-MM-dd"（中间一个空格）
     */
    public static String getCurrentWeekMondayAndSunday(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // 周一为一周的第一天：周一偏移 0，周日偏移 6
        int offset = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        cal.add(Calendar.DATE, -offset);
        String monday = sdf.format(cal.getTime());
        // Counting six days on from the Monday gives the Sunday of the same week.
        cal.add(Calendar.DATE, 6);
        String sunday = sdf.format(cal.getTime());
        return monday + " " + sunday;
    }

    /**
     * "yyyy-MM-dd" 加上 days 天（可为负），返回 "yyyy-MM-dd"
     */
    public static String getTargetTimeAddFewdays(String date, int days) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(sdf.parse(date));
        } catch (ParseException e) {
            Log.i(TAG, "日期解析出错: " + date);
            // Input that cannot be parsed is returned as it came, not shifted.
            return date;
        }
        // Calendar carries the change across month and year ends, and a negative days value moves
        // backwards.
        cal.add(Calendar.DATE, days);
        return sdf.format(cal.getTime());
    }

    /**
     * 先按带毫秒的格式解析，失败再按 "yyyy-MM-dd HH:mm:ss" 解析
     */
    private static Date parseWithMillis(String strDate) throws ParseException {
        try {
            // The fractional pattern is tried first; if it fails, for example because there is no
            // fraction, the plain pattern is tried, and its failure is passed on to the caller.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").parse(strDate);
        } catch (ParseException e) {
            return new SimpleDateFormat(DateUtilYMDHMS.PATTERN).parse(strDate);
        }
    }
}
