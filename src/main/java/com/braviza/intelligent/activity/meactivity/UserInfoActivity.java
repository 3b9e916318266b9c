/*
 * Edits the user profile. Fields are filled from SpUtil on each resume, and the birthday comes
 * from a date picker. ok() posts all fields plus the stored login code and phone as
 * "screen.user.update", writes the server's returned values back to SpUtil and closes on success.
 * The avatar goes through a chain of activity results: a gallery (101) or camera (102) image goes
 * to cropPhoto. cropPhoto has the system crop screen write a fixed file, and its result (103) is
 * shown, resolved to a file path and uploaded. The path the upload returns is stored as "icon".
 */
package com.braviza.intelligent.activity.meactivity;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braviza.intelligent.R;
import com.braviza.intelligent.Utils.GsonUtils;
import com.braviza.intelligent.Utils.IconUtil;
import com.braviza.intelligent.Utils.LogUtil;
import com.braviza.intelligent.Utils.OkHttpUtil;
import com.braviza.intelligent.Utils.PermissionUtil;
import com.braviza.intelligent.Utils.PicassoUtil;
import com.braviza.intelligent.Utils.RetrofitUtil;
import com.braviza.intelligent.Utils.SpUtil;
import com.braviza.intelligent.activity.BaseActivity;
import com.braviza.intelligent.bean.Client_upto;
import com.braviza.intelligent.bean.Response;
import com.braviza.intelligent.bean.user.UserIcon;
import com.braviza.intelligent.bean.user.UserInfo;
import com.braviza.intelligent.bean.user.green_user_load;
import com.braviza.intelligent.view.CustomDatePicker;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout rl_date, rl_user, addressmanager;
    ImageView user_icon;
    EditText et_user, true_user, et_homeaddress;

    TextView tv_date, textView4;
    /**
     * Set by cropPhoto to the crop output file and read when result 103 arrives; it stays null
     * until a crop has been started.
     */
    Uri photoOutputUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        setTitleText("修改个人信息");

        initview();
    }

    /**
     * 初始化
     */
    private void initview() {
        rl_user = findViewById(R.id.rl_user);
        rl_user.setOnClickListener(this);
        rl_date = findViewById(R.id.rl_date);
        rl_date.setOnClickListener(this);
        addressmanager = findViewById(R.id.addressmanager);
        addressmanager.setOnClickListener(this);
        tv_date = findViewById(R.id.tv_date);
        true_user = findViewById(R.id.true_user);
        et_user = findViewById(R.id.et_user);
        et_homeaddress = findViewById(R.id.et_homeaddress);
        textView4 = findViewById(R.id.textView4);
        user_icon= findViewById(R.id.user_icon);
    }

    /**
     * 再次响应刷新数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reading in onResume rather than onCreate refreshes the fields whenever the user comes
        // back, for example from AdsManagerActivity; each key falls back to an empty string.
        true_user.setText(SpUtil.getString(this, "username", ""));
        et_user.setText(SpUtil.getString(this, "nickname", ""));
        et_homeaddress.setText(SpUtil.getString(this, "address", ""));
        tv_date.setText(SpUtil.getString(this, "birthday", ""));
        // The avatar load is skipped when no icon value is stored, leaving whatever the layout
        // shows.
        if (!TextUtils.isEmpty(SpUtil.getString(this, "icon",""))){
            PicassoUtil.loadCircle(this, SpUtil.getString(this, "icon",""), user_icon);
        }
    }

    /**
     * 选择日期
     */
    private void showSelectDate() {
        // The picker works in "yyyy-MM-dd HH:mm" strings, so today is formatted the same way to
        // serve as the upper bound and as the default selection when no birthday is set.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        String oldDate = tv_date.getText().toString();

        CustomDatePicker datePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // Only the date part before the space is kept, so a picked "1990-05-12 00:00" is
                // shown as "1990-05-12".
                tv_date.setText(time.split(" ")[0]);
            }
        }, "1900-01-01 00:00", now); // 日期格式：yyyy-MM-dd HH:mm
        datePicker.showSpecificTime(false); // 不显示时和分
        datePicker.setIsLoop(false); // 不允许循环滚动
        datePicker.show(TextUtils.isEmpty(oldDate) ? now : oldDate);
    }

    /**
     * 完成保存个人信息
     */
    @Override
    public void ok() {
        Client_upto client_upto = new Client_upto("screen.user.update");
        UserInfo userData = new UserInfo();
        // The code and phone saved by GologinActivity after verification go along with the
        // profile, tying the update to that login.
        green_user_load greenUserLoad = new green_user_load();//读取验证码实体类
        greenUserLoad.setChecked_code(SpUtil.getString(UserInfoActivity.this, "code", ""));//验证码
        greenUserLoad.setMobile_code(SpUtil.getString(UserInfoActivity.this, "phone", ""));//手机号
        userData.setGreen_user_load(greenUserLoad);//手机号码与验证码
        userData.setAddress(et_homeaddress.getText().toString());//家庭住址
        // The avatar is taken from SpUtil, not from the view, so it carries the path from the last
        // successful upload.
        userData.setAvatar(SpUtil.getString(UserInfoActivity.this,"icon",""));//头像
        userData.setBirthday(tv_date.getText().toString());//生日
        userData.setNick_name(et_user.getText().toString());//昵称
        userData.setUser_name(true_user.getText().toString());//姓名
        client_upto.setData(userData);
        RetrofitUtil.doRequest(client_upto, new RetrofitUtil.OnRequestListener() {
            @Override
            public void onSuccess(Response responseInfo) {
                if ("000000".equals(responseInfo.getRespCode())) {
                    LogUtil.i("修改个人信息：" + responseInfo.getData());
                    //修改用户信息成功，接下来保存信息
                    UserInfo loadmsg = GsonUtils.GsongetInstance().fromJson(responseInfo.getData().toString(), UserInfo.class);
                    // Only a non-null parse result is written back, but either way a successful
                    // answer closes the screen; the isFinishing check avoids finishing twice.
                    if (loadmsg != null) {
                        SpUtil.putString(UserInfoActivity.this, "nickname", loadmsg.getNick_name());
                        SpUtil.putString(UserInfoActivity.this, "username", loadmsg.getUser_name());
                        SpUtil.putString(UserInfoActivity.this, "birthday", loadmsg.getBirthday());
                        SpUtil.putString(UserInfoActivity.this, "address", loadmsg.getAddress());
                        SpUtil.putString(UserInfoActivity.this, "icon",loadmsg.getAvatar());
                    }

                    if (!isFinishing()) {
                        finish();
                    }
                } else {
                    ShowToast(responseInfo.getMsg());
                    LogUtil.i("修改个人信息失败：" + responseInfo.toString());
                }
            }
        });
    }

    /**
     * 点击
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addressmanager:
                startTo(this, AdsManagerActivity.class);
                break;
            case R.id.rl_user:
                // The avatar chooser opens only when camera, storage and phone-state permissions
                // are all granted; otherwise a tips dialog is shown and nothing else happens.
                if (!PermissionUtil.checkPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE)) {
                    PermissionUtil.showTipsDialog(UserInfoActivity.this, "相机或文件权限未赋予");
                } else {
                    IconUtil.showChoseDialog(this); //弹出选择照相相册选择框
                }
                break;
            case R.id.rl_date:
                showSelectDate();
                break;
        }
    }

    /**
     * 回调点击图片结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageResult) {
        super.onActivityResult(requestCode, resultCode, imageResult);
        // The gallery branch does not check resultCode, so a cancelled pick arrives with no data
        // and is only logged.
        if (requestCode == 101) { //相册选择
            if (imageResult != null && imageResult.getData() != null) {
                final Uri uri = imageResult.getData();
                cropPhoto(uri);
            } else {
                LogUtil.i("数据为空");
            }

        } if (requestCode == 102 && resultCode == RESULT_OK) {//相机选择
            // The camera photo is read from the Uri held in IconUtil.outputuri rather than from
            // the result intent.
            if (IconUtil.outputuri != null) {
                cropPhoto(IconUtil.outputuri);
            } else {
                LogUtil.i("拍照Uri为空");
            }
        } if (requestCode == 103 && resultCode == RESULT_OK) { //剪切成功的照片
            if (photoOutputUri != null) {
                // Every crop writes the same userInfo.jpg, so Picasso's cached copy for that Uri
                // is dropped first; otherwise the previous avatar would show.
                Picasso.with(this).invalidate(photoOutputUri);//清除原来图片
                PicassoUtil.loadCircle(this, photoOutputUri, user_icon);//显示用户图片
                //获取文件路径
                final String filepath = getRealFilePath(this, photoOutputUri); //获取剪切后的文件路径

                // The upload needs both a real file path and a file name. If either is missing,
                // the new image is shown only locally and "icon" keeps its old value.
                if (!TextUtils.isEmpty(filepath)) {
                    final String filename = getFileName(filepath); //得到文件名
                    if (!TextUtils.isEmpty(filename)) {
                        //上传文件图片
                        OkHttpUtil.upload(filepath, filename, new okhttp3.Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                LogUtil.i("上传头像失败file："+e.getMessage());
                            }

                            @Override
                            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                                if (response.isSuccessful()) {
                                    try {
                                        final UserIcon userIcon = GsonUtils.GsongetInstance().fromJson(response.body().string(), UserIcon.class);
                                        if (userIcon != null) {
                                            //返回的修改好的头像路径
                                            //修改头像地址
                                            SpUtil.putString(UserInfoActivity.this, "icon", userIcon.getPath());
                                            // The ImageView reload is posted to the main looper so
                                            // it runs on the UI thread, whatever thread delivers
                                            // this callback; the SpUtil write above happens
                                            // directly.
                                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    PicassoUtil.loadCircle(UserInfoActivity.this, userIcon.getPath(), user_icon);
                                                }
                                            });
                                            LogUtil.i("返回头像对象：" + userIcon.getPath());
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // On an unsuccessful status the response body is closed
                                    // without being read.
                                    response.close();
                                    LogUtil.i("上传头像失败：" + response.message());
                                }
                            }
                        });
                    }
                }
                LogUtil.i("裁剪图片地址：" + filepath);
            } else {
                ShowToast("图片选择失败");
            }
        }
    }

    //根据Uri获取文件的绝对路径, uri路径格式：file:///...
    //content://media/external/images/media/46602/ORIGINAL/NONE/
    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                // The path is kept only when the query returns a row that has the DATA column;
                // otherwise data stays null, and the cursor is closed in both cases.
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    /***
     * 发送调用系统图片裁剪的意图
     */
    private void cropPhoto(Uri inputuri) {


        // Each crop targets userInfo.jpg in the app's external files directory, replacing the
        // previous crop; the 1:1 aspect and 512 by 512 output give a square JPEG avatar.
        Intent cropPhotoIntent = new Intent("com.android.camera.action.CROP");
        cropPhotoIntent.setDataAndType(inputuri, "image/*");
        cropPhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//允许目标应用临时获得访问权
        //设置裁剪之后的图片路径文件
        cropPhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoOutputUri = Uri.fromFile(new File(getExternalFilesDir(null), "userInfo.jpg"))); //确定文件存放路径
        cropPhotoIntent.putExtra("noFaceDetection", false);
        cropPhotoIntent.putExtra("scale", true);
        cropPhotoIntent.putExtra("aspectX", 1);
        cropPhotoIntent.putExtra("aspectY", 1);
        cropPhotoIntent.putExtra("outputX", 512); //定义大小     可根据实际需要修改大小
        cropPhotoIntent.putExtra("outputY", 512);
        // With return-data false, the cropped image is read from the output file rather than from
        // the result intent, which is why the 103 branch uses photoOutputUri.
        cropPhotoIntent.putExtra("return-data", false);
        cropPhotoIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); //设置输出格式

        startActivityForResult(cropPhotoIntent, 103);
    }

    /**
     * 根据传一个路径 返回一个文件名
     */
    public static String getFileName(String pathandname) {

        // A name is returned only when the path has both a slash and a dot, and it keeps its
        // extension. "/files/userInfo.jpg" gives "userInfo.jpg", while "/files/avatar" gives null
        // and so skips the upload.
        int start = pathandname.lastIndexOf("/");
        int end = pathandname.lastIndexOf(".");
        if (start != -1 && end != -1) {
            return pathandname.substring(start + 1);
        } else {
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
