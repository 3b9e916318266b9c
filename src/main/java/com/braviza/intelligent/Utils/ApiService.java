/*
 * Retrofit contract for one POST endpoint: each call sends a Client_upto as the request body and
 * yields one Response through an RxJava Observable.
 */
package com.braviza.intelligent.Utils;

import com.braviza.intelligent.bean.Client_upto;
import com.braviza.intelligent.bean.Response;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {
    @POST("tools/green_user.ashx")
    Observable<Response> request(@Body Client_upto client_upto);
}
