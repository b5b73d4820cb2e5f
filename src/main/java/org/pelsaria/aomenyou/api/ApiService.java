/*
 * Declares the client side of the app's HTTP API. It covers account calls (password and code
 * login, registration, password change, third-party login and binding, device binding), profile
 * read and edit, and content reads (channels, articles, tags, topics, search, ads, versions). It
 * also covers per-user actions and lists: likes, comments, replies, collections, shares and
 * history. Nothing is computed here: every ts, sig, token and _method value arrives ready-made
 * from the caller, and Retrofit only places it where the annotation says. Three reads come as
 * overload pairs that differ by a leading token and a path ending in _login. Some paths embed
 * fixed query values such as pid=7, category_id=7 or is_mall=1.
 */
package org.pelsaria.aomenyou.api;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.pelsaria.aomenyou.bean.AddComemntInfo;
import org.pelsaria.aomenyou.bean.AddReplyinfo;
import org.pelsaria.aomenyou.bean.AdvertiseBean;
import org.pelsaria.aomenyou.bean.CommentInfo;
import org.pelsaria.aomenyou.bean.GroupInfo;
import org.pelsaria.aomenyou.bean.HttpResult;
import org.pelsaria.aomenyou.bean.LikeListInfo;
import org.pelsaria.aomenyou.bean.LoginInfo;
import org.pelsaria.aomenyou.bean.MemberInfo;
import org.pelsaria.aomenyou.bean.MessageInfo;
import org.pelsaria.aomenyou.bean.MyCollectInfo;
import org.pelsaria.aomenyou.bean.MyCommentInfo;
import org.pelsaria.aomenyou.bean.MyHistoryInfo;
import org.pelsaria.aomenyou.bean.MyShareInfo;
import org.pelsaria.aomenyou.bean.NewsChannelInfo;
import org.pelsaria.aomenyou.bean.NewsDetailInfo;
import org.pelsaria.aomenyou.bean.NewsInfo;
import org.pelsaria.aomenyou.bean.ReplyListInfo;
import org.pelsaria.aomenyou.bean.SearchInfo;
import org.pelsaria.aomenyou.bean.SecondTagInfo;
import org.pelsaria.aomenyou.bean.SpecialInfo;
import org.pelsaria.aomenyou.bean.ThirdLoginInfo;
import org.pelsaria.aomenyou.bean.VersionInfo;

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
 * Retrofit interface. Each method returns an rx Observable of HttpResult, and nothing is sent
 * until it is subscribed. Almost every call carries ts and sig. They are form fields on POST and
 * query parameters on GET. Authenticated calls pass the token in the Authorization header. The
 * wire name comes from the annotation, not the Java parameter name. Several paths are shared.
 * api/comment serves both comment and reply, and api/collect serves collect, cancel and bulk
 * delete. Those calls are told apart by extra fields such as pid or _method, while the HTTP verb
 * stays POST.
 */
public interface ApiService {
    /**
     * 登陆
     *
     * @param name
     * @param password
     * @return
     */
    @FormUrlEncoded
    @POST("api/login")
    Observable<HttpResult<LoginInfo>> login(@Field("name") String name,
                                            @Field("password") String password,
                                            @Field("ts") String ts,
                                            @Field("sig") String sig
    );

    /**
     * 注册
     *
     * @return
     */
    @FormUrlEncoded
    @POST("api/regedit")
    Observable<HttpResult<LoginInfo>> regist(@Field("mobile") String mobile,
                                             @Field("password") String password,
                                             @Field("passwd_two") String passwd_two,
                                             @Field("sign") String sign,
                                             @Field("invite_code") String invite_code,
                                             @Field("ts") String ts, @Field("sig") String sig
    );

    /**
     * 快速登录
     *
     * @param mobile
     * @param sign
     * @param timeStamp
     * @param md5
     * @return
     */
    @FormUrlEncoded
    @POST("api/login_by_code")
    Observable<HttpResult<LoginInfo>> quicklogin(@Field("mobile") String mobile,
                                                 @Field("sign") String sign,
                                                 @Field("ts") String timeStamp,
                                                 @Field("sig") String md5
    );

