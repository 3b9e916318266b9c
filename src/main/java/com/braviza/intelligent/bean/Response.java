package com.braviza.intelligent.bean;

import com.google.gson.JsonElement;

/**
 * 接口统一返回：respCode 为 "000000" 时成功，data 是原样的 JSON
 */
public class Response {
    private String respCode;//返回码
    private String msg;//提示信息
    private JsonElement data;//数据

    public String getRespCode() {
        return respCode;
    }

    public String getMsg() {
        return msg;
    }

    public JsonElement getData() {
        return data;
    }
}
