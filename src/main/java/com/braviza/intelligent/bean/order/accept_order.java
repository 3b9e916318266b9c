/*
 * Holds one order record: the order code, the device name, its residential area, the hit time, the
 * sorted weight and the cash returned. It is Serializable, so Java serialization writes all six
 * private fields. No serialVersionUID is declared, so one is computed from the class shape, and
 * changing the fields stops older serialized copies from being read back.
 */
package com.braviza.intelligent.bean.order;

import java.io.Serializable;

public class accept_order implements Serializable {
    private String order_code;
    private String  deviceName;//	设备名称
    private String devicevillage;//	小区名称
    /**
     * Kept as text exactly as received; nothing here parses it or checks its format.
     */
    private String push_time;//	命中时间
    private double wight_kg;//分类数量
    /**
     * A double defaulting to 0.0, so amounts are binary floating point and may not hold every cent
     * value exactly.
     */
    private double get_cash;//	返回的金额

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDevicevillage() {
        return devicevillage;
    }

    public void setDevicevillage(String devicevillage) {
        this.devicevillage = devicevillage;
    }

    public String getPush_time() {
        return push_time;
    }

    public void setPush_time(String push_time) {
        this.push_time = push_time;
    }

    public double getWight_kg() {
        return wight_kg;
    }

    public void setWight_kg(double wight_kg) {
        this.wight_kg = wight_kg;
    }

    public double getGet_cash() {
        return get_cash;
    }

    public void setGet_cash(double get_cash) {
        this.get_cash = get_cash;
    }

    @Override
    public String toString() {
        return "accept_order{" +
                "order_code='" + order_code + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", devicevillage='" + devicevillage + '\'' +
                ", push_time='" + push_time + '\'' +
                ", wight_kg=" + wight_kg +
                ", get_cash=" + get_cash +
                '}';
    }
}
