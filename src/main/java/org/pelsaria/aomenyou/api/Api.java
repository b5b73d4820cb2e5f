/*
 * Builds one shared Retrofit client on top of OkHttp and offers one method per backend endpoint,
 * each delivering its result to a caller-supplied RxJava Subscriber. Each signed method takes the
 * same path. It reads a timestamp, concatenates parameter names and values in a fixed order, and
 * hashes that string plus a fixed key string with MD5 to form the sign field. It then calls the
 * matching ApiService method, unwraps the HttpResult envelope through HttpResultFunc, and hands
 * the stream to toSubscribe. The OkHttp layer shares a 100 MB disk cache and a cache-rewriting
 * interceptor that falls back to cached responses when the device reports no network. getInstance
 * builds the singleton; the interceptor and HttpResultFunc both read the application Context it
 * captures.
 */
package org.pelsaria.aomenyou.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.NetWorkUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonutils.TimeUtil;
import com.jaydenxiao.common.security.Md5Security;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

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
import org.pelsaria.aomenyou.ui.activity.LoginActivity;
import org.pelsaria.aomenyou.utils.ToastUtil;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class Api {
    //设置超时时间
    public static final int READ_TIME_OUT = 60 * 1000;
    /**
     * Both timeouts are in milliseconds (60 * 1000 = 60000, one minute) and go to the OkHttp
     * builder with TimeUnit.MILLISECONDS.
     */
    public static final int CONNECT_TIME_OUT = 60 * 1000;
    /**
     * Default base URL; the constructor uses it unless the JVM system property aomenyou.base_url
     * is set. Retrofit rejects a base URL that does not end in a slash, so any override must keep
     * the trailing slash.
     */
    public static final String BASE_URL = "https://api.newsportal.example/";

    /**
     * These are full absolute URLs, independent of BASE_URL and of the base_url override; the
     * three differ only in their id query parameter.
     */
    public static final String ABOUT_URL = "http://api.newsportal.example/api/page?id=1";
    public static final String RIGIST_URL = "http://api.newsportal.example/api/page?id=2";//注册协议

    public static final String PRIVATE_URL = "http://api.newsportal.example/api/page?id=3";//个人隐私

    /**
     * Created once in the constructor; every request method below goes through it. Because it is
     * public, callers can also reach endpoints directly, bypassing HttpResultFunc and toSubscribe.
     */
    public ApiService apiService;
    public Retrofit retrofit;
    /**
     * Lazily set singleton, written only inside getInstance.
     */
    private static Api api;
    /**
     * Holds the application context rather than the caller's, so the singleton keeps no Activity
     * alive; used for network checks, toasts, clearing the token and starting LoginActivity.
     */
    private Context context;
    /**
     * Online value from getCacheControl: max-age=0 makes any cached copy stale at once, so it must
     * be revalidated or fetched again.
     */
    private static final String CACHE_CONTROL_AGE = "max-age=0";
    /**
     * Two days in seconds: 60 * 60 * 24 * 2 = 172800.
     */
    private static final long CACHE_STALE_SEC = 60 * 60 * 24 * 2;//缓存时间

    /**
     * Offline value from getCacheControl: only-if-cached forbids network use and max-stale=172800
     * accepts copies up to two days past expiry; with no usable copy OkHttp answers with a 504.
     */
    private static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + CACHE_STALE_SEC;//设置缓存超时时间

    /**
     * The same instance is registered both as an application interceptor and as a network
     * interceptor. It therefore runs once before the cache and again for requests that actually
     * reach the network. Offline, it forces the request onto the cache; in both cases it rewrites
     * the response Cache-Control so the cache stores and reuses the response under the chosen
     * policy.
     */
    private final Interceptor mRewriteCacheControlInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // FORCE_CACHE is only-if-cached with a huge max-stale, so offline OkHttp skips the
            // network and returns any cached copy, however old, or a 504.
            if (!NetWorkUtils.isNetConnected(context)) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }
            // Network state is read again after proceeding; it can change between the two checks,
            // so the request and response policies may come from different states.
            Response originalResponse = chain.proceed(request);
            String cacheControl;
            if (NetWorkUtils.isNetConnected(context)) {
                cacheControl = request.cacheControl().toString();
                return originalResponse.newBuilder()
                        .header("Cache-Control", cacheControl)
                        .removeHeader("Pragma")// 清除头信息，因为服务器如果不支持，会返回一些干扰信息，不清除下面无法生效
                        .build();
            } else {
                // Offline responses are marked public and usable up to CACHE_STALE_SEC past
                // expiry, matching CACHE_CONTROL_CACHE.
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + CACHE_STALE_SEC)
                        .removeHeader("Pragma")
                        .build();
            }
        }
    };

    /**
     * Uses double-checked locking. The outer null check skips the lock once the instance exists;
     * the inner one stops two threads that both saw null from building two clients. Only the
     * context passed on the first call is used, and later arguments are ignored.
     */
    public static Api getInstance(Context context) {
        if (api == null) {
            synchronized (Api.class) {
                if (api == null) {
                    api = new Api(context);
                }

            }
        }
        return api;
    }

    private Api(Context context) {
        // Only the application context is stored; the cache directory below is still read from the
        // argument as passed.
        this.context = context.getApplicationContext();
        // BASIC logs request and response lines with status, size and timing, but not headers or
        // bodies.
        final HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        //日志显示级别
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        //设置缓存路径
        File httpCacheDirectory = new File(context.getCacheDir(), "cache");
        //设置缓存 100M
        Cache cache = new Cache(httpCacheDirectory, 100 * 1024 * 1024);

        // The disk cache holds 100 * 1024 * 1024 = 104857600 bytes under the cache folder. The
        // application hook sees the request before the cache, which is where FORCE_CACHE must be
        // set. The network hook rewrites responses before OkHttp decides whether to store them.
        // The logging interceptor is added after the rewriter, so it sees requests as the rewriter
        // passes them on.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(mRewriteCacheControlInterceptor)
                .addNetworkInterceptor(mRewriteCacheControlInterceptor)
                .cookieJar(new CookieJar() {
                    private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();

                    // 返回的Cookie不保存
                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        // Looks up the exact HttpUrl and returns a new empty list instead of null
                        // when nothing matches, since OkHttp reads the returned list directly.
                        List<Cookie> cookies = cookieStore.get(url);
                        return cookies != null ? cookies : new ArrayList<Cookie>();
                    }
                })
                .addInterceptor(logInterceptor)
                .cache(cache)
                .build();

        // Dates use the pattern yyyy-MM-dd'T'HH:mm:ssZ, where Z is a numeric offset such as +0800.
        // serializeNulls writes null fields explicitly rather than omitting them.
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .serializeNulls()
                .create();
        // The Gson converter parses response bodies into HttpResult beans. The RxJava adapter lets
        // ApiService methods return Observable, so each wrapper below can map and schedule them.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(System.getProperty("aomenyou.base_url", BASE_URL))
                .build();
        apiService = retrofit.create(ApiService.class);
    }

    /**
     * Chooses a Cache-Control value a caller can attach to a request: max-age=0 when online, or
     * only-if-cached with max-stale=172800 when offline.
     */
    @NonNull
    public String getCacheControl() {
        return NetWorkUtils.isNetConnected(context) ? CACHE_CONTROL_AGE : CACHE_CONTROL_CACHE;
    }

    /**
     * 用于转换
     *
     * @param <T>
     */
    private class HttpResultFunc<T> implements Func1<HttpResult<T>, T> {
        /**
         * Unwraps the HttpResult envelope inside map. Because toSubscribe subscribes on the io
         * scheduler, this runs off the main thread, so every UI action is posted to the main
         * looper. Code 2000 returns the data. Code 4001 shows the message, removes the saved
         * token, finishes all activities and opens LoginActivity, and then still returns the data.
         */
        @Override
        public T call(final HttpResult<T> httpResult) {
            // The envelope is dereferenced here, so a null envelope fails the stream with a
            // NullPointerException that reaches the subscriber's onError.
            LogUtils.loge("网络数据：" + httpResult.toString());
            if (httpResult.getCode() == 4001) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.getInstance().showToast(context, httpResult.getMsg());
                        SPUtils.remove(context, "token");
                        AppManager.getAppManager().finishAllActivity();
                        // FLAG_ACTIVITY_NEW_TASK is needed because context is the application
                        // context, not an Activity, and all activities have just been finished.
                        context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                });
            } else if (httpResult.getCode() != 2000) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.getInstance().showToast(context, httpResult.getMsg());
                    }
                });
                // Any other code, for example 5000, shows its message and emits null rather than
                // an error, so onNext must accept null and onError is not called.
                return null;
            }
            return httpResult.getData();
        }
    }

    /**
     * Runs the request and the HttpResultFunc mapping on the io scheduler and delivers onNext,
     * onError and onCompleted on the Android main thread, so subscribers can update views.
     * Unsubscription also runs on io. Network and parse errors are not caught here and reach the
     * subscriber's onError.
     */
    private <T> void toSubscribe(Observable<T> o, Subscriber<T> s) {
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    /**
     * 登录
     *
     * @param subscriber
     * @param name
     * @param password
     */
    public void login(Subscriber<LoginInfo> subscriber, String name, String password) {

        // Example: name a, password b and timestamp t give the string "nameapasswordbts" + t, and
        // the sign sent is the MD5 of that string followed by the fixed key string. Renaming or
        // reordering any field changes the hash.
        String ts = TimeUtil.getTimeStamp();
        String sig = "name" + name + "password" + password + "ts" + ts;
        Observable observable = apiService.login(name, password, ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<LoginInfo>());
        toSubscribe(observable, subscriber);
    }

    /***
     * 快速登录
     * @param mobile
     */
    public void quicklogin(Subscriber<LoginInfo> subscriber, String mobile) {
        String ts = TimeUtil.getTimeStamp();
        // The mobile is hashed at two levels: the sign field is MD5(mobile + key), and that hash
        // is itself placed in the signed string between mobile and ts before the outer MD5 is
        // taken.
        String sig = "mobile" + mobile + "sign" + Md5Security.getMD5(mobile + "YOUR_SIGN_KEY") + "ts" + ts;
        // The inner MD5 is computed again here rather than taken from sig; for the same mobile
        // both calls give the same value.
        Observable observable = apiService.quicklogin(mobile, Md5Security.getMD5(mobile + "YOUR_SIGN_KEY"), ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<LoginInfo>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 注册
     *
     * @param mobile
     * @param password
     * @param surepassword
     * @param invite_code
     */
    public void register(Subscriber<LoginInfo> subscriber, String mobile, String password, String surepassword, String invite_code) {

        String ts = TimeUtil.getTimeStamp();
        // The signed order is mobile, password, passwd_two, sign, invite_code, ts. A null
        // invite_code is concatenated as the text "null", as Java string concatenation does.
        String sig = "mobile" + mobile + "password" + password + "passwd_two" + surepassword + "sign" + Md5Security.getMD5(mobile + "YOUR_SIGN_KEY") + "invite_code" + invite_code + "ts" + ts;

        Observable observable = apiService.regist(mobile, password, surepassword, Md5Security.getMD5(mobile + "YOUR_SIGN_KEY"), invite_code, ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<LoginInfo>());
        toSubscribe(observable, subscriber);

    }

    /**
     * 忘记密码
     *
     * @param mobile
     * @param password
     * @param surepassword
     */
    public void forget(Subscriber<LoginInfo> subscriber, String mobile, String password, String surepassword) {
        String ts = TimeUtil.getTimeStamp();
        // The method override put is sent as its own argument and also signed under _method just
        // before ts, so the hash covers it too.
        String sig = "mobile" + mobile + "password" + password + "passwd_two" + surepassword + "sign" + Md5Security.getMD5(mobile + "YOUR_SIGN_KEY") + "_method" + "put" + "ts" + ts;
        Observable observable = apiService.forget(mobile, password, surepassword, Md5Security.getMD5(mobile + "YOUR_SIGN_KEY"), "put", ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<LoginInfo>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取频道
     *
     * @param subscriber
     */
    public void getChanel(Subscriber<NewsChannelInfo> subscriber) {
        String ts = TimeUtil.getTimeStamp();
        // With no other parameters, the signed string is just "ts" followed by the timestamp.
        String sig = "ts" + ts;
        Observable observable = apiService.getChannelInfo(ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<NewsChannelInfo>());
        toSubscribe(observable, subscriber);
    }

    /**
     * /新闻列表
     *
     * @param subscriber
     * @param categoryid
     * @param typeid
     * @param page
     * @param pagesize
     */
    public void getNewsRefreshList(Subscriber<NewsInfo> subscriber, String categoryid, String typeid, int page, int pagesize) {

        String ts = TimeUtil.getTimeStamp();
        // The ints page and pagesize are appended in decimal; for example, page 2 and size 20
        // yield "...page2page_size20ts" + t.
        String sig = "category_id" + categoryid + "type_id" + typeid + "page" + page + "page_size" + pagesize + "ts" + ts;
        Observable observable = apiService.getNewsRefreshList(categoryid, typeid, page, pagesize, ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<NewsInfo>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 新闻页面接口
     * 猜你喜欢
     *
     * @param id
     */
    public void getLikeList(Subscriber<LikeListInfo> subscriber, String id) {

        String ts = TimeUtil.getTimeStamp();
        // For id 42 the signed string is "id42ts" + t.
        String sig = "id" + id + "ts" + ts;
        Observable observable = apiService.getGuesLikeList(id, ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<LikeListInfo>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 新闻详情
     *
     * @param subscriber
     * @param id
     */
    public void getNewsDetail(Subscriber<NewsDetailInfo> subscriber, final String token, String id) {
        String ts = TimeUtil.getTimeStamp();
        String sig = "id" + id + "ts" + ts;
        // The token is not part of the signed string, so one sig serves both branches. An empty or
        // null token selects the ApiService overload that takes no token parameter.
        if (!TextUtils.isEmpty(token)) {
            Observable observable = apiService.getNewsDeatail(token, id, ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<NewsDetailInfo>());
            toSubscribe(observable, subscriber);
        } else {
            Observable observable = apiService.getNewsDeatail(id, ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<NewsDetailInfo>());
            toSubscribe(observable, subscriber);
        }
    }

    /**
     * 评论列表
     *
     * @param subscriber
     * @param token
     * @param newsid
     * @param page
     */
    public void getCommentList(Subscriber<CommentInfo> subscriber, final String token, String newsid, int page, String type) {
        String ts = TimeUtil.getTimeStamp();
        // Signed in the order id, page, type, ts. As in getNewsDetail, the token only chooses the
        // overload and is not hashed.
        String sig = "id" + newsid + "page" + page + "type" + type + "ts" + ts;
        if (!TextUtils.isEmpty(token)) {
            Observable observable = apiService.getCommentList(token, newsid, page, type, ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<CommentInfo>());
            toSubscribe(observable, subscriber);
        } else {
            Observable observable = apiService.getCommentList(newsid, page, type, ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<CommentInfo>());
            toSubscribe(observable, subscriber);
        }
    }

    /**
     * //评论新闻
     *
     * @param subscriber
     * @param token
     * @param newsid
     * @param content
     * @param type
     */
    public void comment(Subscriber<AddComemntInfo> subscriber, String token, String newsid, String content, String type) {
        String ts = TimeUtil.getTimeStamp();
        // newsid is signed under the name id, followed by content, type and ts.
        String sig = "id" + newsid + "content" + content + "type" + type + "ts" + ts;
        Observable observable = apiService.comment(token, newsid, content, type, ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<AddComemntInfo>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 回复
     *
     * @param subscriber ,
     * @param token
     * @param type
     * @param newsid
     * @param content
     * @param rid
     * @param pid
     */
    public void reply(Subscriber<AddReplyinfo> subscriber, String token, String newsid, String content, String type, String rid, String pid) {
        String ts = TimeUtil.getTimeStamp();
        // The signed order is id, pid, content, type, reply_user_id, ts, which differs from the
        // argument order; rid is signed under the name reply_user_id.
        String sig = "id" + newsid + "pid" + pid + "content" + content + "type" + type + "reply_user_id" + rid + "ts" + ts;
        Observable observable = apiService.reply(token, newsid, pid, content, type, rid, ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<AddReplyinfo>());
        toSubscribe(observable, subscriber);
    }

    //收藏新闻/收藏专题
    public void collect(Subscriber<Object> subscriber, String token, String newsid, String type, String categoryid) {
        String ts = TimeUtil.getTimeStamp();
        // Signed as id, type, category_id, ts; the same order is used for the arguments after the
        // token.
        String sig = "id" + newsid + "type" + type + "category_id" + categoryid + "ts" + ts;
        Observable observable = apiService.collect(token, newsid, type, categoryid, ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<Object>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 取消收藏
     *
     * @param subscriber
     * @param token
     * @param id
     * @param type
     */
    public void cancleCollect(Subscriber<Object> subscriber, String token, String id, String type) {
        String ts = TimeUtil.getTimeStamp();
        // delete is passed as its own argument and signed under _method before ts.
        String sig = "id" + id + "type" + type + "_method" + "delete" + "ts" + ts;
        Observable observable = apiService.cancleCollect(token, id, type, "delete", ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<Object>());
        toSubscribe(observable, subscriber);
    }

    //新闻点赞/神评论点赞/评论点赞
    public void newsLike(Subscriber<Object> subscriber, String token, String newsid, String type, String liketype) {
        String ts = TimeUtil.getTimeStamp();
        // like_type follows type in the signed string; cancleNewsLike signs the same fields plus
        // _method delete.
        String sig = "id" + newsid + "type" + type + "like_type" + liketype + "ts" + ts;
        Observable observable = apiService.newsLike(token, newsid, type, liketype, ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<Object>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取广告页信息
     *
     * @param subscriber
     * @param type
     */
    public void getAdvertise(Subscriber<AdvertiseBean> subscriber, String type) {
        String ts = TimeUtil.getTimeStamp();
        // The type argument is signed under the name type_id.
        String sig = "type_id" + type + "ts" + ts;
        Observable observable = apiService.getAdvertise(type, ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<AdvertiseBean>());
        toSubscribe(observable, subscriber);
    }

    //取消点赞
    public void cancleNewsLike(Subscriber<Object> subscriber, String token, String id, String type, String liketype) {
        String ts = TimeUtil.getTimeStamp();
        // Signed order: id, type, like_type, _method, ts, with the override value delete also
        // passed as an argument.
        String sig = "id" + id + "type" + type + "like_type" + liketype + "_method" + "delete" + "ts" + ts;
        Observable observable = apiService.cancleNewsLike(token, id, type, liketype, "delete", ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<Object>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取回复
     *
     * @param subscriber
     * @param token
     * @param pid
     * @param page
     */
    public void getReplyList(Subscriber<ReplyListInfo> subscriber, String token, String pid, int page) {
        String ts = TimeUtil.getTimeStamp();
        // pid is signed under the name id; as with comments, the token selects the overload and is
        // not signed.
        String sig = "id" + pid + "page" + page + "ts" + ts;
        if (!TextUtils.isEmpty(token)) {
            Observable observable = apiService.getReplyList(token, pid, page, ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<ReplyListInfo>());
            toSubscribe(observable, subscriber);
        } else {
            Observable observable = apiService.getReplyList(pid, page, ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<ReplyListInfo>());
            toSubscribe(observable, subscriber);
        }

    }

    /**
     * 搜索热词
     *
     * @param subscriber
     */
    public void getSearchHotList(Subscriber<List<String>> subscriber) {
        String ts = TimeUtil.getTimeStamp();
        // Only the timestamp is signed.
        String sig = "ts" + ts;
        Observable observable = apiService.getSearchHotList(ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<List<String>>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 联想词
     *
     * @param subscriber
     * @param key
     */
    public void getSearchKeyList(Subscriber<List<String>> subscriber, String key) {
        String ts = TimeUtil.getTimeStamp();
        // The search key is signed under kw; a null key becomes the text "null" in the signed
        // string.
        String sig = "kw" + key + "ts" + ts;
        Observable observable = apiService.getSearchKeyList(key, ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<List<String>>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 搜索结果
     *
     * @param subscriber
     * @param key
     * @param page
     */
    public void getSearchList(Subscriber<SearchInfo> subscriber, String key, int page) {
        String ts = TimeUtil.getTimeStamp();
        // Signed as kw, page, ts, with page appended in decimal.
        String sig = "kw" + key + "page" + page + "ts" + ts;
        Observable observable = apiService.getSearchList(key, page, ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<SearchInfo>());
        toSubscribe(observable, subscriber);
    }

    /**
     * Only the timestamp is signed; the token travels as a separate argument.
     */
    public void getUserInfo(Subscriber<MemberInfo> subscriber, String token) {
        String ts = TimeUtil.getTimeStamp();
        String sig = "ts" + ts;
        Observable observable = apiService.getUserInfo(token, ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<MemberInfo>());
        toSubscribe(observable, subscriber);
    }

    /**
     * This is the only wrapper that sends no ts or sign: the multipart parts in params go through
     * exactly as the caller built them, and the result still passes through HttpResultFunc.
     */
    public void uploadAvatar(Subscriber<Object> subscriber, String token, Map<String, RequestBody> params) {
        Observable observable = apiService.uploadAvatar(token, params).map(new HttpResultFunc<Object>());
        toSubscribe(observable, subscriber);
    }

    //编辑个人信息
    public void editUserInfo(Subscriber<Object> subscriber, String token, String sex, String nickname, String birthday, String address) {
        String ts = TimeUtil.getTimeStamp();
        // Signed order: sex, nickname, birthday, address, _method put, ts. A null field is
        // concatenated as the text "null".
        String sig = "sex" + sex + "nickname" + nickname + "birthday" + birthday + "address" + address + "_method" + "put" + "ts" + ts;
        Observable observable = apiService.editInfo(token, sex, nickname, birthday, address, "put", ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<Object>());
        toSubscribe(observable, subscriber);
    }

    //分享文章
    public void share(Subscriber<Object> subscriber, String token, String id, String type) {
        String ts = TimeUtil.getTimeStamp();
        // Signed as id, type, ts; the token is not hashed.
        String sig = "id" + id + "type" + type + "ts" + ts;
        Observable observable = apiService.share(token, id, type, ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<Object>());
        toSubscribe(observable, subscriber);
    }

    //批量删除我的收藏
    public void deleteMyCollec(Subscriber<Object> subscriber, String token, String id, String type) {
        String ts = TimeUtil.getTimeStamp();
        // The id string is signed under the name ids, followed by _method delete and ts.
        String sig = "ids" + id + "_method" + "delete" + "ts" + ts;
        Observable observable = apiService.deleteMyCollect(token, id, "delete", ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<Object>());
        toSubscribe(observable, subscriber);
    }

    public void deleteHistory(Subscriber<Object> subscriber, String token) {
        String ts = TimeUtil.getTimeStamp();
        // Signs only the method override and the timestamp.
        String sig = "_method" + "delete" + "ts" + ts;
        Observable observable = apiService.deleteHistory(token, "delete", ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<Object>());
        toSubscribe(observable, subscriber);
    }

    //our footprints

    public void getMyHistory(Subscriber<MyHistoryInfo> subscriber, String token, String type, int page) {
        String ts = TimeUtil.getTimeStamp();
        // Signed as type, page, ts.
        String sig = "type" + type + "page" + page + "ts" + ts;
        Observable observable = apiService.getMyHistory(token, type, page, ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<MyHistoryInfo>());
        toSubscribe(observable, subscriber);
    }

    //查看我的分享
    public void getMyShare(Subscriber<MyShareInfo> subscriber, String token, int page) {
        String ts = TimeUtil.getTimeStamp();
        // type is fixed to article, both in the signed string and in the call.
        String sig = "type" + "article" + "page" + page + "ts" + ts;
        Observable observable = apiService.getShare(token, "article", page, ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<MyShareInfo>());
        toSubscribe(observable, subscriber);
    }

    //获取我的收藏列表
    public void getMyCollect(Subscriber<MyCollectInfo> subscriber, String token, int page) {
        String ts = TimeUtil.getTimeStamp();
        // page_size is fixed at 20: the int concatenates as "page_size20" in the signed string,
        // and the same 20 is passed to the call.
        String sig = "type" + "article" + "page" + page + "page_size" + 20 + "ts" + ts;
        Observable observable = apiService.getMyCollect(token, "article", page, 20, ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<MyCollectInfo>());
        toSubscribe(observable, subscriber);
    }

    //我的评论
    public void getMyComment(Subscriber<MyCommentInfo> subscriber, String token, String type, int page) {
        String ts = TimeUtil.getTimeStamp();
        String sig = "type" + type + "page" + page + "ts" + ts;
        Observable observable = apiService.getMyComment(token, type, page, ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<MyCommentInfo>());
        toSubscribe(observable, subscriber);
    }

    //我的点赞
    public void getMyPraise(Subscriber<MyCommentInfo> subscriber, String token, int page) {
        String ts = TimeUtil.getTimeStamp();
        // up is fixed at the string "1", signed after page.
        String sig = "type" + "article" + "page" + page + "up" + "1" + "ts" + ts;
        Observable observable = apiService.getMyPraise(token, "article", page, "1", ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<MyCommentInfo>());
        toSubscribe(observable, subscriber);
    }

    public void getMyMessageList(Subscriber<MessageInfo> subscriber, String token, int page) {
        String ts = TimeUtil.getTimeStamp();
        // Signed as page, ts.
        String sig = "page" + page + "ts" + ts;
        Observable observable = apiService.getMessageList(token, page, ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<MessageInfo>());
        toSubscribe(observable, subscriber);
    }

    //绑定device_id到接口
    public void bindDevice(Subscriber<Object> subscriber, String token, String deviceid) {
        String ts = TimeUtil.getTimeStamp();
        // The device id is signed under device_id.
        String sig = "device_id" + deviceid + "ts" + ts;
        Observable observable = apiService.bindDevice(token, deviceid, ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<>());
        toSubscribe(observable, subscriber);
    }

    //版本号
    public void getVersionInfo(Subscriber<VersionInfo> subscriber) {
        String ts = TimeUtil.getTimeStamp();
        // device is fixed to android, both in the signed string and in the call.
        String sig = "device" + "android" + "ts" + ts;
        Observable observable = apiService.getVersonInfo("android", ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<>());
        toSubscribe(observable, subscriber);
    }

    //二级分类
    public void getSecondTagInfo(Subscriber<SecondTagInfo> subscriber, String category_id) {
        String ts = TimeUtil.getTimeStamp();
        // Signed as category_id, ts.
        String sig = "category_id" + category_id + "ts" + ts;
        Observable observable = apiService.getSecondTagInfo(category_id, ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<SecondTagInfo>());
        toSubscribe(observable, subscriber);
    }

    public void thirdLogin(Subscriber<ThirdLoginInfo> subscriber, String type, String open_id) {
        String ts = TimeUtil.getTimeStamp();
        // No token is sent; type and open_id are signed in that order before ts.
        String sig = "type" + type + "open_id" + open_id + "ts" + ts;
        Observable observable = apiService.thirdLogin(type, open_id, ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<>());
        toSubscribe(observable, subscriber);
    }

    //第三方绑定手机号

    public void bindMobile(Subscriber<LoginInfo> subscriber, String type, String open_id, String mobile, String invite_code) {
        String ts = TimeUtil.getTimeStamp();
        // Uses the same nested mobile hash as register and quicklogin, with type and open_id
        // signed first.
        String sig = "type" + type + "open_id" + open_id + "mobile" + mobile + "sign" + Md5Security.getMD5(mobile + "YOUR_SIGN_KEY") + "invite_code" + invite_code + "ts" + ts;
        Observable observable = apiService.bindMobile(type, open_id, mobile, Md5Security.getMD5(mobile + "YOUR_SIGN_KEY"), invite_code, ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<>());
        toSubscribe(observable, subscriber);
    }

    //绑定第三方账号
    public void bindThird(Subscriber<Object> subscriber, String token, String type, String open_id) {
        String ts = TimeUtil.getTimeStamp();
        // Signed like thirdLogin, but the call also carries the user's token, which is not hashed.
        String sig = "type" + type + "open_id" + open_id + "ts" + ts;
        Observable observable = apiService.bindThird(token, type, open_id, ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<>());
        toSubscribe(observable, subscriber);

    }

    //删除我的评论
    public void deleteComment(Subscriber<Object> subscriber, String token, String id) {
        String ts = TimeUtil.getTimeStamp();
        // Only _method delete and ts are signed; the comment id is sent as an argument but is not
        // part of the hash.
        String sig = "_method" + "delete" + "ts" + ts;
        Observable observable = apiService.delMyComment(token, id, "delete", ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<>());
        toSubscribe(observable, subscriber);
    }


    //我的专题收藏/话题
    public void getSpecialList(Subscriber<SpecialInfo> subscriber, String id, int page) {
        String ts = TimeUtil.getTimeStamp();
        // Signed as id, page, ts.
        String sig = "id" + id + "page" + page + "ts" + ts;
        Observable observable = apiService.getSpecialList(id, page, ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<>());
        toSubscribe(observable, subscriber);
    }

    //群组分类
    public void getGroup(Subscriber<GroupInfo> subscriber) {
        String ts = TimeUtil.getTimeStamp();
        // The signed string fixes pid at 7, while getGroupList receives only ts and sign.
        String sig = "pid" + 7 + "ts" + ts;
        Observable observable = apiService.getGroupList(ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<>());
        toSubscribe(observable, subscriber);
    }

    public void getShopAdData(Subscriber<NewsInfo> subscriber) {
        String ts = TimeUtil.getTimeStamp();
        // The signed string fixes category_id at 7; only ts and sign are passed to the call.
        String sig = "category_id" + 7 + "ts" + ts;
        Observable<NewsInfo> observable= apiService.getShopAdData(ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<>());
        toSubscribe(observable, subscriber);
    }

    public void getShopChannel(Subscriber<NewsChannelInfo> subscriber) {
        String ts = TimeUtil.getTimeStamp();
        // The signed string fixes is_mall at 1; only ts and sign are passed to the call.
        String sig = "is_mall" + 1 + "ts" + ts;
       Observable<NewsChannelInfo> observable= apiService.getShopChannel(ts, Md5Security.getMD5(sig + "YOUR_SIGN_KEY")).map(new HttpResultFunc<>());
        toSubscribe(observable, subscriber);
    }
}
