/*
 * Converts between date strings in fixed patterns, Date objects and epoch milliseconds, and
 * computes differences and offsets between times. Most conversions parse with the static
 * SimpleDateFormat field that matches the input pattern, then format the resulting Date with the
 * field for the output pattern, so one parsed Date can be rendered many ways. Caught failures are
 * printed and replaced by fallback values: "" for strings, 0 for milliseconds, -1 for differences
 * and null for dates. The formatters use the device's default time zone, so the same string maps
 * to different epoch values in different zones. getFriendlyTimeDesc builds relative labels from
 * string resources instead of a fixed pattern.
 */
package com.rv.component.utils;

import android.content.Context;
import android.text.TextUtils;

import com.example.component_utils.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * Full-second pattern used as the common exchange form: compareDateSecond2 converts into it,
     * and StringToDate, StringToTimeMillis, compareDateSecond and many formatDate methods parse
     * with it.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    /**
     * Two-digit year and no seconds; only formatDate2 uses it, and only for output.
     */
    private static SimpleDateFormat sdf2 = new SimpleDateFormat("yyMMddHHmm");

    /**
     * Twelve-digit compact form: formatDate7 parses it and getPhoneCurTime writes it, so the
     * device time can be fed back through compareDateSecond2.
     */
    private static SimpleDateFormat sdf3 = new SimpleDateFormat("yyMMddHHmmss");

    private static SimpleDateFormat hmf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SS");

    private static SimpleDateFormat sdf4 = new SimpleDateFormat("yyyy-MM-dd");

    private static SimpleDateFormat sdf5 = new SimpleDateFormat("MM-dd");

    /**
     * The CJK characters are not pattern letters, so they are copied into the output and must
     * appear literally when parsing; month 5, day 3 at 14:05 formats as "05月03日 14:05".
     */
    private static SimpleDateFormat sdf6 = new SimpleDateFormat("MM月dd日 HH:mm");

    private static SimpleDateFormat sdf66 = new SimpleDateFormat("MM-dd HH:mm");

    private static SimpleDateFormat sdf7 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private static SimpleDateFormat sdf8 = new SimpleDateFormat("yyyy-MM");

    private static SimpleDateFormat sdf9 = new SimpleDateFormat("yyyy年MM月");

    private static SimpleDateFormat sdf10 = new SimpleDateFormat("yyyy年MM月dd日");

    /**
     * Same pattern as sdf4; formatDate15 parses with sdf4 and formats with this one, which turns
     * loose input that the parser accepts into zero-padded form.
     */
    private static SimpleDateFormat sdf11 = new SimpleDateFormat("yyyy-MM-dd");

    private static SimpleDateFormat sdf12 = new SimpleDateFormat("HH:mm");

    private static SimpleDateFormat sdf13 = new SimpleDateFormat("yy-MM-dd HH:mm");

    private static SimpleDateFormat sdf14 = new SimpleDateFormat("HH");

    private static SimpleDateFormat sdf15 = new SimpleDateFormat("mm");

    private static SimpleDateFormat sdf16 = new SimpleDateFormat("dd");

    private static SimpleDateFormat sdf17 = new SimpleDateFormat("MM月dd日");

    /**
     * Only ParseException is caught, so any other exception from parse reaches the caller. Parsing
     * is lenient by default, so out-of-range fields roll over: day 32 of January becomes 1
     * February instead of failing.
     */
    public static Date StringToDate(String strDate) {
        Date date = null;
        try {
            date = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static Date StringToDateDf7(String strDate) {
        Date date = null;
        try {
            date = sdf7.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * "yyyy-MM-dd" to Date
     *
     * @param strDate
     * @return
     */
    public static Date StringToDate2(String strDate) {
        Date date = null;
        try {
            date = sdf4.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * A failed parse returns 0, the epoch instant itself.
     */
    public static long StringToTimeMillis(String strDate) {
        long timemillis = 0;
        try {
            Date date = sdf.parse(strDate);
            timemillis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timemillis;
    }

    /**
     * The pattern stops at minutes and parse ignores text after the match, so "... 10:15:59"
     * yields the same millisecond value as "... 10:15".
     */
    public static long StringToTimeMillis2(String strDate) {
        long timemillis = 0;
        try {
            Date date = sdf7.parse(strDate);
            timemillis = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timemillis;
    }

    public static String timestampToString(long time) {
        Date d = new Date(time);
        return sdf.format(d);
    }

    public static String timestampToString1(long time) {
        Date d = new Date(time);
        return sdf7.format(d);
    }

    public static String timestampToString6(long time) {
        Date d = new Date(time);
        return sdf66.format(d);
    }

    public static String timestampToString2(long time) {
        Date d = new Date(time);
        return sdf4.format(d);
    }

    /**
     * Unlike the other timestampToString methods, the argument is in seconds; it is scaled to
     * milliseconds in long arithmetic before being formatted to minute precision.
     */
    public static String timestampToString3(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time * 1000);
        Date d = calendar.getTime();
        return sdf7.format(d);
    }

    /**
     * 返回当前的毫秒值
     *
     * @return
     */
    public static long getCurTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 当前的时间 format: yyyy-MM-dd HH:mm:ss
     *
     * @return
     */
    public static String getCurDateTime() {
        return timestampToString(System.currentTimeMillis());
    }

    /**
     * 当前的时间 format: yyyy-MM-dd
     *
     * @return
     */
    public static String getCurDate() {
        Date d = new Date(System.currentTimeMillis());
        return sdf4.format(d);
    }

    /**
     * 比较两个时间的差值(dataStr1-dataStr2),单位:秒 format: yyMMddHHmmss
     *
     * @param dataStr1
     * @param dataStr2
     * @return
     */
    public static long compareDateSecond2(String dataStr1, String dataStr2) {
        // Each compact string is first rewritten to yyyy-MM-dd HH:mm:ss. If either rewrite fails
        // it returns "", the following parse throws, and the result is -1.
        String d1 = formatDate7(dataStr1);
        String d2 = formatDate7(dataStr2);
        return compareDateSecond(d1, d2);
    }

    /**
     * 比较两个时间的差值(dataStr1-dataStr2),单位:秒 format: yyyy-MM-dd HH:mm:ss
     *
     * @param dataStr1
     * @param dataStr2
     * @return
     */
    public static long compareDateSecond(String dataStr1, String dataStr2) {
        Date date1;
        try {
            // Both strings are parsed before subtracting, so a failure in either one skips
            // straight to the -1 fallback.
            date1 = sdf.parse(dataStr1);
            Date date2 = sdf.parse(dataStr2);
            return compareDateSecond(date1.getTime(), date2.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }


        return -1;
    }

    /**
     * 比较两个时间的差值(dataStr1-dataStr2),单位:秒 format: yyyy-MM-dd HH:mm
     *
     * @param dataStr1
     * @param dataStr2
     * @return
     */
    public static long compareDateSecond3(String dataStr1, String dataStr2) {
        Date date1;
        try {
            // Inputs that carry seconds still parse here, because parsing stops after the minutes
            // and the seconds are ignored.
            date1 = sdf7.parse(dataStr1);
            Date date2 = sdf7.parse(dataStr2);
            return compareDateSecond(date1.getTime(), date2.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }


        return -1;
    }

    /**
     * 比较两个时间的差值(mills_1-mills_2),单位:秒
     *
     * @param mills_1 时间一毫秒值
     * @param mills_2 时间二毫秒值
     * @return
     */
    public static long compareDateSecond(long mills_1, long mills_2) {
        long second = -1;
        try {
            // Integer division truncates toward zero: 1999 ms gives 0 and -1500 ms gives -1, so
            // partial seconds are dropped in both directions.
            second = (mills_1 - mills_2) / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return second;
    }

    /**
     * 比较两个时间的差值(dataStr1-dataStr2),单位:天 format: yyyy-MM-dd
     *
     * @param dataStr1
     * @param dataStr2
     * @return
     */
    public static long compareDateDay(String dataStr1, String dataStr2) {
        Date date1;
        try {
            // Both strings parse to midnight in the default zone before the millisecond overload
            // divides; swapping the arguments flips the sign.
            date1 = sdf4.parse(dataStr1);
            Date date2 = sdf4.parse(dataStr2);

            return compareDateDay(date1.getTime(), date2.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 比较两个时间的差值(date1-date2),单位:天
     *
     * @param date1 时间一
     * @param date2 时间二
     * @return
     */
    public static long compareDateDay(Date date1, Date date2) {
        try {
            // A null date makes getTime throw inside the try, which is caught and turned into -1.
            return compareDateDay(date1.getTime(), date2.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * 比较两个时间的差值(mills_1-mills_2),单位:天
     *
     * @param mills_1 时间一毫秒值
     * @param mills_2 时间二毫秒值
     * @return
     */
    public static long compareDateDay(long mills_1, long mills_2) {
        // There are 86,400,000 ms per day, and the product fits in an int before widening.
        // Truncation toward zero means 36 hours gives 1 and -36 hours gives -1.
        long dayTime = 1000 * 24 * 60 * 60;
        long day = -1;
        try {
            day = (mills_1 - mills_2) / dayTime;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return day;
    }

    /**
     * 加上一段日期 format: yyyy-MM-dd
     *
     * @param date_str
     * @param date  年(Calendar.YEAR)、月(Calendar.MONTH)、日(Calendar.DATE)、小时等
     * @param value
     * @return
     */
    public static String addDate(String date_str, int date, int value) {
        String resultStr = "";
        try {
            // The date argument is a Calendar field constant: with Calendar.DATE and -1 the date
            // moves back one day. Any parse failure leaves the result as "".
            Date date1 = sdf4.parse(date_str);
            Date dateResult = addDate(date1, date, value);
            resultStr = sdf4.format(dateResult);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    /**
     * 加上一段日期
     *
     * @param date1 传入的日期
     * @param date      年(Calendar.YEAR)、月(Calendar.MONTH)、日(Calendar.DATE)、小时等
     * @param value     要加上的值
     * @return
     */
    public static Date addDate(Date date1, int date, int value) {
        Date date2 = null;
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date1);
            // Calendar.add carries into larger fields and clamps the day, so adding one MONTH to
            // the 31st lands on the last day of a shorter next month.
            calendar.add(date, value);
            date2 = calendar.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date2;
    }

    /**
     * 将 yyyy-MM-dd 日期转换成 MM-dd
     *
     * @return
     */
    public static String formatDate(String date_str) {
        // Parses yyyy-MM-dd and keeps only the month and day; formatDate5(String) performs the
        // same conversion.
        String resultStr = "";
        try {
            Date date = sdf4.parse(date_str);
            resultStr = sdf5.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    public static String formatDate2(String date_str) {
        String resultStr = "";
        try {
            Date date = sdf.parse(date_str);
            // Drops the seconds and the century, writing yyMMddHHmm.
            resultStr = sdf2.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    public static String formatDate8(String date_str) {
        String resultStr = "";
        try {
            Date date = sdf.parse(date_str);
            // Truncates to minutes without rounding: "... 10:15:59" becomes "... 10:15".
            resultStr = sdf7.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    public static String formatDate9(String date_str) {
        String resultStr = "";
        try {
            Date date = sdf.parse(date_str);
            resultStr = sdf8.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultStr;
    }
    public static String formatDate8To9(String date_str) {
        String resultStr = "";
        try {
            // Input is yyyy-MM; the day defaults to the 1st and is not written out.
            Date date = sdf8.parse(date_str);
            resultStr = sdf9.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    public static String formatDate11(String date_str) {
        String resultStr = "";
        try {
            // Takes a full timestamp and outputs month-day, the same output as formatDate(String)
            // but from the longer input pattern.
            Date date = sdf.parse(date_str);
            resultStr = sdf5.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    public static String formatDate10(String date_str) {
        String resultStr = "";
        try {
            Date date = sdf4.parse(date_str);
            resultStr = sdf8.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    public static String formatDate13(String date_str) {
        String resultStr = "";
        try {
            Date date = sdf4.parse(date_str);
            resultStr = sdf10.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    public static String formatDate14(String date_str) {
        String resultStr = "";
        try {
            // With no year in the pattern, parsing assumes 1970, which has no 29 February, so
            // leniency rolls "02-29" over to "03月01日".
            Date date = sdf5.parse(date_str);
            resultStr = sdf17.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    public static String formatDate15(String date_str) {
        String resultStr = "";
        try {
            // Loose input such as a single-digit month and day is accepted by the parser and
            // written back zero-padded, so "-1-5" becomes "-01-05".
            Date date = sdf4.parse(date_str);
            resultStr = sdf11.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    public static String formatDate16(String date_str) {
        String resultStr = "";
        try {
            Date date = sdf7.parse(date_str);
            resultStr = sdf4.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    public static String formatDate166(String date_str) {
        String resultStr = "";
        try {
            Date date = sdf.parse(date_str);
            resultStr = sdf4.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    public static String formatDate17(String date_str) {
        String resultStr = "";
        try {
            Date date = sdf7.parse(date_str);
            // Keeps only the time of day from a yyyy-MM-dd HH:mm string.
            resultStr = sdf12.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultStr;
    }
    /**
     * Formats a Date directly; a null date makes format throw, which is caught and yields "".
     */
    public static String formatDate17(Date date) {
        String resultStr = "";
        try {
            resultStr = sdf12.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultStr;
    }
    public static String formatDate28(String date_str,int plusHours) {
        String resultStr = "";
        Date date=null;
        try {
            date = sdf7.parse(date_str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parsing is the only guarded step: once a date exists, the hour addition and the
        // formatting run outside the try.
        if (date==null){
            return resultStr;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Hours carry into the date: "... 22:30" plus 3 gives "01:30" on the next day, and a
        // negative plusHours subtracts.
        calendar.add(Calendar.HOUR,plusHours);
        Date date1=calendar.getTime();
        resultStr = sdf7.format(date1);
        return resultStr;
    }

    public static String formatDate18(String date_str) {
        String resultStr = "";
        try {
            Date date = sdf7.parse(date_str);
            // Rewrites to a two-digit year, keeping the minutes.
            resultStr = sdf13.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    public static String formatDate19(String date_str) {
        String resultStr = "";
        try {
            // The parsed HH:mm sits on the epoch day and only the time of day is printed, so
            // adding 30 minutes wraps: "23:45" becomes "00:15".
            long millis = sdf12.parse(date_str).getTime() + 30 * 60 * 1000;
            Date date = new Date(millis);
            resultStr = sdf12.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    public static String formatDate199(String date_str) {
        String resultStr = "";
        try {
            // The same wrap in reverse: "00:10" becomes "23:40".
            long millis = sdf12.parse(date_str).getTime() - 30 * 60 * 1000;
            Date date = new Date(millis);
            resultStr = sdf12.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    public static long formatDate20(String date_str) {
        long millis = 0;
        try {
            // The value is the time of day on the epoch day in the default zone, so it is only
            // useful for comparing or subtracting two results. In a zone 8 hours ahead of UTC,
            // "00:00" gives -28,800,000.
            millis = sdf12.parse(date_str).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return millis;
    }


    public static String formatDate21(String date_str) {
        String resultStr = "";
        try {
            Date date = sdf7.parse(date_str);
            // Extracts the two-digit hour of day, 00 to 23, from a yyyy-MM-dd HH:mm string.
            resultStr = sdf14.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    public static String formatDate22(String date_str) {
        String resultStr = "";
        try {
            Date date = sdf7.parse(date_str);
            // Extracts the two-digit minute.
            resultStr = sdf15.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    public static String formatDate23(String date_str) {
        String resultStr = "";
        try {
            Date date = sdf4.parse(date_str);
            // Extracts the two-digit day of month from a yyyy-MM-dd string.
            resultStr = sdf16.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    public static String formatDate24(String date_str) {
        String resultStr = "";
        try {
            Date date = sdf.parse(date_str);
            resultStr = sdf16.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultStr;
    }


    public static String formatDate6(String date_str) {
        String resultStr = "";
        try {
            Date date = sdf.parse(date_str);
            // Converts a full timestamp to the CJK month-day form with minutes; the seconds and
            // year are dropped.
            resultStr = sdf6.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    public static String formatDate66(String date_str) {
        String resultStr = "";
        try {
            Date date = sdf7.parse(date_str);
            resultStr = sdf6.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    public static String formatDate7(String date_str) {
        String resultStr = "";
        try {
            // The two-digit year is resolved within SimpleDateFormat's century window, from 80
            // years before to 20 years after the time the formatter was created.
            Date date = sdf3.parse(date_str);
            resultStr = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    /**
     * 将Date转为 MM-dd 日期转换
     *
     * @return
     */
    public static String formatDate(Date date) {
        String resultStr = "";
        try {
            resultStr = sdf5.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    public static String formatDate5(String date_str) {
        String resultStr = "";
        try {
            Date date = sdf4.parse(date_str);
            resultStr = sdf5.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    /**
     * Unlike formatDate5(String), which outputs MM-dd, this overload outputs the full yyyy-MM-dd
     * date.
     */
    public static String formatDate5(Date date) {
        String resultStr = "";
        try {
            resultStr = sdf4.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    public static String formatDate55(Date date) {
        String resultStr = "";
        try {
            resultStr = sdf7.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultStr;
    }

    /**
     * 联网获取时间 format: yyMMddHHmmss
     *
     * @return
     */
    public static String getCurrentWebTime() {
        String dateString = "";
        URLConnection uc = null;
        // Any failure is caught and leaves the result as "". This includes the exception Android
        // raises for network access on the main thread.
        try {
            Locale locale = Locale.CHINA;
            SimpleDateFormat formatter = new SimpleDateFormat("yyMMddHHmmss", locale);
            Date date = new Date();
            URL url = new URL("http://www.baidu.com");
            uc = url.openConnection(); // 生成连接对象
            uc.connect(); // 发出连接
            // getDate reads the Date response header and returns 0 when it is absent; in that case
            // the epoch instant is formatted.
            long ld = uc.getDate(); // 取得网站日期时间（时间戳）
            date = new Date(ld); // 转换为标准时间对象
            dateString = formatter.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Disconnect applies only to HTTP connections; the instanceof check also covers uc
            // still being null after an early failure.
            if (uc instanceof HttpURLConnection) {
                ((HttpURLConnection) uc).disconnect();
            }
        }

        return dateString;
    }

    /**
     * 获取手机上的时间戳(19700101后) format: yyMMddHHmmss
     *
     * @return
     */
    public static String getPhoneCurTime() {
        String dateString = "";
        try {
            Date d = new Date(System.currentTimeMillis());
            // Uses the same pattern as getCurrentWebTime, so the two results can be passed to
            // compareDateSecond2 to get the device clock's offset in seconds.
            dateString = sdf3.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dateString;
    }

    /**
     * 转日期转换友好化(接口所返回的time为秒级)
     *
     * @param time 秒
     * @return
     */
    public static String getFriendlyTimeDesc(Context context, long time) {
        // time is in seconds; 0 is treated as no value and yields an empty label.
        if (time == 0)
            return "";
        String ftime = "";
        Date date = null;
        long delta;
        date = new Date(time * 1000);
        Date currentTime = new Date();
        // Elapsed seconds; a future time gives a negative delta and falls into the "just now"
        // branch.
        delta = currentTime.getTime() / 1000 - time;
        if (delta < 10) {
            ftime = context.getString(R.string.friendly_time_just_now);
        } else if (delta <= 60) {
            ftime = delta + context.getString(R.string.friendly_time_before_seconds);
        } else if (delta < 60 * 60 / 2) {
            ftime = (delta / 60) + context.getString(R.string.friendly_time_before_minute);
        } else if (delta < 60 * 60 * 24) {
            // getDay is the day of week, 0 for Sunday to 6 for Saturday, so a different weekday
            // within 24 hours means the time fell on the previous calendar day.
            if (currentTime.getDay() - date.getDay() == 0) {
                ftime = sdf12.format(date);
            } else {
                ftime = context.getString(R.string.friendly_time_yesterday) + " " + sdf12.format(date);
            }
        } else if (delta < 60 * 60 * 24 * 2) {
            // The -6 case covers the week wrap: now on Sunday (0) and the time on Saturday (6)
            // gives 0 - 6 = -6.
            if ((currentTime.getDay() - date.getDay() == 1) || (currentTime.getDay() - date.getDay() == -6)) {
                ftime = context.getString(R.string.friendly_time_yesterday) + " " + sdf12.format(date);
            } else {
                ftime = context.getString(R.string.friendly_time_before_yesterday) + " " + sdf12.format(date);
            }
        } else if (delta < 60 * 60 * 24 * 3) {
            // Two days back across the wrap: Monday (1) minus Saturday (6) is -5, and Sunday (0)
            // minus Friday (5) is -5.
            if ((currentTime.getDay() - date.getDay() == 2) || (currentTime.getDay() - date.getDay() == -5)) {
                ftime = context.getString(R.string.friendly_time_before_yesterday) + " " + sdf12.format(date);
            }
        }
        // Anything older than three days falls back to month, day and minutes. So does a 48 to 72
        // hour case whose weekday gap is not 2.
        if (TextUtils.isEmpty(ftime)) {
            ftime = sdf6.format(date);
        }
        return ftime;
    }

    /**
     * 时间转换(秒到 时:分)
     *
     * @param second
     * @return
     */
    public static String secToTime(long second) {
        StringBuilder sb = new StringBuilder();

        // Hours are not wrapped at 24 and leftover seconds are dropped: 3725 seconds gives
        // "01:02", and 360000 seconds gives "100:00".
        long hour = second / 3600;
        long minute = (second / 60) % 60;

        if (hour < 10) {
            sb.append("0");
        }
        sb.append(hour);
        sb.append(":");
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute);

        return sb.toString();
    }
}
