/*
 * Builds tab-separated log lines stamped with the current time, process id and thread id, using a
 * date pattern fixed when the formatter is constructed.
 */
package com.rv.im.log;

import android.os.Process;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogFormatter {
    /** 日志格式化器*/
    private final String formatter;

    public LogFormatter() {
        formatter = "yyyy-MM-dd HH:mm:ss.SSSZ";
    }

    /**
     * A null or empty pattern falls back to the same default the no-argument constructor uses.
     */
    public LogFormatter(String aFormatter) {
        if (!TextUtils.isEmpty(aFormatter)) {
            formatter = aFormatter;
        } else {
            formatter = "yyyy-MM-dd HH:mm:ss.SSSZ";
        }
    }

    /**
     * Joins level, timestamp, pid, tid, tag and message with tabs and ends the line with CRLF; if
     * the pattern is invalid the timestamp field is just empty.
     */
    public String format(LogLevel level, String tag, String msg) {
        StringBuffer buff = new StringBuffer();
        buff.append(level.getType())
                .append("\t")
                .append(formatDate(new Date(System.currentTimeMillis()), formatter))
                .append("\t")
                .append(Process.myPid())
                .append("\t")
                .append(Process.myTid())
                .append("\t")
                .append(tag)
                .append("\t")
                .append(msg)
                .append("\r\n");
        return buff.toString();
    }

    public String formatDate() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(new Date(System.currentTimeMillis()));
    }

    public String formatDate(Date cdate, String aformatter) {
        if (cdate == null) {
            return "";
        }
        if (!TextUtils.isEmpty(aformatter)) {
            try {
                // Locale.ENGLISH keeps month and day names the same on any device locale; an
                // invalid pattern throws here, is logged, and yields an empty string.
                SimpleDateFormat sdf = new SimpleDateFormat(aformatter, Locale.ENGLISH);
                return sdf.format(cdate);
            } catch (Exception e) {
                LogUtil.e(e.toString());
            }
        }
        return "";
    }
}
