/*
 * Profile record with a nickname, real name, birthday, home address and avatar URL, plus the
 * green_user_load login data that says whose profile it is. Every field has a getter and a setter
 * except green_user_load, which can only be set and is never read back through this class.
 */
package com.braviza.intelligent.bean.user;

/**
 * 个人信息
 */
public class UserInfo {
    private green_user_load green_user_load;//手机号与验证码
    private String nick_name;//昵称
    private String user_name;//姓名
    private String birthday;//生日
    private String address;//家庭住址
    private String avatar;//头像地址

    public void setGreen_user_load(green_user_load green_user_load) {
        this.green_user_load = green_user_load;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
