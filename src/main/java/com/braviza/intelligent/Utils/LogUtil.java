/*
 * Writes info-level messages to logcat under one fixed tag.
 */
package com.braviza.intelligent.Utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {
    private static final String TAG = "Intelligent";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
