/*
 * Fixes the order in which a tab fragment sets itself up. onCreateView inflates the layout id
 * returned by setContentView and passes the root view to initview. onActivityCreated runs later
 * and calls fetchData, so subclasses can load data knowing that initview has already found their
 * views.
 */
package com.braviza.intelligent.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 首页各标签页的基类：子类给出布局，在 initview 里找控件，在 fetchData 里加载数据
 */
public abstract class BaseFragment extends Fragment {

    public abstract int setContentView();

    public abstract void initview(View view);

    public abstract void fetchData();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setContentView(), container, false);
        initview(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fetchData();
    }

    public void to(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }
}