    /**
     * 修改密码
     *
     * @param mobile
     * @param pwd
     * @param pwd_sure
     * @param sign
     * @param _method
     * @param timeStamp
     * @param md5
     * @return
     */
    @FormUrlEncoded
    @POST("api/password")
    Observable<HttpResult<LoginInfo>> forget(@Field("mobile") String mobile,
                                             @Field("password") String pwd,
                                             @Field("passwd_two") String pwd_sure,
                                             @Field("sign") String sign,
                                             @Field("_method") String _method,
                                             @Field("ts") String timeStamp,
                                             @Field("sig") String md5
    );


    /**
     * 获取会员信息
     *
     * @param token
     * @param ts
     * @param sig
     * @return
     */
    @GET("api/userinfo")
    Observable<HttpResult<MemberInfo>> getUserInfo(@Header("Authorization") String token,
                                                   @Query("ts") String ts,
                                                   @Query("sig") String sig
    );

    /**
     * 编辑会员信息
     *
     * @param token
     * @param sex
     * @param nickname
     * @param birthday
     * @param address
     * @param ts
     * @param sig
     * @return
     */
    @FormUrlEncoded
    @POST("api/userinfo")
    Observable<HttpResult<Object>> editInfo(@Header("Authorization") String token,
                                            @Field("sex") String sex,
                                            @Field("nickname") String nickname,
                                            @Field("birthday") String birthday,
                                            @Field("address") String address,
                                            @Field("_method") String _method,
                                            @Field("ts") String ts,
                                            @Field("sig") String sig);

    /**
     * 上传头像
     *
     * @param token
     * @param body
     * @return
     */
    @Multipart
    @POST("api/icon")
    Observable<HttpResult<Object>> uploadAvatar(@Header("Authorization") String token,
                                                @PartMap Map<String, RequestBody> body);

    /**
     * 栏目信息
     *
     * @param ts
     * @param sig
     * @return
     */
    @GET("api/categorys")
    Observable<HttpResult<NewsChannelInfo>> getChannelInfo(
            @Query("ts") String ts,
            @Query("sig") String sig
    );

    /**
     * 推荐
     *
     * @param category_id
     * @param type_id
     * @param page
     * @param page_size
     * @param ts
     * @param sig
     * @return
     */
    @GET("api/articles")
    Observable<HttpResult<NewsInfo>> getNewsRefreshList(
            @Query("category_id") String category_id,
            @Query("type_id") String type_id,
            @Query("page") int page,
            @Query("page_size") int page_size,
            @Query("ts") String ts,
            @Query("sig") String sig);

    /**
     * 获取分类标签
     *
     * @param ts
     * @param sig
     * @return
     */
    @GET("api/types?pid=7")
    Observable<HttpResult<GroupInfo>> getGroupList(
            @Query("ts") String ts,
            @Query("sig") String sig
    );

    /**
     * 消息列表
     *
     * @param token
     * @param page
     * @param ts
     * @param sig
     * @return
     */
    @GET("api/notices")
    Observable<HttpResult<MessageInfo>> getMessageList(
            @Header("Authorization") String token,
            @Query("page") int page,
            @Query("ts") String ts,
            @Query("sig") String sig
    );

    /**
     * 获取版本信息
     */
    @FormUrlEncoded
    @POST("api/versions")
    Observable<HttpResult<VersionInfo>> getVersonInfo(@Field("device") String device,
                                                      @Field("ts") String ts,
                                                      @Field("sig") String sig
    );

    /**
     * 获取广告
     */
    @GET("api/ads")
    Observable<HttpResult<AdvertiseBean>> getAdvertise(@Query("type_id") String type_id,
                                                       @Query("ts") String timeStamp,
                                                       @Query("sig") String md5
    );

    /**
     * 猜你喜欢
     */
    @GET("api/articles/likes")
    Observable<HttpResult<LikeListInfo>> getGuesLikeList(@Query("id") String id,
                                                         @Query("ts") String timeStamp,
                                                         @Query("sig") String md5
    );

