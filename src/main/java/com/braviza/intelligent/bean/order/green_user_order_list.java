package com.braviza.intelligent.bean.order;

/**
 * 订单列表项：字段与扫码得到的订单 accept_order 相同
 */
public class green_user_order_list extends accept_order {
}
