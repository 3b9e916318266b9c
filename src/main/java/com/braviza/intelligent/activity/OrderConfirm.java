/*
 * Order confirmation screen: it puts activity_order_confirm under the shared title bar and sets
 * its title.
 */
package com.braviza.intelligent.activity;

import android.os.Bundle;

import com.braviza.intelligent.R;

public class OrderConfirm extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        setTitleText("确认订单");
    }
}
