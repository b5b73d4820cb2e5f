/*
 * Builds one shared OkHttp and Retrofit stack and exposes wrappers that start requests through
 * LPSApiService. Most wrappers take a fresh timestamp and join field names and values in a fixed
 * order ending with ts. They append a fixed key string and MD5-hash the result as sig. The
 * HttpResult envelope then goes through HttpResultFunc, and the Observable is handed to
 * toSubscribe. The cache interceptor and getCacheControl both switch on connectivity using the
 * context saved by the first getInstance call. A 4001 code in any response clears the token and
 * restarts at LoginActivity.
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
import org.pelsaria.aomenyou.bean.CommunityCollect;
import org.pelsaria.aomenyou.bean.HttpResult;
import org.pelsaria.aomenyou.bean.community.ChannelDetailInfo;
import org.pelsaria.aomenyou.bean.community.ChannelListContentInfo;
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

/**
 * apiService and retrofit are public fields assigned once in the private constructor and reused
 * for the life of the process.
 */
public class LPSApi {
    /**
     * Used only when the system property aomenyou.base_url is unset. It ends in a slash, which
     * Retrofit requires for resolving relative paths such as api/login.
     */
    public static final String BASE_URL = "https://api.travel.example/";
    //请求超时时间
    public static final int CONNECT_TIME_OUT = 60 * 1000;
    /**
     * Both timeouts are passed with TimeUnit.MILLISECONDS: 60 * 1000 = 60000 ms, which is 60
     * seconds.
     */
    public static final int READ_TIME_OUT = 60 * 1000;
    private static LPSApi api;
    public LPSApiService apiService;
    public Retrofit retrofit;
    /**
     * Always an application context, so the singleton holds no Activity. It is read for
     * connectivity checks, toasts, SharedPreferences and starting LoginActivity.
     */
    private Context context;

    /**
     * Double-checked singleton. Only the application context of the first call is kept. Later
     * calls get the same instance whatever context they pass.
     */
    public static LPSApi getInstance(Context context) {
        if (api == null) {
            synchronized (LPSApi.class) {
                // The second check inside the lock stops two threads that both saw null from
                // building two clients.
                if (api == null) {
                    api = new LPSApi(context);
                }
            }
        }
        return api;
    }

    private LPSApi(Context context) {
        this.context = context.getApplicationContext();
        //日志
        HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
        // BASIC logs the request line and the response code, size and timing, but no headers or
        // bodies.
        logInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);

