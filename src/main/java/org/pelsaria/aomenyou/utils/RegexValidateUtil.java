/*
 * Checks that a string is "1" followed by exactly ten more digits.
 */
package org.pelsaria.aomenyou.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 描述：正则验证
 */
public class RegexValidateUtil {

    /**
     * 验证电话合法性
     */
    public static boolean phoneNumberValid(String phoneNumber) {
        // The whole string must match, so "12345678901" passes and "1234" fails; a null argument
        // throws.
        Pattern p = Pattern.compile("^1[0-9]{10}$");
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

}
