/*
 * Checks for a newer app release and downloads it. updateApp posts id 8 and the installed
 * versionName as JSON via OkHttpUtil and parses the reply into UpdateInfo. When isNewer finds the
 * server version higher, it sends message 1 to handler, which starts a download of the reported
 * file path through AllenVersionChecker. The handler also handles message 2, which opens the
 * downloaded apk with the package installer, and message 3, which writes progress text. updateInfo
 * is written by the response callback and read by every later step, so those steps depend on a
 * check having succeeded first.
 */
package com.braviza.intelligent.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.TextView;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UpdateUtil {

    private Context context;
    /**
     * Base for both the version-check endpoint and the download path.
     */
    private final String UPDATE = "https://update.example/";
    private UpdateInfo updateInfo;
    private String textProgress;
    private TextView tv_progress;
    private TextView tv_total;

    public UpdateUtil(Context context) {
        this.context = context;

    }

    /**
     *
     * 获取版本数据
     */
    public void updateApp() {
        AppInfo appInfo = new AppInfo();
        appInfo.setId(8);
        // Without a context nothing is sent.
        if (null != context) {
            // Falls back to an empty string when the package lookup fails, which then blocks the
            // comparison below.
            String version = getVersion(context);
            appInfo.setVersionNumber(version);
            Gson gson = new Gson();
            String UPDATE_URL = UPDATE + "tools/versionUpdate.ashx";
            String requestJson = gson.toJson(appInfo);

            // A failed call is ignored, with no retry and no message.
            OkHttpUtil.doPost(UPDATE_URL, requestJson, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful()) {
                        // The body can be read only once; string() reads it fully and closes it.
                        String result = response.body().string();
                        updateInfo = gson.fromJson(result, UpdateInfo.class);

                        // The comparison runs only with a parsed reply and both version strings
                        // non-empty.
                        if (null != updateInfo && !TextUtils.isEmpty(version) && !TextUtils.isEmpty(updateInfo.getVersionNumber())) {
                            if (isNewer(updateInfo.getVersionNumber(), version)) {
                                // Hands off to handler instead of downloading inside this
                                // callback, so the work runs on the thread whose Looper the
                                // handler uses.
                                handler.sendEmptyMessage(1);
                            }
                        }
                    } else {
                        response.close();
                    }
                }
            });
        }
    }
    /**
     * 显示一个更新的Dialog 让用户来确定是否要去更新
     */
    private void showUpdateDialog(Context context) {
        // Goes straight to downLoadApk with the reply's file path appended to the update base.
        downLoadApk(UPDATE + updateInfo.getFilePath());
    }

    /**
     * Built without an explicit Looper, so it binds to the Looper of the thread that creates this
     * UpdateUtil; that thread must have one, such as the main thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:

                    showUpdateDialog(context);
                    break;

                case 2:
                    // Rebuilds the local path from the Intelligent folder and the file name taken
                    // from the reply's file path, so it relies on updateInfo from the last check.
                    String filePath = Environment.getExternalStorageDirectory() + "/Intelligent/" + OkHttpUtil.getNameFromUrl(updateInfo.getFilePath());
                    if (null != filePath) {

                        // Only names ending in .apk are opened; anything else is just logged.
                        if (filePath.endsWith(".apk")) {
                            File file = new File(filePath);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            Uri apkUri;

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // On Android 7.0 and later, the apk is shared through a
                                // FileProvider content Uri that the installer reads using the
                                // granted read permission.
                                apkUri = FileProvider.getUriForFile(context, "com.braviza.intelligent.provider", file);
                            } else {
                                apkUri = Uri.fromFile(file);
                            }

                            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                            context.startActivity(intent);
                            // Clears every pending message and callback once the installer has
                            // been launched.
                            RemoveHandlerCallbackMessage();
                        } else {
                            LogUtil.i("不是apk");
                        }
                    }
                    break;

                case 3:
                    tv_total.setText(textProgress);
                     // A progress of 0 or less leaves the percentage text unchanged.
                     if (msg.arg1 > 0)
                        tv_progress.setText(msg.arg1 + "%");
                    break;

                default:
                    break;
            }
            return false;
        }
    });

    /**
     * 使用框架下载apk
     */
    private void downLoadApk(String apkUrl) {
        // The dialog title shows the new version number and the content shows the update notes,
        // both taken from updateInfo.
        AllenVersionChecker.getInstance()
                .downloadOnly(
                        UIData.create().setDownloadUrl(apkUrl)
                                .setTitle("新版本" + updateInfo.getVersionNumber())
                                .setContent(updateInfo.getUpdateContent()))
                .excuteMission(context);
    }

    /**
     * 获得当前应用版本号
     *
     * @param context 上下文
     * @return 版本号
     */
    private String getVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            if (null != packageInfo) {
                return packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // An empty string marks the version as unknown to updateApp.
        return "";
    }

    /**
     * 按点分段比较版本号，如 1.10 高于 1.9，1.0.1 高于 1.0
     */
    private static boolean isNewer(String server, String local) {
        // Splits on literal dots and compares segments as integers, with a missing segment
        // counting as 0. For example, server 2.0 against local 1.9.9 returns true at once because
        // 2 > 1, while 1.0 against 1.0.0 pads to equal and returns false. A segment that is not a
        // plain integer makes Integer.parseInt throw NumberFormatException.
        String[] s = server.split("\\."), l = local.split("\\.");
        for (int i = 0; i < Math.max(s.length, l.length); i++) {
            int a = i < s.length ? Integer.parseInt(s[i].trim()) : 0;
            int b = i < l.length ? Integer.parseInt(l[i].trim()) : 0;
            // The first segment that differs decides the result; equal versions fall through to
            // false.
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }

    /**
     * Removes all queued messages and posted callbacks on handler; case 2 also calls it after
     * launching the installer.
     */
    public void RemoveHandlerCallbackMessage() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 更新实体类
     */
    private class UpdateInfo {
        /**
         * Gson fills these fields by matching names in the reply, and any field missing from the
         * JSON stays null.
         */
        private String versionNumber;
        private String addtime;
        private String updateContent;
        private String filePath;

        public String getVersionNumber() {
            return versionNumber;
        }

        public String getAddtime() {
            return addtime;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public String getFilePath() {
            return filePath;
        }

        @Override
        public String toString() {
            return "UpdateInfo{" +
                    "versionNumber='" + versionNumber + '\'' +
                    ", addtime='" + addtime + '\'' +
                    ", updateContent='" + updateContent + '\'' +
                    ", filePath='" + filePath + '\'' +
                    '}';
        }
    }

    /**
     * Request body for the version check; Gson writes it as id and versionNumber.
     */
    private class AppInfo {
        private int id;
        private String versionNumber;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getVersionNumber() {
            return versionNumber;
        }

        public void setVersionNumber(String versionNumber) {
            this.versionNumber = versionNumber;
        }
    }
}
