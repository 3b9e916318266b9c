/*
 * Holds the fields for a phone verification step: phone number, app type, device IMEI and
 * verification code. Unlike green_user_load, it carries the app type and IMEI and has no isold.
 * All four fields are public strings that stay null until set.
 */
package com.braviza.intelligent.bean.user;

public class green_user_send {

    public String mobile_code;//	用户电话号码
    public String mobile_type;//	用户应用类型
    /**
     * Kept as a String, so leading zeros and any length pass through unchanged.
     */
    public String IMEI;
    public String checked_code;//	验证码

    public String getMobile_code() {
        return mobile_code;
    }

    public void setMobile_code(String mobile_code) {
        this.mobile_code = mobile_code;
    }

    public String getMobile_type() {
        return mobile_type;
    }

    public void setMobile_type(String mobile_type) {
        this.mobile_type = mobile_type;
    }

    public String getIMEI() {
        return IMEI;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public String getChecked_code() {
        return checked_code;
    }

    public void setChecked_code(String checked_code) {
        this.checked_code = checked_code;
    }

    @Override
    public String toString() {
        return "green_user_send{" +
                "mobile_code='" + mobile_code + '\'' +
                ", mobile_type='" + mobile_type + '\'' +
                ", IMEI='" + IMEI + '\'' +
                ", checked_code='" + checked_code + '\'' +
                '}';
    }
}
