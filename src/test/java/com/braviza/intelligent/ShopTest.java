/*
 * Checks the shop tab's WebView, the confirm-order screen's title layout and
 * StringUtils.subString. The shop test loads the page from the server, calls the page's login hook
 * through the interface the activity registers, and then drives the back key through the WebView
 * history; the other two tests call their targets directly.
 */
package com.braviza.intelligent;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.braviza.intelligent.Utils.JstoAndroid;
import com.braviza.intelligent.Utils.StringUtils;
import com.braviza.intelligent.Utils.UrlUtils;
import com.braviza.intelligent.activity.OrderConfirm;
import com.braviza.intelligent.activity.meactivity.GologinActivity;
import com.braviza.intelligent.fragment.ShopFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop tab, the confirm-order screen and StringUtils. */
public class ShopTest extends StandInTest {

    @Test
    public void shopShowsTheServersPageWhoseLoginCallOpensTheLoginScreenAndBackWalksItsHistory() throws Exception {
        LoginActivity main = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // ShopFragment keeps its WebView in a static field, set once the main activity has built
        // the tab.
        WebView web = ShopFragment.webView;
        String shop = UrlUtils.base + UrlUtils.shopurl;
        assertEquals(shop, shadowOf(web).getLastLoadedUrl());
        try (InputStream in = new URL(shop).openStream()) {
            // Reads the served page itself to confirm it calls toLogin on the "android" interface.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("window.android.toLogin()"));
        }
        ((JstoAndroid) shadowOf(web).getJavascriptInterface("android")).toLogin();
        assertEquals(GologinActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Two history entries let the WebView go back once.
        shadowOf(web).pushEntryToHistory(shop);
        shadowOf(web).pushEntryToHistory(UrlUtils.base + "/shopping/item.aspx");
        // The first back press is consumed by a goBack on the WebView and leaves the activity
        // running; the second, with no history left, finishes it.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void confirmOrderShowsItsLayoutUnderTheTitleAndBackCloses() {
        OrderConfirm confirm = Robolectric.buildActivity(OrderConfirm.class).setup().get();
        assertEquals("确认订单", ((TextView) confirm.findViewById(R.id.tv_basetitle_title)).getText().toString());
        // The root holds the title bar and the screen's own layout, two children.
        assertEquals(2, ((ViewGroup) confirm.findViewById(R.id.ll_basetitle_root)).getChildCount());
        confirm.findViewById(R.id.ll_basetitle_back).performClick();
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void subStringCutsBetweenTheMarkersOrSaysWhichIsMissing() {
        // Returns the text between the start marker and the next end marker after it.
        assertEquals("张三", StringUtils.subString("name=张三;age=3", "name=", ";"));
        assertEquals("3", StringUtils.subString("name=张三;age=3;", "age=", ";"));
        // A missing start marker gives a message naming it, even when the end marker is present; a
        // missing end marker is named the same way.
        assertEquals("字符串 :---->abc<---- 中不存在 x=, 无法截取目标字符串", StringUtils.subString("abc", "x=", "c"));
        assertEquals("字符串 :---->abc<---- 中不存在 ;, 无法截取目标字符串", StringUtils.subString("abc", "a", ";"));
    }
}
