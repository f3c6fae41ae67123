/*
 * Formats and parses dates with SimpleDateFormat in the default locale, creating a new formatter
 * on each call because SimpleDateFormat keeps state and must not be shared across threads.
 */
package com.telnono.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateFormatUtil {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String formatDate(Date date) {
        return formatDate(date, DEFAULT_PATTERN);
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * 解析失败时返回 null
     */
    public static Date parseDate(String str, String pattern) {
        try {
            // parse reads from the start of the string and may ignore trailing text; input it
            // cannot parse is logged and gives null.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }
}
