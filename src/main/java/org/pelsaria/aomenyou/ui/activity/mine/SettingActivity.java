/*
 * Runs the settings screen: it shows the cache size and version, saves the push and Wi-Fi switches
 * to shared preferences, clears the cache, opens other screens, shares a link and upgrades the
 * app. The upgrade is a chain of mHandler messages. The update row posts 8, which formats the
 * version text and posts 2; 2 shows a dialog whose confirm button starts a DownloadTask and the
 * message 9 notification loop; 3, 4 and 5 then report progress, completion and failure. Download
 * state lives in the static MainActivity.downloaders map, keyed by URL, and in the static
 * loading_process percentage. Before installing, the code checks the APK's signature against the
 * installed app.
 */
package org.pelsaria.aomenyou.ui.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.ACache;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.IosAlertDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.bean.VersionInfo;
import org.pelsaria.aomenyou.ui.activity.MainActivity;
import org.pelsaria.aomenyou.ui.activity.WebActivity;
import org.pelsaria.aomenyou.updata.Downloader;
import org.pelsaria.aomenyou.updata.LoadInfo;
import org.pelsaria.aomenyou.utils.GlideCacheUtil;
import org.pelsaria.aomenyou.utils.LoadingDialogShow;
import org.pelsaria.aomenyou.utils.ToastUtil;
import org.pelsaria.aomenyou.widget.SlideSwitch;

/*设置*/
public class SettingActivity extends BaseActivity {


    /**
     * Request code for the unknown-sources settings page. onActivityResult matches it to retry the
     * install when the user comes back.
     */
    private static final int INSTALL_PACKAGES_REQUESTCODE = 21;
    /**
     * From Android O every notification must name a channel. initView creates the channel with
     * this id and name and sets it on builder.
     */
    private static final String PUSH_CHANNEL_ID = "PUSH_NOTIFY_ID";  //通道ID
    private static final String PUSH_CHANNEL_NAME = "进度通知"; //通道name
    @Bind(R.id.commonTitle_iv_back)
    ImageView commonTitleIvBack;
    @Bind(R.id.rl_person)
    RelativeLayout rlPerson;
    @Bind(R.id.rl_fontSize)
    RelativeLayout rlFontSize;
    @Bind(R.id.setting_slideSwitch_push)
    SlideSwitch settingSlideSwitchPush;
    @Bind(R.id.rl_push)
    RelativeLayout rlPush;
    @Bind(R.id.setting_slideSwitch_wifi)
    SlideSwitch settingSlideSwitchWifi;
    @Bind(R.id.rl_wifi)
    RelativeLayout rlWifi;
    @Bind(R.id.tv_size)
    TextView tvSize;
    @Bind(R.id.rl_clearCache)
    RelativeLayout rlClearCache;
    @Bind(R.id.rl_scan)
    RelativeLayout rlScan;
    @Bind(R.id.rl_feedback)
    RelativeLayout rlFeedback;
    @Bind(R.id.rl_share)
    RelativeLayout rlShare;
    @Bind(R.id.rl_about)
    RelativeLayout rlAbout;
    @Bind(R.id.view_person)
    View viewPerson;
    @Bind(R.id.tv_version)
    TextView tvVersion;
    @Bind(R.id.rl_update)
    RelativeLayout rlUpdate;
    /**
     * Set in initView from the package manager, and stays null if that lookup throws. The update
     * row reads its versionCode.
     */
    private PackageInfo info;
    /**
     * Reloaded from the ACache entry "versioninfo" on every update tap. Message 8, the upgrade
     * dialog and startDownload all read it afterwards, so it must be set before they run.
     */
    private VersionInfo.VersionEntity versionEntity;
    private TextView tv;
    /**
     * Download percentage from 0 to 100, static so it outlives this instance. startDownload resets
     * it, message 3 recomputes it, and message 9 reads it for the notification and stops its loop
     * once it reaches 100.
     */
    public static int loading_process = 0;
    /**
     * progressBar and tv come from the layout inflated in message 2. DownloadTask.onPostExecute
     * and message 3 update them, and the confirm button that starts the download only appears
     * after message 2 has set them.
     */
    private ProgressBar progressBar;
    /**
     * URL of the current download, set by startDownload. Message 3 uses it to find the downloader
     * in MainActivity.downloaders, and message 5 removes that entry on failure.
     */
    private String urlstr;
    /**
     * Schedules the next message 9.
     */
    private Timer progressTimer;
    /**
     * Full APK path: SD_PATH followed by "aomenyou.apk", giving "/mnt/sdcard/aomenyou.apk".
     * inStallApk builds the same path from SD_PATH itself, so the two must change together.
     */
    private String file_path_update;
    /**
     * manager and builder are created once in initView and reused for every message 9 update.
     * Message 5 and the end of the loop use manager to cancel notification id 0.
     */
    private NotificationManager manager;
    private NotificationCompat.Builder builder;
    /**
     * One ShareAction is reused for all five platforms. Each icon tap replaces its media and
     * platform before calling share.
     */
    private ShareAction shareAction;
    private PopupWindow popWnd;
    /**
     * Each share icon overwrites this before use, so the initial value never reaches a share call.
     */
    private SHARE_MEDIA share_media = SHARE_MEDIA.ALIPAY;
    UMImage image;
    /**
     * share_url, product_name, desc and image make up the web card sent to every platform, so
     * changing them changes all five shares.
     */
    private String share_url = "http://a.app.qq.com/o/simple.jsp?pkgname=org.pelsaria.aomenyou";
    private String product_name = "澳门游";
    private String desc = "澳门游";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Static launcher for this screen. The right-in/left-out slide here pairs with the reverse
     * slide the back button plays in onClick.
     */
    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initPresenter() {

    }


