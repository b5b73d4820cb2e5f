// Stands in for the com.jaydenxiao.common library: time stamps and time texts.
package com.jaydenxiao.common.commonutils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /** The current Unix time in seconds. */
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** A relative time in Chinese for a moment given in milliseconds. */
    public static String getfriendlyTime(long timeMillis) {
        long minutes = (System.currentTimeMillis() - timeMillis) / 60000;
        if (minutes < 1) return "刚刚";
        if (minutes < 60) return minutes + "分钟前";
        if (minutes < 24 * 60) return (minutes / 60) + "小时前";
        if (minutes < 30 * 24 * 60) return (minutes / (24 * 60)) + "天前";
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(timeMillis));
    }

    /** Formats a moment given in seconds with pattern. */
    public static String formatData(String pattern, long seconds) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }
}
