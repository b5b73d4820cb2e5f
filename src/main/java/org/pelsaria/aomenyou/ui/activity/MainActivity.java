/*
 * Hosts the main screen: a bottom bar whose taps swap four lazily created fragments inside
 * R.id.fl_body, plus start-up work run from onCreate. onCreate binds views, prepares an upgrade
 * notification, derives a device id, registers it as the JPush alias, binds it to the server when
 * a token is stored, starts PlayService, requests permissions, and checks the server version; AMap
 * location tracking starts once fine location is granted. The update path runs through mHandler: a
 * newer version code schedules message 8, which builds the dialog text and sends 2. Confirming the
 * dialog starts a DownloadTask whose Downloader receives mHandler; the handler treats messages 3,
 * 4 and 5 as progress, finish and error, while message 9 repeats every second to mirror
 * loading_process in a notification. A finished file is installed only after its package name and
 * signatures match the installed app.
 */
package org.pelsaria.aomenyou.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.commonutils.ACache;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.IosAlertDialog;
import com.jaydenxiao.common.runtimepermissions.PermissionsManager;
import com.jaydenxiao.common.runtimepermissions.PermissionsResultAction;
import com.umeng.socialize.UMShareAPI;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.bean.Event;
import org.pelsaria.aomenyou.bean.VersionInfo;
import org.pelsaria.aomenyou.service.AudioEntity;
import org.pelsaria.aomenyou.service.PlayService;
import org.pelsaria.aomenyou.ui.fragment.MineFragment;
import org.pelsaria.aomenyou.ui.fragment.NewsFragment;
import org.pelsaria.aomenyou.ui.fragment.ShopFragmentNew;
import org.pelsaria.aomenyou.ui.fragment.community.CommunityFragment;
import org.pelsaria.aomenyou.updata.Downloader;
import org.pelsaria.aomenyou.updata.LoadInfo;
import org.pelsaria.aomenyou.utils.StringWidthWeightRandom;
import org.pelsaria.aomenyou.utils.ToastUtil;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * Main screen of the app
 */
public class MainActivity extends BaseActivity {

