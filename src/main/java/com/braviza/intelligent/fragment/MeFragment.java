/*
 * Shows the user's profile and account figures and sends taps to withdrawal, the cash list, the
 * update check, login or profile editing, and QR scanning. On each resume it first fills the name
 * and avatar from values cached in SpUtil. It then sets the login label from the stored "code" and
 * "phone". When both are present, the handler runs tomain to reload the profile and a
 * "screen.user.getacount" request fills the four amount fields. tomain writes the profile back to
 * SpUtil, so the next resume can show it before any response arrives. A scanned QR result yields
 * an order id, which orderconfirm sends with those credentials to open OrderDetailActivity.
 */
package com.braviza.intelligent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braviza.intelligent.CashDetailActivity;
import com.braviza.intelligent.R;
import com.braviza.intelligent.Utils.GsonUtils;
import com.braviza.intelligent.Utils.LogUtil;
import com.braviza.intelligent.Utils.PicassoUtil;
import com.braviza.intelligent.Utils.RetrofitUtil;
import com.braviza.intelligent.Utils.SpUtil;
import com.braviza.intelligent.Utils.ToastUtil;
import com.braviza.intelligent.Utils.UpdateUtil;
import com.braviza.intelligent.activity.meactivity.GetCashActivity;
import com.braviza.intelligent.activity.meactivity.GologinActivity;
import com.braviza.intelligent.activity.meactivity.UserInfoActivity;
import com.braviza.intelligent.activity.msgactivity.OrderDetailActivity;
import com.braviza.intelligent.bean.Client_upto;
import com.braviza.intelligent.bean.Response;
import com.braviza.intelligent.bean.order.accept_order;
import com.braviza.intelligent.bean.order.user_scan_code;
import com.braviza.intelligent.bean.user.UserInfo;
import com.braviza.intelligent.bean.user.green_user_load;
import com.braviza.intelligent.bean.user.usercash;
import com.braviza.intelligent.view.CustomerRelative;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

public class MeFragment extends BaseFragment implements View.OnClickListener {



    ImageView headimg;
    /**
     * mycash is read back in onClick and sent to GetCashActivity, so it must hold the latest
     * getacount figure when the first row is tapped.
     */
    TextView nickname,revise,mycash,tv_exchange,tv_today,tv_all;
    CustomerRelative relative,two,three,four;
    LinearLayout toudiliang;
    ImageView zxing;
    /**
     * Credentials read from SpUtil in onResume; tomain and orderconfirm send them, and the check
     * that both are non-empty decides the login label.
     */
    String phone,code;
    RelativeLayout rl_whthdraw_cash;

