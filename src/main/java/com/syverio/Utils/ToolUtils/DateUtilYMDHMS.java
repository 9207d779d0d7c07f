/*
 * Uses one pattern constant, which DateUtil also uses, and creates a new SimpleDateFormat on each
 * call with the default locale and time zone.
 */
package com.syverio.Utils.ToolUtils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * "yyyy-MM-dd HH:mm:ss" 格式的日期转换
 */
public class DateUtilYMDHMS {
    private static final String TAG = DateUtilYMDHMS.class.getSimpleName();
    public static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String format(Date date) {
        return new SimpleDateFormat(PATTERN).format(date);
    }

    /**
     * 解析失败返回 null
     */
    public static Date parse(String strDate) {
        try {
            // A null string also throws inside parse and is caught below, so it returns null as
            // well.
            return new SimpleDateFormat(PATTERN).parse(strDate);
        } catch (Exception e) {
            Log.i(TAG, "日期解析出错: " + strDate);
            return null;
        }
    }
}
