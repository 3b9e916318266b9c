/*
 * Hosts the shop page in a WebView with JavaScript turned on and a JstoAndroid object exposed to
 * the page as "android".
 */
package com.braviza.intelligent.fragment;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braviza.intelligent.R;
import com.braviza.intelligent.Utils.JstoAndroid;
import com.braviza.intelligent.Utils.UrlUtils;

/**
 * 在线商城：网页，页面可调用 toLogin() 去登录
 */
public class ShopFragment extends BaseFragment {
    // LoginActivity 的返回键用它后退网页
    public static WebView webView;

    @Override
    public int setContentView() {
        return R.layout.fragment_shop;
    }

    @Override
    public void initview(View view) {
        // Every initview call replaces the shared static reference with the newly inflated view.
        webView = view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JstoAndroid(getActivity()), "android");
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    public void fetchData() {
        webView.loadUrl(UrlUtils.base + UrlUtils.shopurl);
    }
}
