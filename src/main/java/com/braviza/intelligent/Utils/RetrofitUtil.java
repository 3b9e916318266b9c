/*
 * Sends a request object through ApiService.request, built by Retrofit with the shared Gson and
 * the RxJava2 adapter. The call runs on the io scheduler and the parsed Response is handed to the
 * listener on the main thread. The service is created on first use and reused after that.
 */
package com.braviza.intelligent.Utils;

import com.braviza.intelligent.bean.Client_upto;
import com.braviza.intelligent.bean.Response;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 统一的接口请求：在 io 线程请求，回到主线程回调
 */
public class RetrofitUtil {
    private static ApiService apiService;

    private static ApiService getApiService() {
        if (apiService == null) {
            // Retrofit requires a base URL that ends in a slash, which is why "/" is appended.
            apiService = new Retrofit.Builder()
                    .baseUrl(UrlUtils.base + "/")
                    .addConverterFactory(GsonConverterFactory.create(GsonUtils.GsongetInstance()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }

    public static void doRequest(Client_upto client_upto, final OnRequestListener listener) {
        getApiService().request(client_upto)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response response) {
                        // The listener is raw, so onSuccess receives the Response with no check
                        // against the subtype it declares.
                        listener.onSuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged and the listener gets no call, so callers see
                        // nothing on network or parse errors.
                        LogUtil.i("请求失败：" + e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public interface OnRequestListener<T extends Response> {
        void onSuccess(T response);
    }
}
