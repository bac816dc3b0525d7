package com.fenvolia.wrapper.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Converts between the app's date text ("yyyy-MM-dd HH:mm") and millisecond timestamps.
 */
public final class TimeManager {

    private static final String PATTERN = "yyyy-MM-dd HH:mm";
    private static final String PATTERN_SECONDS = "yyyy-MM-dd HH:mm:ss";

    private TimeManager() {
    }

    /**
     * The timestamp (milliseconds) of a date such as "2019-12-01 10:00"; seconds may follow
     * ("2019-12-01 10:00:30").
     *
     * @throws ParseException when the text is not such a date
     */
    public static long dateToStamp(String date) throws ParseException {
        if (TextUtils.isEmpty(date)) {
            throw new ParseException("empty date", 0);
        }
        String text = date.trim();
        String pattern = text.length() > PATTERN.length() ? PATTERN_SECONDS : PATTERN;
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(false);
        return format.parse(text).getTime();
    }

    /**
     * The date text ("yyyy-MM-dd HH:mm") of a millisecond timestamp given as text, e.g. "1575165600000";
     * "" when the text is not a number.
     */
    public static String stampToDate(String stamp) {
        if (TextUtils.isEmpty(stamp)) {
            return "";
        }
        long millis;
        try {
            millis = Long.parseLong(stamp.trim());
        } catch (NumberFormatException e) {
            return "";
        }
        return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date(millis));
    }
}
