/*
 * Null-tolerant string checks. Both trim their input first, so leading or trailing whitespace
 * never changes the outcome.
 */
package com.rv.component.utils;

import java.util.regex.Pattern;

/**
 * String checks.
 */
public class StringUtils {

    /**
     * Mainland China mobile number: 11 digits, "1" then 3-9, e.g. 13812345678.
     */
    private static final Pattern CHINA_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isChinaPhone(String phone) {
        return phone != null && CHINA_PHONE.matcher(phone.trim()).matches();
    }

    public static boolean isEmpty(CharSequence s) {
        // A string of only spaces counts as empty.
        return s == null || s.toString().trim().length() == 0;
    }
}
