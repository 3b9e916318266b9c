/*
 * Shows one message's detail. onCreate takes the message id from the intent and sets up a WebView.
 * onStart requests that message from the server and fills the title, description, time and HTML
 * body from the reply. After each page finishes loading, injected script makes every img tag call
 * back into JavaInterface, which opens the tapped image in ImageActivity. onDestroy releases the
 * WebView and nulls the field, and the reply handler checks that field before it touches the
 * views.
 */
package com.braviza.intelligent.activity.msgactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.braviza.intelligent.R;
import com.braviza.intelligent.Utils.GsonUtils;
import com.braviza.intelligent.Utils.LogUtil;
import com.braviza.intelligent.Utils.RetrofitUtil;
import com.braviza.intelligent.Utils.UrlUtils;
import com.braviza.intelligent.activity.BaseActivity;
import com.braviza.intelligent.bean.Client_upto;
import com.braviza.intelligent.bean.Response;
import com.braviza.intelligent.bean.message.green_user_msg_active_read;
import com.braviza.intelligent.bean.message.message;
import com.braviza.intelligent.bean.message.message_detail;
import com.braviza.intelligent.bean.user.green_user_load;

/**
 * 消息明细
 */
public class MsgDetailActivity extends BaseActivity {
    WebView webView;
    private TextView description;
    private TextView time;
    private int id;//消息id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);
        // 0 is the fallback when no id extra was passed, and onStart treats 0 as no message and
        // sends no request.
        id = getIntent().getIntExtra("id", 0);
        initview();
    }

    private void initview() {
        description = findViewById(R.id.description);
        webView = findViewById(R.id.content);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // Exposes JavaInterface to page script as window.imagelistner. The script injected in
        // onPageFinished calls openImage through that exact name, so the two strings must match.
        webView.addJavascriptInterface(new JavaInterface(this), "imagelistner");
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // html加载完成之后，添加监听图片的点击js函数
                super.onPageFinished(view, url);
                // Lets img tags in the loaded HTML fetch their network sources.
                webView.getSettings().setBlockNetworkImage(false);
                // Runs after each finished page load. It loops over the img elements present at
                // that moment and sets each one's onclick to pass the element's resolved src to
                // openImage. Images the page adds later get no handler.
                webView.loadUrl("javascript:(function(){"
                        + "var objs = document.getElementsByTagName(\"img\"); "
                        + "for(var i=0;i<objs.length;i++)  " + "{"
                        + "    objs[i].onclick=function()  "
                        + "    {  "
                        + "        window.imagelistner.openImage(this.src);  "

                        + "    }  " + "}" + "})()");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.i("shouldOverrideUrlLoading" + url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        time = findViewById(R.id.addtime);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (id != 0) {//如果id不为空
            // The request carries only the message id and a new user object with no fields set.
            // The request name is sent as given.
            Client_upto client_upto = new Client_upto("screen.user.active_msg");
            green_user_msg_active_read read = new green_user_msg_active_read();
            message msg = new message();//消息
            green_user_load user = new green_user_load();//用户登录信息
            msg.setId(id);
            read.setGreen_user_msg_active_(msg);
            read.setGreen_user_load(user);
            client_upto.setData(read);
            RetrofitUtil.doRequest(client_upto, new RetrofitUtil.OnRequestListener() {
                @Override
                public void onSuccess(Response responseInfo) {
                    // Proceeds only on the "000000" code and while webView is non-null, so a reply
                    // that arrives after onDestroy does not touch released views.
                    if ("000000".equals(responseInfo.getRespCode()) && webView != null) {
                        message_detail detail= GsonUtils.GsongetInstance().fromJson(responseInfo.getData().toString(),message_detail.class);
                        // Titles longer than 7 characters are cut for the title bar, so a
                        // 12-character title shows its first 7. The description view below still
                        // gets the full title.
                        if (detail.getMsg_title().length()>7){
                            String title=detail.getMsg_title().substring(0,7);
                            setTitleText(title);
                        }else{
                            setTitleText(detail.getMsg_title());
                        }
                        description.setText(detail.getMsg_title());
                        // Relative links and image paths in the HTML body resolve against
                        // UrlUtils.base.
                        webView.loadDataWithBaseURL(UrlUtils.base, detail.getContent(),"text/html", "UTF-8", null);
                        time.setText(detail.getAdd_time());
                        LogUtil.i("读取消息信息：" + detail.toString());
                    }

                }
            });
        }
    }



    /**
     * 供js调用的接口
     */
    public class JavaInterface {
        private Context context;

        public JavaInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        // 被js调用，打开图片
        public void openImage(String image) {
            Intent intent = new Intent();
            intent.putExtra("img", image);
            intent.setClass(context, ImageActivity.class);
            context.startActivity(intent);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // History is cleared and the WebView destroyed before the field is nulled, and the null
        // check in onStart's reply handler relies on this.
        webView.clearHistory();
        webView.destroy();
        webView=null;
    }
}
