/*
 * Runs once when the process starts and sets up shared state: it keeps the application context and
 * a WeChat API handle in static fields, prepares the QR-code scanner library, then fits screen
 * metrics to a 750-unit design width. Both static fields stay null until onCreate has run.
 */
package com.braviza.intelligent.app;

import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.bulong.rudeness.RudenessScreenHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

public class IntelligentApp extends Application{

    public static Context context;
    public static IWXAPI mWxApi;
    public static final float DESIGN_WIDTH = 750;
    @Override
    public void onCreate() {
        super.onCreate();

        context = this;
        // 初始化 扫描二维码相关
        ZXingLibrary.initDisplayOpinion(this);
        //注册到微信
        registerToWX();

        resetDensity();
        new RudenessScreenHelper(this, DESIGN_WIDTH).activate();
    }
    public void resetDensity() {
        Point size = new Point();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        // Android converts pt to pixels as xdpi/72, so one pt becomes size.x/750 pixels and 750pt
        // spans the screen width; for example, a 1080-pixel-wide screen gives 1080 / 750 * 72 =
        // 103.68.
        getResources().getDisplayMetrics().xdpi = size.x / DESIGN_WIDTH * 72f;
    }
    //注册微信 API
    private void registerToWX(){
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");

    }
}
