/*
 * Gathers what a cash withdrawal needs: the user's green_user_load details, the withdrawable
 * balance, the amount asked for, the payout method and the user's openid. The fields are public
 * and also have getters and setters. Nothing here checks that get_cash stays within my_cash, so
 * any such limit rests with the code that fills or reads this object.
 */
package com.braviza.intelligent.bean.user;

public class green_user_getcash {
    public green_user_load green_user_load;//	基本信息
    /**
     * A double defaulting to 0.0, so balances are binary floating point and may not hold every
     * cent value exactly.
     */
    public double my_cash;//	我的可提现余额
    public double get_cash;//	提现金额
    public String pay_type;//	提现方式
    public String openid;//	用户openid

    public green_user_load getGreen_user_load() {
        return green_user_load;
    }

    public void setGreen_user_load(green_user_load green_user_load) {
        this.green_user_load = green_user_load;
    }

    public double getMy_cash() {
        return my_cash;
    }

    public void setMy_cash(double my_cash) {
        this.my_cash = my_cash;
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

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    @Override
    public String toString() {
        return "green_user_getcash{" +
                "green_user_load=" + green_user_load +
                ", my_cash=" + my_cash +
                ", get_cash=" + get_cash +
                ", pay_type='" + pay_type + '\'' +
                ", openid='" + openid + '\'' +
                '}';
    }
}
