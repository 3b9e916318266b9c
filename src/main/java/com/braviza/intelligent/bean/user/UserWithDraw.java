/*
 * Describes one withdrawal: when it happened, the amount and the payout method, each in a private
 * field with a getter and a setter. get_cash is a double, so the amount is binary floating point
 * and may not hold every cent value exactly.
 */
package com.braviza.intelligent.bean.user;

public class UserWithDraw {


    private String get_time;//	获取时间
    private double get_cash;//	获得金额
    private String pay_type;//	提现方式

    public String getGet_time() {
        return get_time;
    }

    public void setGet_time(String get_time) {
        this.get_time = get_time;
    }

    public double getGet_cash() {
        return get_cash;
    }

    public void setGet_cash(double get_cash) {
        this.get_cash = get_cash;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    @Override
    public String toString() {
        return "UserWithDraw{" +
                "get_time='" + get_time + '\'' +
                ", get_cash=" + get_cash +
                ", pay_type='" + pay_type + '\'' +
                '}';
    }
}