    /**
     * 获取网页详情
     */
    @GET("api/article")
    Observable<HttpResult<NewsDetailInfo>> getNewsDeatail(@Query("id") String id,
                                                          @Query("ts") String timeStamp,
                                                          @Query("sig") String md5
    );


    /**
     * Overload of getNewsDeatail chosen by argument count. Four arguments with the token first
     * select this method and api/article_login; three select api/article. Both return
     * HttpResult<NewsDetailInfo> and use the same id, ts and sig query names, so a caller can
     * switch between them by whether it holds a token without changing how it signs. The token is
     * sent as the raw Authorization value, with nothing prefixed here. Every argument is a String,
     * so a swapped argument order still compiles; token must stay first.
     */
    @GET("api/article_login")
    Observable<HttpResult<NewsDetailInfo>> getNewsDeatail(@Header("Authorization") String token,
                                                          @Query("id") String id,
                                                          @Query("ts") String timeStamp,
                                                          @Query("sig") String md5
    );

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("api/like")
    Observable<HttpResult<Object>> newsLike(@Header("Authorization") String token,
                                            @Field("id") String id,
                                            @Field("type") String type,
                                            @Field("like_type") String like_type,
                                            @Field("ts") String timeStamp,
                                            @Field("sig") String md5
    );

    @FormUrlEncoded
    @POST("api/like")
    Observable<HttpResult<Object>> cancleNewsLike(@Header("Authorization") String token,
                                                  @Field("id") String id,
                                                  @Field("type") String type,
                                                  @Field("like_type") String like_type,
                                                  @Field("_method") String _method,
                                                  @Field("ts") String timeStamp,
                                                  @Field("sig") String md5
    );

    /**
     * 评论列表
     */
    @GET("api/comments")
    Observable<HttpResult<CommentInfo>> getCommentList(@Query("id") String id,
                                                       @Query("page") int page,
                                                       @Query("type") String type,
                                                       @Query("ts") String timeStamp,
                                                       @Query("sig") String md5
    );

    /**
     * Logged-in variant of getCommentList, sent to api/comments_login. The anonymous overload
     * starts with id; this one starts with the token. Both send id, page, type, ts and sig as
     * query parameters. page is an int that Retrofit writes as its decimal text, so page 2 becomes
     * page=2. Overload resolution again rests on arity: six arguments pick this method and five
     * pick the anonymous one, which carries no Authorization header.
     */
    @GET("api/comments_login")
    Observable<HttpResult<CommentInfo>> getCommentList(@Header("Authorization") String token,
                                                       @Query("id") String id,
                                                       @Query("page") int page,
                                                       @Query("type") String type,
                                                       @Query("ts") String timeStamp,
                                                       @Query("sig") String md5
    );

    /**
     * 收藏
     */
    @FormUrlEncoded
    @POST("api/collect")
    Observable<HttpResult<Object>> collect(@Header("Authorization") String token,
                                           @Field("id") String id,
                                           @Field("type") String type,
                                           @Field("category_id") String category_id,
                                           @Field("ts") String timeStamp,
                                           @Field("sig") String md5
    );

    @FormUrlEncoded
    @POST("api/collect")
    Observable<HttpResult<Object>> cancleCollect(@Header("Authorization") String token,
                                                 @Field("id") String id,
                                                 @Field("type") String type,
                                                 @Field("_method") String _method,
                                                 @Field("ts") String timeStamp,
                                                 @Field("sig") String md5
    );

    /**
     * 评论
     */
    @FormUrlEncoded
    @POST("api/comment")
    Observable<HttpResult<AddComemntInfo>> comment(@Header("Authorization") String token,
                                                   @Field("id") String id,
                                                   @Field("content") String content,
                                                   @Field("type") String type,
                                                   @Field("ts") String timeStamp,
                                                   @Field("sig") String md5
    );

    /**
     * 评论的回复列表
     */
    @GET("api/comment_replys_all")
    Observable<HttpResult<ReplyListInfo>> getReplyList(@Query("id") String id,
                                                       @Query("page") int page,
                                                       @Query("ts") String timeStamp,
                                                       @Query("sig") String md5
    );