        //设置缓存
        File cacheFile = new File(context.getCacheDir(), "cache");
        // 1024 * 1024 * 100 = 104857600 bytes. OkHttp evicts least recently used entries once the
        // directory grows past this size.
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 100);//100MB

        // The rewrite interceptor is added before the logging interceptor, so the log shows the
        // already rewritten request. The same instance is also a network interceptor, which runs
        // only when a request actually reaches the network.
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)

                .addInterceptor(mRewriteCacheControlInterceptor)
                .addNetworkInterceptor(mRewriteCacheControlInterceptor)
                .cookieJar(new CookieJar() {
                    // Keyed by the full HttpUrl, so a lookup matches only the exact same URL.
                    private final HashMap<HttpUrl, List<Cookie>> cookieStore = new HashMap<>();

                    @Override
                    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
                    }

                    @Override
                    public List<Cookie> loadForRequest(HttpUrl url) {
                        List<Cookie> cookies = cookieStore.get(url);
                        // Returns an empty list instead of null, since OkHttp expects a list to
                        // attach to the request.
                        return cookies != null ? cookies : new ArrayList<>();
                    }
                })
                .addInterceptor(logInterceptor)  //log
                .cache(cache)  //添加缓存
                .build();

        //handle date's format
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .serializeNulls()
                .create();

        // Gson converts bodies, and the RxJava adapter makes service methods return rx Observables
        // that run only on subscribe.
        retrofit = new Retrofit.Builder()
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(System.getProperty("aomenyou.base_url", BASE_URL))
                .build();

        apiService = retrofit.create(LPSApiService.class);
    }

    /**
     * 只能缓存get 方式的
     */
    private static final String CACHE_CONTROL_AGE = "max-age=0";
    /**
     * Written as LPSApi.CACHE_STALE_SEC because that field is declared below. As a compile-time
     * constant it is folded in, giving only-if-cached, max-stale=172800.
     */
    private static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + LPSApi.CACHE_STALE_SEC;
    /**
     * 60 * 60 * 24 * 2 = 172800 seconds. The offline branch of mRewriteCacheControlInterceptor
     * uses the same value.
     */
    private static final long CACHE_STALE_SEC = 60 * 60 * 24 * 2; //失效时间48小时
    /**
     * 根据网络状况获取缓存的策略
     */
    @NonNull
    public String getCacheControl() {
        // Online, max-age=0 makes OkHttp revalidate with the server. Offline, a cached copy is
        // served up to 172800 seconds past expiry, or the call fails without touching the network.
        return NetWorkUtils.isNetConnected(context) ? CACHE_CONTROL_AGE : CACHE_CONTROL_CACHE;
    }
    /**
     * 云端响应头拦截器，用来配置缓存策略
     */
    private final Interceptor mRewriteCacheControlInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // When offline, the request is forced to the cache. If nothing is cached, OkHttp
            // answers with a 504 instead of trying the network.
            if (!NetWorkUtils.isNetConnected(context)) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }
            Response originalResponse = chain.proceed(request);
            // Connectivity is checked again after proceed, so the branch follows the state at
            // response time, not at request time.
            if (NetWorkUtils.isNetConnected(context)) {
                //有网的时候读接口上的@Headers里的配置，你可以在这里进行统一的设置
                String cacheControl = request.cacheControl().toString();
                return originalResponse.newBuilder()
                        .header("Cache-Control", cacheControl)
                        .removeHeader("Pragma")
                        .build();
            } else {
                // Offline responses are marked usable for up to 172800 seconds past expiry.
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + CACHE_STALE_SEC)
                        .removeHeader("Pragma")
                        .build();
            }
        }
    };


    /**
     * 对服务器返回数据，进行预处理
     */
    private class HttpResultFunc<T> implements Func1<HttpResult<T>, T> {
        /**
         * Runs on the io thread, because map is applied before toSubscribe adds observeOn. That is
         * why UI work here is posted to the main looper. Code 2000 returns the data. Any other code
         * except 4001 shows the message and returns null, so subscribers get null in onNext. Code
         * 4001 schedules the logout on the UI thread and still returns getData().
         */
        @Override
        public T call(final HttpResult<T> httpResult) {
            // Every envelope is logged before its code is checked, including failures.
            LogUtils.loge("网络数据：" + httpResult.toString());

            // 4001: token expired, 2000: success
            if (httpResult.getCode() == 4001) {
                // The Runnable captures httpResult and runs later on the UI thread, after this
                // method has already returned getData().
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.getInstance().showToast(context, httpResult.getMsg());
                        // Clears the saved token before the screens are closed, so LoginActivity
                        // starts without it.
                        SPUtils.remove(context, "token");
                        // Closes every activity tracked by AppManager, so Back cannot return to
                        // screens from the expired session.
                        AppManager.getAppManager().finishAllActivity();
                        // FLAG_ACTIVITY_NEW_TASK is required because context is the application
                        // context, not an Activity.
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
                // RxJava 1 passes null through onNext, so subscribers must handle null. onError is
                // not raised for these codes.
                return null;
            }
            // Reached for codes 2000 and 4001. For example, a 4001 envelope that carries data
            // still delivers that data to onNext while the logout waits on the main thread.
            return httpResult.getData();
        }
    }

    /**
     * unsubscribeOn(io) keeps cancelling the HTTP call off the UI thread. The raw Observable types
     * at the call sites skip generic checks, so each Subscriber type must match its HttpResultFunc
     * type argument.
     */
    private <T> void toSubscribe(Observable<T> o, Subscriber<T> s) {
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }
	/*
     * 上传头像
     */

    public void uploadAvatar(Subscriber<Object> subscriber, String token, Map<String, RequestBody> file) {
        // No ts or sig is computed here. The multipart parts in file are sent as given, together
        // with the token header.
        Observable observable = apiService.uploadAvatar(token, file)
                .map(new HttpResultFunc<Object>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取栏目列表
     *  @param subscriber
     * @param category_id
     * @param type_id
     */
    public void getChannelInfoList(Subscriber<List<ChannelListContentInfo>> subscriber, String category_id, int page, String type_id) {

        // A fresh timestamp on each call, so the sig differs on every request.
        String ts = TimeUtil.getTimeStamp();
        // For category_id 3, type_id 1, page 2 and ts T, the signed string is
        // category_id3view1page2tsT. type_id is labelled view here. The MD5 is taken over this
        // string with the key string appended.
        String keyString = "category_id" + category_id + "view" + type_id + "page" + page + "ts" + ts;
        Observable observable = apiService.getChannelInfoList(category_id, type_id, page, ts,
                Md5Security.getMD5(keyString + "YOUR_API_SIGN_KEY")

        )
                .map(new HttpResultFunc<List<ChannelListContentInfo>>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取新闻详情
     *
     * @param subscriber
     * @param news_id
     */
    public void getNewsDetailInfo(Subscriber<ChannelDetailInfo> subscriber, String token, String news_id) {
        String ts = TimeUtil.getTimeStamp();
        String keyString = "id" + news_id + "ts" + ts;
        Observable observable;
        // A non-empty token picks the overload that adds the Authorization header. Null or an
        // empty string picks the anonymous one. Both sign the same id and ts string.
        if (!TextUtils.isEmpty(token)) {
            observable = apiService.getNewsDetailInfo(token, news_id, ts,
                    Md5Security.getMD5(keyString + "YOUR_API_SIGN_KEY")
            ).map(new HttpResultFunc<ChannelDetailInfo>());
            toSubscribe(observable, subscriber);
        } else {
            observable = apiService.getNewsDetailInfo(news_id, ts,
                    Md5Security.getMD5(keyString + "YOUR_API_SIGN_KEY")
            ).map(new HttpResultFunc<ChannelDetailInfo>());
            toSubscribe(observable, subscriber);
        }


    }


    /**
     * 收藏列表
     *  @param subscriber
     * @param token
     * @param type
     * @param page
     */
    public void getCollectList(Subscriber<CommunityCollect> subscriber, String token, String type, int page, String category_id) {
        String ts = TimeUtil.getTimeStamp();
        // Fields are joined in the order type, page, category_id, ts. For example, type 1, page 1
        // and category_id 5 give type1page1category_id5tsT.
        String keyString = "type" + type + "page" + page + "category_id" + category_id + "ts" + ts;
        Observable observable = apiService.getCommunityCollect(token, type, page, category_id, ts,
                Md5Security.getMD5(keyString + "YOUR_API_SIGN_KEY")
        )
                .map(new HttpResultFunc<CommunityCollect>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取随笔列表
     *
     * @param subscriber
     * @param token
     * @param type
     * @param page
     */
    public void getNoteList(Subscriber<List<ChannelListContentInfo>> subscriber, String token, String type, int page) {
        String ts = TimeUtil.getTimeStamp();
        // The type argument is signed under the name category_id. For example, type 4 and page 1
        // give category_id4page1tsT.
        String keyString = "category_id" + type + "page" + page + "ts" + ts;
        Observable observable = apiService.getCommunityNote(token, type, page, ts,
                Md5Security.getMD5(keyString + "YOUR_API_SIGN_KEY")
        ).map(new HttpResultFunc<List<ChannelListContentInfo>>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 删除随笔
     *
     * @param subscriber
     * @param token
     */
    public void deleteNote(Subscriber<Object> subscriber, String token, String id) {
        String ts = TimeUtil.getTimeStamp();
        // id is passed to deleteNote but is not part of the signed string. Only _method and ts are
        // signed.
        String keyString = "_method" + "delete" + "ts" + ts;
        // The literal delete is both the signed _method value and the value sent, so the two must
        // be changed together.
        Observable observable = apiService.deleteNote(token, id, "delete", ts, Md5Security.getMD5(keyString + "YOUR_API_SIGN_KEY"))
        .map(new HttpResultFunc<Object>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 获取我的提问
     *
     * @param subscriber
     * @param token
     * @param id  栏目 id
     * @param page
     */
    public void getQuestionList(Subscriber<List<ChannelListContentInfo>> subscriber, String token, String id, int page) {
        String ts = TimeUtil.getTimeStamp();
        // id is signed under the name category_id, in line with the @param note that it is a
        // column id.
        String keyString = "category_id" + id + "page" + page + "ts" + ts;
        Observable observable = apiService.getQuestionList(token, id, page, ts,
                Md5Security.getMD5(keyString + "YOUR_API_SIGN_KEY")
        ).map(new HttpResultFunc<List<ChannelListContentInfo>>());
        toSubscribe(observable, subscriber);
    }

    /**
     * 提问
     *
     * @param subscriber
     * @param token
     * @param file
     */
    public void postAsk(Subscriber<AddComemntInfo> subscriber, String token, Map<String, RequestBody> file) {
        // Like uploadAvatar, no ts or sig is added. The question content travels entirely in the
        // multipart map.
        Observable observable = apiService.postAsk(token, file)
                .map(new HttpResultFunc<AddComemntInfo>());
        toSubscribe(observable, subscriber);
    }
}
