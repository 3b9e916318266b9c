/*
 * Holds one postal address: recipient name, postcode, province, city, district, street detail,
 * phone and a default flag. The fields are public and also wrapped by getters and setters. Because
 * the class is Serializable, Java serialization can write the whole address.
 */
package com.braviza.intelligent.bean.user;

import java.io.Serializable;

public class green_user_address implements Serializable {
    /**
     * Named with a capital I, so setId can assign it without a this. prefix, since its parameter
     * id differs only in case.
     */
    public int Id;//	地址ID
    public String user_name;//	收件人姓名
    public String post_code;//	邮政编码
    public String province_;//	省份
    public String city_;//	城市
    public String County_;//	区
    public String address_;//	详细地址
    public String user_mobile;//	电话
    /**
     * An int, not a boolean: it is 0 when never set, and nothing here limits it to particular
     * values.
     */
    public int isdefault;//	是否默认

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPost_code() {
        return post_code;
    }

    public void setPost_code(String post_code) {
        this.post_code = post_code;
    }

    public String getProvince_() {
        return province_;
    }

    public void setProvince_(String province_) {
        this.province_ = province_;
    }

    public String getCity_() {
        return city_;
    }

    public void setCity_(String city_) {
        this.city_ = city_;
    }

    public String getCounty_() {
        return County_;
    }

    /**
     * The parameter is county_ in lower case and the field is County_, so the plain assignment
     * reaches the field.
     */
    public void setCounty_(String county_) {
        County_ = county_;
    }

    public String getAddress_() {
        return address_;
    }

    public void setAddress_(String address_) {
        this.address_ = address_;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    public int getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }

    @Override
    public String toString() {
        return "green_user_address{" +
                "Id=" + Id +
                ", user_name='" + user_name + '\'' +
                ", post_code='" + post_code + '\'' +
                ", province_='" + province_ + '\'' +
                ", city_='" + city_ + '\'' +
                ", County_='" + County_ + '\'' +
                ", address_='" + address_ + '\'' +
                ", user_mobile='" + user_mobile + '\'' +
                ", isdefault=" + isdefault +
                '}';
    }
}
