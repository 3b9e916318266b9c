/*
 * Pairs a Page with the user's green_user_load details in one object; both start null until set.
 */
package com.braviza.intelligent.bean.message;

import com.braviza.intelligent.bean.user.green_user_load;

public class array_page {

    public Page page;
    /**
     * Package-private, unlike page, so code outside this package reaches it only through the
     * getter and setter.
     */
    green_user_load green_user_load;

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public green_user_load getGreen_user_load() {
        return green_user_load;
    }

    public void setGreen_user_load(green_user_load green_user_load) {
        this.green_user_load = green_user_load;
    }

    @Override
    public String toString() {
        return "array_page{" +
                "page=" + page +
                ", green_user_load=" + green_user_load +
                '}';
    }
}
