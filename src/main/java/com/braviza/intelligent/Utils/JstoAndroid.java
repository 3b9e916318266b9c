package com.braviza.intelligent.Utils;

import android.webkit.JavascriptInterface;

public class JstoAndroid {
    @JavascriptInterface
    public void toLogin() {
    }
}
