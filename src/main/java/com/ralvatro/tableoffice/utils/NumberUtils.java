package com.ralvatro.tableoffice.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class NumberUtils {
    /**
     * Mainland mobile number: 11 digits, starting with 1 and a second digit from 3 to 9.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileNO(String number) {
        return !TextUtils.isEmpty(number) && MOBILE.matcher(number).matches();
    }
}
