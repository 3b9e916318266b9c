/*
 * Read-only holder for one path string; nothing in this class sets it.
 */
package com.braviza.intelligent.bean.user;

/**
 * 上传头像后返回的地址
 */
public class UserIcon {
    private String path;

    public String getPath() {
        return path;
    }
}
