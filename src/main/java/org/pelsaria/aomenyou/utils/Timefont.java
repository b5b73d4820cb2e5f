package org.pelsaria.aomenyou.utils;

import java.util.Locale;

/**
 * 描述：播放时间格式 mm:ss
 */
public class Timefont {

    /**
     * @param seconds 秒
     */
    public static String timeFont(int seconds) {
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * @param millis 毫秒
     */
    public static String formatTime(int millis) {
        return timeFont(millis / 1000);
    }
}
