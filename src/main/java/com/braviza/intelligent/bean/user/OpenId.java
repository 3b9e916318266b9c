/*
 * Read-only holder for one openid string; nothing in this class sets it.
 */
package com.braviza.intelligent.bean.user;

/**
 * 微信授权换取的用户标识
 */
public class OpenId {
    private String openid;

    public String getOpenid() {
        return openid;
    }
}
