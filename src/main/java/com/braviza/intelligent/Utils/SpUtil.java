/*
 * Reads and writes strings and ints in one private SharedPreferences file that every caller
 * shares.
 */
package com.braviza.intelligent.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地缓存（登录信息、个人信息）
 */
public class SpUtil {
    private static final String NAME = "intelligent";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // get straight after a put already sees the new value.
        sp(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }
}