    /**
     * Logged-in overload of getReplyList, sent to api/comment_replys_all_login with the token
     * header. Its query parameters id, page, ts and sig match the anonymous form at
     * api/comment_replys_all, and both return HttpResult<ReplyListInfo>. Paging code can therefore
     * take either result the same way and only pick the overload by whether a token exists. Six
     * arguments select this method and five select the anonymous one.
     */
    @GET("api/comment_replys_all_login")
    Observable<HttpResult<ReplyListInfo>> getReplyList(@Header("Authorization") String token,
                                                       @Query("id") String id,
                                                       @Query("page") int page,
                                                       @Query("ts") String timeStamp,
                                                       @Query("sig") String md5
    );

    /**
     * 评论回复
     */
    @FormUrlEncoded
    @POST("api/comment")
    Observable<HttpResult<AddReplyinfo>> reply(@Header("Authorization") String token,
                                               @Field("id") String id,
                                               @Field("pid") String pid,
                                               @Field("content") String content,
                                               @Field("type") String type,
                                               @Field("reply_user_id") String reply_user_id,
                                               @Field("ts") String timeStamp,
                                               @Field("sig") String md5
    );

    /**
     * 我的评论
     */
    @GET("api/comment_posts")
    Observable<HttpResult<MyCommentInfo>> getMyComment(@Header("Authorization") String token,
                                                       @Query("type") String type,
                                                       @Query("page") int page,
                                                       @Query("ts") String timeStamp,
                                                       @Query("sig") String md5
    );

    /**
     *      点赞
     *  @param token
     * @param type
     * @param page
     * @param up
     * @param timeStamp
     * @param md5
     * @return
     */
    @GET("api/comment_posts")
    Observable<HttpResult<MyCommentInfo>> getMyPraise(@Header("Authorization") String token,
                                                      @Query("type") String type,
                                                      @Query("page") int page,
                                                      @Query("up") String up,
                                                      @Query("ts") String timeStamp,
                                                      @Query("sig") String md5
    );

    /**
     * 我的分享
     */
    @GET("api/shares")
    Observable<HttpResult<MyShareInfo>> getShare(@Header("Authorization") String token,
                                                 @Query("type") String type,
                                                 @Query("page") int page,
                                                 @Query("ts") String timeStamp,
                                                 @Query("sig") String md5
    );

    /**
     * 分享
     *
     * @param token
     * @param id
     * @param type
     * @param timeStamp
     * @param md5
     * @return
     */
    @FormUrlEncoded
    @POST("api/share")
    Observable<HttpResult<Object>> share(@Header("Authorization") String token,
                                         @Field("id") String id,
                                         @Field("type") String type,
                                         @Field("ts") String timeStamp,
                                         @Field("sig") String md5
    );

    /**
     * 第三方登录
     */
    @FormUrlEncoded
    @POST("api/tpos_login")
    Observable<HttpResult<ThirdLoginInfo>> thirdLogin(@Field("type") String type,
                                                      @Field("open_id") String open_id,
                                                      @Field("ts") String timeStamp,
                                                      @Field("sig") String md5);

    /**
     * 绑定第三方
     */
    @FormUrlEncoded
    @POST("api/bind_tpos")
    Observable<HttpResult<Object>> bindThird(@Header("Authorization") String token,
                                             @Field("type") String type,
                                             @Field("open_id") String open_id,
                                             @Field("ts") String timeStamp,
                                             @Field("sig") String md5);

    /**
     * 第三方绑定手机号
     */
    @FormUrlEncoded
    @POST("api/bind_number")
    Observable<HttpResult<LoginInfo>> bindMobile(@Field("type") String type,
                                                 @Field("open_id") String open_id,
                                                 @Field("mobile") String mobile,
                                                 @Field("sign") String sign,
                                                 @Field("invite_code") String invite_code,
                                                 @Field("ts") String timeStamp,
                                                 @Field("sig") String md5);


