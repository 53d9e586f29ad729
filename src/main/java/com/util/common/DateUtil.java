/*
 * Formats and parses dates with Locale.CHINA patterns. Each helper creates a fresh
 * SimpleDateFormat per call, so no formatter state is shared between calls; simpleDateFormat is
 * the one shared instance. parseToDate tries the full date-time pattern first, then the date-only
 * pattern. getTimeStamp maps a failed parse to 0.
 */
package com.util.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtil {

    public static final String DATETIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static final String DATE_PATTERN = "yyyy-MM-dd";

    /** 时间选择器显示用的格式,定长且高位在前,文本顺序即时间顺序 */
    public static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATETIME_PATTERN, Locale.CHINA);

    private static final String[] CHINESE_WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private DateUtil() {
    }

    /**
     * 按 pattern 格式化,date 为 null 时返回空串
     */
    public static String dateToString(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A new formatter is built on each call because SimpleDateFormat keeps mutable state that
        // concurrent callers would corrupt.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** yyyy-MM-dd */
    public static String dateToString(Date date) {
        return dateToString(date, DATE_PATTERN);
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String datetimeToString(Date date) {
        return dateToString(date, DATETIME_PATTERN);
    }

    /**
     * 解析 yyyy-MM-dd HH:mm:ss,只有日期部分时按 yyyy-MM-dd 解析;空串或格式不对返回 null
     */
    public static Date parseToDate(String str) {
        if (StringUtils.isBlank(str)) {
            return null;
        }
        String value = str.trim();
        try {
            // SimpleDateFormat is lenient by default, and parse reads only a leading prefix. So
            // text with trailing characters still parses, and out-of-range fields roll over into
            // the next unit.
            return new SimpleDateFormat(DATETIME_PATTERN, Locale.CHINA).parse(value);
        } catch (ParseException e) {
            try {
                // Reached for date-only input; "yyyy-MM-dd" text gives midnight of that day in the
                // default time zone.
                return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).parse(value);
            } catch (ParseException e1) {
                return null;
            }
        }
    }

    /**
     * yyyy-MM-dd HH:mm:ss 文本对应的毫秒数,无法解析时返回0
     */
    public static long getTimeStamp(String str) {
        Date date = parseToDate(str);
        // 0 also serves as the failure value, so it cannot be told apart from the epoch instant.
        return date == null ? 0L : date.getTime();
    }

    /**
     * 星期几的中文名,如"星期一";date 为 null 时返回空串
     */
    public static String getChineseWeek(Date date) {
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so subtracting 1 gives the array
        // index; Monday (2) maps to index 1.
        return CHINESE_WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }
}
