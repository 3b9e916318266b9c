/*
 * Shows the balance passed in the "cash" extra. When the button is pressed, it saves the typed
 * amount and then starts a WeChat user-info authorisation. The saved amount and the "getcash"
 * state are what the WeChat callback relies on to complete the withdrawal, so both must be in
 * place before sendReq.
 */
package com.braviza.intelligent.activity.meactivity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braviza.intelligent.R;
import com.braviza.intelligent.Utils.SpUtil;
import com.braviza.intelligent.activity.BaseActivity;
import com.braviza.intelligent.app.IntelligentApp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * 余额提现：记下提现金额，向微信请求授权，微信回调 WXEntryActivity 完成提现
 */
public class GetCashActivity extends BaseActivity implements View.OnClickListener {
    EditText getcash_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_cash);
        setTitleText("余额提现");
        setOkVisibity(false);
        ((TextView) findViewById(R.id.cash)).setText(getIntent().getStringExtra("cash"));
        getcash_edit = findViewById(R.id.getcash_edit);
        findViewById(R.id.getcash_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // WXEntryActivity 读取 "getcash" 作为提现金额
        SpUtil.putString(this, "getcash", getcash_edit.getText().toString().trim());
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state string comes back in the authorisation response, which lets the callback
        // recognise this as a withdrawal request.
        req.state = "getcash";
        IntelligentApp.mWxApi.sendReq(req);
    }
}