    /**
     * Static reference to the open activity; it is set in initView and cleared in onDestroy.
     */
    public static MainActivity mMainActivity;
    /**
     * 保存下载的downloader
     */
    public static Map<String, Downloader> downloaders = new HashMap<String, Downloader>();
    /**
     * onRequestPermissionsResult starts location only for results that carry this request code and
     * a granted ACCESS_FINE_LOCATION entry.
     */
    private static final int LOCATION_REQUEST_CODE = 1;
    public int position;
    /**
     * Filled by MainActivity$$ViewBinder when ButterKnife binds this activity. Each tab has an
     * icon, a label and a clickable row.
     */
    @Bind(R.id.tab_iv_home)
    ImageView tabIvHome;
    @Bind(R.id.tab_tv_home)
    TextView tabTvHome;
    @Bind(R.id.tab_ll_home)
    LinearLayout tabLlHome;
    @Bind(R.id.tab_iv_paper)
    ImageView tabIvPaper;
    @Bind(R.id.tab_tv_activity)
    TextView tabTvActivity;
    @Bind(R.id.tab_ll_paper)
    LinearLayout tabLlPaper;
    @Bind(R.id.tab_iv_live)
    ImageView tabIvLive;
    @Bind(R.id.tab_tv_paper)
    TextView tabTvPaper;
    @Bind(R.id.tab_ll_live)
    LinearLayout tabLlLive;
    @Bind(R.id.tab_iv_activity)
    ImageView tabIvActivity;
    @Bind(R.id.tab_tv_live)
    TextView tabTvLive;
    @Bind(R.id.tab_ll_activity)
    LinearLayout tabLlActivity;
    @Bind(R.id.tab_iv_me)
    ImageView tabIvMe;
    @Bind(R.id.tab_tv_me)
    TextView tabTvMe;
    @Bind(R.id.tab_ll_me)
    LinearLayout tabLlMe;
    /**
     * A new transaction is begun and committed on every setSelectTab call, so the field only holds
     * the most recent one.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Each fragment is created the first time its tab is selected and then kept. Later tab
     * switches hide and show the same instances instead of rebuilding them.
     */
    private NewsFragment newsFragment;
    private CommunityFragment activityFragment;//社区
    private ShopFragmentNew shopFragment;//商城
    private MineFragment mineFragment;
    /**
     * Selected tab index: 0 ShopFragmentNew, 1 NewsFragment, 2 CommunityFragment, 3 MineFragment.
     * It starts at 0, so initView opens the shop tab.
     */
    private int tabIndex = 0;
    /**
     * Together with isRecord this drives the press-back-twice exit. waitTime holds the time in
     * milliseconds of the last press that showed the toast.
     */
    private long waitTime;
    private boolean isRecord;
    /**
     * Starts empty and is filled in onCreate and again after login. The same value becomes the
     * JPush alias and tag and the device id sent by bindDevice.
     */
    private String devId = "";
    /**
     * startDownload and inStallApk both append "aomenyou.apk" to this directory, so the two paths
     * must agree.
     */
    private String SD_PATH = "/mnt/sdcard/";
    /**
     * Created by initLocation and released by destroyLocation. It stays null until location
     * permission is granted, which startLocation and destroyLocation check.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = new AMapLocationClientOption();
    /**
     * AMap calls this for each fix, every 300000 ms with getDefaultOption. A fix with error code 0
     * is stored as strings under "latitude" and "longitude" in shared preferences.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation loc) {

            if (null != loc) {
                if (loc.getErrorCode() == 0) {
                    double latitude = loc.getLatitude();
                    double longitude = loc.getLongitude();
                    // A zero latitude or longitude is skipped, so the previously stored pair is
                    // kept rather than overwritten with 0.
                    if (latitude != 0 && longitude != 0) {
                        //这个时候，我们需要保存下来，存到sp里面
                        SPUtils.put(MainActivity.this, "latitude", String.valueOf(latitude));
                        SPUtils.put(MainActivity.this, "longitude", String.valueOf(longitude));
                    }
                } else {
                    //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表
                    LogUtils.loge("AmapError location Error" +
                            ", ErrCode:" + loc.getErrorCode() + ", errInfo:" + loc.getErrorInfo());
                }

            } else {
                Log.e("定位功能", "定位失败");
            }
        }
    };

    /**
     * Configured in onCreate and used by handler cases 5 and 9, which post and cancel notification
     * id 0 for download progress.
     */
    private NotificationManager manager;
    private NotificationCompat.Builder builder;
    /**
     * On Android O and later, the builder is tied to this channel id so the progress notification
     * can be shown there.
     */
    private static final String PUSH_CHANNEL_ID = "PUSH_NOTIFY_ID";
    private static final String PUSH_CHANNEL_NAME = "进度通知";

