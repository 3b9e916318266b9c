/*
 * Holds the user's phone number and verification code, plus an int isold. array_page,
 * green_user_msg_active_read, green_user_addressall and green_user_getcash each nest one of these
 * to identify the user.
 */
package com.braviza.intelligent.bean.user;

public class green_user_load {
    public String mobile_code;//	用户电话号码
    public String checked_code;//	验证码
    /**
     * Has no inline label; as an int it is 0 when never set.
     */
    public int isold;

    public String getMobile_code() {
        return mobile_code;
    }

    public void setMobile_code(String mobile_code) {
        this.mobile_code = mobile_code;
    }

    public String getChecked_code() {
        return checked_code;
    }

    public void setChecked_code(String checked_code) {
        this.checked_code = checked_code;
    }

    public int getIsold() {
        return isold;
    }

    public void setIsold(int isold) {
        this.isold = isold;
    }

    @Override
    public String toString() {
        return "green_user_load{" +
                "mobile_code='" + mobile_code + '\'' +
                ", checked_code='" + checked_code + '\'' +
                ", isold=" + isold +
                '}';
    }
}
