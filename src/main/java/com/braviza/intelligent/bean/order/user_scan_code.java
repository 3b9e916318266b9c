/*
 * Write-only body that pairs a scanned order code with the user's login data. It is filled through
 * setters and has no getters.
 */
package com.braviza.intelligent.bean.order;

import com.braviza.intelligent.bean.user.green_user_load;

/**
 * 扫码订单
 */
public class user_scan_code {
    private String order_code;//订单编号
    private green_user_load green_user_load;//用户登录信息

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public void setGreen_user_load(green_user_load green_user_load) {
        this.green_user_load = green_user_load;
    }
}
