/*
 * Builds a string of the given length with each character picked uniformly from a digit-only or a
 * digit-and-lowercase alphabet; a length of zero or less gives an empty string.
 */
package org.pelsaria.aomenyou.utils;

import java.util.Random;

/**
 * 描述：随机字符串
 */
public class StringWidthWeightRandom {

    /**
     * @param numberFlag true 只含数字，false 数字加字母
     * @param length     长度
     */
    public static String createRandom(boolean numberFlag, int length) {
        // The lowercase set leaves out l and o.
        String chars = numberFlag ? "1234567890" : "1234567890abcdefghijkmnpqrstuvwxyz";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
