/*
 * Bundles a message with the user's green_user_load details into one object. Both fields are
 * public and also have getters and setters, and toString prints both nested objects through their
 * own toString.
 */
package com.braviza.intelligent.bean.message;

import com.braviza.intelligent.bean.user.green_user_load;

public class green_user_msg_active_read {


    public message green_user_msg_active_;

    public green_user_load green_user_load;

    public message getGreen_user_msg_active_() {
        return green_user_msg_active_;
    }

    public void setGreen_user_msg_active_(message green_user_msg_active_) {
        this.green_user_msg_active_ = green_user_msg_active_;
    }

    public green_user_load getGreen_user_load() {
        return green_user_load;
    }

    public void setGreen_user_load(green_user_load green_user_load) {
        this.green_user_load = green_user_load;
    }

    @Override
    public String toString() {
        return "green_user_msg_active_read{" +
                "green_user_msg_active_=" + green_user_msg_active_ +
                ", green_user_load=" + green_user_load +
                '}';
    }
}