    /**
     * Prepares the notification, the share action and both switches from stored preferences. The
     * person row and its divider are shown only when a non-empty token is stored.
     */
    @Override
    public void initView() {
        rlShare.setVisibility(View.VISIBLE);
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(this);
//判断是否是8.0Android.O,是的话需要设置通道
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(PUSH_CHANNEL_ID, PUSH_CHANNEL_NAME, importance);
            manager.createNotificationChannel(channel);
            builder.setChannelId(PUSH_CHANNEL_ID);
        }
        // The title, text and small icon set here are the base for every update. Message 9
        // replaces only the progress and the content text on each pass.
        builder.setContentTitle("升级提示")          //标题,必填
                .setContentText("下载进度")        //内容,必填
                .setSmallIcon(R.drawable.logo);  //小图标,必填
        shareAction = new ShareAction(this);
        image = new UMImage(this, R.drawable.sahreogo);
        // SPUtils returns the given default when no token is stored, and TextUtils.isEmpty then
        // hides the person row.
        String token = (String) SPUtils.get(this, "token", "");
        if (!TextUtils.isEmpty(token)) {
            rlPerson.setVisibility(View.VISIBLE);
            viewPerson.setVisibility(View.VISIBLE);
        } else {
            rlPerson.setVisibility(View.GONE);
            viewPerson.setVisibility(View.GONE);
        }

