/*
 * Converts between millisecond timestamps, Date objects and formatted strings, shifts dates by a
 * Calendar field, counts whole days between two dates, and builds a DateInfo label from a Lunar
 * object. All parsing and formatting go through shared static SimpleDateFormat instances that use
 * the default locale and time zone. The string helpers parse with the yyyy-MM-dd or yyyy年MM月
 * pattern and hand the arithmetic to addDate(Date,int,int). When parsing fails, they print the
 * stack trace and return a fallback such as an empty string, null, -1 or 0 instead of throwing.
 */
package com.rv.plugin.calendar;

import com.rv.plugin.calendar.bean.DateInfo;
import com.rv.plugin.calendar.bean.Lunar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarDateUtil {
    /**
     * Pattern with a 24-hour clock; only timestampToString uses it.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Day-only pattern used by most parsers here; a parsed value is midnight in the default time
     * zone.
     */
    private static SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    private static SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
    private static SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
    private static SimpleDateFormat yearMonthFormat = new SimpleDateFormat("yyyy-MM");
    /**
     * Year and month with Chinese markers, e.g. 2012年04月; parsing one yields the first day of that
     * month.
     */
    private static SimpleDateFormat yearMonthFormat2 = new SimpleDateFormat("yyyy年MM月");

    /**
     * 把毫秒时间戳格式化为 yyyy-MM-dd HH:mm:ss
     */
    public static String timestampToString(long time) {
        return sdf.format(new Date(time));
    }

    public static String getCurDateTime() {
        return timestampToString(System.currentTimeMillis());
    }

    public static String getCurDate() {
        return sdf2.format(new Date(System.currentTimeMillis()));
    }

    public static String getCurstring(Date date) {
        return sdf2.format(date);
    }

    public static Date formatDate2(String str) {    // 可以把String类型的转为date类型
        Date date = null;
        try {
            // Parsing is lenient by default, so 2020-02-30 comes back as 2020-03-01; text that
            // does not start with a date gives null after the stack trace.
            date = sdf2.parse(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String StringToDate5(String strDate) {
        String str = "";
        try {
            Date date = sdf2.parse(strDate);
            // Drops the day, e.g. 2012-04-15 becomes 2012年04月.
            str = yearMonthFormat2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * addId is a Calendar field constant; e.g. ("2012-01-31", Calendar.MONTH, 1) gives 2012-02-29,
     * because Calendar.add clamps the day to the end of the month.
     */
    public static String addDate(String day, int addId, int num) {
        String str = "";
        try {
            Date d = sdf2.parse(day);
            d = addDate(d, addId, num);
            str = sdf2.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * Returns the shifted Date itself, or null if the text does not parse.
     */
    public static Date addDate3(String day, int addId, int num) {
        Date date = null;
        try {
            Date d = sdf2.parse(day);
            date = addDate(d, addId, num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * Uses its own Calendar in the default zone, so the shared formatters are not touched; a null
     * day makes setTime throw, which is caught, and the method returns null.
     */
    public static Date addDate(Date day, int addId, int num) {
        Date date = null;
        try {
            Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
            ca.setTime(day);
            ca.add(addId, num);
            date = ca.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Steps whole months on yyyy年MM月 strings, e.g. 2012年12月 plus one Calendar.MONTH gives
     * 2013年01月.
     */
    public static String addDate2(String day, int addId, int num) {
        String str = "";
        try {
            Date d = yearMonthFormat2.parse(day);
            d = addDate(d, addId, num);
            str = yearMonthFormat2.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * Returns date1 minus date2 in whole days, e.g. 2012-04-10 against 2012-04-01 gives 9. Each
     * midnight gets its zone offset added, so a daylight-saving change between the two dates
     * cannot turn a 23-hour gap into 0 days.
     */
    public static long compareDateDay(String date1, String date2) {
        long day = -1;
        try {
            Date d1 = sdf2.parse(date1);
            Date d2 = sdf2.parse(date2);
            day = compareDateDay(d1.getTime() + sdf2.getTimeZone().getOffset(d1.getTime()),
                    d2.getTime() + sdf2.getTimeZone().getOffset(d2.getTime()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    public static long compareDateDay(long date1, long date2) {
        long diff = -1;
        try {
            // Integer division truncates toward zero, so a 36-hour gap gives 1 and a gap of minus
            // 36 hours gives -1.
            diff = (date1 - date2) / 1000 / 60 / 60 / 24;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return diff;
    }


    public static String formatYear(Date date) {
        return yearFormat.format(date);
    }

    public static String formatMonth(Date date) {
        return monthFormat.format(date);
    }

    public static String formatDay(Date date) {
        return dayFormat.format(date);
    }

    public static String formatYearMonth(Date date) {
        return yearMonthFormat.format(date);
    }

    /**
     * Picks the label in a fixed order: solar festival, then lunar festival, then the 清明 term,
     * then the plain lunar day. The first three also mark the date as a holiday.
     */
    public static DateInfo getLunar(String curDateTime) {
        DateInfo dateInfo = new DateInfo();
        Lunar lunar = new Lunar(CalendarDateUtil.formatDate2(curDateTime)); //传入公历
        dateInfo.setNongliDate(lunar.getLunarDayString());
        if (lunar.isSFestival()) {
            /**公历节日优先*/
            dateInfo.setDisplayNongliDate(lunar.getSFestivalName());
            dateInfo.setHoliday(true);
        } else if (lunar.isLFestival() && !lunar.getLunarMonthString().substring(0, 1).equals("闰")) {
            dateInfo.setDisplayNongliDate(lunar.getLFestivalName());
            dateInfo.setHoliday(true);
        } else {
            String term = lunar.getTermString();
            if (!term.equals("") && term.equals("清明")) {
                dateInfo.setDisplayNongliDate("清明");
                dateInfo.setHoliday(true);
            } else {
                if (lunar.getLunarDayString().equals("初一")) {
                    // On 初一, the month name followed by 月 is shown instead of the day.
                    dateInfo.setDisplayNongliDate(lunar.getLunarMonthString() + "月");
                } else {
                    dateInfo.setDisplayNongliDate(lunar.getLunarDayString());
                }
                dateInfo.setHoliday(false);
            }
        }
        return dateInfo;
    }

    //获取这个月份有几周,format 2012年4月
    public static int weekCount(String format) {
        int weeknum = 0;
        Calendar c = Calendar.getInstance();
        try {
            Date date = yearMonthFormat2.parse(format);
            c.setTime(date);
            weeknum = c.getActualMaximum(Calendar.WEEK_OF_MONTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weeknum;
    }
}
