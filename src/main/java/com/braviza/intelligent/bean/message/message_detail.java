/*
 * Detail of one message, holding a title, an HTML body and a publish time, all read-only.
 */
package com.braviza.intelligent.bean.message;

/**
 * 消息明细
 */
public class message_detail {
    private String msg_title;//标题
    private String content;//html 内容
    private String add_time;//发布时间

    public String getMsg_title() {
        return msg_title;
    }

    public String getContent() {
        return content;
    }

    public String getAdd_time() {
        return add_time;
    }
}
