/*
 * Two Retrofit endpoints on one PHP entry point, chosen by act and op values fixed in each path's
 * query string; both return an RxJava Observable of HttpResult.
 */
package org.pelsaria.aomenyou.api;

import org.pelsaria.aomenyou.bean.HttpResult;
import org.pelsaria.aomenyou.bean.ShopInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * description：接口设置
 */
public interface ShopApiService {
    /**
     * Takes no arguments, since all selection is in the fixed query string.
     */
    @GET("api/v1/index.php?act=public&op=categorys")
    Observable<HttpResult<ShopInfo>> getShopInfo();

    /**
     * Form-encoded POST that sends longitude, latitude and device id as strings; the reply body is
     * typed only as Object.
     */
    @FormUrlEncoded
    @POST("api/v1/index.php?act=public&op=get_shop_info")
    Observable<HttpResult<Object>> sendLocation(@Field("lng") String lng, @Field("lat") String lat, @Field("device_id") String device_id);
}
