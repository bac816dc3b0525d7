/*
 * All work happens in the constructor, which finds three things for a Gregorian date. It looks up
 * a Gregorian festival in a month-day table and computes a solar term by formula for 2001 to 2099.
 * On API 24 and later it also reads the lunar month and day from ICU's ChineseCalendar, along with
 * any lunar festival. The getters only format or return these stored results, and a null date
 * leaves every text empty.
 */
package com.rv.plugin.calendar.bean;

import android.annotation.TargetApi;
import android.icu.util.ChineseCalendar;
import android.os.Build;

import java.util.Calendar;
import java.util.Date;

/**
 * Chinese lunar date, festivals and solar term of a Gregorian day. The lunar date comes from the
 * platform's ChineseCalendar (Android 7.0+; older systems get empty lunar texts). Solar terms use
 * the 21st-century day formula.
 */
public class Lunar {
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DIGITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    private static final String[] TERMS = {"小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满",
            "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至"};
    private static final double[] TERM_C = {5.4055, 20.12, 3.87, 18.73, 5.63, 20.646, 4.81, 20.1, 5.52, 21.04,
            5.678, 21.37, 7.108, 22.83, 7.5, 23.13, 7.646, 23.042, 8.318, 23.438, 7.438, 22.36, 7.18, 21.94};
    private static final String[][] S_FESTIVALS = {{"0101", "元旦"}, {"0214", "情人节"}, {"0308", "妇女节"},
            {"0312", "植树节"}, {"0401", "愚人节"}, {"0501", "劳动节"}, {"0504", "青年节"}, {"0601", "儿童节"},
            {"0701", "建党节"}, {"0801", "建军节"}, {"0910", "教师节"}, {"1001", "国庆节"}, {"1225", "圣诞节"}};
    private static final String[][] L_FESTIVALS = {{"0101", "春节"}, {"0115", "元宵"}, {"0505", "端午"},
            {"0707", "七夕"}, {"0815", "中秋"}, {"0909", "重阳"}, {"1208", "腊八"}};

    /**
     * Stays 0 when readLunar does not run, and the getters treat 0 as unknown.
     */
    private int lunarMonth;
    private int lunarDay;
    private boolean leapMonth;
    private String sFestival = "";
    private String lFestival = "";
    private String term = "";

    public Lunar(Date date) {
        // A null date keeps every field at its default, so the string getters return "" and both
        // festival checks return false.
        if (date == null) {
            return;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added to make January 1, matching the MMDD keys of
        // the tables.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        sFestival = find(S_FESTIVALS, month, day);
        term = term(year, month, day);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            readLunar(date);
            // lunarMonth 0 means readLunar did not run, and leap months are skipped so that
            // festival keys match only ordinary months.
            if (lunarMonth > 0 && !leapMonth) {
                lFestival = find(L_FESTIVALS, lunarMonth, lunarDay);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private void readLunar(Date date) {
        ChineseCalendar chinese = new ChineseCalendar(date);
        // ICU months are 0-based as well, and whether the month is a repeated leap month comes
        // separately from IS_LEAP_MONTH.
        lunarMonth = chinese.get(ChineseCalendar.MONTH) + 1;
        lunarDay = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        leapMonth = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
    }

    private static String find(String[][] table, int month, int day) {
        // Builds a zero-padded key; for example, month 5 and day 4 give "0504".
        String key = String.format("%02d%02d", month, day);
        for (String[] row : table) {
            if (row[0].equals(key)) {
                return row[1];
            }
        }
        return "";
    }

    private static String term(int year, int month, int day) {
        if (year < 2001 || year > 2099) {
            return "";
        }
        int y = year % 100;
        // Each Gregorian month holds two terms, so month m checks indexes 2(m-1) and 2m-1; May,
        // for example, checks 8 and 9.
        for (int i = (month - 1) * 2; i < month * 2; i++) {
            // The term falls on day floor(Y*0.2422 + C) minus the leap count, where Y is the last
            // two digits of the year. The first four terms use (Y-1)/4. For 2024 at index 5:
            // floor(24*0.2422 + 20.646) = floor(26.4588) = 26, and 26 - 24/4 = 20, so the term
            // falls on March 20.
            int leaps = i < 4 ? (y - 1) / 4 : y / 4;
            if ((int) (y * 0.2422 + TERM_C[i]) - leaps == day) {
                return TERMS[i];
            }
        }
        return "";
    }

    /**
     * e.g. "正", "冬", "闰四"; "" when unknown.
     */
    public String getLunarMonthString() {
        // The range check guards the array lookup.
        if (lunarMonth < 1 || lunarMonth > 12) {
            return "";
        }
        return (leapMonth ? "闰" : "") + MONTHS[lunarMonth - 1];
    }

    /**
     * e.g. "初一", "初十", "十五", "二十", "廿三", "三十"; "" when unknown.
     */
    public String getLunarDayString() {
        if (lunarDay < 1 || lunarDay > 30) {
            return "";
        }
        // 10, 20 and 30 do not fit the pattern of a tens prefix plus a digit, which would need a
        // digit for 0, so they are returned directly.
        if (lunarDay == 10) {
            return "初十";
        }
        if (lunarDay == 20) {
            return "二十";
        }
        if (lunarDay == 30) {
            return "三十";
        }
        // For other days the tens digit picks the prefix and the units digit picks the character;
        // day 23, for example, gives DAY_TENS[2] + DIGITS[2].
        return DAY_TENS[lunarDay / 10] + DIGITS[lunarDay % 10 - 1];
    }

    public boolean isSFestival() {
        return !sFestival.isEmpty();
    }

    public String getSFestivalName() {
        return sFestival;
    }

    public boolean isLFestival() {
        return !lFestival.isEmpty();
    }

    public String getLFestivalName() {
        return lFestival;
    }

    public String getTermString() {
        return term;
    }
}
