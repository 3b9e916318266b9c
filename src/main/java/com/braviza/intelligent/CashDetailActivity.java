/*
 * Shows a paged list of withdrawal records fetched from the server through RetrofitUtil. One Page
 * object holds the page index and a size of 10. Pull-to-refresh and onStart reset the index to 0,
 * load-more increments it, and withdrawlist sends the current page together with the phone and
 * code strings kept in SpUtil. The response handler replaces the shared list on page 0, appends on
 * later pages, then notifies the adapter. loadFailed ends both spinners and steps the index back
 * by one.
 */
package com.braviza.intelligent;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.braviza.intelligent.Utils.GsonUtils;
import com.braviza.intelligent.Utils.LogUtil;
import com.braviza.intelligent.Utils.RetrofitUtil;
import com.braviza.intelligent.Utils.SpUtil;
import com.braviza.intelligent.activity.BaseActivity;
import com.braviza.intelligent.adapter.WithdrawAdapter;
import com.braviza.intelligent.bean.Client_upto;
import com.braviza.intelligent.bean.Response;
import com.braviza.intelligent.bean.message.Page;
import com.braviza.intelligent.bean.message.array_page;
import com.braviza.intelligent.bean.user.UserWithDraw;
import com.braviza.intelligent.bean.user.green_user_load;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CashDetailActivity extends BaseActivity {

    /**
     * Backing list handed to the adapter in initview; it is changed in place and never reassigned,
     * so the adapter keeps seeing the same instance.
     */
    List<UserWithDraw> list;
    WithdrawAdapter adapter;
    /**
     * Rows parsed from the latest response; only the response callback writes and reads it.
     */
    List<UserWithDraw> withDraws;
    /**
     * Shared paging cursor; every request reads its current index, so the index must be set before
     * withdrawlist runs.
     */
    Page page;
    XRecyclerView cashrecyclerview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_detail);
        initview();
        setTitleText("提现详情");
        setOkVisibity(false);
    }

    /**
     * Builds the page before onStart, since onStart and both loading listeners read it.
     */
    private void initview() {
        page = new Page();
        page.setPage_index(0);
        page.setPage_size(10);
        list = new ArrayList<>();
        adapter = new WithdrawAdapter(list, this);
        cashrecyclerview = findViewById(R.id.cashrecyclerview);
        cashrecyclerview.setLayoutManager(new LinearLayoutManager(this));
        cashrecyclerview.setAdapter(adapter);
        cashrecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page.setPage_index(0);
                page.setPage_size(10);
                withdrawlist();
            }

            @Override
            public void onLoadMore() {
                // Advances the cursor before the request, e.g. 0 to 1; if that load fails,
                // loadFailed moves it back to 0.
                page.setPage_index(page.getPage_index() + 1);
                page.setPage_size(10);
                withdrawlist();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Each return to the screen reloads from the first page, so the response replaces the list
        // rather than appending to it.
        page.setPage_index(0);
        withdrawlist();
    }

    public void withdrawlist() {

        // The request body holds the action name, the login fields read from SpUtil (empty strings
        // when absent) and the current page.
        final Client_upto client_upto = new Client_upto("screen.user.getcash");
        array_page array_page = new array_page();

        green_user_load green_user_load = new green_user_load();
        green_user_load.setMobile_code(SpUtil.getString(this, "phone", ""));
        green_user_load.setChecked_code(SpUtil.getString(this, "code", ""));

        array_page.setGreen_user_load(green_user_load);
        array_page.setPage(page);

        client_upto.setData(array_page);
        LogUtil.i(client_upto.toString());

        RetrofitUtil.doRequest(client_upto, new RetrofitUtil.OnRequestListener() {
            @Override
            public void onSuccess(Response responseInfo) {
                // Only a response code of "000000" leads to parsing; any other code goes to
                // loadFailed.
                if ("000000".equals(responseInfo.getRespCode())) {
                    // The data field is turned back into a string and parsed by Gson as a list of
                    // UserWithDraw.
                    withDraws = GsonUtils.GsongetInstance().fromJson(responseInfo.getData().toString(), new TypeToken<List<UserWithDraw>>() {
                    }.getType());
                    if (withDraws != null) {
                        // Index 0 means a refresh, so the old rows are dropped before the new ones
                        // are added.
                        if (page.getPage_index() == 0) {
                            list.clear();
                            list.addAll(withDraws);
                            adapter.notifyDataSetChanged();
                            cashrecyclerview.refreshComplete();

                        } else {
                            // An empty later page marks the end, and the list stops offering
                            // load-more.
                            if (withDraws.size() > 0) {
                                list.addAll(withDraws);
                                adapter.notifyDataSetChanged();
                                cashrecyclerview.loadMoreComplete();
                            } else {
                                cashrecyclerview.setNoMore(true);
                            }
                        }
                    } else {
                        loadFailed();
                    }

                    LogUtil.i("提现列表：" + responseInfo.toString());
                } else {
                    loadFailed();
                    LogUtil.i("提现列表：" + responseInfo.toString());
                }
            }
        });


    }

    /**
     * 请求失败：结束刷新和加载更多，页码退回，下次加载更多仍取这一页
     */
    private void loadFailed() {
        cashrecyclerview.refreshComplete();
        cashrecyclerview.loadMoreComplete();
        // The guard keeps a failed refresh at index 0 instead of moving it to -1.
        if (page.getPage_index() > 0) {
            page.setPage_index(page.getPage_index() - 1);
        }
    }
}
