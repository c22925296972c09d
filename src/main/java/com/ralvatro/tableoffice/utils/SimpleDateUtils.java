package com.ralvatro.tableoffice.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class SimpleDateUtils {

    /**
     * Turns a server time such as "2021-03-05T14:30:00.123" into "2021-03-05 14:30:00". The
     * fraction is dropped; text that does not parse is returned unchanged.
     */
    public static String format(String time) {
        if (time == null) {
            return null;
        }
        String value = time.replace("T", " ");
        int point = value.indexOf('.');
        if (point > 0) {
            value = value.substring(0, point);
        }
        SimpleDateFormat pattern = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            return pattern.format(pattern.parse(value));
        } catch (ParseException e) {
            return time;
        }
    }
}
