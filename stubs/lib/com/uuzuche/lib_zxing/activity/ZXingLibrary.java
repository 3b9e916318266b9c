package com.uuzuche.lib_zxing.activity;

import android.content.Context;

/**
 * Stand-in for lib_zxing's set-up call (not served by any registry). The real one measures the
 * screen for its camera preview; the stand-in CaptureActivity has no camera, so nothing is kept.
 */
public class ZXingLibrary {

    public static void initDisplayOpinion(Context context) {
    }
}
