package com.braviza.intelligent.bean.order;

/**
 * 订单列表项
 */
public class green_user_order_list {
    private String order_code;
    private String deviceName;//设备名称
    private String devicevillage;//小区名称
    private String push_time;//命中时间
    private double wight_kg;//分类数量
    private double get_cash;//返回的金额

    public String getDeviceName() {
        return deviceName;
    }

    public String getPush_time() {
        return push_time;
    }

    public double getWight_kg() {
        return wight_kg;
    }

    public double getGet_cash() {
        return get_cash;
    }
}
