package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

/**
 * Stand-in for the versionchecklib library's download task (not served by any registry): a dialog
 * with the new version's title and content, whose button hands the file to the platform's
 * DownloadManager.
 */
public class DownloadBuilder {
    private final UIData uiData;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public void excuteMission(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle(uiData.title)
                .setMessage(uiData.content)
                .setNegativeButton("取消", null)
                .setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        manager.enqueue(new DownloadManager.Request(Uri.parse(uiData.downloadUrl)).setTitle(uiData.title));
                    }
                })
                .show();
    }
}
