/*
 * Lists the user's delivery addresses and opens the address editor. The list is fetched in every
 * onResume, so it loads on first display and again after returning from AddAdsActivity. Tapping a
 * row opens the editor with that address; the create button opens it empty. The adapter holds the
 * same list object, which is cleared and refilled in place, and then the adapter is notified.
 */
package com.braviza.intelligent.activity.meactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.braviza.intelligent.R;
import com.braviza.intelligent.Utils.GsonUtils;
import com.braviza.intelligent.Utils.LogUtil;
import com.braviza.intelligent.Utils.RetrofitUtil;
import com.braviza.intelligent.Utils.SpUtil;
import com.braviza.intelligent.activity.BaseActivity;
import com.braviza.intelligent.adapter.AddressAdapter;
import com.braviza.intelligent.bean.Client_upto;
import com.braviza.intelligent.bean.Response;
import com.braviza.intelligent.bean.user.green_user_address;
import com.braviza.intelligent.bean.user.green_user_load;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AdsManagerActivity extends BaseActivity implements View.OnClickListener{
    RecyclerView recyclerView;
    Button button;
    AddressAdapter addressAdapter;
    /**
     * The adapter keeps this exact instance, so the rows change only through clear and addAll,
     * never by reassigning the field.
     */
    private List<green_user_address> list;
    private  List<green_user_address> user_addresses;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ads_manager);
        setTitleText("收货地址管理");
        // Hides the OK button, leaving only back in the title bar.
        setOkVisibity(false);
        initview();
    }

    private void initview() {
        list=new ArrayList<>();
        addressAdapter = new AddressAdapter(list, AdsManagerActivity.this);
        recyclerView = findViewById(R.id.recyclerview);
        button = findViewById(R.id.creataddress);
        button.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(addressAdapter);
        addressAdapter.setOnclick(new AddressAdapter.Onclick() {
            @Override
            public void click(int position) {

                Intent intent = new Intent(AdsManagerActivity.this,AddAdsActivity.class);
                // position indexes the same list the adapter shows, and the record goes to the
                // editor as a serializable extra.
                intent.putExtra("address",list.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        addresslist();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.creataddress:
                // startTo adds the pop-in transition; row taps use plain startActivity without it.
                startTo(AdsManagerActivity.this, AddAdsActivity.class);
                break;
        }
    }

    public void addresslist() {
//控制器
        Client_upto client_upto = new Client_upto("screen.user.reveive.addresslist");
        green_user_load load = new green_user_load();

        load.setMobile_code(SpUtil.getString(AdsManagerActivity.this,"phone",""));
        load.setChecked_code( SpUtil.getString(AdsManagerActivity.this,"code",""));
        // "isold" defaults to 1 when nothing is stored.
        load.setIsold(SpUtil.getInt(AdsManagerActivity.this,"isold",1));

        client_upto.setData(load);
        LogUtil.i("client:"+client_upto.toString());
        RetrofitUtil.doRequest(client_upto, new RetrofitUtil.OnRequestListener() {
            @Override
            public void onSuccess(Response responseInfo) {
                if ("000000".equals(responseInfo.getRespCode())) {
                    // getData() is turned back into a string and parsed as a JSON array of
                    // addresses.
                    user_addresses= GsonUtils.GsongetInstance().fromJson(responseInfo.getData().toString(), new TypeToken<List<green_user_address>>() {
                    }.getType());
                    // An empty JSON array gives an empty, non-null list and clears the rows. Null
                    // data instead shows the message and leaves the old rows in place.
                    if(user_addresses!=null){
                        list.clear();
                        list.addAll(user_addresses);
                        addressAdapter.notifyDataSetChanged();
                    }else {
                        ShowToast(responseInfo.getMsg());
                    }
                    LogUtil.i("地址列表：" + responseInfo.getData());
                } else {
                    // Any other response code is only logged, and the list shown does not change.
                    LogUtil.i("地址列表：" + responseInfo.toString());
                }
            }
        });
    }
}