    @Override
    public int setContentView() {
        return R.layout.fragment_me;
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    /**
     * Uses views assigned in initview, so initview must have run before this callback.
     */
    @Override
    public void onResume() {
        super.onResume();
        // An empty cached nickname leaves the layout's own text in place.
        if(!TextUtils.isEmpty(SpUtil.getString(getActivity(),"nickname",""))){
            nickname.setText(SpUtil.getString(getActivity(),"nickname",""));
        }
        if(!TextUtils.isEmpty(SpUtil.getString(getActivity(),"icon",""))){
            PicassoUtil.loadCircle(getActivity(),SpUtil.getString(getActivity(),"icon",""),headimg);
        }else {
            LogUtil.i("头像为空："+SpUtil.getString(getActivity(),"icon",""));
        }
        // Re-read on every resume, so a login finished in another screen takes effect when the
        // user returns here.
        code=SpUtil.getString(getActivity(),"code","");
        phone=SpUtil.getString(getActivity(),"phone","");
        // The code is masked in the log; only whether it is set shows.
        LogUtil.i("code:"+(TextUtils.isEmpty(code)?"":"***")+"phone："+phone);
        // Logged in means both values are non-empty; the label text set here is what onClick later
        // compares.
        if(!TextUtils.isEmpty(code)&&!TextUtils.isEmpty(phone)){
            revise.setText("修改信息");
        }else {
            revise.setText("未登录");
        }
        // Sent every time; the handler repeats the credential check, so with an empty code or
        // phone no profile request is made.
        handler.sendEmptyMessage(1);
        if(!TextUtils.isEmpty(code)&&!TextUtils.isEmpty(phone)){
            // Runs alongside the profile request from the handler; the two responses update
            // separate views and can arrive in either order.
            Client_upto upto=new Client_upto("screen.user.getacount");
            green_user_load green_user_load=new green_user_load();
            green_user_load.setMobile_code(SpUtil.getString(getActivity(),"phone",""));
            green_user_load.setChecked_code(SpUtil.getString(getActivity(),"code",""));
            upto.setData(green_user_load);
            RetrofitUtil.doRequest(upto, new RetrofitUtil.OnRequestListener() {
                @Override
                public void onSuccess(Response responseInfo) {
                    // Only the response code "000000" is treated as success; any other code is
                    // logged and its message shown as a toast.
                    if("000000".equals(responseInfo.getRespCode())) {
                        try {
                            // The response data is turned back into a string and parsed as
                            // usercash; a parse failure is caught and printed, and the amount
                            // fields keep their old text.
                            usercash usercash = GsonUtils.GsongetInstance().fromJson(responseInfo.getData().toString(), usercash.class);
                            if (usercash != null) {
                                tv_exchange.setText(usercash.getAll_weight()+"");
                                tv_today.setText(usercash.getOwn_money()+"");
                                tv_all.setText(usercash.getGet_money()+"");
                                mycash.setText(usercash.getMy_cash()+"");
                                // Caches the balance under "cash" for other screens to read.
                                SpUtil.putString(getActivity(),"cash",usercash.getMy_cash()+"");
                            }
                            LogUtil.i("资金："+responseInfo.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        LogUtil.i("资金错误："+responseInfo.getData()+"----"+responseInfo.getMsg());
                        ToastUtil.showLongToast(getActivity(),responseInfo.getMsg());
                    }
                }
            });
        }

    }

    /**
     * Message 0 labels the four menu rows and message 1 loads the profile. Returning false lets
     * the Handler's own handleMessage run too, which has no override here.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    relative.init("余额提现", R.drawable.userone);
                    two.init("提现列表", R.drawable.usertwo);
                    three.init("检查更新", R.drawable.userthree);
                    four.init("接受通知", R.drawable.userfour);
                    break;
                case 1:
                    if(!TextUtils.isEmpty(code)&&!TextUtils.isEmpty(phone)){
                        tomain(phone,code);
                    }
                    break;
            }
            return false;
        }
    });

    //获取个人信息
    public void tomain(String phone,String code){
        // Builds a "screen.user.load" request that carries the phone and code passed in.
        Client_upto upto=new Client_upto("screen.user.load");
        green_user_load green_user_load=new green_user_load();
        green_user_load.setMobile_code(phone);
        green_user_load.setChecked_code(code);
        upto.setData(green_user_load);
        RetrofitUtil.doRequest(upto, new RetrofitUtil.OnRequestListener() {
            @Override
            public void onSuccess(Response responseInfo) {
                if("000000".equals(responseInfo.getRespCode())){
                    // The data is parsed as UserInfo only after the "000000" check; a null result
                    // leaves the views unchanged.
                    UserInfo userInfo=GsonUtils.GsongetInstance().fromJson(responseInfo.getData().toString(),UserInfo.class);
                    if(userInfo!=null){
                        LogUtil.i("登录对象信息:"+userInfo.toString());
                        // Each profile field is cached so onResume can show nickname and icon from
                        // SpUtil on the next visit without waiting for the network.
                        SpUtil.putString(getActivity(),"nickname",userInfo.getNick_name());
                        SpUtil.putString(getActivity(),"username",userInfo.getUser_name());
                        SpUtil.putString(getActivity(),"birthday",userInfo.getBirthday());
                        SpUtil.putString(getActivity(),"address",userInfo.getAddress());
                        SpUtil.putString(getActivity(),"icon",userInfo.getAvatar());
                        nickname.setText(SpUtil.getString(getActivity(),"nickname",""));
                        // Loads the avatar from the response directly rather than the cache.
                        PicassoUtil.loadCircle(getActivity(),userInfo.getAvatar(),headimg);
                    }
                }else {
                    ToastUtil.showLongToast(getActivity(),responseInfo.getMsg());
                }
            }
        });

    }

    @Override
    public void initview(View view) {
        headimg=view.findViewById(R.id.iv_user);
        nickname=view.findViewById(R.id.tv_name);
        revise=view.findViewById(R.id.tv_modify);
        mycash=view.findViewById(R.id.mycash);
        tv_exchange=view.findViewById(R.id.tv_exchange);
        tv_today=view.findViewById(R.id.tv_today);
        tv_all=view.findViewById(R.id.tv_all);
        rl_whthdraw_cash=view.findViewById(R.id.rl_whthdraw_cash);
        // All clickable views use this fragment as listener; onClick branches on the view id.
        rl_whthdraw_cash.setOnClickListener(this);
        relative = view.findViewById(R.id.meone);
        two = view.findViewById(R.id.metwo);
        three = view.findViewById(R.id.methree);
        four = view.findViewById(R.id.mefour);
        toudiliang= view.findViewById(R.id.toudiliang);
        zxing= view.findViewById(R.id.zxing);
        zxing.setOnClickListener(this);
        // Queued on the handler rather than called directly, so the rows get their labels after
        // initview returns.
        handler.sendEmptyMessage(0);
        relative.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        revise.setOnClickListener(this);

    }

    @Override
    public void fetchData() {
        // Runs the same update check as the third menu row.
        UpdateUtil updateUtil=new UpdateUtil(getActivity());
        updateUtil.updateApp();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.meone:
                Intent intent=new Intent(getActivity(),GetCashActivity.class);
                // Sends whatever text mycash currently shows, which is the last getacount balance
                // or the layout default if none has arrived.
                intent.putExtra("cash",mycash.getText().toString().trim());
                startActivity(intent);
                break;
            case R.id.methree:
                UpdateUtil updateUtil=new UpdateUtil(getActivity());
                updateUtil.updateApp();
                break;
            case R.id.zxing:
                Intent rintent = new Intent(getActivity(), CaptureActivity.class);
            // The request code 12345 must match the check in onActivityResult, or the scan result
            // is ignored.
            startActivityForResult(rintent, 12345);
                break;
            case R.id.tv_modify:
                // Opens login when the label shows the logged-out text set in onResume, otherwise
                // the profile screen.
                if("未登录".equals(revise.getText().toString())){
                    to(GologinActivity.class);
                }else {
                    to(UserInfoActivity.class);
                }

                break;
            case R.id.rl_whthdraw_cash:
                // The withdraw-cash area and the second menu row both open CashDetailActivity.
                to(CashDetailActivity.class);
                break;
            case R.id.metwo:
                to(CashDetailActivity.class);
                break;

        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //12345 是扫码页面的请求码
        if (requestCode == 12345) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                // Type 1 carries the decoded text in "result_string"; type 2 only shows a toast.
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    LogUtil.i("扫描结果："+result);
                    // The order id is everything after the last '=', e.g. "a=1&order=AB12" gives
                    // "AB12"; a result without '=' does nothing.
                    if(result.contains("=")){
                        String id=result.substring(result.lastIndexOf("=")+1);
                        orderconfirm(id);
                        ToastUtil.showLongToast(result,getActivity());
                    }

                } else if (bundle.getInt("result_type") == 2) {
                    ToastUtil.showLongToast("null", getActivity());
                }
            }
        }

    }

    /**
     * 根据二维码跳转详情接口
     * @param id
     */
    public void orderconfirm(String id){
        // Sends the order id with the credentials nested inside user_scan_code.
        Client_upto upto=new Client_upto("screen.user.scan.code");
        user_scan_code scan_code =new user_scan_code();
        green_user_load green_user_load=new green_user_load();
        // Uses the phone and code fields from the last onResume, not a fresh read from SpUtil.
        green_user_load.setMobile_code(phone);
        green_user_load.setChecked_code(code);
        scan_code.setOrder_code(id);
        scan_code.setGreen_user_load(green_user_load);
        upto.setData(scan_code);
        RetrofitUtil.doRequest(upto, new RetrofitUtil.OnRequestListener() {
            @Override
            public void onSuccess(Response responseInfo) {
                // Stops early when the fragment is no longer attached, since getActivity would
                // then be null.
                if (getActivity() == null) {
                    return;
                }
                if("000000".equals(responseInfo.getRespCode())){
                  accept_order accept_order=GsonUtils.GsongetInstance().fromJson(responseInfo.getData().toString(),accept_order.class);
                    if(accept_order!=null) {
                        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                        // accept_order goes into the intent as an extra, which Java only accepts
                        // here if the type is Serializable or Parcelable.
                        intent.putExtra("accept_order",accept_order);
                        getActivity().startActivity(intent);

                    }else {
                        ToastUtil.showLongToast("订单信息为空",getActivity());
                    }

                }else {
                    ToastUtil.showLongToast(responseInfo.getMsg(),getActivity());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending 0 or 1 messages so no handler work runs after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        handler=null;
    }

}
