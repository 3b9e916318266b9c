/*
 * Starts image picking for an Activity. showChoseDialog offers the gallery or the camera.
 * chosePhoto opens the gallery with request code 101, and takePhoto has the camera write into a
 * fixed file on external storage with request code 102. The caller must pass an Activity as the
 * Context and tell results apart by these codes in onActivityResult. After a camera shot, the
 * image is read back through the static outputuri.
 */
package com.braviza.intelligent.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

public class IconUtil {
    /**
     * Folder that takePhoto creates on demand; UpdateUtil builds its apk path under the same
     * folder name.
     */
    public static String IMAGE_PATH = Environment.getExternalStorageDirectory() + "/Intelligent";
    /**
     * Set on each takePhoto call and shared statically, so a later call overwrites the previous
     * value.
     */
    public static Uri outputuri;

    public static void takePhoto(Context context) {
        File file1 = new File(IMAGE_PATH);
        if (!(file1.exists() && file1.isDirectory())) {
            file1.mkdirs();
        }
        final File outFile = new File(IMAGE_PATH, "image.jpg");
        // The old image.jpg is removed and an empty one created, so each shot replaces the last.
        if (outFile.exists()) {
            outFile.delete();
        }
        try {
            outFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            outputuri = FileProvider.getUriForFile(context, "com.braviza.intelligent.provider", outFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputuri);
        } else {
            outputuri = Uri.fromFile(outFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputuri);
        }

        ((Activity) context).startActivityForResult(intent, 102);
    }

    public static void chosePhoto(Context context) {

        Intent intent1 = new Intent(Intent.ACTION_PICK);
        intent1.setType("image/*");

        intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);// 读取Uri权限
        intent1.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);// 写入Uri权限

        ((Activity) context).startActivityForResult(intent1, 101);

    }

    public static void showChoseDialog(final Context context) {

        BottomChoseDialog.show(context, new BottomChoseDialog.OnItemClickListener() {

            @Override
            public void onItemClick(int item) {


                // Item indices follow the labels passed at the end: 0 is the album and 1 is the
                // camera.
                switch (item) {

                    case 0:

                        chosePhoto(context);
                        break;

                    case 1:
                        takePhoto(context);
                        break;

                }

            }


        }, "相册", "拍照");


    }

}
