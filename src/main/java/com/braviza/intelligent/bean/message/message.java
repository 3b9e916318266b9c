/*
 * Message list entry with an id, title, summary, image URL and an int read flag. Only the id can
 * be set; the other fields are read-only.
 */
package com.braviza.intelligent.bean.message;

/**
 * 消息
 */
public class message {
    private int id;//消息id
    private String msg_title;//标题
    private String description;//简介
    private String imgUrl;//图片地址
    private int isread;//是否已读

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMsg_title() {
        return msg_title;
    }

    public String getDescription() {
        return description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getIsread() {
        return isread;
    }
}
