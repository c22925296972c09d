/*
 * Converts server timestamps and pattern strings for display and measures spans between them.
 * initTime, initDay and initMinute share one normalization: cut the text at its first dot, turn T
 * into a space and dashes into slashes, and read it with the Date(String) constructor in the local
 * time zone. They then format the result, and empty input returns a zero placeholder instead.
 * getDate parses with a given pattern, and getDuration and getDurations subtract two parsed times.
 * The static time field is written by every normalizing call, so calls on different threads share
 * it.
 */
package com.ralvatro.tableoffice.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * Scratch value for the trimmed input; it keeps the last input after the call returns.
     */
    private static String time;
    public static final String TIME_START_YEAR = "yyyy-MM-dd HH:mm";
    public static final String TIME_START_HOUR = "HH:mm";
    /**
     * initMinute compares its pattern with this constant to choose its placeholder.
     */
    public static final String TIME_START_MONTH = "MM-dd HH:mm";
    public static final String Y_M_D_H_M_S = "yyyy-MM-dd HH:mm:ss";

    /**
     * A value shaped yyyy-MM-ddTHH:mm:ss.SSS becomes yyyy/MM/dd HH:mm:ss, the slash form
     * Date(String) reads, and is printed without seconds. Text Date(String) cannot read throws
     * IllegalArgumentException, which is not caught here.
     */
    public static String initTime(String mTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if (TextUtils.isEmpty(mTime) == false) {
            // Everything from the first dot on is dropped, which removes fractional seconds along
            // with any suffix after them.
            if (mTime.contains(".")) {
                int date_point = mTime.indexOf(".");
                time = mTime.substring(0, date_point);
            } else {
                time = mTime;
            }
            Date date = new Date(time.replace("T", " ").replace("-", "/"));
            return formatter.format(date);
        } else {
            return "0000-00-00 00:00";
        }

    }

    /**
     * Same steps with the caller's pattern; the empty placeholder always includes seconds,
     * whatever the pattern.
     */
    public static String initTime(String mTime, String timeStyle) {
        SimpleDateFormat formatter = new SimpleDateFormat(timeStyle);
        if (TextUtils.isEmpty(mTime) == false) {
            if (mTime.contains(".")) {
                int date_point = mTime.indexOf(".");
                time = mTime.substring(0, date_point);
            } else {
                time = mTime;
            }
            Date date = new Date(time.replace("T", " ").replace("-", "/"));
            return formatter.format(date);
        } else {
            return "0000-00-00 00:00:00";
        }

    }


    /**
     * Same steps, keeping only the date part.
     */
    public static String initDay(String mTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        if (TextUtils.isEmpty(mTime) == false) {
            if (mTime.contains(".")) {
                int date_point = mTime.indexOf(".");
                time = mTime.substring(0, date_point);
            } else {
                time = mTime;
            }
            Date date = new Date(time.replace("T", " ").replace("-", "/"));
            String currTime = formatter.format(date);
            return currTime;

        } else {
            return "0000-00-00";
        }

    }

    /**
     * Unlike the other normalizers, a failed parse is caught and returns a placeholder. Both
     * placeholders depend only on whether timeStyle equals TIME_START_MONTH; any other pattern
     * gets 00:00.
     */
    public static String initMinute(String mTime, String timeStyle) {
        SimpleDateFormat formatter = new SimpleDateFormat(timeStyle);
        if (TextUtils.isEmpty(mTime) == false) {
            if (mTime.contains(".")) {
                int date_point = mTime.indexOf(".");
                time = mTime.substring(0, date_point);
            } else {
                time = mTime;
            }
            // The contains checks do not change the result, since replace with no match returns
            // the same text.
            if (time.contains("T")) {
                time = time.replace("T", " ");
            }
            if (time.contains("-")) {
                time = time.replace("-", "/");
            }
            Date date = null;
            try {
                date = new Date(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // date is null only when the constructor threw.
            if (date == null) {
                return TIME_START_MONTH.equals(timeStyle) ? "00-00 00:00" : "00:00";
            }

            String currTime = formatter.format(date);
            return currTime;
        } else {
            if (TIME_START_MONTH.equals(timeStyle)) {
                return "00-00 00:00";
            } else {
                return "00:00";
            }
        }

    }

    /**
     * Formats the current clock time with Y_M_D_H_M_S, using a new formatter per call.
     */
    public static String getCurrentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat(Y_M_D_H_M_S);
        Date curDate = new Date(System.currentTimeMillis());
        String   currentTime   =   formatter.format(curDate);
        return currentTime;
    }

    public static String getCurrentTime(String timeFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(timeFormat);
        Date curDate = new Date(System.currentTimeMillis());
        String   currentTime   =   formatter.format(curDate);
        return currentTime;
    }

    /**
     * Here time is the pattern, not a time value.
     */
    public static String getTime(Date date, String time) {
        SimpleDateFormat formatter = new SimpleDateFormat(time);
        String currTime = formatter.format(date);
        return currTime;
    }

    /**
     * Returns null for empty input and for text the pattern cannot parse.
     */
    public static Date getDate(String time, String mTimeStart) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(mTimeStart);
        Date date = null;
        try {
            date = formatter.parse(time);
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 获得时长（分钟）
     */
    public static long getDuration(String planTimeStart, String planeTimeFinish) {
        long startDate = 0, finishDate = 0;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            // Both values go through initTime first, so seconds are dropped before subtracting:
            // 10:00:59 to 10:01:00 counts as one minute. Only ParseException is caught and gives
            // 0; an IllegalArgumentException from initTime propagates.
            startDate = formatter.parse(initTime(planTimeStart)).getTime();
            finishDate = formatter.parse(initTime(planeTimeFinish)).getTime();
            // 1000 * 60 is milliseconds per minute; division truncates toward zero, and a finish
            // before the start gives a negative count.
            long difference = (finishDate - startDate) / (1000 * 60);
            return difference;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 获得时长（秒）
     */
    public static long getDurations(String planTimeStart, String planeTimeFinish) {
        long startDate = 0, finishDate = 0;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // The inputs are parsed as given, with no dot, T or dash handling, so they must begin
            // in yyyy-MM-dd HH:mm:ss form; parse ignores any text after that.
            startDate = formatter.parse(planTimeStart).getTime();
            finishDate = formatter.parse(planeTimeFinish).getTime();
            // Whole seconds, truncated toward zero; 0 comes back both for equal times and for
            // unparseable input.
            long difference = (finishDate - startDate) / 1000;
            return difference;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return 0;
    }
}
