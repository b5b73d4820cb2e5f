/*
 * Declares the Retrofit endpoints for community posts, collections and comments. Retrofit turns
 * each method into an HTTP call whose body is parsed into HttpResult and handed back through an
 * RxJava Observable. Most calls carry a ts and sig pair: as query parameters on the GETs and as
 * form fields on the delete call. The login-only endpoints also take an Authorization header. The
 * two getNewsDetailInfo overloads differ only in the leading Authorization argument: with it the
 * call goes to api/moment_login, without it to api/community/moment.
 */
package org.pelsaria.aomenyou.api;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.pelsaria.aomenyou.bean.AddComemntInfo;
import org.pelsaria.aomenyou.bean.CommunityCollect;
import org.pelsaria.aomenyou.bean.HttpResult;
import org.pelsaria.aomenyou.bean.community.ChannelDetailInfo;
import org.pelsaria.aomenyou.bean.community.ChannelListContentInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * description：接口设置
 */
public interface LPSApiService {
    //获取咨询下的频道信息
   @GET("api/community/moments")
    Observable<HttpResult<List<ChannelListContentInfo>>> getChannelInfoList(@Query("category_id") String category_id,@Query("view") String view,@Query("page") int page, @Query("ts") String ts, @Query("sig") String sig);
    /**
     * Logged-in counterpart of getChannelInfoList: the same paging and signature parameters plus
     * the Authorization header, but it sends no view parameter and it calls api/moments_login.
     */
    @GET("api/moments_login")
    Observable<HttpResult<List<ChannelListContentInfo>>> getCommunityNote(@Header("Authorization") String authorization, @Query("category_id") String category_id,@Query("page") int page, @Query("ts") String ts, @Query("sig") String sig);

    /**
     * Returns one CommunityCollect object rather than a list; type and category_id narrow the
     * collection, and page selects the slice, all sent as query parameters.
     */
    @GET("api/collects")
    Observable<HttpResult<CommunityCollect>> getCommunityCollect(@Header("Authorization") String authorization, @Query("type")  String type,@Query("page") int page,@Query("category_id")  String category_id, @Query("ts") String ts, @Query("sig") String sig);;

    /**
     * Multipart POST to api/moment where each map key becomes a part name and its RequestBody the
     * part content, so text and file parts travel in one request; it has no separate ts or sig
     * parameters.
     */
    @POST("api/moment")
    @Multipart
    Observable<HttpResult<Object>> uploadAvatar(@Header("Authorization") String authorization, @PartMap Map<String, RequestBody> params);

    /**
     * Form POST to api/moment/{id}.
     */
    @FormUrlEncoded
    @POST("api/moment/{id}")
    Observable<HttpResult<Object>> deleteNote(@Header("Authorization") String authorization,@Path("id") String id, @Field("_method") String _method, @Field("ts") String ts, @Field("sig") String sig);
    //获取咨询详情
        @GET("api/community/moment")
        Observable<HttpResult<ChannelDetailInfo>> getNewsDetailInfo(@Query("id") String newsId,@Query("ts") String ts,@Query("sig") String sig);
        //获取咨询详情
        @GET("api/moment_login")
        Observable<HttpResult<ChannelDetailInfo>> getNewsDetailInfo(@Header("Authorization") String authorization,@Query("id") String newsId,@Query("ts") String ts,@Query("sig") String sig);
    /**
     * Comments on moments come back as ChannelListContentInfo entries, the same element type as
     * the moment lists, paged by page and filtered by category_id.
     */
    @GET("api/moment_comment")
    Observable<HttpResult<List<ChannelListContentInfo>>> getQuestionList(@Header("Authorization") String authorization,@Query("category_id") String category_id,@Query("page") int page,@Query("ts") String ts,@Query("sig") String sig);

    /**
     * Sends a comment as multipart parts taken from the map and returns the created entry wrapped
     * in AddComemntInfo.
     */
    @Multipart
    @POST("api/comment")
    Observable<HttpResult<AddComemntInfo>> postAsk(@Header("Authorization") String authorization, @PartMap() Map<String, RequestBody> parrams);

}
