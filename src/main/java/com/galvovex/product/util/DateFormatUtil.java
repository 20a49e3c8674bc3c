package com.galvovex.product.util;

import com.galvovex.mobile.common.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting for lists and events.
 */
public class DateFormatUtil {

    private static final String PUBLISH_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Formats millis with the given pattern, e.g. "yyyy/MM/dd HH:mm:ss".
     */
    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * Short display of a "yyyy-MM-dd HH:mm:ss" time: "刚刚" under a minute (or in the future),
     * "N分钟前" under an hour, "N小时前" under a day, else "MM-dd". Blank gives "", and text that
     * does not parse is returned as it is.
     */
    public static String formatPublishTime(String time) {
        if (StringUtils.isBlank(time)) {
            return "";
        }
        Date date;
        try {
            date = new SimpleDateFormat(PUBLISH_PATTERN, Locale.CHINA).parse(time.trim());
        } catch (ParseException e) {
            return time;
        }
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 24 * 60) {
            return (minutes / 60) + "小时前";
        }
        return formatDate(date.getTime(), "MM-dd");
    }
}
