package com.ralvatro.tableoffice.utils;

import android.util.Log;

import com.ralvatro.tableoffice.BuildConfig;

/**
 * Logging that is on in debug builds only.
 */
public class LogUtils {
    private static final String TAG = "TableOffice";

    public static void e(String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
