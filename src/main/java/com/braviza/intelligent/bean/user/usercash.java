/*
 * Totals for the user's account: overall weight, money owned, money obtained and cash that can be
 * withdrawn. Each is a private double that defaults to 0.0 and is reached only through its getter
 * and setter. The fields match green_user_count one for one, so values can be copied across a
 * getter and setter pair at a time.
 */
package com.braviza.intelligent.bean.user;

/**
 * 钱袋
 */

public class usercash {
    private double all_weight;//总重
    private double own_money;//	拥有的金额
    private double get_money;
    private double my_cash;//	可提现金额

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
        return "usercash{" +
                "all_weight=" + all_weight +
                ", own_money=" + own_money +
                ", get_money=" + get_money +
                ", my_cash=" + my_cash +
                '}';
    }
}
