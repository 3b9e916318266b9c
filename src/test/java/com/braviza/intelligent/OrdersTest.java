/*
 * Tests the logged-in features that rest on the server's user, order and cash records: addresses,
 * the order tab, scanning an order, withdrawal through WeChat with its records, and the update
 * check. Helpers act at the server directly: login from StandInTest stores the phone and checked
 * code, and accept replays the scan-accept call with that stored code, so orders and balances
 * exist before a screen is built. scan drives the capture screen and hands its result back to the
 * main activity, as the camera flow would. Tests rebuild an activity, or pause and resume it, to
 * see server changes.
 */
package com.braviza.intelligent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braviza.intelligent.Utils.SpUtil;
import com.braviza.intelligent.activity.meactivity.AddAdsActivity;
import com.braviza.intelligent.activity.meactivity.AdsManagerActivity;
import com.braviza.intelligent.activity.meactivity.GetCashActivity;
import com.braviza.intelligent.activity.meactivity.GologinActivity;
import com.braviza.intelligent.activity.meactivity.UserInfoActivity;
import com.braviza.intelligent.activity.msgactivity.OrderDetailActivity;
import com.braviza.intelligent.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Addresses, orders, scanning, withdrawal and its records, and the update check. */
public class OrdersTest extends StandInTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Checked code saved by login; empty when none is stored.
     */
    private String code() {
        return SpUtil.getString(app, "code", "");
    }

    /**
     * Calls the server's scan-accept function for phone and order, proving the login with the
     * stored checked code, so it must follow login(phone).
     */
    private void accept(String phone, String order) {
        server.api(server.parse("{function_name:'screen.user.scan.coded',data:{order_code:'" + order
                + "',green_user_load:{mobile_code:'" + phone + "',checked_code:'" + code() + "'}}}"));
    }

    private static TextView text(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Checks that the started intent aims at AddAdsActivity before building it, so a wrong target
     * fails here rather than later.
     */
    private static ActivityController<AddAdsActivity> openAddress(Intent intent) {
        assertEquals(AddAdsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddAdsActivity.class, intent).setup();
    }

    @Test
    public void addressesAreAddedChangedAndDeletedFromTheList() {
        login("13900139001");
        UserInfoActivity profile = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        profile.findViewById(R.id.addressmanager).performClick();
        // The profile's address entry starts AdsManagerActivity; the test builds one itself, since
        // Robolectric does not launch started intents.
        assertEquals(AdsManagerActivity.class.getName(), nextStarted().getComponent().getClassName());
        ActivityController<AdsManagerActivity> manager = Robolectric.buildActivity(AdsManagerActivity.class).setup();
        RecyclerView rows = manager.get().findViewById(R.id.recyclerview);

        // The create button opens AddAdsActivity empty, and saving with no fields shows a toast
        // instead of closing.
        manager.get().findViewById(R.id.creataddress).performClick();
        AddAdsActivity add = openAddress(nextStarted()).get();
        add.findViewById(R.id.tv_basetitle_ok).performClick();
        assertEquals("请填写信息", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_username)).setText("张三");
        ((EditText) add.findViewById(R.id.phoneedittext)).setText("13900139001");
        ((EditText) add.findViewById(R.id.ads_edittext)).setText("人民路1号");
        // The region row opens a popup picker; confirming its default selection writes province,
        // city and district separated by spaces.
        add.findViewById(R.id.rela_suozaidiqu).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        withText(popup.getContentView(), "确定").performClick();
        assertEquals("北京市 北京市 东城区", text(add, R.id.suozaidiqu).getText().toString());
        add.findViewById(R.id.tv_basetitle_ok).performClick();
        // A successful save finishes the screen with a toast; the manager reloads its list on
        // resume and shows the new address.
        await(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        manager.pause().resume();
        await(() -> rows.getAdapter().getItemCount() == 1);

        // A row press opens the same screen filled from that address, with change and delete
        // buttons.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        ActivityController<AddAdsActivity> editing = openAddress(nextStarted());
        AddAdsActivity edit = editing.get();
        assertEquals("人民路1号", text(edit, R.id.ads_edittext).getText().toString());
        assertEquals("北京市 北京市 东城区", text(edit, R.id.suozaidiqu).getText().toString());
        ((EditText) edit.findViewById(R.id.et_username)).setText("李四");
        // Pausing and resuming between typing and saving must keep the typed name, since the list
        // below shows it as saved.
        editing.pause().resume();
        edit.findViewById(R.id.reviceaddress).performClick();
        await(edit::isFinishing);
        manager.pause().resume();
        // The holder may be rebuilt as the reload lands, so the check waits until a bound row
        // shows the new name.
        await(() -> rows.findViewHolderForAdapterPosition(0) != null
                && "李四".equals(((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.addressname)).getText().toString()));

        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        AddAdsActivity delete = openAddress(nextStarted()).get();
        assertEquals("北京市 北京市 东城区", text(delete, R.id.suozaidiqu).getText().toString());
        // Delete finishes the screen, and the list reloads empty.
        delete.findViewById(R.id.deleteaddress).performClick();
        await(delete::isFinishing);
        manager.pause().resume();
        await(() -> rows.getAdapter().getItemCount() == 0);
    }

    @Test
    public void orderTabAsksToLogInShowsTheEmptyStateThenTheAcceptedOrders() {
        LoginActivity main = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View unlogged = main.findViewById(R.id.unlogin_linear);
        // Logged out, the tab shows the login prompt, whose button starts GologinActivity.
        assertEquals(View.VISIBLE, unlogged.getVisibility());
        main.findViewById(R.id.order_tologinbtn).performClick();
        assertEquals(GologinActivity.class.getName(), nextStarted().getComponent().getClassName());

        login("13900139002");
        // A new main activity is built after login so it starts with the stored phone and code.
        main = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View qutoudi = main.findViewById(R.id.qutoudi);
        // With no orders both the qutoudi view and the tab's empty image are visible.
        await(() -> qutoudi.getVisibility() == View.VISIBLE);
        View orderTab = main.findViewById(R.id.orderbackrela);
        assertEquals(View.VISIBLE, orderTab.findViewById(R.id.nulldataimage).getVisibility());

        // Accepting B2001 at the server gives this user one order; the rebuilt tab lists it and
        // hides qutoudi.
        accept("13900139002", "B2001");
        main = Robolectric.buildActivity(LoginActivity.class).setup().get();
        RecyclerView orders = main.findViewById(R.id.orderbackrela).findViewById(R.id.recyclerview);
        await(() -> orders.getAdapter().getItemCount() == 1);
        View row = orders.getLayoutManager().findViewByPosition(0);
        assertEquals("智能回收箱7号", ((TextView) row.findViewById(R.id.order_devicename)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.qutoudi).getVisibility());
    }

    @Test
    public void orderListStopsAfterTheLastPageAndReloadsTheFirstOnReturn() {
        login("13900139007");
        // Eleven copies of order A1001 under codes P0 to P10, each accepted, so the list spans a
        // full page of ten and a page of one.
        for (int i = 0; i < 11; i++) {
            JsonObject order = server.orders.get("A1001").deepCopy();
            order.addProperty("order_code", "P" + i);
            server.orders.put("P" + i, order);
            accept("13900139007", "P" + i);
        }
        ActivityController<LoginActivity> main = Robolectric.buildActivity(LoginActivity.class).setup();
        RecyclerView orders = main.get().findViewById(R.id.orderbackrela).findViewById(R.id.recyclerview);
        await(() -> orders.getAdapter().getItemCount() == 10);
        loadMore(orders);
        await(() -> orders.getAdapter().getItemCount() == 11);
        // A load-more past the last page must change nothing; after a second the qutoudi view is
        // still hidden.
        loadMore(orders);
        waitASecond();
        assertEquals(View.GONE, main.get().findViewById(R.id.qutoudi).getVisibility());
        // Resuming reloads the first page, taking 11 rows back to 10.
        main.pause().resume();
        await(() -> orders.getAdapter().getItemCount() == 10);
    }

    /** Scans from the Me tab, as the capture screen returns the typed text. */
    private ActivityController<LoginActivity> scan(String text) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity main = controller.get();
        // The scan button starts the capture screen for a result.
        main.findViewById(R.id.zxing).performClick();
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        while (nextStarted() != null) ;
        CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class, capture).setup().get();
        ((EditText) ((android.view.ViewGroup) withText(scanner, "确定").getParent()).getChildAt(0)).setText(text);
        withText(scanner, "确定").performClick();
        // Hands the capture screen's result code and data back to the main activity as
        // onActivityResult would receive them.
        shadowOf(main).receiveResult(capture, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        return controller;
    }

    @Test
    public void aScannedOrderOpensItsDetailIsAcceptedAndCounts() {
        login("13900139003");
        // The order code follows "code=" in the scanned text; this full address and the bare
        // "code=..." strings below both reach the lookup.
        scan("https://www.portal.example/order?v=2&code=A1001");
        Intent open = awaitStarted();
        assertEquals(OrderDetailActivity.class.getName(), open.getComponent().getClassName());
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().get();
        assertEquals("2026-12-10 08:30:00", text(detail, R.id.order_taketime).getText().toString());
        assertEquals("智能回收箱1号", text(detail, R.id.order_devicename).getText().toString());
        // Weight is shown with "kg" appended and cash with "元" appended.
        assertEquals("2.5kg", text(detail, R.id.order_takeweight).getText().toString());
        assertEquals("5.0元", text(detail, R.id.order_takecash).getText().toString());
        assertEquals("接受订单", text(detail, R.id.tv_basetitle_ok).getText().toString());
        detail.findViewById(R.id.tv_basetitle_ok).performClick();
        // The acceptance toast appears once the server answers.
        await(() -> "接单成功".equals(ShadowToast.getTextOfLatestToast()));

        LoginActivity main = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView cash = main.findViewById(R.id.mycash);
        // The balance rises by the order's cash, from 0 to 5.0, and the order tab lists the one
        // order.
        await(() -> cash.getText().toString().equals("5.0"));
        RecyclerView orders = main.findViewById(R.id.orderbackrela).findViewById(R.id.recyclerview);
        await(() -> orders.getAdapter().getItemCount() == 1);
    }

    @Test
    public void anUnknownCodeAndATakenOrderAreRefused() {
        login("13900139004");
        // A first user takes A1001, so a second user's accept of it is refused.
        accept("13900139004", "A1001");
        scan("code=NOPE");
        await(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));

        login("13900139005");
        scan("code=A1001");
        // The taken order still opens its detail; the refusal comes when accept is pressed.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, awaitStarted()).setup().get();
        detail.findViewById(R.id.tv_basetitle_ok).performClick();
        await(() -> "订单已被接受".equals(ShadowToast.getTextOfLatestToast()));

        // Tears down the main activity before the lookup answers; the wait lets the late answer
        // land, and the crash check fails the test if handling it throws.
        scan("code=A1001").pause().stop().destroy();
        waitASecond();
    }

    /** WeChat's answer as its app delivers it, through the SDK's own intent. */
    private static Intent weChatAnswer(int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        // A code comes only with success; for any other errCode, such as a cancel, it is null.
        resp.code = errCode == BaseResp.ErrCode.ERR_OK ? "wx-code-1" : null;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The token, sender package and checksum extras complete the intent so the SDK in
        // WXEntryActivity takes it as coming from that app package.
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_appPackage", "com.tencent.mm");
        extras.putByteArray("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, 0, "com.tencent.mm"));
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras);
    }

    @Test
    public void withdrawalGoesThroughWeChatAndShowsInTheRecords() {
        login("13900139006");
        // A1002 pays 2.4, the balance the withdrawal screen shows.
        accept("13900139006", "A1002");
        LoginActivity main = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView cash = main.findViewById(R.id.mycash);
        await(() -> cash.getText().toString().equals("2.4"));
        main.findViewById(R.id.meone).performClick();
        Intent open = nextStarted();
        assertEquals(GetCashActivity.class.getName(), open.getComponent().getClassName());
        GetCashActivity getCash = Robolectric.buildActivity(GetCashActivity.class, open).setup().get();
        assertEquals("2.4", text(getCash, R.id.cash).getText().toString());
        ((EditText) getCash.findViewById(R.id.getcash_edit)).setText("2");
        getCash.findViewById(R.id.getcash_btn).performClick();
        // Pressing withdraw stores the amount under "getcash"; the WeChat answer below acts on
        // that stored amount.
        assertEquals("2", SpUtil.getString(app, "getcash", ""));

        // A successful answer withdraws the stored 2 and finishes with a toast.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(BaseResp.ErrCode.ERR_OK)).setup().get();
        await(entry::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());

        // With 1 stored and 0.4 left, the withdrawal is refused and the screen reports too little
        // balance.
        SpUtil.putString(app, "getcash", "1");
        entry = Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(BaseResp.ErrCode.ERR_OK)).setup().get();
        await(entry::isFinishing);
        assertEquals("可提现余额不足", ShadowToast.getTextOfLatestToast());
        // A cancelled answer finishes without a withdrawal.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(BaseResp.ErrCode.ERR_USER_CANCEL)).setup().get().isFinishing());

        main = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView balance = main.findViewById(R.id.mycash);
        // 2.4 less the one withdrawal of 2 leaves 0.4.
        await(() -> balance.getText().toString().equals("0.4"));
        // Both this entry and metwo open CashDetailActivity.
        main.findViewById(R.id.rl_whthdraw_cash).performClick();
        assertEquals(CashDetailActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.metwo).performClick();
        CashDetailActivity records = Robolectric.buildActivity(CashDetailActivity.class, nextStarted()).setup().get();
        RecyclerView list = records.findViewById(R.id.cashrecyclerview);
        await(() -> list.getAdapter().getItemCount() == 1);
        View row = list.getLayoutManager().findViewByPosition(0);
        // A record shows the amount with one decimal after the yuan sign, and its date as
        // yyyy-MM-dd.
        assertEquals("￥2.0", ((TextView) row.findViewById(R.id.withcash)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.withtime)).getText().toString().matches("\\d{4}-\\d{2}-\\d{2}"));
    }

    @Test
    public void withdrawalRecordsAskARefusedPageAgainAndReloadTheFirstOnReturn() {
        login("13900139008");
        accept("13900139008", "A1002");
        // Eleven withdrawals of 0.1 made at the server, fitting within the 2.4 balance, fill a
        // page of ten and a page of one.
        for (int i = 0; i < 11; i++) {
            server.api(server.parse("{function_name:'screen.user.get.cash',data:{get_cash:0.1,pay_type:'微信',openid:'o-1',green_user_load:{mobile_code:'13900139008',checked_code:'"
                    + code() + "'}}}"));
        }
        ActivityController<CashDetailActivity> records = Robolectric.buildActivity(CashDetailActivity.class).setup();
        RecyclerView list = records.get().findViewById(R.id.cashrecyclerview);
        await(() -> list.getAdapter().getItemCount() == 10);
        // The refused load-more leaves the list at ten; an idle scroll state after maintenance
        // clears asks for the page again and brings 11.
        server.maintenance = "服务器维护中";
        loadMore(list);
        waitASecond();
        server.maintenance = null;
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        await(() -> list.getAdapter().getItemCount() == 11);
        // Coming back through restart and resume reloads the first page, taking 11 back to 10.
        records.pause().stop().restart().start().resume();
        await(() -> list.getAdapter().getItemCount() == 10);
    }

    @Test
    public void updateCheckOffersANewerReleaseForDownloadAndNothingElse() {
        // A release numbered 1.0 brings no dialog when the main activity checks at start, so it is
        // not taken as newer.
        server.release.addProperty("versionNumber", "1.0");
        LoginActivity main = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitASecond();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        server.release.addProperty("versionNumber", "1.0.1");
        // The methree entry runs the check again; 1.0.1 counts as newer and gets a dialog with the
        // version in its title and the release notes as its message.
        main.findViewById(R.id.methree).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("新版本1.0.1", shadowOf(dialog).getTitle().toString());
        assertEquals("新增扫码接单，修复已知问题", shadowOf(dialog).getMessage().toString());
        // Confirming hands the release's apk address to DownloadManager, where the query finds it
        // as the first download.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Cursor downloads = ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        assertTrue(downloads.moveToFirst());
        assertEquals("https://update.example/upload/intelligent-1.1.apk", downloads.getString(downloads.getColumnIndex(DownloadManager.COLUMN_URI)));
    }
}
