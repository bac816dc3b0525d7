package com.rv.component.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for the rental and calendar screens.
 */
public class MyUtils {

    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * The date `days` days after today (negative for before), as yyyy-MM-dd.
     */
    public static String getFetureDate(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, days);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }

    /**
     * The Chinese day-of-week character ("一" .. "六", "日") of a date given as yyyy-MM-dd (a time
     * after it, as in "yyyy-MM-dd HH:mm", is ignored). Callers put "星期" or "周" in front. An
     * unreadable date gives "".
     */
    public static String getWeek(String date) {
        if (date == null || date.trim().length() < 8) {
            return "";
        }
        String day = date.trim();
        if (day.length() > 10) {
            day = day.substring(0, 10);
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            format.setLenient(false);
            Date d = format.parse(day);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            return WEEK_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            return "";
        }
    }
}
