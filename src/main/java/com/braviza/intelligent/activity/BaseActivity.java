/*
 * Wraps every subclass screen in a shared layout with a title bar holding a back button, a title
 * and an OK button. A subclass calls super.onCreate first, which sets the base layout and binds
 * the bar's views; its own setContentView then places its layout below the bar. Back and OK both
 * route through overridable methods that finish by default. finish, back press and startTo add
 * custom transition animations, and a static list of weak references tracks the live instances.
 */
package com.braviza.intelligent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braviza.intelligent.R;
import com.braviza.intelligent.Utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {
    /**
     * Shared by all subclasses: each instance adds itself in onCreate and removes itself in
     * onDestroy. Weak references do not keep a finished activity reachable.
     */
    public static List<WeakReference<BaseActivity>> baseActivityList = new ArrayList<>();
    private LinearLayout llBasetitleBack;//返回按钮
    private RelativeLayout llRoot;//父容器
    private LinearLayout ll_basetitle;//title布局
    private TextView tvBasetitleTitle;//标题
    private TextView tvBasetitleOK;//确定按钮


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置canvas视图
        super.setContentView(R.layout.activity_base);

        //为view赋值
        findView();

        WeakReference<BaseActivity> ba = new WeakReference<BaseActivity>(this);
        baseActivityList.add(ba);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void findView() {
        llRoot = findViewById(R.id.ll_basetitle_root);
        ll_basetitle = findViewById(R.id.ll_basetitle);
        llBasetitleBack = findViewById(R.id.ll_basetitle_back);
        tvBasetitleTitle = findViewById(R.id.tv_basetitle_title);
        tvBasetitleOK = findViewById(R.id.tv_basetitle_ok);
        // Taps go through back() and ok(), so a subclass can change what either button does by
        // overriding the method.
        llBasetitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
        tvBasetitleOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ok();
            }
        });
    }

    @Override
    public void setContentView(int resId) {
        // The view is inflated without a parent, so lp supplies its size: it fills the root and is
        // placed below the title bar by the BELOW rule.
        View view = getLayoutInflater().inflate(resId, null);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.BELOW, R.id.ll_basetitle);
        // If this runs before findView, llRoot is null and the view is silently dropped.
        if (llRoot != null)
            llRoot.addView(view, lp);
    }

    public void NoTitleVIew() {
        if (llRoot != null)
            ll_basetitle.setVisibility(View.GONE);
    }

    public void ShowTitleVIew() {
        if (llRoot != null)
            ll_basetitle.setVisibility(View.VISIBLE);
    }

    public void setTitleText(CharSequence str) {
        if (tvBasetitleTitle != null)
            tvBasetitleTitle.setText(str);
    }

    public void setOKText(CharSequence str) {
        if (tvBasetitleOK != null)
            tvBasetitleOK.setText(str);
    }

    /**
     * false uses GONE, so the hidden button also gives up its space.
     */
    public void setOkVisibity(boolean visibity) {
        if (tvBasetitleOK != null) {
            if (visibity)
                tvBasetitleOK.setVisibility(View.VISIBLE);
            else
                tvBasetitleOK.setVisibility(View.GONE);
        }
    }

    /**
     * By default this only closes the screen; the address editor overrides it to save first.
     */
    public void ok() {
        finish();
    }

    public void back() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Enter animation 0 means none for the screen being revealed, while the closing one plays
        // activity_pop_out.
        overridePendingTransition(0, R.anim.activity_pop_out);
    }

    /**
     * from is used only to build the Intent; the launch and the transition always go through this
     * activity.
     */
    public void startTo(Context from, Class to) {
        Intent intent = new Intent(from, to);
        startActivity(intent);
        this.overridePendingTransition(R.anim.activity_pop_in, R.anim.pop_out);
    }

    public void ShowToast(String msg) {
        ToastUtil.showLongToast(this, msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Entries are compared by identity, so only this instance's entry is removed. Entries
        // whose referent is already cleared fail the null check and stay.
        for (int i = 0; i < baseActivityList.size(); i++) {
            WeakReference<BaseActivity> ba = baseActivityList.get(i);
            if (ba != null && ba.get() != null && ba.get() == this) {
                baseActivityList.remove(i);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Gives the system back key the same exit animation as finish().
        overridePendingTransition(0, R.anim.activity_pop_out);
    }

}
