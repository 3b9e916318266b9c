/*
 * Runs a phone-number sign-in screen. One button validates the typed number and asks the server to
 * send an SMS code; when the server answers "000000", a 60-second countdown starts on that button.
 * The other button sends the number, the code, the device ID and the brand for checking. On a
 * "000000" answer to that check, the returned code, phone and isold flag are stored through
 * SpUtil. A returning user (isold 1) just closes the screen, while anyone else is sent to
 * UserInfoActivity, whose result closes this screen too.
 */
package com.braviza.intelligent.activity.meactivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.braviza.intelligent.R;
import com.braviza.intelligent.Utils.GsonUtils;
import com.braviza.intelligent.Utils.LogUtil;
import com.braviza.intelligent.Utils.RetrofitUtil;
import com.braviza.intelligent.Utils.SpUtil;
import com.braviza.intelligent.Utils.ToastUtil;
import com.braviza.intelligent.app.IntelligentApp;
import com.braviza.intelligent.bean.Client_upto;
import com.braviza.intelligent.bean.Response;
import com.braviza.intelligent.bean.user.green_user_load;
import com.braviza.intelligent.bean.user.green_user_send;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GologinActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText mobile_login;
    private Button getyanzhengma1, login_btn;

    private EditText yanzhengma;
    /**
     * Seconds left on the resend countdown; mCountHandler lowers it once per tick and puts it back
     * to 60 at zero, so the next countdown starts fresh.
     */
    private int countSeconds = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initview();
    }

    /**
     * 初始化
     */
    private void initview() {
        mobile_login = findViewById(R.id.mobile_login);
        getyanzhengma1 = findViewById(R.id.getyanzhengma1);
        yanzhengma = findViewById(R.id.yanzhengma);
        login_btn = findViewById(R.id.login_btn);
        getyanzhengma1.setOnClickListener(this);
        login_btn.setOnClickListener(this);
    }

    /**
     * 获取手机号码
     */
    private void getMobiile(String phonenum) {
        // An empty number and a malformed one each get their own dialog and send no request; only
        // a number that passes isMobileNO reaches requestVerifyCode.
        if (TextUtils.isEmpty(phonenum)) {
            new AlertDialog.Builder(GologinActivity.this)
                    .setTitle("提示")
                    .setMessage("手机号码不能为空")
                    .setCancelable(true)
                    .show();
        } else if (!isMobileNO(phonenum)) {
            new AlertDialog.Builder(GologinActivity.this)
                    .setTitle("提示")
                    .setMessage("请输入正确的手机号码")
                    .setCancelable(true)
                    .show();
        } else {
            requestVerifyCode(phonenum);
        }
    }

    /*
判断手机号码是否正确
 */
    public static boolean isMobileNO(String tel) {
        // 匹配手机号码是否有效
        String str = "^(13[0-9]|15([0-3]|[5-9])|14[5,7,9]|19[9,1,0]|17[0,1,3,5,6,7,8]|18[0-9])\\d{8}$";

        // The pattern needs exactly 11 digits: a listed three-digit prefix plus eight more.
        // "13812345678" matches ("138" via 13[0-9], then eight digits), while 10- or 12-digit
        // strings fail because of the ^ and $ anchors.
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(tel);
        System.out.println(m.matches() + "---");
        return m.matches();
    }

    /**
     * 获取短信验证码
     */
    public void requestVerifyCode(String mobilecode) {
        Client_upto client_upto = new Client_upto("screen.user.send.code");
        client_upto.setData(mobilecode);
        RetrofitUtil.doRequest(client_upto, new RetrofitUtil.OnRequestListener() {
            @Override
            public void onSuccess(Response responseInfo) {
                if ("000000".equals(responseInfo.getRespCode())) {
                    // The hasMessages check keeps a second tap from starting a parallel countdown
                    // while one is scheduled, and the null check skips it once onDestroy has run.
                    if (mCountHandler != null && !mCountHandler.hasMessages(0)) {
                        mCountHandler.sendEmptyMessage(0);
                    }
                } else {
                    ToastUtil.showLongToast(responseInfo.getMsg(), GologinActivity.this);
                }
                LogUtil.i("获取验证码：" + responseInfo.toString());
            }
        });
    }

    /**
     * 点击
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getyanzhengma1:
                getMobiile(mobile_login.getText().toString());
                break;
            case R.id.login_btn:
                login();
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        Client_upto client_upto = new Client_upto("screen.user.send.code_check");
        green_user_send send = new green_user_send();
        TelephonyManager tm = (TelephonyManager) IntelligentApp.context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE the IMEI cannot be read, so the method asks for the permission
        // and stops; the login is sent only on a later tap after it is granted.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            return;
        }
        String imei = tm.getDeviceId();
        String brand = android.os.Build.BRAND;
        send.setIMEI(imei);
        send.setMobile_type(brand);
        send.setMobile_code(mobile_login.getText().toString());
        send.setChecked_code(yanzhengma.getText().toString());
        client_upto.setData(send);
        RetrofitUtil.doRequest(client_upto, new RetrofitUtil.OnRequestListener() {
            @Override
            public void onSuccess(Response responseInfo) {
                if ("000000".equals(responseInfo.getRespCode())) {
                    try {
                        // The data payload is turned back into text and parsed as green_user_load;
                        // a parse failure is caught below, leaving nothing stored and the screen
                        // open.
                        green_user_load loadmsg = GsonUtils.GsongetInstance().fromJson(responseInfo.getData().toString(), green_user_load.class);
                        // UserInfoActivity later reads these as "code" and "phone" to identify the
                        // user when saving the profile.
                        SpUtil.putString(GologinActivity.this, "code", loadmsg.getChecked_code());
                        SpUtil.putString(GologinActivity.this, "phone", loadmsg.getMobile_code());
                        SpUtil.putInt(GologinActivity.this, "isold", loadmsg.getIsold());
                        if (loadmsg.getIsold() == 1) {
                            finish();
                        } else {
                            Intent intent = new Intent(GologinActivity.this, UserInfoActivity.class);
                            startActivityForResult(intent, 886);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showLongToast(responseInfo.getMsg(), GologinActivity.this);
                }
            }
        });
    }

    /**
     * 处理跳转到完善信息页回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 886 is used only for UserInfoActivity, and any result from it, a cancel
        // included, closes the login screen.
        if (requestCode == 886) {
            finish();
        }
    }

    /**
     * 验证码倒计时器
     */
    private Handler mCountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each message shows the remaining seconds and reschedules itself a second later: from
            // 60 the button first shows "(59)…", and after the 60th tick it shows the retry text
            // with the counter reset.
            if (countSeconds > 0) {
                --countSeconds;
                getyanzhengma1.setText("(" + countSeconds + ")后获取验证码");
                mCountHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                countSeconds = 60;
                getyanzhengma1.setText("请重新获取验证码");
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending messages stops the self-rescheduling loop from touching the button
        // after the activity is gone; nulling the field makes late code responses skip the
        // countdown.
        mCountHandler.removeCallbacksAndMessages(null);
        mCountHandler = null;
    }
}