    /**
     * 启动MainActivity
     *
     * @param activity
     */
    public static void startAction(Activity activity) {
        // Opens this screen from any activity with a fade transition. overridePendingTransition
        // must come right after startActivity to apply to it.
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        // Publishes this instance through the static field, then highlights and shows the tab for
        // tabIndex.
        mMainActivity = this;
        setSelectTab(tabIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the location client and stops the service started in onCreate. It also cancels
        // progress polling so no timer keeps posting message 9 after the screen is gone.
        destroyLocation();
        stopService(new Intent(MainActivity.this, PlayService.class));
        // A newer MainActivity may already have replaced the static reference, so it is cleared
        // only when it still points to this instance.
        if (mMainActivity == this) {
            mMainActivity = null;
        }
        if (readyTimer != null) {
            readyTimer.cancel();
        }
        mHandler.removeMessages(9);
    }

    /**
     * Resets all tabs to grey, then in one transaction hides every existing fragment and either
     * adds the chosen one (first visit) or shows it, and highlights its icon and label in red. For
     * example, pos 1 on first use sets tab1p, adds a NewsFragment tagged "newsFragment" and hides
     * the shop fragment. An index outside 0 to 3 leaves every fragment hidden.
     */
    private void setSelectTab(int pos) {
        resetTabBtns();
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideAllFragment(fragmentTransaction);
        switch (pos) {
            case 0://商店
                // Case 0 highlights the paper icon and label. onClick maps the tab_ll_paper row to
                // index 0.
                tabIvPaper.setImageResource(R.mipmap.tab2p);
                tabTvPaper.setTextColor(getResources().getColor(R.color.text_red));
                if (shopFragment == null) {
                    shopFragment = new ShopFragmentNew();
                    fragmentTransaction.add(R.id.fl_body, shopFragment, "shopFragment");
                } else {
                    fragmentTransaction.show(shopFragment);
                }
                break;
            case 1://新闻
                tabIvHome.setImageResource(R.mipmap.tab1p);
                tabTvHome.setTextColor(getResources().getColor(R.color.text_red));
                if (newsFragment == null) {
                    newsFragment = new NewsFragment();
                    fragmentTransaction.add(R.id.fl_body, newsFragment, "newsFragment");
                } else {
                    fragmentTransaction.show(newsFragment);
                }
                break;

            case 2://社区
                tabIvActivity.setImageResource(R.mipmap.tab4p);
                tabTvActivity.setTextColor(getResources().getColor(R.color.text_red));
                if (activityFragment == null) {
                    activityFragment = new CommunityFragment();
                    fragmentTransaction.add(R.id.fl_body, activityFragment, "activityFragment");
                } else {
                    fragmentTransaction.show(activityFragment);
                }
                break;
            case 3://我的
                tabIvMe.setImageResource(R.mipmap.tab5p);
                tabTvMe.setTextColor(getResources().getColor(R.color.text_red));
                if (mineFragment == null) {
                    mineFragment = new MineFragment();
                    fragmentTransaction.add(R.id.fl_body, mineFragment, "mineFragment");
                } else {
                    fragmentTransaction.show(mineFragment);
                }
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets the switch commit even after the activity state has been
        // saved, where commit would throw.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Puts every tab's normal icon and grey label back, so only the tab chosen afterwards ends up
     * highlighted.
     */
    private void resetTabBtns() {
        tabIvHome.setImageResource(R.mipmap.tab1);
        tabTvHome.setTextColor(getResources().getColor(R.color.text_gray_littlest));
        tabIvPaper.setImageResource(R.mipmap.tab2);
        tabTvPaper.setTextColor(getResources().getColor(R.color.text_gray_littlest));
        tabIvLive.setImageResource(R.mipmap.tab3);
        tabTvLive.setTextColor(getResources().getColor(R.color.text_gray_littlest));
        tabIvActivity.setImageResource(R.mipmap.tab4);
        tabTvActivity.setTextColor(getResources().getColor(R.color.text_gray_littlest));
        tabIvMe.setImageResource(R.mipmap.tab5);
        tabTvMe.setTextColor(getResources().getColor(R.color.text_gray_littlest));
    }

    /**
     * The null checks skip fragments that were never created. Hiding in the same transaction as
     * the add or show keeps two fragments from appearing together.
     */
    private void hideAllFragment(FragmentTransaction ft) {
        if (newsFragment != null) {
            ft.hide(newsFragment);
        }
        if (shopFragment != null) {
            ft.hide(shopFragment);
        }
        if (activityFragment != null) {
            ft.hide(activityFragment);
        }
        if (mineFragment != null) {
            ft.hide(mineFragment);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding here fills the tab fields that setSelectTab and resetTabBtns use.
        ButterKnife.bind(this);
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(this);
        // The channel must exist before notify on Android O and later, so it is created here and
        // the builder is tied to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(PUSH_CHANNEL_ID,
                    PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
            builder.setChannelId(PUSH_CHANNEL_ID);
        }
        builder.setContentTitle("升级提示")
                .setContentText("下载进度").setSmallIcon(R.drawable.logo);
        // An empty token means no login, so bindDevice is left to the LOGIN_SUCCEES event.
        String token = (String) SPUtils.get(MainActivity.this, "token", "");
        //这里需要注册登陆成功后的事件
        readDeviceId();
        // Fallback chain: the telephony id when READ_PHONE_STATE is granted, else ANDROID_ID, else
        // a random 16-character string. This makes devId non-empty before it is used as the alias.
        if (TextUtils.isEmpty(devId)) {
            devId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (TextUtils.isEmpty(devId)) {
            devId = StringWidthWeightRandom.createRandom(true, 16);
        }
        if (!TextUtils.isEmpty(token)) {
            bindDevice();
        }
        // The alias is registered whether or not a token exists. It goes through handler, so a
        // 6002 result can be retried on the same path.
        setAliasAndTags(devId);
        // After a login the same id chain runs again, then the device is bound with the token
        // stored by then. The event name must match the poster's string exactly.
        mRxManager.on("LOGIN_SUCCEES", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    readDeviceId();
                    if (TextUtils.isEmpty(devId)) {
                        devId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    }
                    if (TextUtils.isEmpty(devId)) {
                        devId = StringWidthWeightRandom.createRandom(true, 16);
                    }
                    setAliasAndTags(devId);
                    bindDevice();
                }
            }
        });

        // Switches to the shop tab and sets tabIndex to 0, so the stored index agrees with what is
        // shown.
        mRxManager.on("SHOP_VOICIE_JPUSH", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    tabIndex = 0;
                    setSelectTab(tabIndex);
                }
            }
        });
        // Paired with stopService in onDestroy.
        startService(new Intent(MainActivity.this, PlayService.class));
        //初始化音乐
        AudioEntity mAudioEntity = new AudioEntity();
        // A new AudioEntity is put under "audio" each time this screen is created.
        ACache.get(this).put("audio", mAudioEntity);
        requestPermissions();
        updateVersion();
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        //初始化定位
        locationClient = new AMapLocationClient(this.getApplicationContext());
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationClient.setLocationOption(getDefaultOption());
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);
        //启动定位
        startLocation();
    }

    //默认的定位参数
    private AMapLocationClientOption getDefaultOption() {
        // Builds the options initLocation uses: continuous high-accuracy tracking with GPS first,
        // a 30000 ms network timeout and a 300000 ms interval. Address lookup, sensors and Wi-Fi
        // scan are on, and cached fixes are off.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(true);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setInterval(300000);//可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        mOption.setOnceLocation(false);//可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        // setLocationProtocol is static, so it sets the protocol for all AMap clients in the
        // process, not only for this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        mOption.setSensorEnable(true);//可选，设置是否使用传感器。默认是false
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setLocationCacheEnable(false); //可选，设置是否使用缓存定位，默认为true
        return mOption;
    }

    private void resetOption() {

        // 设置是否需要显示地址信息
        locationOption.setNeedAddress(true);
        // 设置是否gps优先,只在高精度模式下有效。默认关闭
        locationOption.setGpsFirst(true);
        // 设置是否开启缓存,默认true, 开启缓存之后在高精度模式和低功耗模式下进行的网络定位结果均会生成本地缓存,不区分单次定位还是连续定位。GPS定位结果不会被缓存。
        locationOption.setLocationCacheEnable(false);

        // 设置是否单次定位
        locationOption.setOnceLocation(false);

        // 设置是否等待设备wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        locationOption.setOnceLocationLatest(false);

        // 设置是否使用传感器
        locationOption.setSensorEnable(true);

        String strInterval = "2000";
        if (!TextUtils.isEmpty(strInterval)) {
            try {
                // 设置发送定位请求的时间间隔,最小值为1000，如果小于1000，按照1000算
                locationOption.setInterval(Long.valueOf(strInterval));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        String strTimeout = "5000";
        if (!TextUtils.isEmpty(strTimeout)) {
            try {
                // 设置网络请求超时时间
                locationOption.setHttpTimeOut(Long.valueOf(strTimeout));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开始定位
     */
    private void startLocation() {
        // The client exists only after initLocation, so a call before that does nothing.
        if (locationClient != null) {
            //启动定位
            locationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // 停止定位
        locationClient.stopLocation();
    }

    /**
     * 销毁定位
     */
    private void destroyLocation() {
        // The null check lets onDestroy call this even when location never started. Clearing the
        // field makes a repeated call do nothing.
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * Sets devId to the telephony device id when READ_PHONE_STATE is granted and that id is
     * non-null, otherwise to ANDROID_ID. When the permission is denied, devId keeps its previous
     * value. Any exception, such as a SecurityException from getDeviceId, falls back to
     * ANDROID_ID. Callers fill an empty result themselves.
     */
    private void readDeviceId() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    // getDeviceId is queried twice; a null first result goes to ANDROID_ID
                    // instead.
                    if (telephonyManager.getDeviceId() != null)
                        this.devId = telephonyManager.getDeviceId();
                    else
                        this.devId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            } else {
                this.devId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            this.devId = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    /**
     * 检测更新
     */
    private VersionInfo.VersionEntity versionEntity;

    /**
     * Caches the server version entity under "versioninfo" and keeps it in versionEntity for the
     * dialog and download URL.
     */
    private void updateVersion() {
        // onError is empty, so a failed request shows no dialog and sets no versionEntity.
        Api.getInstance(this).getVersionInfo(new Subscriber<VersionInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(VersionInfo versionInfo) {
                if (versionInfo != null) {
                    PackageManager packageManager = MainActivity.this.getPackageManager();
                    versionEntity = versionInfo.getVersion();
                    ACache.get(MainActivity.this).put("versioninfo", versionInfo.getVersion());
                    PackageInfo info = null;
                    try {
                        info = packageManager.getPackageInfo(MainActivity.this.getPackageName(), 0);
                        int version = info.versionCode;
                        // The server version string is parsed as a double and compared with the
                        // installed versionCode. For example, installed 12 and server "13"
                        // schedules message 8 after 1500 ms, while "12" does nothing.
                        if (version < Double.valueOf(versionEntity.getVersion())) {
                            mHandler.sendEmptyMessageDelayed(8, 1500);
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Assigned in handler case 2 from the inflated layout and updated by case 3 and DownloadTask.
     * They stay null until the upgrade dialog has been shown.
     */
    private ProgressBar progressBar;
    private TextView tv;

    /**
     * 使用Handler给的处理
     */
    @SuppressLint({"HandlerLeak", "InflateParams"})
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message codes: 8 builds the upgrade text and sends 2; 2 shows the dialog; 3 is
            // download progress; 4 is a finished download; 5 is a download error; 9 refreshes the
            // progress notification.
            switch (msg.what) {
                case 2:
                    final LinearLayout ll = (LinearLayout) LayoutInflater.from(MainActivity.this).inflate(R.layout.layout_loadapk, null);
                    progressBar = (ProgressBar) ll.findViewById(R.id.down_pb);
                    tv = (TextView) ll.findViewById(R.id.tv);
                    new IosAlertDialog(MainActivity.this).builder().setTitle("升级提示")
                            .setMsg(sb.toString()).setPositiveButton("立即升级", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // downloaders is keyed by download URL, and entries are removed on
                            // finish or error. An entry therefore means a download is in progress,
                            // and a second tap only shows a toast. Otherwise the download starts
                            // and message 9 begins notification polling.
                            Downloader downloader = downloaders.get(versionEntity.getDownurl());
                            if (downloader == null) {
                                startDownload();
                                Message msg = mHandler.obtainMessage();
                                msg.what = 9;
                                msg.sendToTarget();
                            } else {
                                ToastUtil.getInstance().showToast(MainActivity.this, "正在下载中");
                            }
                        }
                    }).setNegativeButton("暂不升级", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                    Timer timer = new Timer();
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            Message msg = mHandler.obtainMessage();
                            msg.what = 66;
                            msg.sendToTarget();
                            timer.cancel();
                        }
                    };
                    timer.schedule(task, 500);
                    break;
                case 3:
                    if (!downloaders.containsKey(urlstr)) {
                        break;// 出错后已移除的下载，其余线程迟到的进度
                    }
                    // msg.arg1 is added to the bar, whose max onPostExecute set to the file size.
                    progressBar.incrementProgressBy(msg.arg1);// 改变进度
                    LoadInfo info = downloaders.get(urlstr).getDownloaderInfors();
                    // The percentage stored here is the value case 9 shows in the notification.
                    loading_process = (int) (info.getComplete() / info.getFileSize() * 100.0);
                    tv.setText("已为您下载了：" + loading_process + "%");
                    // When the bar is full, the downloader is deleted, reset and removed from the
                    // map, so a later upgrade can start fresh. Install is attempted only when the
                    // percentage is exactly 100.
                    if (progressBar.getProgress() == progressBar.getMax()) {// 下载完毕后安装
                        String url = (String) msg.obj;
                        downloaders.get(url).delete(url);
                        downloaders.get(url).reset();
                        downloaders.remove(url);
                        if (loading_process == 100) {
                            // From Android O the app needs permission to install unknown apps.
                            // Without it, the settings screen opens with
                            // INSTALL_PACKAGES_REQUESTCODE, and onActivityResult tries the install
                            // again when it returns.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
                                if (haveInstallPermission) {
                                    inStallApk();
                                } else {
                                    startInstallPermissionSettingActivity();
                                }
                            } else {
                                inStallApk();
                            }
                        } else {
                            Toast.makeText(MainActivity.this, "文件下载出错，请重新下载", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 4:
                    // Same cleanup and install as a full bar in case 3, but without the percentage
                    // check.
                    String url = (String) msg.obj;
                    downloaders.get(url).delete(url);
                    downloaders.get(url).reset();
                    downloaders.remove(url);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
                        if (haveInstallPermission) {
                            inStallApk();
                        } else {
                            startInstallPermissionSettingActivity();
                        }
                    } else {
                        inStallApk();
                    }
                    break;
                case 5:
                    Bundle data = msg.getData();
                    String error = data.getString("error");
                    Toast.makeText(MainActivity.this, error, Toast.LENGTH_SHORT).show();
                    // 下载出错，停止轮询并取消进度通知
                    if (readyTimer != null) {
                        readyTimer.cancel();
                    }
                    mHandler.removeMessages(9);
                    manager.cancel(0);
                    downloaders.remove(urlstr);//出错的下载可重新开始
                    break;
                case 8:
                    // versionEntity is set by onNext before message 8 is sent. The text built into
                    // sb is read by case 2.
                    if (versionEntity != null) {
                        sb = new StringBuilder();
                        sb.append("检查到可升级版本：").append(versionEntity.getVersion_name()).append("\n").append("大小：")
                                .append(versionEntity.getFile_size() + "\n").append("本次更新内容：\n").append(versionEntity.getInfo());
                        mHandler.sendEmptyMessage(2);
                    }
                    break;
                // Updates notification 0 every 1000 ms until loading_process reaches 100, then
                // cancels it; a download error (case 5) stops it. For example, 40 shows a 40/100
                // bar with "下载进度40%".
                case 9:
                    try {
                        if (loading_process < 100) {
                            builder.setProgress(100, loading_process, false);
                            builder.setContentText("下载进度" + loading_process + "%");
                            manager.notify(0, builder.build());
                            if (readyTimer != null) {
                                readyTimer.cancel();
                            }
                            // The old timer is cancelled before a new one is made, so only one
                            // chain of message-9 ticks runs at a time.
                            readyTimer = new Timer();
                            TimerTask readyTask = new TimerTask() {
                                @Override
                                public void run() {
                                    Message msg = mHandler.obtainMessage();
                                    msg.what = 9;
                                    msg.sendToTarget();
                                }
                            };
                            readyTimer.schedule(readyTask, 1000);
                        } else {
                            manager.cancel(0);
                        }
                    } catch (Exception e) {
                        Log.d("345abc", "进度条异常" + e.toString());
                    }

                    break;
            }
        }
    };

    /**
     * 保存store路径
     */
    private String file_path_update;
    /**
     * 轮询下载进度的计时器
     */
    private Timer readyTimer;
    /**
     * 当前下载进度
     */
    public static int loading_process = 0;
    /**
     * Dialog text built by case 8 and shown by case 2.
     */
    private StringBuilder sb;
    /**
     * URL of the current update download. Cases 3 and 5 look up and remove downloaders by it, so
     * startDownload must set it before those messages arrive.
     */
    private String urlstr;


    /**
     * Returns mHandler; messages posted to it are handled by the switch in its handleMessage.
     */
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Downloads versionEntity's URL with 2 threads into SD_PATH + "aomenyou.apk". versionEntity must
     * already be set by updateVersion.
     */
    public void startDownload() {
        file_path_update = SD_PATH + "aomenyou.apk";

        // Resetting to 0 before the task starts makes case 9's first tick show 0% rather than a
        // value left from an earlier run.
        loading_process = 0;
        String threadcount = "2";
        urlstr = versionEntity.getDownurl();// 获取文件地址
        DownloadTask downloadTask = new DownloadTask();
        // Arguments are positional: DownloadTask reads the URL, the local file and the thread
        // count as params[0] to params[2], and parses the count with Integer.parseInt.
        downloadTask.execute(urlstr, file_path_update, threadcount);// 启动下载
    }

    /**
     * 加一个异步任务
     */
    class DownloadTask extends AsyncTask<String, Integer, LoadInfo> {

        Downloader downloader = null;
        /**
         * This field is separate from the activity's urlstr of the same name. It is only set and
         * used inside the task.
         */
        String urlstr = null;

        public DownloadTask() {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected LoadInfo doInBackground(String... params) {
            urlstr = params[0];
            String localfile = params[1];
            int threadcount = Integer.parseInt(params[2]);
            // 初始化一个downLoader下载器
            downloader = downloaders.get(urlstr);
            if (downloader == null) {
                downloader = new Downloader(urlstr, localfile, threadcount, MainActivity.this, mHandler);
                downloaders.put(urlstr, downloader);
            }
            if (downloader.isdownloading())
                return null;
            return downloader.getDownloaderInfors();
        }

        /**
         * loadInfo是downloader.getDownloaderInfors()取得的下载信息，包含完成的百分比与文件长度
         */
        @Override
        protected void onPostExecute(LoadInfo loadInfo) {
            if (loadInfo != null) {
                // The bar is sized from the file size and the completed amount before download()
                // is called, so case 3 increments start from a bar with its max set.
                progressBar.setMax(loadInfo.getFileSize());
                progressBar.setProgress((int) loadInfo.getComplete());

                // 开始下载
                downloader.download();
            }
        }
    }

    /**
     * 绑定设备，等登陆了再说
     */
    private void bindDevice() {
        String token = (String) SPUtils.get(MainActivity.this, "token", "");
        // Sends the stored token with devId. All results and errors are ignored, so a failed bind
        // is not retried here.
        Api.getInstance(this).bindDevice(new Subscriber<Object>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object info) {
            }
        }, token, devId);
    }

    /**
     * JPush需要语句
     */
    private static final int MSG_SET_ALIAS = 1001;
    private String TAG = "MainActivity";


    /**
     * 设置JPush别名
     *
     * @param alias
     */
    private void setAliasAndTags(String alias) {
        // Routes through handler rather than calling JPush directly, so retries from aliasCallback
        // take the same path.
        handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, alias));
    }

    /**
     * JPush reports result codes here: 0 is logged as success, 6002 re-sends MSG_SET_ALIAS after
     * 60000 ms, and any other code is only logged.
     */
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "设置成功";
                    LogUtils.logi(TAG, logs);
                    //成功
                    break;
                case 6002:
                    logs = "设置别名失败，延迟60秒继续重置";
                    LogUtils.logi(TAG, logs);
                    handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60 * 1);//一分钟
                    break;
                default:
                    logs = "设置别名的 errorCode = " + code;
                    LogUtils.loge(TAG, logs);
                    break;
            }
        }
    };

    /**
     * Only MSG_SET_ALIAS is handled. The alias also becomes the only tag, and aliasCallback
     * receives the result.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_SET_ALIAS:
                    LogUtils.logd(TAG, "Set alias in handler.");
                    Set<String> tags = new HashSet<>();
                    // msg.obj must be a non-null String, as setAliasAndTags and the 6002 retry
                    // supply.
                    tags.add(msg.obj.toString());
                    LogUtils.loge("调用 JPush 接口来设置别名:" + msg.obj);
                    // 调用 JPush 接口来设置别名。
                    JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, tags, aliasCallback);
                    break;
                default:
                    LogUtils.logi(TAG, "Unhandled msg - " + msg.what);
            }
        }
    };


    /**
     * Skipping super saves no fragment state, so a recreated activity starts without the old
     * fragments.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * If fine location is already granted, location starts at once; then PermissionsManager asks
     * for the permissions declared in the manifest. Its callbacks are empty, so a later grant
     * starts location only through onRequestPermissionsResult with LOCATION_REQUEST_CODE.
     */
    @TargetApi(23)
    private void requestPermissions() {
        // 已有定位权限时不会再收到权限回调，直接开始定位
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            initLocation();
        }
        PermissionsManager.getInstance().requestAllManifestPermissionsIfNecessary(this, new PermissionsResultAction() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied(String permission) {
            }
        });
    }

    /**
     * Back first goes to a fullscreen video if JCVideoPlayer takes it. Otherwise the first press
     * shows a toast, and a second press within 3000 ms closes all activities. For example, presses
     * at 0 ms and 2500 ms exit; presses at 0 ms and 4000 ms only restart the window.
     */
    @Override
    public void onBackPressed() {
        if (!JCVideoPlayer.backPress()) {
            if (isRecord) {
                long now = System.currentTimeMillis();
                if (now - waitTime <= 3000) {
                    // 结束应用程序
                    AppManager.getAppManager().finishAllActivity();
                    MainActivity.this.finish();
                } else {
                    waitTime = System.currentTimeMillis();
                    ToastUtil.getInstance().showToast(this, R.string.press_again);
                }
            } else {
                waitTime = System.currentTimeMillis();
                ToastUtil.getInstance().showToast(this, R.string.press_again);
                isRecord = true;
            }
        }
    }

    /**
     * 回调函数，需要在Activity中重写
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        // PermissionsManager is notified of every result first, whatever the request code.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
        switch (requestCode) {
            case LOCATION_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                int location = Arrays.asList(permissions).indexOf(Manifest.permission.ACCESS_FINE_LOCATION);
                if (location >= 0 && grantResults[location] == PackageManager.PERMISSION_GRANTED) {
                    initLocation();//初始化定位
                }
            }
        }
    }

    /**
     * Request code for the unknown-sources settings screen; its result triggers another install
     * attempt.
     */
    private final static int INSTALL_PACKAGES_REQUESTCODE = 21;

    /**
     * 配合第三方分享使用
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**使用SSO授权必须添加如下代码 */
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case INSTALL_PACKAGES_REQUESTCODE:
                // The install is retried whatever resultCode the settings screen returns.
                inStallApk();
                break;
            default:
                break;
        }
    }

    private void inStallApk() {
        File apkFile = new File(SD_PATH + "aomenyou.apk");
        if (!isUpdateFromSameSigner(apkFile)) {
            apkFile.delete();
            Toast.makeText(MainActivity.this, "文件下载出错，请重新下载", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(MainActivity.this,
                    getApplicationContext().getPackageName() + ".fileProvider",
                    apkFile);
            installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            installIntent.setDataAndType(Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive");
            // setFlags replaces all flags, so each branch carries only the flag it sets.
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(installIntent);
    }

    /**
     * 校验安装包与当前应用的包名及签名一致
     */
    private boolean isUpdateFromSameSigner(File apkFile) {
        // Returns true only when the archive parses, has signatures, names this app's package, and
        // has a signature set equal to the installed app's. Comparing as sets ignores order. A
        // missing or partial file makes getPackageArchiveInfo return null, so the result is false.
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installedInfo.signatures != null
                    && new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * canRequestPackageInstalls stays false until the user allows installs on this screen. The
     * result comes back to onActivityResult.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        startActivityForResult(intent, INSTALL_PACKAGES_REQUESTCODE);
    }


    /**
     * Maps rows to setSelectTab indices: home 1, paper 0, activity 2, me 3. The me tab needs a
     * stored token; without one, LoginActivity opens and the current tab stays selected.
     */
    @OnClick({R.id.tab_ll_home, R.id.tab_ll_paper, R.id.tab_ll_live, R.id.tab_ll_activity, R.id.tab_ll_me})
    public void onClick(View view) {
        String token = (String) SPUtils.get(MainActivity.this, "token", "");
        switch (view.getId()) {
            case R.id.tab_ll_home:
                tabIndex = 1;//首页
                setSelectTab(tabIndex);
                break;
            case R.id.tab_ll_paper:
                tabIndex = 0;//商城
                setSelectTab(tabIndex);
                break;
            case R.id.tab_ll_activity:
                tabIndex = 2;//社区
                setSelectTab(tabIndex);
                break;
            case R.id.tab_ll_me:
                if (!TextUtils.isEmpty(token)) {
                    tabIndex = 3;//我的
                    setSelectTab(tabIndex);
                } else {
                    LoginActivity.startAction(this);
                }
                break;

        }
    }

    /**
     * 隐藏软键盘
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down, the keyboard is hidden when the touch falls outside the focused
        // view. Every path still passes the event to super, so the touch reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v == null) {
                return super.dispatchTouchEvent(ev);
            }
            // 如果不是落在EditText区域，则需要关闭输入法
            if (shouldHideInputMethod(v, ev)) {
                InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (im != null) {
                    // The decor view's window token hides the keyboard for the whole window,
                    // whichever view holds focus.
                    im.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断是否需要隐藏软键盘
     */
    private boolean shouldHideInputMethod(View view, MotionEvent event) {
        // For an EditText, the event's x and y are compared with the field's position in the
        // window, using exclusive bounds, so a touch exactly on the edge counts as outside. For
        // example, a field at (100, 200) of size 300x50 keeps the keyboard for (150, 220) and
        // hides it for (100, 220). Other views are tested with getHitRect, which is in the
        // parent's coordinates.
        if (view instanceof EditText) {
            int[] ls = new int[]{0, 0};
            view.getLocationInWindow(ls);
            int left = ls[0];
            int top = ls[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            boolean isInEt = event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom;
            return !isInEt;
        } else {
            Rect rect = new Rect();
            view.getHitRect(rect);
            return !rect.contains((int) event.getX(), (int) event.getY());
        }
    }
}
