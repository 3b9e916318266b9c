/*
 * Carries the user's totals: overall weight, money owned, money obtained and cash that can be
 * withdrawn, all public doubles defaulting to 0.0. It has the same four fields as usercash, but
 * here they are public.
 */
package com.braviza.intelligent.bean.user;

public class green_user_count {
    public double all_weight;//总重
    public double own_money;//	拥有的金额
    /**
     * The only field without an inline label; it is set and read like the other three.
     */
    public double get_money;
    public double my_cash;//	可提现金额

    public double getAll_weight() {
        return all_weight;
    }

    public void setAll_weight(double all_weight) {
        this.all_weight = all_weight;
    }

    public double getOwn_money() {
        return own_money;
    }

    public void setOwn_money(double own_money) {
        this.own_money = own_money;
    }

    public double getGet_money() {
        return get_money;
    }

    public void setGet_money(double get_money) {
        this.get_money = get_money;
    }

    public double getMy_cash() {
        return my_cash;
    }

    public void setMy_cash(double my_cash) {
        this.my_cash = my_cash;
    }

    @Override
    public String toString() {
        return "green_user_count{" +
                "all_weight=" + all_weight +
                ", own_money=" + own_money +
                ", get_money=" + get_money +
                ", my_cash=" + my_cash +
                '}';
    }


}
