/*
 * Completes a WeChat login authorization and then submits a cash withdrawal. On launch the
 * activity hands its intent to the shared WeChat API, which calls back into onResp. A successful
 * authorization code is exchanged over HTTP for an openid. That openid is combined with values
 * saved in SharedPreferences to build a "screen.user.get.cash" request. The server's message is
 * then shown as a toast and the activity closes.
 */
package com.braviza.intelligent.wxapi;

import android.os.Bundle;
import android.text.TextUtils;

import com.braviza.intelligent.R;
import com.braviza.intelligent.Utils.GsonUtils;
import com.braviza.intelligent.Utils.LogUtil;
import com.braviza.intelligent.Utils.OkHttpUtil;
import com.braviza.intelligent.Utils.RetrofitUtil;
import com.braviza.intelligent.Utils.SpUtil;
import com.braviza.intelligent.Utils.ToastUtil;
import com.braviza.intelligent.activity.BaseActivity;
import com.braviza.intelligent.app.IntelligentApp;
import com.braviza.intelligent.bean.Client_upto;
import com.braviza.intelligent.bean.user.OpenId;
import com.braviza.intelligent.bean.user.green_user_getcash;
import com.braviza.intelligent.bean.user.green_user_load;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxentry);
        NoTitleVIew();
        // Registers this activity as the event handler, so the SDK's result for the launching
        // intent arrives through onReq or onResp.
        IntelligentApp.mWxApi.handleIntent(getIntent(), this);
    }


@Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Denied and cancelled results close the screen at once; only ERR_OK continues to the
        // openid exchange.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:  //-4
                //授权拒绝
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:  //-2
                //用户取消
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:           //0
                //授权成功

                String code = ((SendAuth.Resp) resp).code;
                getopenid(code);

                break;
            default:
                // Any other error code is logged with whatever code the response carries before
                // closing.
                String code1 = ((SendAuth.Resp) resp).code;
                LogUtil.i("微信返回1："+code1);
                finish();
                break;
        }
    }


    // 用授权 code 换取 openid，再发起提现
    public void getopenid(String code){

        // The authorization code is appended unencoded as the code query parameter;
        // grant_type=authorization_code asks WeChat's OAuth endpoint for a token response that
        // includes the openid.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code=" + code + "&grant_type=authorization_code";

        OkHttpUtil.doGet(url, new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                finish();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()){


                    try {
                        // The body is read once here and parsed into OpenId; a parse or network
                        // exception is only printed, and getcash is then not reached.
                        OpenId openId = GsonUtils.GsongetInstance().fromJson(response.body().string(), OpenId.class);
                        getcash(openId.getOpenid());

                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                } else {
                    // Closing the unread response releases its connection before the activity
                    // finishes.
                    response.close();
                    finish();
                }
            }
        });

    }

    public void getcash(String userid){

        // An empty or null openid sends nothing.
        if (!TextUtils.isEmpty(userid)){
            try {
                Client_upto client_upto = new Client_upto("screen.user.get.cash");

                green_user_getcash user_getcash = new green_user_getcash();
                green_user_load green_user_load = new green_user_load();

                // The checked code and phone number are read from preferences saved earlier,
                // defaulting to empty strings.
                green_user_load.setChecked_code(SpUtil.getString(WXEntryActivity.this,"code",""));
                green_user_load.setMobile_code(SpUtil.getString(WXEntryActivity.this,"phone",""));
                user_getcash.setGreen_user_load(green_user_load);
                user_getcash.setOpenid(userid);
                // Both amounts are stored as strings; a missing value parses "" and throws
                // NumberFormatException, which the catch below prints, so no request is made.
                user_getcash.setGet_cash(Double.parseDouble(SpUtil.getString(WXEntryActivity.this,"getcash","")));
                user_getcash.setMy_cash(Double.parseDouble(SpUtil.getString(WXEntryActivity.this,"cash","")));
                user_getcash.setPay_type("微信");

                client_upto.setData(user_getcash);
                // Only the success callback is implemented; the toast shows the server's msg
                // field, for example a withdrawal result, before the activity finishes.
                RetrofitUtil.doRequest(client_upto, new RetrofitUtil.OnRequestListener() {
                    @Override
                    public void onSuccess(com.braviza.intelligent.bean.Response responseInfo) {


                        LogUtil.i("微信提现："+responseInfo.toString());

                        ToastUtil.showLongToast(WXEntryActivity.this,responseInfo.getMsg());

                        WXEntryActivity.this.finish();

                    }
                });

            } catch (Exception e) {

                e.printStackTrace();
            }

        }

    }

}
