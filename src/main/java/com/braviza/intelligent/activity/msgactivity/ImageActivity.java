/*
 * Shows one image full-screen in a zoomable PhotoView: onCreate reads the image address from the
 * "img" extra, and onStart, which runs after onCreate and again on every return to the screen,
 * loads that address into the view, or shows a toast and closes when it is empty.
 */
package com.braviza.intelligent.activity.msgactivity;

import android.os.Bundle;
import android.text.TextUtils;

import com.github.chrisbanes.photoview.PhotoView;
import com.braviza.intelligent.R;
import com.braviza.intelligent.Utils.PicassoUtil;
import com.braviza.intelligent.Utils.ToastUtil;
import com.braviza.intelligent.activity.BaseActivity;

/**
 * 查看大图
 */
public class ImageActivity extends BaseActivity {
    PhotoView photoView;
    String img;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        setTitleText("图片");
        initview();
        // The view is looked up first, and onStart always runs after onCreate, so both the view
        // and this value are set before the image is loaded.
        img=(String) getIntent().getExtras().get("img");

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!TextUtils.isEmpty(img)){
            PicassoUtil.loadwebview(this,img,photoView);
        }else {
            ToastUtil.showLongToast(this,"图片路径为空");
            finish();
        }
    }

    private void initview() {
        photoView=findViewById(R.id.photo_view);
    }
}
