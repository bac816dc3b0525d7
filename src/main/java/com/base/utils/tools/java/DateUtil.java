package com.base.utils.tools.java;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date strings used in file names and logs.
 */
public class DateUtil {

    /**
     * Now as yyyyMMddHHmmss, e.g. 20240131235959; safe to use in a file name.
     */
    public static String getTodayYYYYMMDDHHMMSS() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /**
     * Now as yyyy-MM-dd HH:mm:ss.
     */
    public static String getTodayDateTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