    /**
     * 我的收藏
     */
    @GET("api/collects")
    Observable<HttpResult<MyCollectInfo>> getMyCollect(@Header("Authorization") String token,
                                                       @Query("type") String type,
                                                       @Query("page") int page,
                                                       @Query("page_size") int page_size,
                                                       @Query("ts") String timeStamp,
                                                       @Query("sig") String md5
    );

    /**
     * 删除我的收藏
     */
    @FormUrlEncoded
    @POST("api/collect")
    Observable<HttpResult<Object>> deleteMyCollect(@Header("Authorization") String token,
                                                   @Field("ids") String ids,
                                                   @Field("_method") String _method,
                                                   @Field("ts") String timeStamp,
                                                   @Field("sig") String md5
    );


    /**
     * 浏览历史
     */
    @GET("api/article_history")
    Observable<HttpResult<MyHistoryInfo>> getMyHistory(@Header("Authorization") String token,
                                                       @Query("type") String type,
                                                       @Query("page") int page,
                                                       @Query("ts") String timeStamp,
                                                       @Query("sig") String md5
    );

    /**
     * 删除浏览历史
     */
    @FormUrlEncoded
    @POST("api/delhistory")
    Observable<HttpResult<Object>> deleteHistory(@Header("Authorization") String token,
                                                 @Field("_method") String _method,
                                                 @Field("ts") String timeStamp,
                                                 @Field("sig") String md5
    );


    /**
     * 专题
     */
    @GET("api/special")
    Observable<HttpResult<SpecialInfo>> getSpecialList(@Query("id") String id,
                                                       @Query("page") int page,
                                                       @Query("ts") String timeStamp,
                                                       @Query("sig") String md5
    );

    /**
     * get hot keyword list
     */
    @GET("api/search/hot")
    Observable<HttpResult<List<String>>> getSearchHotList(
            @Query("ts") String timeStamp,
            @Query("sig") String md5
    );

    /**
     * get search key list
     */
    @GET("api/search/suggest")
    Observable<HttpResult<List<String>>> getSearchKeyList(@Query("kw") String key_word,
                                                          @Query("ts") String timeStamp,
                                                          @Query("sig") String md5
    );

    /**
     * get search detail list
     */
    @GET("api/search")
    Observable<HttpResult<SearchInfo>> getSearchList(@Query("kw") String key_word,
                                                     @Query("page") int page,
                                                     @Query("ts") String timeStamp,
                                                     @Query("sig") String md5
    );


    /**
     * get news'second tag list
     */
    @GET("api/categorys/types")
    Observable<HttpResult<SecondTagInfo>> getSecondTagInfo(@Query("category_id") String category_id,
                                                           @Query("ts") String timeStamp,
                                                           @Query("sig") String md5
    );

    @GET("api/articles?category_id=7")
    Observable<HttpResult<NewsInfo>> getShopAdData(
            @Query("ts") String ts,
            @Query("sig") String sig
    );


    /**
     * 绑定设备
     */
    @FormUrlEncoded
    @POST("api/bind_device")
    Observable<HttpResult<Object>> bindDevice(@Header("Authorization") String token,
                                              @Field("device_id") String device_id,
                                              @Field("ts") String timeStamp,
                                              @Field("sig") String md5
    );

    /**
     * 删除我的评论
     */
    @FormUrlEncoded
    @POST("api/comment/{id}")
    Observable<HttpResult<Object>> delMyComment(@Header("Authorization") String token,
                                                @Path("id") String id,
                                                @Field("_method") String _method,
                                                @Field("ts") String timeStamp,
                                                @Field("sig") String md5
    );

    /**
     * Uses the same api/categorys endpoint and NewsChannelInfo result as getChannelInfo, with
     * is_mall=1 fixed in the path string. Retrofit appends ts and sig after the literal, giving
     * api/categorys?is_mall=1&ts=T&sig=S. The fixed value never passes through the caller, so it
     * cannot be changed at a call site.
     */
    @GET("api/categorys?is_mall=1")
    Observable<HttpResult<NewsChannelInfo>> getShopChannel(
            @Query("ts") String ts,
            @Query("sig") String sig
    );

}
