/*
 * Combines an edit type with the user's green_user_load details and a green_user_address in one
 * object. Only edit_type is public; the two nested objects are package-private, so other packages
 * reach them through getters and setters.
 */
package com.braviza.intelligent.bean.user;

public class green_user_addressall {
    /**
     * An int code that defaults to 0; nothing here checks which values it takes.
     */
    public int edit_type;// 编辑类型
    green_user_load green_user_load;
    green_user_address green_user_address;

    public green_user_load getGreen_user_load() {
        return green_user_load;
    }

    public void setGreen_user_load(green_user_load green_user_load) {
        this.green_user_load = green_user_load;
    }

    public green_user_address getGreen_user_address() {
        return green_user_address;
    }

    public void setGreen_user_address(green_user_address green_user_address) {
        this.green_user_address = green_user_address;
    }

    public int getEdit_type() {
        return edit_type;
    }

    public void setEdit_type(int edit_type) {
        this.edit_type = edit_type;
    }

    @Override
    public String toString() {
        return "green_user_addressall{" +
                "green_user_load=" + green_user_load +
                ", green_user_address=" + green_user_address +
                ", edit_type=" + edit_type +
                '}';
    }
}
