/*
 * Builds LoginActivity through its whole lifecycle, then hands await a condition that turns true
 * three seconds after the call. It then prints which tab the pager shows, the texts of that tab's
 * fragment view and the texts of the tab bar. Texts are printed depth first, in child order.
 */
package com.braviza.intelligent;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start command (mvn test -Dtest=Start): starts the stand-in server, then the app,
 * IntelligentApp and LoginActivity under Robolectric, and prints what the first screen shows.
 */
public class Start extends StandInTest {

    @Test
    public void start() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        long end = System.currentTimeMillis() + 3000;
        await(() -> System.currentTimeMillis() > end);
        // Tabs are counted from 1, so a current item of 0 in a pager of 4 prints "tab 1 of 4".
        System.out.println("==== " + activity.getClass().getSimpleName() + ", tab " + (pager.getCurrentItem() + 1) + " of " + pager.getAdapter().getCount());
        print(activity.baseFragments[pager.getCurrentItem()].getView());
        System.out.println("---- tabs");
        print(activity.findViewById(R.id.tab));
    }

    private static void print(View view) {
        // A view that is INVISIBLE or GONE is skipped together with all its children, so only what
        // the screen shows is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // An empty TextView prints nothing, which keeps blank lines out of the listing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
