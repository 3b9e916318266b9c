package me.majiajie.pagerbottomtabstrip;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for the pager-bottom-tab-strip library's controller: keeps the selected tab and a
 * ViewPager in step both ways.
 */
public class NavigationController {
    private final List<TextView> items;
    private ViewPager viewPager;

    NavigationController(List<TextView> items) {
        this.items = items;
    }

    /**
     * Package-private here, unlike the library's public setSelect.
     */
    void setSelect(int index) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setTextColor(PageNavigationView.colorOf(i == index));
        }
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index);
        }
    }

    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelect(position);
            }
        });
        setSelect(viewPager.getCurrentItem());
    }
}
