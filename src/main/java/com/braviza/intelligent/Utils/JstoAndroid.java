/*
 * Bridge object for a WebView's JavaScript; page script can call toLogin, which opens the login
 * screen using the Context given at construction.
 */
package com.braviza.intelligent.Utils;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.braviza.intelligent.activity.meactivity.GologinActivity;

public class JstoAndroid {
    private Context context;

    public JstoAndroid(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void toLogin() {
        context.startActivity(new Intent(context, GologinActivity.class));
    }
}
