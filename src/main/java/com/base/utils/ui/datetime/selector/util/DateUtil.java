/*
 * Converts between Date and String using a caller-given SimpleDateFormat pattern, returning null
 * or an empty string instead of failing on empty input.
 */
package com.base.utils.ui.datetime.selector.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期组件辅助类
 */
public class DateUtil {

    public static Date parse(String source, String pattern) {
        if (TextUtil.isEmpty(source)) {
            return null;
        }

        // A fresh formatter per call shares no SimpleDateFormat between threads; text not matching
        // the pattern lands in the catch, prints its trace and yields null.
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
            return dateFormat.parse(source);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String format(Date source, String pattern) {
        if (source == null) {
            return "";
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
        return dateFormat.format(source);
    }
}