        // The feedback row is always hidden here. Its id still reaches onClick, but there is no
        // case for it.
        rlFeedback.setVisibility(View.GONE);
        // The cache size label is read once here. Clearing the cache blanks it without measuring
        // again.
        tvSize.setText(GlideCacheUtil.getInstance().getCacheSize(this));
        // Push defaults to on when nothing is stored. The listener keeps the preference in step
        // with JPush by resuming or stopping it on each slide.
        boolean isPush = (boolean) SPUtils.get(this, "isPush", true);
        settingSlideSwitchPush.setState(isPush);
        settingSlideSwitchPush.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                JPushInterface.resumePush(getApplicationContext());
                SPUtils.put(SettingActivity.this, "isPush", true);
            }

            @Override
            public void close() {
                JPushInterface.stopPush(getApplicationContext());
                SPUtils.put(SettingActivity.this, "isPush", false);
            }
        });
        // Wi-Fi defaults to off. Here the switch only records the preference under "iswifi".
        boolean isWifi = (boolean) SPUtils.get(this, "iswifi", false);
        settingSlideSwitchWifi.setState(isWifi);
        settingSlideSwitchWifi.setSlideListener(new SlideSwitch.SlideListener() {
            @Override
            public void open() {
                SPUtils.put(SettingActivity.this, "iswifi", true);
            }

            @Override
            public void close() {
                SPUtils.put(SettingActivity.this, "iswifi", false);
            }
        });
        PackageManager managers;
        // A NameNotFoundException only prints its trace, leaving info null and the version label
        // unset. For versionName "2.1" the label reads "V2.1".
        try {
            managers = getPackageManager();
            info = managers.getPackageInfo(getPackageName(), 0);
            this.tvVersion.setText("V" + info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Single handler for all fourteen bound ids. The two switches, the push and Wi-Fi rows,
     * tv_size, rl_scan and rl_feedback have no case and do nothing here.
     */
    @OnClick({R.id.commonTitle_iv_back, R.id.rl_person, R.id.rl_fontSize, R.id.setting_slideSwitch_push, R.id.rl_push, R.id.setting_slideSwitch_wifi, R.id.rl_wifi, R.id.tv_size, R.id.rl_clearCache, R.id.rl_scan, R.id.rl_feedback, R.id.rl_share, R.id.rl_about, R.id.rl_update})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.commonTitle_iv_back:
                finish();
                // The left-in/right-out slide reverses the animation that startAction plays.
                overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
                break;
            case R.id.rl_person:
                PersonInfoActivity.startAction(this);
                break;
            case R.id.rl_fontSize:
                TextSizeActivity.startAction(this);
                break;
            case R.id.rl_clearCache:
                // The loading dialog is hidden on a fixed 2000 ms delay, not when
                // clearImageAllCache returns. The size label is then set to empty instead of being
                // measured again.
                LoadingDialogShow.loading(SettingActivity.this, R.string.clearing);
                GlideCacheUtil.getInstance().clearImageAllCache(this);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        tvSize.setText("");
                        LoadingDialogShow.hideLoading();
                    }
                }, 2000);
                break;
            case R.id.rl_share:
                showSharePop();
                break;
            case R.id.rl_about:
                // WebActivity receives the page title and address as the extras "title" and "url".
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", "关于我们");
                intent.putExtra("url", "http://api.app-host.example/api/page?id=1");
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                break;
            case R.id.rl_update:
                // Compares the installed versionCode with the cached version string parsed as a
                // double. For example, versionCode 12 against "13" gives 12 < 13.0 and posts
                // message 8 after 1500 ms; a missing entry or a version that is not higher shows
                // the up-to-date toast. A version string that is not a number makes Double.valueOf
                // throw NumberFormatException.
                versionEntity = (VersionInfo.VersionEntity) ACache.get(this).getAsObject("versioninfo");
                int version = info.versionCode;
                if (versionEntity != null) {
                    if (version < Double.valueOf(versionEntity.getVersion())) {
                        mHandler.sendEmptyMessageDelayed(8, 1500);
                    } else {
                        ToastUtil.getInstance().showToast(this, "当前已是最新版本");
                    }
                } else {
                    ToastUtil.getInstance().showToast(this, "当前已是最新版本");
                }
                break;
        }
    }

    /**
     * Created when the activity is constructed on the main thread, so all messages, including
     * those sent from Timer threads, are handled on the UI thread where views can be changed.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @SuppressLint("InflateParams")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 2:
                    // The layout is inflated only to obtain progressBar and tv, which DownloadTask
                    // and message 3 later update. sb must already hold the text built by message
                    // 8.
                    LinearLayout ll = (LinearLayout) LayoutInflater.from(SettingActivity.this).inflate(R.layout.layout_loadapk, null);
                    progressBar = (ProgressBar) ll.findViewById(R.id.down_pb);
                    tv = (TextView) ll.findViewById(R.id.tv);
                    new IosAlertDialog(SettingActivity.this).builder().setTitle("升级提示")
                            .setMsg(sb.toString())
                            .setPositiveButton("立即升级", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // A non-null entry for this URL means a download is already
                                    // registered, so a second tap only shows a toast instead of
                                    // starting another.
                                    Downloader downloader = MainActivity.downloaders.get(versionEntity.getDownurl());
                                    if (downloader == null) {
                                        startDownload();
                                        // Message 9 starts the once-a-second notification updates.
                                        // They run until loading_process reaches 100 or the
                                        // download fails.
                                        Message message = mHandler.obtainMessage();
                                        message.what = 9;
                                        message.sendToTarget();
                                    } else {
                                        ToastUtil.getInstance().showToast(SettingActivity.this, "正在下载中");
                                    }
                                }
                            }).setNegativeButton("暂不升级", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();

                    Timer timer = new Timer();
                    TimerTask task = new TimerTask() {  //使用计时器调用进度条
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
                    if (!MainActivity.downloaders.containsKey(urlstr)) {
                        break;// removed after a failure; a late message from another thread
                    }
                    // arg1 is added to the bar, whose max onPostExecute set to the file size. The
                    // percentage text comes from the downloader's complete and fileSize counts
                    // instead.
                    progressBar.incrementProgressBy(msg.arg1);
                    LoadInfo downloadInfo = MainActivity.downloaders.get(urlstr).getDownloaderInfors();
                    loading_process = (int) (downloadInfo.getComplete()
                            / downloadInfo.getFileSize() * 100);
                    tv.setText("已为您下载了：" + loading_process + "%");
                    // When the bar reaches its max, the entry is deleted, reset and removed from
                    // the map, so a later tap can start a fresh download. Installation follows
                    // only when loading_process is exactly 100.
                    if (progressBar.getProgress() == progressBar.getMax()) {
                        String url = (String) msg.obj;
                        MainActivity.downloaders.get(url).delete(url);
                        MainActivity.downloaders.get(url).reset();
                        MainActivity.downloaders.remove(url);
                        if (loading_process == 100) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {   //版本升级的时候，如果没允许安装权限弹出允许安装界面
                                // When installs are not allowed, the user is sent to the settings
                                // page, and onActivityResult calls inStallApk again on return.
                                boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
                                if (haveInstallPermission) {
                                    inStallApk();
                                } else {
                                    startInstallPermissionSettingActivity();  //弹出允许安装界面
                                }

                            } else {
                                inStallApk();
                            }
                        } else {
                            Toast.makeText(SettingActivity.this, "文件下载出错，请重新下载", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 4:
                    // Message 4 carries the URL in obj and installs without checking progress. It
                    // expects the map entry for that URL to still be present, and clears it the
                    // same way as the completion branch of message 3.
                    String url = (String) msg.obj;
                    MainActivity.downloaders.get(url).delete(url);
                    MainActivity.downloaders.get(url).reset();
                    MainActivity.downloaders.remove(url);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {   //版本升级的时候，如果没允许安装权限弹出允许安装界面
                        boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
                        if (haveInstallPermission) {
                            inStallApk();
                        } else {
                            startInstallPermissionSettingActivity();  //弹出允许安装界面
                        }

                    } else {
                        inStallApk();
                    }
                    break;
                case 5:
                    // The error text travels in the message's data bundle under the key "error".
                    String error = msg.getData().getString("error");
                    Toast.makeText(SettingActivity.this, error, Toast.LENGTH_SHORT).show();
                    // The failed download ends the notification loop of message 9, and a later
                    // tap can start it again.
                    if (progressTimer != null) {
                        progressTimer.cancel();
                    }
                    removeMessages(9);
                    manager.cancel(0);
                    MainActivity.downloaders.remove(urlstr);
                    break;
                case 8:
                    // Message 8 only formats the text: it stores the summary in sb and posts
                    // message 2, which reads sb, so 8 must come before 2. A null versionEntity
                    // ends the chain here.
                    if (versionEntity != null) {
                        sb = new StringBuilder();
                        sb.append("检查到可升级版本：").append(versionEntity.getVersion_name()).append("\n").append("大小：").append(versionEntity.getFile_size() + "\n").append("本次更新内容：\n").append(versionEntity.getInfo());
                        mHandler.sendEmptyMessage(2);
                    }
                    break;
                case 9:
                    try {
                        // Each pass posts the notification and schedules one more message 9 a
                        // second later through a Timer that replaces the previous one. At 100 the
                        // notification with id 0 is cancelled and the loop stops; a failed
                        // download (message 5) stops it too.
                        if (loading_process < 100) { //循环判断进度条是否走完
                            // For loading_process 40 the bar shows 40 of 100 and the text reads
                            // "下载进度40%". Notification id 0 is reused, so each pass updates the
                            // same entry.
                            builder.setProgress(100, loading_process, false);  //更新进度条
                            builder.setContentText("下载进度" + loading_process + "%");
                            manager.notify(0, builder.build());//在通知栏显示
                            if (progressTimer != null) {
                                progressTimer.cancel();
                            }
                            progressTimer = new Timer();
                            TimerTask progressTask = new TimerTask() {  //使用计时器递归调用进度条
                                public void run() {
                                    Message msg = mHandler.obtainMessage();
                                    msg.what = 9;
                                    msg.sendToTarget();
                                }
                            };
                            progressTimer.schedule(progressTask, 1000);
                        } else {
                            manager.cancel(0);
                        }
                    } catch (Exception de) {
                        // Exceptions are only logged. One thrown before the schedule call leaves
                        // no message 9 queued, so the loop stops.
                        Log.d("345abc", "进度条异常" + de.toString());
                    }
                    break;

            }
        }

        // Summary text for the upgrade dialog, written by message 8 and read by message 2.
        private StringBuilder sb;


    };


    /**
     * Exposes mHandler so other code can post these message codes to this screen.
     */
    public Handler getHandler() {
        return mHandler;
    }


    /**
     * Resets loading_process and passes the URL, the target path and the thread count "2" to
     * DownloadTask as strings. versionEntity must already be set; the update tap loads it before
     * the dialog appears.
     */
    public void startDownload() {
        file_path_update = SD_PATH + "aomenyou" + ".apk";
        loading_process = 0;
        String threadcount = "2";
        urlstr = versionEntity.getDownurl();
        DownloadTask downloadTask = new DownloadTask();
        downloadTask.execute(new String[]{urlstr, file_path_update, threadcount});
    }

    /**
     * An instance field set when the activity is constructed, so it has its value before
     * startDownload or inStallApk reads it.
     */
    private String SD_PATH = "/mnt/sdcard/";

    /**
     * 下载
     */
    class DownloadTask extends AsyncTask<String, Integer, LoadInfo> {
        /**
         * This urlstr shadows the outer field. Both hold the same URL, because startDownload
         * passes the outer value as params[0].
         */
        Downloader downloader = null;
        String urlstr = null;

        @Override
        protected void onPreExecute() {
        }

        /**
         * Runs off the UI thread. It reuses the Downloader registered for the URL, or creates one
         * with mHandler and registers it. It returns null when that downloader is already
         * downloading, so onPostExecute does nothing.
         */
        @Override
        protected LoadInfo doInBackground(String... params) {// 此方法将在新线程中执行 url,file,2

            urlstr = params[0];
            String localfile = params[1];
            // Parses the thread count string, "2" when called from startDownload.
            int threadcount = Integer.parseInt(params[2]);
            // 初始化一个downloader下载器
            downloader = MainActivity.downloaders.get(urlstr);
            if (downloader == null) {
                downloader = new Downloader(urlstr, localfile, threadcount,
                        SettingActivity.this, mHandler);
                MainActivity.downloaders.put(urlstr, downloader);
            }
            if (downloader.isdownloading())
                return null;
            return downloader.getDownloaderInfors();
        }

        /**
         * Runs on the UI thread. It sizes the bar to the file, sets its progress to the bytes
         * already complete, then starts the download; a null result skips all three.
         */
        @Override
        protected void onPostExecute(LoadInfo loadInfo) {
            if (loadInfo != null) {
                progressBar.setMax(loadInfo.getFileSize());
                progressBar.setProgress((int) loadInfo.getComplete());
                downloader.download();
            }
        }
    }
    /**
     * Each share result logs and shows a long toast; onStart does nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.loge("分享成功");
            Toast.makeText(SettingActivity.this, "分享成功", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils.loge("分享失败：" + t.toString());
            Toast.makeText(SettingActivity.this, "分享失败", Toast.LENGTH_LONG).show();

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtils.loge("分享取消");

            Toast.makeText(SettingActivity.this, "分享取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Builds a new full-screen popup on every call. Each of the five icons dismisses it, sets its
     * platform and shares the same web card; tapping view_blank only dismisses.
     */
    private void showSharePop() {
        popWnd = new PopupWindow(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwin_share, null);
        contentView.findViewById(R.id.view_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        });
        contentView.findViewById(R.id.iv_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                // The web card is rebuilt on every tap from the same fields, so the five handlers
                // differ only in the platform they set.
                share_media = SHARE_MEDIA.WEIXIN;
                UMWeb web = new UMWeb(share_url);
                web.setTitle(product_name);
                web.setThumb(image);
                web.setDescription(desc);
                shareAction.withMedia(web);
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
            }
        });
        contentView.findViewById(R.id.iv_wxcircle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                UMWeb umweb = new UMWeb(share_url);
                umweb.setTitle(product_name);
                umweb.setThumb(image);
                umweb.setDescription(desc);
                shareAction.withMedia(umweb);
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
            }
        });
        contentView.findViewById(R.id.iv_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.QQ;
                UMWeb umweb = new UMWeb(share_url);
                umweb.setTitle(product_name);
                umweb.setThumb(image);
                umweb.setDescription(desc);
                shareAction.withMedia(umweb);
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
            }
        });
        contentView.findViewById(R.id.iv_qqzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.QZONE;
                UMWeb umweb = new UMWeb(share_url);
                umweb.setTitle(product_name);
                umweb.setThumb(image);
                umweb.setDescription(desc);
                shareAction.withMedia(umweb);
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
            }
        });
        contentView.findViewById(R.id.iv_wb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.SINA;
                UMWeb umweb = new UMWeb(share_url);
                umweb.setTitle(product_name);
                umweb.setThumb(image);
                umweb.setDescription(desc);
                shareAction.withMedia(umweb);
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
            }
        });
        popWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setContentView(contentView);
        // The background drawable, outside-touchable and focusable settings together let a tap
        // outside the popup or the back key dismiss it.
        popWnd.setBackgroundDrawable(new BitmapDrawable());
        popWnd.setOutsideTouchable(true);
        popWnd.setFocusable(true);
        // The popup is placed at the bottom of the window found through the activity_live_theme
        // view, so that id must be in this layout.
        popWnd.showAtLocation((View) findViewById(R.id.activity_live_theme), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Releases the share API, then stops the message 9 loop by cancelling the pending Timer and
     * removing queued 9 messages, so no notification updates run after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        mHandler.removeMessages(9);
    }

    /**
     * Share results are forwarded to UMShareAPI. A return from the install-permission page retries
     * inStallApk whatever the result code, and the signature check there still applies.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == INSTALL_PACKAGES_REQUESTCODE) {
            inStallApk();
        }
    }

    /**
     * Returns true only when the archive parses, has at least one signature, declares this app's
     * package name, and has signatures equal, element by element and in order, to the installed
     * app's. Any other case returns false.
     */
    private boolean matchesAppSignature(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return getPackageName().equals(archive.packageName)
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Uses the same path startDownload writes: SD_PATH plus "aomenyou.apk". If the signature check
     * fails, it shows the download-error toast and stops.
     */
    private void inStallApk() {
        File apkFile = new File(SD_PATH, "aomenyou" + ".apk");
        if (!matchesAppSignature(apkFile)) {
            Toast.makeText(SettingActivity.this, "文件下载出错，请重新下载", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {  //版本升级，安装新版本要求更高，考虑兼容性
            // From Android N a file URI cannot be handed to another app, so the APK goes through a
            // FileProvider with read permission granted. The authority, package name plus
            // ".fileProvider", must match the provider this app declares. setFlags replaces any
            // earlier flags, so each branch carries only its own flag.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Uri contentUri = FileProvider.getUriForFile(
                    this
                    , getApplicationContext().getPackageName() + ".fileProvider"
                    , apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {

            // Older versions accept a plain file URI, and NEW_TASK is set only in this branch.
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);

    }

    /**
     * 弹出允许安装未知来源页面*
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity() {
        // Opens the unknown-sources settings page. The result comes back to onActivityResult under
        // INSTALL_PACKAGES_REQUESTCODE.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        startActivityForResult(intent, INSTALL_PACKAGES_REQUESTCODE);
    }
}
