/*
 * Creates, edits or deletes one delivery address through a single server request whose edit type
 * selects the action: 1 from the title OK button, 0 from delete, 2 from revise. The record to edit
 * arrives as the "address" extra and is null for a new address. initView creates user_address;
 * onPostCreate fills the form and user_address from the passed record; the region picker and the
 * default checkbox write into user_address as they change. addressinfo then copies the text fields
 * in, adds the stored phone and code, and posts it. The screen closes on a "000000" response.
 */
package com.braviza.intelligent.activity.meactivity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braviza.intelligent.R;
import com.braviza.intelligent.Utils.LogUtil;
import com.braviza.intelligent.Utils.RetrofitUtil;
import com.braviza.intelligent.Utils.SpUtil;
import com.braviza.intelligent.Utils.ToastUtil;
import com.braviza.intelligent.activity.BaseActivity;
import com.braviza.intelligent.bean.Client_upto;
import com.braviza.intelligent.bean.Response;
import com.braviza.intelligent.bean.user.green_user_address;
import com.braviza.intelligent.bean.user.green_user_addressall;
import com.braviza.intelligent.bean.user.green_user_load;
import com.ywp.addresspickerlib.AddressPickerView;

public class AddAdsActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
    EditText et_username;
    EditText phoneedittext;
    EditText post_code;
    TextView phone;
    TextView suozaidiqu;
    EditText ads_edittext;
    /**
     * user_address1 is the received record and is only read; every value sent goes through
     * user_address.
     */
    green_user_address user_address;
   green_user_address user_address1;
    RelativeLayout rela_suozaidiqu;
    AppCompatCheckBox morencheckbox;
    Button deleteaddress,reviceaddress;
    /**
     * Edit type sent as edit_type. It starts at 1 for the OK path, and the delete and revise
     * buttons set 0 and 2 before sending.
     */
    int addorrevice=1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ads);
        setTitleText("新建收货地址");
        initView();
        // Read after initView has bound the views. The form itself is filled later in
        // onPostCreate.
        user_address1 = (green_user_address) getIntent().getSerializableExtra("address");

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs once, after onCreate, so later edits stay. The region is copied into user_address
        // so that it is sent unless the picker changes it. Changing the checkbox here also fires
        // onCheckedChanged, which copies the default flag into user_address. An unchanged state
        // fires nothing.
        if(user_address1!=null){
            user_address.setProvince_(user_address1.getProvince_());
            user_address.setCity_(user_address1.getCity_());
            user_address.setCounty_(user_address1.getCounty_());
            et_username.setText(user_address1.getUser_name());
            phoneedittext.setText(user_address1.getUser_mobile());
            post_code.setText(user_address1.getPost_code());
            suozaidiqu.setText(user_address1.getProvince_()+" "+user_address1.getCity_()+" "+user_address1.getCounty_());
            ads_edittext.setText(user_address1.getAddress_());
            // Only a value of exactly 1 checks the box; any other value leaves it unchecked.
            if(1==(user_address1.getIsdefault())){
                morencheckbox.setChecked(true);
            }else {
                morencheckbox.setChecked(false);
            }
        }
    }

    private void initView() {
        deleteaddress = findViewById(R.id.deleteaddress);

        deleteaddress.setOnClickListener(this);
        reviceaddress = findViewById(R.id.reviceaddress);

        reviceaddress.setOnClickListener(this);
        rela_suozaidiqu = findViewById(R.id.rela_suozaidiqu);
        ads_edittext = findViewById(R.id.ads_edittext);
        et_username = findViewById(R.id.et_username);
        post_code = findViewById(R.id.post_code);
        suozaidiqu = findViewById(R.id.suozaidiqu);
        phoneedittext = findViewById(R.id.phoneedittext);
        morencheckbox = findViewById(R.id.morencheckbox);
        morencheckbox.setOnCheckedChangeListener(this);
        phone = findViewById(R.id.phone);
        rela_suozaidiqu.setOnClickListener(this);
        // user_address is the object that gets sent. The region comes from the passed record or the
        // picker, the default flag from the checkbox, and the text fields from addressinfo.
        user_address = new green_user_address();
    }

    @Override
    public void ok() {
        // the screen closes only after a successful save
        if (TextUtils.isEmpty(et_username.getText().toString().trim())) {
            ToastUtil.showLongToast("请填写信息", AddAdsActivity.this);
        } else {
            addressinfo();
        }
    }

    public  void addressinfo(){
//控制器
        Client_upto client_upto = new Client_upto("screen.user.reveive.address");
        green_user_addressall all = new green_user_addressall();
        all.setEdit_type(addorrevice);
        green_user_load load = new green_user_load();
        // Phone and code come from SpUtil under "phone" and "code", and are an empty string when
        // nothing is stored.
        load.setMobile_code(SpUtil.getString(AddAdsActivity.this,"phone",""));
        load.setChecked_code( SpUtil.getString(AddAdsActivity.this,"code",""));
        // An id is copied only when editing an existing record, so a new address goes out without
        // one.
        if(user_address1!=null){
            user_address.setId(user_address1.getId());
        }
        // The text fields are read at send time and sent untrimmed, even though ok() checked a
        // trimmed name.
        user_address.setUser_name(et_username.getText().toString());
        user_address.setUser_mobile(phoneedittext.getText().toString());
        user_address.setPost_code(post_code.getText().toString());
        user_address.setAddress_(ads_edittext.getText().toString());

        all.setGreen_user_address(user_address);
        all.setGreen_user_load(load);
        client_upto.setData(all);
        RetrofitUtil.doRequest(client_upto, new RetrofitUtil.OnRequestListener() {
            @Override
            public void onSuccess(Response responseInfo) {
                // Only "000000" counts as success, and only then is the message shown and the
                // screen closed. Other codes are just logged, so the user keeps their edits. After
                // finish, the list screen reloads in its onResume.
                if ("000000".equals(responseInfo.getRespCode())) {
                    LogUtil.i("修改地址信息：" + responseInfo.getData());
                    ToastUtil.showLongToast(AddAdsActivity.this,responseInfo.getMsg());
                    finish();
                } else {
                    LogUtil.i("修改地址信息：" + responseInfo.toString());
                }
            }
        });
    }
    @Override
    public void onClick(View view) {
        // The delete and revise buttons call addressinfo directly, skipping the name check in
        // ok().
        switch (view.getId()) {
            case R.id.deleteaddress:
                addorrevice=0;
                addressinfo();
                break;
            case R.id.rela_suozaidiqu:
                showPop();
                break;
            case R.id.reviceaddress:
                addorrevice=2;
                addressinfo();
                break;
        }
    }

    AddressPickerView apvAddress;

    public void showPop() {
        View popupView = LayoutInflater.from(this).inflate(R.layout.popwindow, null);

        // The popup wraps its content and has a transparent background, and with outside touch
        // enabled a tap elsewhere dismisses it.
        final PopupWindow popupWindow = new PopupWindow(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setContentView(popupView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popupWindow.showAsDropDown(suozaidiqu);
        apvAddress = popupView.findViewById(R.id.apvAddress);
        apvAddress.setOnAddressPickerSure(new AddressPickerView.OnAddressPickerSureListener() {
            @Override
            public void onSureClick(String address, String provinceCode, String cityCode, String districtCode) {

                suozaidiqu.setText(address);
                // The picker text is split on single spaces: "A B C" gives province A, city B and
                // county C. For "A B", strs[2] throws and is caught, so province and city are set
                // while county keeps its old value.
                String[] strs=address.split(" ");
                try{
                    if(user_address!=null) {
                        user_address.setProvince_(strs[0]);
                        user_address.setCity_(strs[1]);
                        user_address.setCounty_(strs[2]);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
                // The popup is closed here only after a confirmed pick; cancelling is left to an
                // outside tap.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss(); // 关闭
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Checked maps to 1 and unchecked to 0, the same encoding onPostCreate reads from
        // getIsdefault.
        if(user_address!=null){
            if(b){
                user_address.setIsdefault(1);
            }else {
                user_address.setIsdefault(0);
            }

        }
    }
}
