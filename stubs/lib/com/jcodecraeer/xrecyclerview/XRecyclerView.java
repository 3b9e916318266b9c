/*
 * Asks onRefresh after a pull of over 64dp at the top, and onLoadMore once per idle stop on the
 * last row. Unlike XRecyclerView, it draws no header or footer, so refreshComplete does nothing.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Stand-in for the XRecyclerView library (not served by any registry): a RecyclerView that asks for
 * a refresh when pulled down at its top, and for more when it comes to rest showing its last row.
 */
public class XRecyclerView extends RecyclerView {
    private LoadingListener loadingListener;
    private boolean loadingMore;
    private boolean noMore;
    private float downY;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP && loadingListener != null && !canScrollVertically(-1)
                && e.getY() - downY > 64 * getResources().getDisplayMetrics().density) {
            noMore = false;
            loadingListener.onRefresh();
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager manager = getLayoutManager();
        if (state == SCROLL_STATE_IDLE && loadingListener != null && !loadingMore && !noMore
                && manager instanceof LinearLayoutManager && getAdapter() != null && getAdapter().getItemCount() > 0
                && ((LinearLayoutManager) manager).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
            loadingMore = true;
            loadingListener.onLoadMore();
        }
    }

    public void refreshComplete() {
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
    }

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }
}
