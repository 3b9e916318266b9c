/*
 * Sends GET requests, JSON POST requests and multipart file uploads through one shared OkHttp
 * client. Each call is queued and its Callback runs on an OkHttp worker thread, so callers must
 * switch to the main thread before touching views.
 */
package com.braviza.intelligent.Utils;

import java.io.File;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * OkHttp 异步请求：回调在子线程
 */
public class OkHttpUtil {
    private static final OkHttpClient client = new OkHttpClient();

    public static void doGet(String url, Callback callback) {
        client.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }

    public static void doPost(String url, String json, Callback callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        client.newCall(new Request.Builder().url(url).post(body).build()).enqueue(callback);
    }

    /**
     * 上传文件到 UrlUtils.base + UrlUtils.Upload
     */
    public static void upload(String filepath, String filename, Callback callback) {
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", filename, RequestBody.create(MediaType.parse("image/*"), new File(filepath)))
                .build();
        client.newCall(new Request.Builder().url(UrlUtils.base + UrlUtils.Upload).post(body).build()).enqueue(callback);
    }

    /**
     * 取地址最后一个 "/" 之后的文件名
     */
    public static String getNameFromUrl(String url) {
        // With no slash, lastIndexOf returns -1 and the whole string comes back. "a/b/c.png"
        // yields "c.png", and a trailing slash yields an empty name.
        return url.substring(url.lastIndexOf("/") + 1);
    }
}
