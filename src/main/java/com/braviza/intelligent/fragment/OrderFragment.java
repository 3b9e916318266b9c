/*
 * Shows the signed-in user's orders in pages of ten fetched from the server, or a login prompt
 * when no credentials are stored. One Page object carries the page index between the refresh and
 * load-more listeners, onResume and orderlist, which builds each request from it. A response for
 * page 0 replaces the adapter's backing list, and later pages are appended to it. The adapter
 * holds the same list instance created in initview, so changes to list show up after
 * notifyDataSetChanged. initview must run before orderlist, because orderlist reads the views and
 * the page that initview sets up.
 */
package com.braviza.intelligent.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braviza.intelligent.R;
import com.braviza.intelligent.Utils.GsonUtils;
import com.braviza.intelligent.Utils.LogUtil;
import com.braviza.intelligent.Utils.RetrofitUtil;
import com.braviza.intelligent.Utils.SpUtil;
import com.braviza.intelligent.activity.meactivity.GologinActivity;
import com.braviza.intelligent.adapter.OrderAdapter;
import com.braviza.intelligent.bean.Client_upto;
import com.braviza.intelligent.bean.Response;
import com.braviza.intelligent.bean.message.Page;
import com.braviza.intelligent.bean.message.array_page;
import com.braviza.intelligent.bean.order.green_user_order_list;
import com.braviza.intelligent.bean.user.green_user_load;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment implements View.OnClickListener {
    XRecyclerView orderRecyclerview;
    /**
     * Paging state shared by every request. The index is zero-based, and the size is set back to
     * 10 before each request.
     */
    Page page;
    OrderAdapter adapter;
    /**
     * Backing list given to the adapter. It is cleared and refilled in place rather than replaced,
     * so the adapter keeps seeing the same instance.
     */
    List<green_user_order_list> list;
    /**
     * Latest page as parsed from the server, before it is merged into list.
     */
    List<green_user_order_list> orderlist;
    RelativeLayout orderbackrela;
    LinearLayout unlogin_linear;
    LinearLayout linearLayout4;
    Button order_tologin;
    ImageView nulldataimage;
    TextView qutoudi;

    @Override
    public int setContentView() {
        return R.layout.fragment_order;
    }

    @Override
    public void initview(View view) {
        page = new Page();
        page.setPage_index(0);
        page.setPage_size(10);
        list = new ArrayList<>();
        // The adapter gets the empty list now and renders whatever orderlist later puts into it.
        adapter = new OrderAdapter(list, getActivity());
        orderRecyclerview = view.findViewById(R.id.recyclerview);
        unlogin_linear = view.findViewById(R.id.unlogin_linear);
        order_tologin = view.findViewById(R.id.order_tologinbtn);
        orderbackrela = view.findViewById(R.id.orderbackrela);
        nulldataimage = view.findViewById(R.id.nulldataimage);
        qutoudi = view.findViewById(R.id.qutoudi);
        order_tologin.setOnClickListener(this);
       linearLayout4 = view.findViewById(R.id.linearLayout4);
        orderRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        orderRecyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        orderRecyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new OrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LogUtil.i("" + position);

            }

        });
        // Refresh starts again at index 0. Load more raises the index first, so the next orderlist
        // call asks for the following page, for example index 2 becomes 3.
        orderRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page.setPage_index(0);
                page.setPage_size(10);
                orderlist();
            }

            @Override
            public void onLoadMore() {
                page.setPage_index(page.getPage_index() + 1);
                page.setPage_size(10);
                orderlist();
            }
        });
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores each pixel in two bytes instead of the four of ARGB_8888, which halves
        // the memory of the decoded background at the cost of alpha.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream background = getResources().openRawResource(R.drawable.orderbackground);
        Bitmap bm = BitmapFactory.decodeStream(background, null, opt);
        // The stream is closed once decoding is done, and a failure to close is only logged.
        try {
            background.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        BitmapDrawable bd = new BitmapDrawable(getResources(), bm);
        orderbackrela.setBackgroundDrawable(bd);
    }

    @Override
    public void fetchData() {
        orderlist();
    }

    @Override

    public void onStart() {

        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 0 whenever the fragment comes back, for example after returning from
        // the login screen.
        page.setPage_index(0);
        orderlist();
    }

    public void orderlist() {
        // Both credentials default to an empty string. If either one is missing the user counts as
        // signed out, and no request is sent.
        String phone = SpUtil.getString(getActivity(), "phone", "");
        String code = SpUtil.getString(getActivity(), "code", "");
        Client_upto client_upto = new Client_upto("screen.user.orders");
        array_page array_page = new array_page();
        green_user_load load = new green_user_load();
        load.setMobile_code(phone);
        load.setChecked_code(code);
        array_page.setGreen_user_load(load);
        array_page.setPage(page);
        client_upto.setData(array_page);
        // The request body is built before this check, but it is only sent when both credentials
        // are present.
        if(!TextUtils.isEmpty(phone)&&!TextUtils.isEmpty(code)) {
            linearLayout4.setVisibility(View.VISIBLE);
            orderRecyclerview.setVisibility(View.VISIBLE);
            unlogin_linear.setVisibility(View.GONE);
            RetrofitUtil.doRequest(client_upto, new RetrofitUtil.OnRequestListener<Response>() {
                @Override
                public void onSuccess(Response responseInfo) {
                    if ("000000".equals(responseInfo.getRespCode())) {
                        // The data is parsed as a JSON array of orders. A null result or an empty
                        // first page goes to the empty-state branch below.
                        orderlist = GsonUtils.GsongetInstance().fromJson(responseInfo.getData().toString(), new TypeToken<List<green_user_order_list>>() {
                        }.getType());
                        // Worked cases: page 0 with 3 orders replaces the list. Page 2 with 0
                        // orders marks the end through setNoMore. Page 0 with 0 orders, or a null
                        // parse, shows the empty-data image and text.
                        if (orderlist != null && (orderlist.size() > 0 || page.getPage_index() > 0)) {
                            qutoudi.setVisibility(View.GONE);
                            nulldataimage.setVisibility(View.GONE);
                            LogUtil.i("订单集合不为空");
                            if (page.getPage_index() == 0) {
                                list.clear();
                                list.addAll(orderlist);
                                adapter.notifyDataSetChanged();
                                orderRecyclerview.refreshComplete();
                            } else {
                                if (orderlist.size() > 0) {
                                    list.addAll(orderlist);
                                    adapter.notifyDataSetChanged();
                                    orderRecyclerview.loadMoreComplete();
                                } else {
                                    // No more pages exist, so the footer reports the end. The
                                    // index stays on the empty page.
                                    orderRecyclerview.setNoMore(true);
                                }
                            }

                            adapter.notifyDataSetChanged();
                        } else {
                            // Both completion calls are made, so whichever spinner started this
                            // request stops.
                            orderRecyclerview.refreshComplete();
                            orderRecyclerview.loadMoreComplete();
                            LogUtil.i("订单集合为空");
                            nulldataimage.setVisibility(View.VISIBLE);
                            qutoudi.setVisibility(View.VISIBLE);

                        }
                        LogUtil.i("订单列表：" + responseInfo.toString());
                    } else {
                        nulldataimage.setVisibility(View.VISIBLE);
                        qutoudi.setVisibility(View.VISIBLE);
                        orderRecyclerview.refreshComplete();
                        orderRecyclerview.loadMoreComplete();
                        // On a failure code a load-more index is rolled back by one, so the next
                        // load more asks for the same page again. Index 0 stays at 0.
                        if (page.getPage_index() > 0) {
                            page.setPage_index(page.getPage_index() - 1);
                        }
                        LogUtil.i("订单列表：" + responseInfo.toString());
                    }
                }
            });
        }else {
                // Signed-out state: the list and its header area are hidden and the login prompt
                // is shown.
                orderRecyclerview.setVisibility(View.GONE);
                unlogin_linear.setVisibility(View.VISIBLE);
                linearLayout4.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the login screen. onResume reloads from page 0 when the user comes back.
            case R.id.order_tologinbtn:
                getActivity().startActivity(new Intent(getActivity(), GologinActivity.class));
                break;
        }
    }
}
