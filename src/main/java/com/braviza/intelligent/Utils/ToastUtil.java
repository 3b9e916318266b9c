/*
 * Shows a long toast. The second overload only swaps the argument order and delegates to the
 * first.
 */
package com.braviza.intelligent.Utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 长提示，两种参数顺序都有调用
 */
public class ToastUtil {

    public static void showLongToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(String msg, Context context) {
        showLongToast(context, msg);
    }
}
