/*
 * Builds the main activity under Robolectric and checks its paged layout: a four-page adapter, tab
 * labels that switch the pager when pressed, and resources scaled so the screen width measures 750
 * points.
 */
package com.braviza.intelligent;

import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The app starts on LoginActivity with its four tabs; a tab press switches the page. */
public class LoginActivityTest extends StandInTest {

    @Test
    public void startsWithFourTabsAndATabPressSwitchesThePage() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // Each label must be found among the shown views; assertNotNull uses the label as its
        // failure message.
        for (String tab : new String[]{"我的消息", "订单广场", "在线商城"}) assertNotNull(tab, withText(activity, tab));
        withText(activity, "个人中心").performClick();
        // Pressing the fourth label selects page index 3 and the second selects index 1, so labels
        // map to pages in order.
        assertEquals(3, pager.getCurrentItem());
        withText(activity, "订单广场").performClick();
        assertEquals(1, pager.getCurrentItem());
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Converting 750 pt through the activity's display metrics must give the full screen width
        // in pixels, to within 0.01.
        assertEquals(metrics.widthPixels, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PT, 750, metrics), 0.01f);
    }
}
