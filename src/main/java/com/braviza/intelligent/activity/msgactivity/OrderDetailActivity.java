/*
 * Shows an order passed in as a Serializable extra under "accept_order" so the user can check it,
 * and fills the time, device name, weight and cash labels in onStart. Tapping the title bar's OK
 * button, labelled to accept the order, sends the order code together with the stored phone and
 * code to the server. The screen then toasts whatever message comes back.
 */
package com.braviza.intelligent.activity.msgactivity;

import android.os.Bundle;
import android.widget.TextView;

import com.braviza.intelligent.R;
import com.braviza.intelligent.Utils.LogUtil;
import com.braviza.intelligent.Utils.RetrofitUtil;
import com.braviza.intelligent.Utils.SpUtil;
import com.braviza.intelligent.Utils.ToastUtil;
import com.braviza.intelligent.activity.BaseActivity;
import com.braviza.intelligent.bean.Client_upto;
import com.braviza.intelligent.bean.Response;
import com.braviza.intelligent.bean.order.accept_order;
import com.braviza.intelligent.bean.order.user_scan_code;
import com.braviza.intelligent.bean.user.green_user_load;

/**
 * 订单核查
 */
public class OrderDetailActivity extends BaseActivity {
    private TextView order_taketime;//回收时间
    private TextView order_devicename;//设备名称
    private TextView order_takeweight;//重量
    private TextView order_takecash;//回收金额
    accept_order order;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // The OK button is hidden here and shown again two lines below, so it ends up visible with
        // the accept label.
        setOkVisibity(false);
        setTitleText("核查订单");
        setOkVisibity(true);
        setOKText("接受订单");
        // Read before init and onStart, and onStart dereferences it, so the extra must be present
        // when this screen is opened.
        order= (accept_order) getIntent().getSerializableExtra("accept_order");
        init();
    }

    private void init() {
        order_taketime=findViewById(R.id.order_taketime);
        order_devicename=findViewById(R.id.order_devicename);
        order_takeweight=findViewById(R.id.order_takeweight);
        order_takecash=findViewById(R.id.order_takecash);
    }

    @Override
    protected void onStart() {
        super.onStart();
        order_taketime.setText(order.getPush_time());
        order_devicename.setText(order.getDeviceName());
        // Units are appended to whatever the getters return, so a weight of 2.5 shows as "2.5kg"
        // and cash of 3 as "3元".
        order_takeweight.setText(order.getWight_kg()+"kg");
        order_takecash.setText(order.getGet_cash()+"元");
    }

    @Override
    public void back() {
        super.back();
    }

    @Override
    public void ok() {
        super.ok();
        confirmorder();
    }

    public void confirmorder() {
        Client_upto client_upto = new Client_upto("screen.user.scan.coded");
        user_scan_code code=new user_scan_code();
        green_user_load user = new green_user_load();//用户登录信息
        // Phone and code come from SpUtil under the keys "phone" and "code", and default to empty
        // strings when nothing is stored.
        user.setMobile_code(SpUtil.getString(this, "phone", ""));
        user.setChecked_code(SpUtil.getString(this, "code", ""));
        code.setGreen_user_load(user);
        code.setOrder_code(order.getOrder_code());
        client_upto.setData(code);
        RetrofitUtil.doRequest(client_upto, new RetrofitUtil.OnRequestListener() {
            @Override
            public void onSuccess(Response responseInfo) {
                // Both branches toast the server's message and log the reply, so the user sees the
                // same kind of feedback for any code. The screen stays open either way.
                if ("000000".equals(responseInfo.getRespCode())){
                    LogUtil.i("完成订单：" + responseInfo.toString());
                    ToastUtil.showLongToast(responseInfo.getMsg(),OrderDetailActivity.this);
                }else {
                    ToastUtil.showLongToast(responseInfo.getMsg(),OrderDetailActivity.this);
                    LogUtil.i("完成订单：" + responseInfo.toString());
                }

            }
        });

    }
}
