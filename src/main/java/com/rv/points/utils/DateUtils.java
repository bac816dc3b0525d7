package com.rv.points.utils;

import java.util.Calendar;

/**
 * Bounds of the current month in epoch millis, the range the check-in records are asked for.
 */
public class DateUtils {

    /** 00:00:00.000 on the 1st of this month. */
    public static long getBeginTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** 23:59:59.999 on the last day of this month. */
    public static long getEndTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getBeginTime());
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }
}
