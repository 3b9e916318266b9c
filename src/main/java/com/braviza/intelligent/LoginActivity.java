/*
 * Main tabbed screen. It asks for camera, storage and phone-state permissions, then puts four
 * fragments (messages, orders, shop, personal) in a ViewPager linked to a bottom navigation bar.
 * It also stores "welcome" = "1" in SpUtil. The fragment array built in initView is the single
 * source for the pager adapter, so the four addItem calls must follow the array's order. The back
 * key first steps back in the shop fragment's static WebView and finishes the activity only when
 * that page has no history.
 */
package com.braviza.intelligent;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.braviza.intelligent.Utils.LogUtil;
import com.braviza.intelligent.Utils.PermissionUtil;
import com.braviza.intelligent.Utils.SpUtil;
import com.braviza.intelligent.activity.BaseActivity;
import com.braviza.intelligent.fragment.BaseFragment;
import com.braviza.intelligent.fragment.MeFragment;
import com.braviza.intelligent.fragment.MessageFragment;
import com.braviza.intelligent.fragment.OrderFragment;
import com.braviza.intelligent.fragment.ShopFragment;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;

public class LoginActivity extends BaseActivity {

    PageNavigationView bottomtab;
    BaseFragment[] baseFragments;
    MessageFragment messageFragment;
    ShopFragment shopFragment;
    MeFragment meFragment;
    ViewPager viewPager;
    OrderFragment orderFragment;
    HomePagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NoTitleVIew();

        permission();
        setContentView(R.layout.activity_main);

        initView();
        // Written on every creation of this screen, not only the first.
        SpUtil.putString(this, "welcome", "1");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView() {
        messageFragment = new MessageFragment();
        orderFragment = new OrderFragment();
        shopFragment = new ShopFragment();
        meFragment = new MeFragment();

        // This order sets pager positions 0 to 3 and must match the order of the tab items added
        // below.
        baseFragments = new BaseFragment[]{
                messageFragment, orderFragment, shopFragment, meFragment
        };


        bottomtab = findViewById(R.id.tab);
        viewPager = findViewById(R.id.viewpager);
        if (baseFragments != null) {
            adapter = new HomePagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapter);
            // With four pages, a limit of 4 keeps every fragment alive, so switching tabs does not
            // rebuild them.
            viewPager.setOffscreenPageLimit(4);
            NavigationController navigationController = bottomtab.material()
                    .addItem(R.drawable.bottommsg, "我的消息")
                    .addItem(R.drawable.bottomorder, "订单广场")
                    .addItem(R.drawable.bottomshop, "在线商城")
                    .addItem(R.drawable.bottomme, "个人中心")
                    .build();

            // Links tab clicks and page swipes both ways, so tab i always shows baseFragments[i].
            navigationController.setupWithViewPager(viewPager);
        }
    }

    private void permission() {

        // Request code 12 identifies this permission request; the listener only logs the outcome,
        // so the screen loads whether or not access is granted.
        PermissionUtil.requestPermissionsResult(this, 12, new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE
        }, new PermissionUtil.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                //已经授权
                LogUtil.i("允许");
            }

            @Override
            public void onPermissionDenied() {
                LogUtil.i("不允许");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//返回键：商城网页可后退时先后退

        // For other keys, or before the shop WebView exists, the method returns false without
        // calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK && ShopFragment.webView != null) {
            if (ShopFragment.webView.canGoBack()) {
                ShopFragment.webView.goBack();
                return true;
            } else {
                // With no web history the activity finishes, and the method still falls through to
                // return false.
                finish();
            }
        }
        return false;
    }


    /**
     * Serves fragments straight from baseFragments, so the count and positions always follow that
     * array.
     */
    private class HomePagerAdapter extends FragmentPagerAdapter {

        HomePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return baseFragments[position];
        }


        @Override
        public int getCount() {
            return baseFragments.length;
        }

    }


}
