/*
 * Robolectric tests that drive the login screen, the Me tab of LoginActivity, the profile editor
 * and the avatar flow. They check dialogs, toasts, cached SpUtil values and started intents
 * against the server that the base class provides. Each test logs in through the UI or the login
 * helper, then reopens activities so that they read fresh cache and server state.
 */
package com.braviza.intelligent;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.braviza.intelligent.Utils.SpUtil;
import com.braviza.intelligent.activity.meactivity.GologinActivity;
import com.braviza.intelligent.activity.meactivity.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, the Me tab, the profile and the avatar, against the stand-in server. */
public class AccountTest extends StandInTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the text only when the latest dialog holds a view showing it, and null otherwise, so
     * assertEquals(text, dialogText(text)) checks that the dialog shows that message.
     */
    private static String dialogText(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView view = dialog == null ? null : withText(dialog.getWindow().getDecorView(), text);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void loginChecksThePhoneRefusesAWrongCodeAndANewUserSavesAProfileAndLeaves() {
        GologinActivity login = Robolectric.buildActivity(GologinActivity.class).setup().get();
        login.findViewById(R.id.login_btn).performClick();
        // The first login tap only asks for the phone-state permission, and the rest of the flow
        // needs that permission granted.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, shadowOf(login).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        EditText phone = login.findViewById(R.id.mobile_login);
        TextView getCode = login.findViewById(R.id.getyanzhengma1);
        getCode.performClick();
        // An empty phone field and then an eleven-digit number that the pattern rejects each bring
        // up their own dialog before any code is requested.
        assertEquals("手机号码不能为空", dialogText("手机号码不能为空"));
        phone.setText("12345678901");
        getCode.performClick();
        assertEquals("请输入正确的手机号码", dialogText("请输入正确的手机号码"));

        phone.setText("13800138000");
        getCode.performClick();
        // The countdown label at 59 seconds shows that the code request was accepted and the timer
        // started.
        await(() -> getCode.getText().toString().equals("(59)后获取验证码"));
        String code = server.codeFor("13800138000");
        EditText codeField = login.findViewById(R.id.yanzhengma);
        // Picks a value certain to differ from the real code: if the real code is 0000 the wrong
        // one is 1111, otherwise it is 0000.
        codeField.setText(code.equals("0000") ? "1111" : "0000");
        login.findViewById(R.id.login_btn).performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        codeField.setText(code);
        login.findViewById(R.id.login_btn).performClick();
        // A successful login caches the code and the phone number, and isold 0 marks a new user,
        // who is sent to the profile screen for a result.
        await(() -> code.equals(SpUtil.getString(app, "code", "")));
        assertEquals("13800138000", SpUtil.getString(app, "phone", ""));
        assertEquals(0, SpUtil.getInt(app, "isold", -1));
        Intent toProfile = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(UserInfoActivity.class.getName(), toProfile.getComponent().getClassName());

        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class, toProfile).setup().get();
        ((EditText) profile.findViewById(R.id.et_user)).setText("小绿");
        profile.findViewById(R.id.tv_basetitle_ok).performClick();
        await(profile::isFinishing);
        // Even a cancelled result from the profile screen finishes the login screen.
        shadowOf(login).receiveResult(toProfile, Activity.RESULT_CANCELED, null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void phonePatternTakesTheKnownPrefixesAndElevenDigits() {
        // Numbers starting with 13 or 19 pass and 146 fails, while ten or twelve digits fail
        // whatever the prefix.
        assertTrue(GologinActivity.isMobileNO("13912345678"));
        assertTrue(GologinActivity.isMobileNO("19912345678"));
        assertFalse(GologinActivity.isMobileNO("14612345678"));
        assertFalse(GologinActivity.isMobileNO("1391234567"));
        assertFalse(GologinActivity.isMobileNO("139123456789"));
    }

    @Test
    public void meTabShowsLoginStateFiguresAndNickname() {
        LoginActivity main = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // These rows are found by their visible text, so renaming a label in the layout breaks the
        // test.
        for (String row : new String[]{"余额提现", "提现列表", "检查更新", "接受通知"}) assertNotNull(row, withText(main, row));
        TextView modify = main.findViewById(R.id.tv_modify);
        assertEquals("未登录", modify.getText().toString());
        modify.performClick();
        assertEquals(GologinActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The logged-out instance is closed so that the next one is created after login and reads
        // the new state.
        main.finish();

        login("13700137000");
        // Sets a nickname and records one scanned order directly through the server API, so the Me
        // tab has figures and a name to show.
        server.api(server.parse("{function_name:'screen.user.update',data:{nick_name:'阿绿',green_user_load:{mobile_code:'13700137000',checked_code:'"
                + SpUtil.getString(app, "code", "") + "'}}}"));
        server.api(server.parse("{function_name:'screen.user.scan.coded',data:{order_code:'A1002',green_user_load:{mobile_code:'13700137000',checked_code:'"
                + SpUtil.getString(app, "code", "") + "'}}}"));
        main = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView cash = main.findViewById(R.id.mycash);
        // The balance is awaited because it loads asynchronously. The other figures are read
        // straight after it, on the assumption that they arrive in the same load.
        await(() -> cash.getText().toString().equals("2.4"));
        assertEquals("1.2", ((TextView) main.findViewById(R.id.tv_exchange)).getText().toString());
        assertEquals("2.4", ((TextView) main.findViewById(R.id.tv_today)).getText().toString());
        assertEquals("0.0", ((TextView) main.findViewById(R.id.tv_all)).getText().toString());
        TextView name = main.findViewById(R.id.tv_name);
        await(() -> name.getText().toString().equals("阿绿"));
        modify = main.findViewById(R.id.tv_modify);
        assertEquals("修改信息", modify.getText().toString());
        modify.performClick();
        assertEquals(UserInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void profileFillsFromTheCachePicksABirthdaySavesAndAStrangerIsRefused() {
        // Without a cached login, saving shows the please-log-in toast and the screen stays open.
        UserInfoActivity stranger = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        stranger.findViewById(R.id.tv_basetitle_ok).performClick();
        await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(stranger.isFinishing());

        login("13600136000");
        // The cached real name and nickname must appear in the form when it opens.
        SpUtil.putString(app, "username", "王五");
        SpUtil.putString(app, "nickname", "小五");
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        UserInfoActivity profile = controller.get();
        assertEquals("王五", ((EditText) profile.findViewById(R.id.true_user)).getText().toString());
        EditText nickname = profile.findViewById(R.id.et_user);
        assertEquals("小五", nickname.getText().toString());
        profile.findViewById(R.id.rl_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so month 4 is May and the label shows
        // 1990-05-20.
        picker.updateDate(1990, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView date = profile.findViewById(R.id.tv_date);
        await(() -> date.getText().toString().equals("1990-05-20"));
        nickname.setText("五哥");
        profile.findViewById(R.id.tv_basetitle_ok).performClick();
        await(profile::isFinishing);
        // Saving stores the birthday in the cache, and a new main screen then shows the edited
        // nickname.
        assertEquals("1990-05-20", SpUtil.getString(app, "birthday", ""));

        LoginActivity main = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView name = main.findViewById(R.id.tv_name);
        await(() -> name.getText().toString().equals("五哥"));
    }

    @Test
    public void avatarAsksForPermissionsThenPicksCropsUploadsAndShows() throws Exception {
        login("13500135000");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        profile.findViewById(R.id.rl_user).performClick();
        // Without camera and storage permissions, the avatar row shows the settings tip dialog
        // instead of the chooser.
        assertEquals("相机或文件权限未赋予", dialogText("相机或文件权限未赋予"));

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        profile.findViewById(R.id.rl_user).performClick();
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Row 1 is the camera option. Row 0 is tapped here and must start a gallery pick.
        assertEquals("拍照", chooser.getListView().getAdapter().getItem(1));
        chooser.getListView().performItemClick(null, 0, 0);
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        File picked = new File(profile.getCacheDir(), "picked.png");
        byte[] png;
        try (InputStream in = getClass().getResourceAsStream("/avatar.png")) {
            png = in.readAllBytes();
        }
        Files.write(picked.toPath(), png);
        // Returns a real PNG as the picked image, after which the screen must ask for a crop with
        // an output Uri.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test writes the PNG to the crop output path itself, playing the part of the crop
        // app.
        Files.write(new File(cropped.getPath()).toPath(), png);
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);

        // The cached icon becomes the upload URL, and fetching that URL must return the same
        // bytes.
        await(() -> SpUtil.getString(app, "icon", "").startsWith("http://www.portal.example/upload/"));
        try (InputStream in = new URL(SpUtil.getString(app, "icon", "")).openStream()) {
            assertArrayEquals(png, in.readAllBytes());
        }

        String uploaded = SpUtil.getString(app, "icon", "");
        // A cancelled crop must leave the cached icon unchanged, and the one-second wait gives any
        // stray upload time to land.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_CANCELED, null);
        waitASecond();
        assertEquals(uploaded, SpUtil.getString(app, "icon", ""));
    }
}
