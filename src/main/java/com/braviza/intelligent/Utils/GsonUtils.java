/*
 * Holds one Gson instance that every caller, including the Retrofit converter, shares.
 */
package com.braviza.intelligent.Utils;

import com.google.gson.Gson;

/**
 * 全局共用一个 Gson
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    public static Gson GsongetInstance() {
        return gson;
    }
}
