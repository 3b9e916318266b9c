/*
 * Shows the user's messages in a paged XRecyclerView and opens MsgDetailActivity for a tapped
 * item. One Page object holds the index and a size of 10, and every "screen.user.msg_list" request
 * sends it. Refresh and onResume set the index to 0 and load-more raises it. The callback in
 * messagelist then reads the index to decide whether to replace or append to list, which the
 * adapter displays. fetchData loads the list as well and, from Lollipop on, schedules
 * JobSchedulerService through JobScheduler.
 */
package com.braviza.intelligent.fragment;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.braviza.intelligent.R;
import com.braviza.intelligent.Utils.GsonUtils;
import com.braviza.intelligent.Utils.LogUtil;
import com.braviza.intelligent.Utils.RetrofitUtil;
import com.braviza.intelligent.activity.msgactivity.MsgDetailActivity;
import com.braviza.intelligent.adapter.MessageAdapter;
import com.braviza.intelligent.bean.Client_upto;
import com.braviza.intelligent.bean.Response;
import com.braviza.intelligent.bean.message.Page;
import com.braviza.intelligent.bean.message.array_page;
import com.braviza.intelligent.bean.message.message;
import com.braviza.intelligent.bean.user.green_user_load;
import com.braviza.intelligent.server.JobSchedulerService;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment {
    private XRecyclerView recyclerView;
    /**
     * Filled in place by messagelist and read by position in the item-click handler, so the
     * position passed to the handler indexes this list.
     */
    private List<message> list;
    private MessageAdapter messageAdapter;
    ImageView msg_unlogin_img;
    ImageView nulldataimage;
    Page page;
    /**
     * Holds only the page parsed from the latest response, not the accumulated list.
     */
    private List<message> messageList;


    @Override
    public int setContentView() {
        return R.layout.fragment_message;
    }

    @Override
    public void initview(View view) {
        // Created here because the loading listener and onResume both read and change it.
        page=new Page();
        page.setPage_index(0);
        page.setPage_size(10);
        init(view);
    }

    public void init(View view) {
        recyclerView = view.findViewById(R.id.message_XRecyclerView);
        nulldataimage=view.findViewById(R.id.nulldataimage);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        list=new ArrayList<>();
        messageAdapter = new MessageAdapter(list, getActivity());

        recyclerView.setAdapter(messageAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Index 0 makes the callback replace the list instead of appending.
                page.setPage_index(0);
                page.setPage_size(10);
                messagelist();
            }

            @Override
            public void onLoadMore() {
                // Raised before the request; a failed response lowers it again so the same page
                // can be asked for next time.
                page.setPage_index(page.getPage_index()+1);
                page.setPage_size(10);
                messagelist();
            }
        });
        messageAdapter.setOnclick(new MessageAdapter.Onclick() {
            @Override
            public void Onclicklistener(View view, int position) {
                Intent intent=new Intent(getActivity(),MsgDetailActivity.class);
                // Only the id of the tapped message is passed on; the detail screen works from
                // that.
                intent.putExtra("id",list.get(position).getId());
                getActivity().startActivity(intent);
            }
        });
    }

    /**
     * The runtime version check below keeps scheduleJob from being called before Lollipop.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void fetchData() {
        messagelist();
        //启动服务
        //兼容版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scheduleJob();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 0, so the pages already shown are not appended again.
        page.setPage_index(0);
        messagelist();
    }
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void scheduleJob() {

        // The fixed job id 0 means each call replaces any job already scheduled with that id
        // rather than adding another.
        JobInfo.Builder builder = new JobInfo.Builder(0, new ComponentName(getActivity().getApplication(), JobSchedulerService.class));
        //设置只有在接入网络的情况下才执行
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        // A persisted job stays scheduled across device reboots.
        builder.setPersisted(true);
        builder.setRequiresCharging(false);
        builder.setRequiresDeviceIdle(false);
        //设置执行的延迟时间
        builder.setMinimumLatency(500);
        //设置执行的最长延时时间
        builder.setOverrideDeadline(3 * 1000);
        //任务ID已经在构造方法当中传入到参数当中了
        JobInfo ji = builder.build();
        // Uses the application context so the scheduler lookup does not depend on this fragment's
        // activity.
        JobScheduler js = (JobScheduler) getContext().getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        js.schedule(ji);
    }




    //消息列表
    private void messagelist() {
        // Each call sends the shared page object with its current index, so callers set the index
        // before calling.
        Client_upto upto=new Client_upto("screen.user.msg_list");
        array_page array_page=new array_page();
        green_user_load green_user_load=new green_user_load();
        array_page.setGreen_user_load(green_user_load);
        array_page.setPage(page);
        upto.setData(array_page);
        LogUtil.i("client:"+upto.toString());
        RetrofitUtil.doRequest(upto, new RetrofitUtil.OnRequestListener() {
            @Override
            public void onSuccess(Response response) {
                if("000000".equals(response.getRespCode())){
                    // A TypeToken is needed so Gson builds a List of message rather than a list of
                    // untyped maps.
                    messageList=GsonUtils.GsongetInstance().fromJson(response.getData().toString(),new TypeToken<List<message>>(){}.getType());
                    if(messageList!=null){
                        nulldataimage.setVisibility(View.GONE);
                        // Page 0 replaces the contents and ends the refresh. Later pages append
                        // and end load-more. An empty later page marks the end with setNoMore(true).
                        if (page.getPage_index()==0){
                            list.clear();
                            list.addAll(messageList);
                            messageAdapter.notifyDataSetChanged();
                            recyclerView.refreshComplete();
                        }else {
                            if(messageList.size()>0){
                                list.addAll(messageList);
                                messageAdapter.notifyDataSetChanged();
                                recyclerView.loadMoreComplete();
                            }else {
                              recyclerView.setNoMore(true);
                            }

                        }
                        // Runs after both branches, so the list is also redrawn on the no-more
                        // path.
                        messageAdapter.notifyDataSetChanged();
                    }else {
                        // A null parse shows the empty-state image.
                        nulldataimage.setVisibility(View.VISIBLE);
                    }
                    LogUtil.i("消息列表："+response.getData());
                }else {
                    // Any code other than "000000" shows the empty-state image, ends the refresh
                    // and load-more, and moves the index back so that the page is asked again.
                    nulldataimage.setVisibility(View.VISIBLE);
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    // Never goes below 0; e.g. a failed load of page 2 moves the index back to 1,
                    // so the next load-more asks for page 2 again.
                    if (page.getPage_index() > 0) {
                        page.setPage_index(page.getPage_index() - 1);
                    }
                    LogUtil.i("消息列表："+response.getData());
                }

            }
        });



    }

}
