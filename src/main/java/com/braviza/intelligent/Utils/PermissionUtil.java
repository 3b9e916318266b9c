/*
 * Checks runtime permissions, asks the system for any that are missing, and can show a dialog that
 * opens this app's settings page. requestPermissionsResult builds on checkPermissions, and
 * showTipsDialog is the way out when the user has to grant permissions by hand.
 */
package com.braviza.intelligent.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

/**
 * 运行时权限
 */
public class PermissionUtil {

    public static boolean checkPermissions(Context context, String... permissions) {
        // Stops at the first permission that is not granted, and an empty list counts as all
        // granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 已全部授权时回调 onPermissionGranted；否则向用户申请，并回调 onPermissionDenied
     */
    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions, OnPermissionListener listener) {
        if (checkPermissions(activity, permissions)) {
            listener.onPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
            // This runs as soon as the request is sent, before the user answers. The answer
            // reaches the activity's own onRequestPermissionsResult under requestCode.
            listener.onPermissionDenied();
        }
    }

    /**
     * 提示权限未赋予，可去设置页打开
     */
    public static void showTipsDialog(final Context context, String msg) {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // A package URI built from this app's package name makes the settings
                        // screen open on this app's details page.
                        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                        context.startActivity(intent);
                    }
                })
                .show();
    }

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }
}
