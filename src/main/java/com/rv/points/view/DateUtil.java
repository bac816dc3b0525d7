/*
 * Calendar helpers for the current month. Each one starts from Calendar.getInstance(), so its
 * result follows the device clock and default time zone.
 */
package com.rv.points.view;

import java.util.Calendar;

public class DateUtil {

    /**
     * @return 当前月最后一天
     */
    public static int getCurrentMonthLastDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);
        // Rolling day 1 back by one wraps within the same month to its last day, for example 30
        // for April, without moving to the previous month.
        calendar.roll(Calendar.DATE, -1);
        return calendar.get(Calendar.DATE);
    }

    /**
     * @return 当前年月
     */
    public static String getCurrentYearAndMonth() {
        //获得当前系统时间
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月";
    }

    /**
     * @return 返回1号所在的星期
     */
    public static int getFirstDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, 1);
        //1-周日，2-周一，3-周二，4-周三，5-周四，6-周五，7-周六
        return calendar.get(Calendar.DAY_OF_WEEK);
    }
}
