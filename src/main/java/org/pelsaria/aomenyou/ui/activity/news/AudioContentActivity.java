/*
 * Shows one audio news item: it loads the detail from the API, fills title, times and counters,
 * and drives playback by broadcasting play, pause and state orders to PlayService, while
 * MyReceiver copies the player's state broadcasts into the pause icon, seek bar and the shared
 * audioEntity. startPlay reads audioEntity's state to choose play or pause, so every path that
 * learns a new state writes it there. setInfo must run before the tabs are first shown, because
 * both fragments are built once from the URL and id known at that moment. Like and collect need a
 * saved token, otherwise opening the login screen.
 */
package org.pelsaria.aomenyou.ui.activity.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonutils.TimeUtil;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.bean.AddComemntInfo;
import org.pelsaria.aomenyou.bean.ComentEvent;
import org.pelsaria.aomenyou.bean.Event;
import org.pelsaria.aomenyou.bean.NewsDetailInfo;
import org.pelsaria.aomenyou.service.AudioEntity;
import org.pelsaria.aomenyou.service.AudioPlayer;
import org.pelsaria.aomenyou.service.PlayService;
import org.pelsaria.aomenyou.ui.activity.LoginActivity;
import org.pelsaria.aomenyou.ui.activity.MainActivity;
import org.pelsaria.aomenyou.ui.fragment.CommentFragment;
import org.pelsaria.aomenyou.ui.fragment.ThemeFragment;
import org.pelsaria.aomenyou.utils.Timefont;
import org.pelsaria.aomenyou.utils.ToastUtil;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 音频播放类
 */
public class AudioContentActivity extends BaseActivity {

    /**
     * Each bound field is filled when ButterKnife.bind runs in onCreate, and binding throws if its
     * id is missing from the layout.
     */
    @Bind(R.id.fl_fragment)
    FrameLayout flFragment;
    @Bind(R.id.tv_tab_left)
    TextView tvTabLeft;
    @Bind(R.id.tv_tab_left_line)
    TextView tvTabLeftLine;
    @Bind(R.id.tv_tab_right)
    TextView tvTabRight;
    @Bind(R.id.tv_tab_right_line)
    TextView tvTabRightLine;
    @Bind(R.id.iv_pause)
    ImageView ivPause;
    @Bind(R.id.iv_fast_backward)
    ImageView ivFastBackward;
    @Bind(R.id.iv_fast_forward)
    ImageView ivFastForward;
    @Bind(R.id.tv_mark)
    TextView tvMark;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_current_time)
    TextView tvCurrentTime;
    @Bind(R.id.tv_total_time)
    TextView tvTotalTime;
    @Bind(R.id.ll_tab_left)
    LinearLayout llTabLeft;
    @Bind(R.id.ll_tab_right)
    LinearLayout llTabRight;
    @Bind(R.id.rl_reply)
    RelativeLayout rlReply;
    @Bind(R.id.iv_comment)
    ImageView ivComment;
    @Bind(R.id.tv_comment_num)
    TextView tvCommentNum;
    @Bind(R.id.iv_like)
    ImageView ivLike;
    @Bind(R.id.tv_like_num)
    TextView tvLikeNum;
    @Bind(R.id.iv_collect)
    ImageView ivCollect;
    @Bind(R.id.iv_share)
    ImageView ivShare;
    /**
     * Shows the loading and error states; in the error state its reload callback repeats
     * getNewsDetail.
     */
    @Bind(R.id.loadedTip)
    LoadingTip loadedTip;
    /**
     * Works in milliseconds: setInfo sets its maximum from the play time in seconds times 1000,
     * and MyReceiver sets its progress from the player's current position.
     */
    @Bind(R.id.progress)
    SeekBar progress;

    /**
     * Both fragments are created once, on the first showFragment call, and only hidden or shown
     * after that.
     */
    private Fragment themeFragment;
    private Fragment commentFragment;
    private PopupWindow popWnd;

    /**
     * Item id from the "id" extra; it is sent with every API call and compared with the id of the
     * entity the player already holds.
     */
    private String newId;
    /**
     * Holds the most recent comment dialog so a successful comment can dismiss it.
     */
    private Dialog dialog;
    // 分享内容
    private ShareAction shareAction;
    /**
     * Overwritten by each share button with its own platform before the share starts.
     */
    private SHARE_MEDIA share_media = SHARE_MEDIA.ALIPAY;
    UMImage image;
    /**
     * share_url, product_name and desc are replaced in setInfo once the detail arrives; share_url
     * only when the detail carries a non-empty share URL.
     */
    private String share_url = "https://www.baidu.com/";
    private String product_name = "测试测试";
    private String desc = "测试测试";

    /**
     * These flags decide whether a tap on like or collect calls the add or the cancel request;
     * they are set from the detail and changed only when a request succeeds.
     */
    private boolean isLike = false;
    private boolean isCollect = false;
    /**
     * Both counters are parsed from the detail and then adjusted locally after each successful
     * like, unlike or comment, without a new fetch.
     */
    int likeCount = 0;
    int commentCount = 0;

    /**
     * Passed to ThemeFragment only when that fragment is first created, so a later reload of the
     * detail does not reach an existing fragment.
     */
    private String contentUrl = "";
    /**
     * staue and position come from the intent, with -1 when the extra is absent.
     */
    private int staue;
    private int position;
    // 音频播放的状态
    private AudioEntity audioEntity = new AudioEntity();

    /**
     * One listener serves every share button; on success it reports the share to the server, but
     * only when a login token is saved.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.loge("分享成功");
            Toast.makeText(AudioContentActivity.this, "分享成功", Toast.LENGTH_LONG).show();
            //分享成功
            String token = (String) SPUtils.get(AudioContentActivity.this, "token", "");
            // An empty token means no logged-in user, so the share is not reported to the server.
            if (!TextUtils.isEmpty(token)) {
                shareSuccess();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils.loge("分享失败：" + t.toString());
            Toast.makeText(AudioContentActivity.this, "分享失败", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtils.loge("分享取消");
            Toast.makeText(AudioContentActivity.this, "分享取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * After binding the views, subscribes to the login event so that logging in from this screen
     * reloads the detail with the new token and refreshes the like and collect state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mRxManager.on("LOGIN_SUCCEES", new Action1<Event>() {
            @Override
            public void call(Event event) {
                // A null event is ignored and causes no reload.
                if (event != null) {
                    // 获取新闻详情
                    getNewsDetail();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * The extra keys "id", "staue" and "position" must match the ones read in initView.
     */
    public static void startAction(Activity activity, String id, int staue, int position) {
        Intent intent = new Intent(activity, AudioContentActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("staue", staue);
        intent.putExtra("position", position);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_content;
    }

    @Override
    public void initPresenter() {
    }

    /**
     * 点击播放
     */
    private void startPlay() {
        // Toggles playback: when the last known state is STATEPLAYING it broadcasts ORDERPAUSE, in
        // any other state ORDERPLAY, each carrying audioEntity; the icon changes at once and
        // MyReceiver corrects it when the player reports its real state.
        if (audioEntity != null) {
            Intent intent = new Intent();
            if (audioEntity.curState == AudioPlayer.STATEPLAYING) { // 当前正在播放，暂停播放
                intent.setAction(PlayService.AudioOrderBroadcastReceiver.ACTIONAUDIOORDER);
                intent.putExtra(PlayService.AudioOrderBroadcastReceiver.ORDERAUDIO, PlayService.AudioOrderBroadcastReceiver.ORDERPAUSE);
                intent.putExtra(AudioEntity.class.getName(), audioEntity);
                sendBroadcast(intent);
                // In this branch the icon is updated after the broadcast, in the play branch
                // before it; the order has no effect on what is sent.
                ivPause.setImageResource(R.mipmap.icon_play);
            } else {// 没有播放或者已经停止播放
                // 播放
                ivPause.setImageResource(R.mipmap.icon_pause);
                intent.setAction(PlayService.AudioOrderBroadcastReceiver.ACTIONAUDIOORDER);
                intent.putExtra(PlayService.AudioOrderBroadcastReceiver.ORDERAUDIO, PlayService.AudioOrderBroadcastReceiver.ORDERPLAY);
                intent.putExtra(AudioEntity.class.getName(), audioEntity);
                sendBroadcast(intent);
            }
        }
    }

    /**
     * Reads the extras, starts loading the detail, registers MyReceiver and then asks PlayService
     * for the current playback state.
     */
    @Override
    public void initView() {
        shareAction = new ShareAction(this);
        image = new UMImage(this, R.mipmap.login_logo);
        // newId stays null if the caller left out the "id" extra.
        newId = getIntent().getStringExtra("id");
        staue = getIntent().getIntExtra("staue", -1);
        position = getIntent().getIntExtra("position", -1);

        // 正在加载
        showLoading(loadedTip);
        // 获取新闻详情
        getNewsDetail();
        // 注册进度条接收器
        myReceiver = new MyReceiver();
        // The receiver is registered before the state request goes out, so an ACTIONAUDIO
        // broadcast sent right away in reply is not missed; onDestroy unregisters it.
        registerReceiver(myReceiver, new IntentFilter(AudioPlayer.ACTIONAUDIO));
        // 获取当前播放信息
        Intent stateIntent = new Intent(PlayService.AudioOrderBroadcastReceiver.ACTIONAUDIOORDER);
        // ORDERCURSTATE asks for the current state rather than a change in playback.
        stateIntent.putExtra(PlayService.AudioOrderBroadcastReceiver.ORDERAUDIO, PlayService.AudioOrderBroadcastReceiver.ORDERCURSTATE);
        stateIntent.putExtra(AudioEntity.class.getName(), audioEntity);
        sendBroadcast(stateIntent);

        // Only the end of a drag acts, so the player seeks once per gesture instead of on every
        // progress step.
        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtils.loge("audio" + seekBar.getProgress());
                // The seek bar value is in milliseconds, the same unit as the player position, so
                // it is passed through unchanged.
                AudioPlayer.getInstance().setProgress(audioEntity, seekBar.getProgress());
                tvCurrentTime.setText(Timefont.formatTime(seekBar.getProgress()));
                // While paused the player sends no playing updates, so a seek is announced on the
                // RxBus as PRGRESS_CHANGE for other subscribers.
                if (audioEntity.curState == AudioPlayer.STATEPAUSE) {
                    RxBus.getInstance().post("PRGRESS_CHANGE", new Event("PRGRESS_CHANGE"));
                }
            }
        });
    }

    /**
     * 选择展示的Fragment
     *
     * @param page
     */
    private void showFragment(int page) {
        // The first call adds both fragments to the same container in one transaction; later calls
        // only hide one and show the other. Page 1 shows the detail fragment, any other value
        // shows the comments.
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        if (themeFragment == null) {
            themeFragment = new ThemeFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("url", contentUrl);
            themeFragment.setArguments(bundle);
            ft.add(R.id.fl_fragment, themeFragment);
        }
        if (commentFragment == null) {
            commentFragment = new CommentFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("id", newId);
            commentFragment.setArguments(bundle);
            ft.add(R.id.fl_fragment, commentFragment);
        }
        if (page == 1) {
            ft.hide(commentFragment);
            ft.show(themeFragment);
        } else {
            ft.hide(themeFragment);
            ft.show(commentFragment);
        }
        // The detail may come back after the screen has been left (onSaveInstanceState has run).
        ft.commitAllowingStateLoss();
    }

    /**
     * 获取新闻详情
     */
    private void getNewsDetail() {
        // The token may be an empty string when nobody is logged in; it is sent as is. An error
        // stops the loading view and offers a retry, and a null result only stops the loading
        // view.
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).getNewsDetail(new Subscriber<NewsDetailInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(NewsDetailInfo info) {
                stopLoading(loadedTip);
                if (info != null) {
                    setInfo(info);
                }
            }
        }, token, newId);
    }

    /**
     * 设置信息
     *
     * @param info
     */
    private void setInfo(NewsDetailInfo info) {
        // The first thumbnail becomes the share image; with an empty thumbnail list the logo set
        // in initView is kept.
        if (info.getNews_info().getThumbs().size() > 0) {
            image = new UMImage(this, info.getNews_info().getThumbs().get(0));
        }
        product_name = info.getNews_info().getTitle();
        desc = info.getNews_info().getTitle();
        // contentUrl must be set before changeTabState(1) below, because that call makes the first
        // showFragment create ThemeFragment with this URL.
        contentUrl = info.getNews_url();
        // 设置tab左边为初始状态
        changeTabState(1);
        // The play time arrives as a string and is parsed as a long before formatting.
        tvTotalTime.setText(TimeUtil.formatData("mm:ss", Long.valueOf(info.getNews_info().getPlaytime())));
        tvName.setText(info.getNews_info().getTitle());
        // Fills the shared entity so later play orders and receiver checks use this item's id and
        // source.
        audioEntity.curPos = AudioPlayer.getInstance().getCurrentPos();
        audioEntity.id = info.getNews_info().getId();
        audioEntity.source = info.getNews_info().getPlayurl();
        // Starts afresh when the player is at position 0 or holds a different item. Otherwise it
        // keeps what is playing: for a position of 45000 ms, the current time is formatted from 45
        // and the seek bar is set to 45000.
        if (AudioPlayer.getInstance().getCurrentPos() == 0 || (!AudioPlayer.getInstance().getEntity().id.equals(newId))) {
            // The seek bar range is in milliseconds, from the play time in seconds. For example,
            // "205" gives 205000. The play time must parse as an integer.
            progress.setMax(Integer.valueOf(info.getNews_info().getPlaytime()) * 1000);
            progress.setProgress(0);
            progress.setSecondaryProgress(0);
            tvCurrentTime.setText("00:00");
            // Forcing STATENONE makes startPlay take its play branch rather than pausing.
            audioEntity.curState = AudioPlayer.STATENONE;
            // 开始播放
            startPlay();
        } else {
            // getCurrentPos is in milliseconds, so dividing by 1000 gives the seconds that are
            // formatted.
            tvCurrentTime.setText(TimeUtil.formatData("mm:ss", AudioPlayer.getInstance().getCurrentPos() / 1000));
            progress.setMax(Integer.valueOf(info.getNews_info().getPlaytime()) * 1000);
            progress.setProgress(AudioPlayer.getInstance().getCurrentPos());
            progress.setSecondaryProgress(AudioPlayer.getInstance().getCurrentPos());
            // Copies the player's own state so the next tap on the pause button toggles in the
            // right direction.
            audioEntity.curState = AudioPlayer.getInstance().getEntity().curState;
        }
        if (!TextUtils.isEmpty(info.getNews_info().getShareurl())) {
            share_url = info.getNews_info().getShareurl();
        }
        // Only the value 1 counts as liked; any other value shows the not-liked icon.
        if (info.getIf_like() == 1) {
            isLike = true;
            ivLike.setImageResource(R.mipmap.icon_likes_click);
        } else {
            isLike = false;
            ivLike.setImageResource(R.mipmap.icon_like);
        }
        if (info.getIf_collect() == 1) {
            isCollect = true;
            ivCollect.setImageResource(R.mipmap.icon_save_click);
        } else {
            isCollect = false;
            ivCollect.setImageResource(R.mipmap.icon_save);
        }
        // A count of "0" is shown as an empty label, the same rule the unlike handler uses for
        // zero.
        if (info.getComm_count().equals("0")) {
            tvCommentNum.setText("");
        } else {
            tvCommentNum.setText(info.getComm_count());
        }
        // The count string must be a decimal integer, or Integer.valueOf throws
        // NumberFormatException.
        commentCount = Integer.valueOf(info.getComm_count());
        if ("0".equals(info.getLike_count())) {
            tvLikeNum.setText("");
        } else {
            tvLikeNum.setText(info.getLike_count());
        }
        likeCount = Integer.valueOf(info.getLike_count());
    }

    /**
     * Does nothing when loadedTip is null; otherwise shows the error state with a reload action
     * that repeats the detail request.
     */
    public void showErrorTip() {
        if (loadedTip != null) {
            loadedTip.setLoadingTip(LoadingTip.LoadStatus.error);
            loadedTip.setOnReloadListener(new LoadingTip.onReloadListener() {
                @Override
                public void reload() {
                    getNewsDetail();
                }
            });
        }
    }

    /**
     * The title back button behaves like onBackPressed: when AppManager does not report
     * MainActivity as added, it starts one before finishing, then plays the reverse slide
     * animation.
     */
    @OnClick(R.id.commonTitle_iv_back)
    public void onClick() {
        if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
            MainActivity.startAction(this);
        }
        this.finish();
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);

    }

    /**
     * 取消收藏
     */
    private void cancleCollect() {
        // State, icon and toast change only when the server returns a non-null result; a cancel
        // also posts COLLECT_SUCCESS, the same event a collect uses.
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).cancleCollect(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(AudioContentActivity.this, "取消收藏失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    isCollect = false;
                    ivCollect.setImageResource(R.mipmap.icon_save);
                    ToastUtil.getInstance().showToast(AudioContentActivity.this, "取消收藏 ");
                    RxBus.getInstance().post("COLLECT_SUCCESS", new Event("COLLECT_SUCCESS"));
                }
            }
        }, token, newId, "article");
    }

    /**
     * 收藏
     */
    private void collect() {
        String token = (String) SPUtils.get(this, "token", "");
        // Mirrors cancleCollect but sends one more argument, "0", and sets the collected state on
        // success.
        Api.getInstance(this).collect(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(AudioContentActivity.this, "收藏失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    isCollect = true;
                    ivCollect.setImageResource(R.mipmap.icon_save_click);
                    ToastUtil.getInstance().showToast(AudioContentActivity.this, "收藏成功 ");
                    RxBus.getInstance().post("COLLECT_SUCCESS", new Event("COLLECT_SUCCESS"));
                }
            }
        }, token, newId, "article", "0");
    }

    /**
     * 点赞
     */
    private void newsLike() {
        // On success the like count is incremented locally, so the label shows, for example, 13
        // after 12 without refetching.
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).newsLike(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(AudioContentActivity.this, "点赞失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    isLike = true;
                    ivLike.setImageResource(R.mipmap.icon_likes_click);
                    likeCount += 1;
                    tvLikeNum.setText("" + likeCount);
                    ToastUtil.getInstance().showToast(AudioContentActivity.this, "点赞成功 ");
                }
            }
        }, token, newId, "article", "顶");
    }

    /**
     * 取消点赞
     */
    private void cancleNewsLike() {
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).cancleNewsLike(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(AudioContentActivity.this, "点赞失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    isLike = false;
                    ivLike.setImageResource(R.mipmap.icon_like);
                    // The decremented count follows setInfo's rule: zero is shown as an empty
                    // label.
                    likeCount -= 1;
                    if (likeCount == 0) {
                        tvLikeNum.setText("");
                    } else {
                        tvLikeNum.setText("" + likeCount);
                    }
                    ToastUtil.getInstance().showToast(AudioContentActivity.this, "取消点赞 ");
                }
            }
        }, token, newId, "article", "顶");
    }

    /**
     * Left tab shows the detail (page 1), right tab the comments (page 2).
     */
    @OnClick({R.id.ll_tab_left, R.id.ll_tab_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_tab_left:
                changeTabState(1);
                break;
            case R.id.ll_tab_right:
                changeTabState(2);
                break;
        }
    }

    /**
     * 展示Tab栏位
     *
     * @param page 1-详情 2-评论
     */
    private void changeTabState(int page) {
        // Marks the chosen tab red and shows its underline, greys the other and hides its
        // underline, then switches the fragment; any page other than 1 is treated as the comments
        // tab.
        if (page == 1) {
            tvTabLeft.setTextColor(this.getResources().getColor(R.color.text_red));
            tvTabLeftLine.setBackgroundColor(this.getResources().getColor(R.color.text_red));
            tvTabLeftLine.setVisibility(View.VISIBLE);

            tvTabRight.setTextColor(this.getResources().getColor(R.color.text_gray_deep));
            tvTabRightLine.setBackgroundColor(this.getResources().getColor(R.color.text_gray_deep));
            tvTabRightLine.setVisibility(View.INVISIBLE);
            showFragment(page);
        } else {
            tvTabLeft.setTextColor(this.getResources().getColor(R.color.text_gray_deep));
            tvTabLeftLine.setBackgroundColor(this.getResources().getColor(R.color.text_gray_deep));
            tvTabLeftLine.setVisibility(View.INVISIBLE);

            tvTabRight.setTextColor(this.getResources().getColor(R.color.text_red));
            tvTabRightLine.setBackgroundColor(this.getResources().getColor(R.color.text_red));
            tvTabRightLine.setVisibility(View.VISIBLE);
            showFragment(page);
        }
    }

    /**
     * The token is read once per click. Collect and like need it and otherwise open the login
     * screen; the comment icon and the reply bar both open the comment dialog, where login is
     * checked only when sending.
     */
    @OnClick({R.id.iv_collect, R.id.iv_comment, R.id.iv_like, R.id.iv_share, R.id.rl_reply, R.id.iv_pause, R.id.iv_fast_backward, R.id.iv_fast_forward})
    public void onClick(View view) {
        String token = (String) SPUtils.get(this, "token", "");
        switch (view.getId()) {
            case R.id.iv_collect:

                if (!TextUtils.isEmpty(token)) {
                    if (isCollect) {
                        // 取消收藏
                        cancleCollect();
                    } else {
                        // 收藏
                        collect();
                    }
                } else {
                    LoginActivity.startAction(this);
                }

                break;
            case R.id.iv_comment:
                showCriticalAddPop();
                break;
            case R.id.iv_like:
                if (!TextUtils.isEmpty(token)) {
                    if (isLike) {
                        // 取消点赞
                        cancleNewsLike();
                    } else {
                        // 点赞
                        newsLike();
                    }
                } else {
                    LoginActivity.startAction(this);
                }
                break;
            case R.id.iv_share:
                showSharePop();
                break;
            case R.id.rl_reply:
                showCriticalAddPop();
                break;
            case R.id.iv_pause:
                startPlay();
                break;
        }
    }

    /**
     * 显示分享菜单
     */
    private void showSharePop() {
        // Builds a new full-screen share menu on each call. Every platform button dismisses the
        // menu, records its platform, wraps the current URL, title, thumbnail and description in a
        // UMWeb and shares it with umShareListener; a tap on the blank area just dismisses.
        final PopupWindow popWnd = new PopupWindow(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwin_share, null);
        contentView.findViewById(R.id.view_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
            }
        });
        //设置微信好友分享
        contentView.findViewById(R.id.iv_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.WEIXIN;
                UMWeb web = new UMWeb(share_url);
                web.setTitle(product_name);//标题
                web.setThumb(image);  //缩略图
                web.setDescription(desc);//描述
                shareAction.withMedia(web);
                shareAction.setPlatform(share_media)
                        .setCallback(umShareListener).share();
            }
        });
        //设置微信朋友圈分享
        contentView.findViewById(R.id.iv_wxcircle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                UMWeb umweb = new UMWeb(share_url);
                umweb.setTitle(product_name);//标题
                umweb.setThumb(image);  //缩略图
                umweb.setDescription(desc);//描述
                shareAction.withMedia(umweb);
                shareAction.setPlatform(share_media)
                        .setCallback(umShareListener).share();
            }
        });
        //设置QQ好友分享
        contentView.findViewById(R.id.iv_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.QQ;
                UMWeb umweb = new UMWeb(share_url);
                umweb.setTitle(product_name);//标题
                umweb.setThumb(image);  //缩略图
                umweb.setDescription(desc);//描述
                shareAction.withMedia(umweb);
                shareAction.setPlatform(share_media)
                        .setCallback(umShareListener).share();
            }
        });
        //设置QQ空间分享
        contentView.findViewById(R.id.iv_qqzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.QZONE;
                UMWeb umweb = new UMWeb(share_url);
                umweb.setTitle(product_name);//标题
                umweb.setThumb(image);  //缩略图
                umweb.setDescription(desc);//描述
                shareAction.withMedia(umweb);
                shareAction.setPlatform(share_media)
                        .setCallback(umShareListener).share();
            }
        });
        //设置微博分享
        contentView.findViewById(R.id.iv_wb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.SINA;
                UMWeb umweb = new UMWeb(share_url);
                umweb.setTitle(product_name);//标题
                umweb.setThumb(image);  //缩略图
                umweb.setDescription(desc);//描述
                shareAction.withMedia(umweb);
                shareAction.setPlatform(share_media)
                        .setCallback(umShareListener).share();
            }
        });
        popWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setContentView(contentView);
        // A background drawable is set together with outside touch and focus so that touches
        // outside the content and the back key can dismiss the popup.
        popWnd.setBackgroundDrawable(new BitmapDrawable());
        popWnd.setOutsideTouchable(true);
        popWnd.setFocusable(true);
        // Anchored to the activity's root view at the bottom of the screen.
        popWnd.showAtLocation((View) findViewById(R.id.activity_audio_content), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 显示评论添加弹出框
     */
    private void showCriticalAddPop() {
        // Creates a new dialog on each call and replaces the dialog field. Setting y to the
        // display height pushes the window to the bottom, and ADJUST_RESIZE keeps the input above
        // the soft keyboard.
        View view = LayoutInflater.from(this).inflate(R.layout.popwin_critical_add, null);
        dialog = new Dialog(this, R.style.Dialogs);
        dialog.setContentView(view);
        Window window = dialog.getWindow(); // 得到对话框
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 当Window的Attributes改变时系统会调用此函数
        dialog.onWindowAttributesChanged(wl);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 各种功能的实现
        final EditText etSearch = (EditText) view.findViewById(R.id.et_search);
        view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = (String) SPUtils.get(AudioContentActivity.this, "token", "");
                // Login is checked at send time; text is trimmed first, so input made only of
                // spaces counts as empty and is rejected.
                if (!TextUtils.isEmpty(token)) {
                    String content = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        comment(content);
                    } else {
                        ToastUtil.getInstance().showToast(AudioContentActivity.this, "评论内容不能为空");
                    }
                } else {
                    LoginActivity.startAction(AudioContentActivity.this);
                }
            }
        });
        dialog.show();
    }

    /**
     * 评论
     *
     * @param content 评论内容
     */
    private void comment(String content) {
        // On success it dismisses the dialog, posts COMMENT_SUCCESS with the returned comment and
        // INFO_CHANGE on the RxBus, and adds one to the local comment count; on failure the dialog
        // stays open with its text.
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).comment(new Subscriber<AddComemntInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(AudioContentActivity.this, "评论失败");
            }

            @Override
            public void onNext(AddComemntInfo info) {
                if (info != null) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    RxBus.getInstance().post("COMMENT_SUCCESS", new ComentEvent(info.getComment_info()));
                    RxBus.getInstance().post("INFO_CHANGE", new Event("INFO_CHANGE"));
                    commentCount += 1;
                    tvCommentNum.setText("" + commentCount);
                    ToastUtil.getInstance().showToast(AudioContentActivity.this, "评论成功 ");
                }
            }
        }, token, newId, content, "article");
    }

    /**
     * Stays null until initView runs, which is why onDestroy checks it before unregistering.
     */
    private MyReceiver myReceiver;

    /**
     * 音频播放状态广播接收器
     *
     */
    class MyReceiver extends BroadcastReceiver {

        /**
         * Ignores broadcasts for other items, then copies the reported state into this activity's
         * audioEntity. Playing updates the time and seek bar from the player position in
         * milliseconds, finish and error reset both to 0, and prepare changes nothing.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AudioPlayer.ACTIONAUDIO.equals(action)) {
                AudioEntity audioEntity = (AudioEntity) intent.getSerializableExtra(AudioEntity.class.getName());
                // The local audioEntity inside this method hides the activity field, so the field
                // is reached through AudioContentActivity.this.
                if (audioEntity != null && AudioContentActivity.this.audioEntity.id.equals(audioEntity.id)) {
                    if (audioEntity.curState == AudioPlayer.STATENONE) {
                        ivPause.setImageResource(R.mipmap.icon_play);
                        AudioContentActivity.this.audioEntity.curState = AudioPlayer.STATENONE;
                    } else if (audioEntity.curState == AudioPlayer.STATEPREPARE) {

                    } else if (audioEntity.curState == AudioPlayer.STATEPLAYING) {
                        ivPause.setImageResource(R.mipmap.icon_pause);
                        tvCurrentTime.setText(Timefont.formatTime(AudioPlayer.getInstance().getCurrentPos()));
                        progress.setProgress(AudioPlayer.getInstance().getCurrentPos());
                        AudioContentActivity.this.audioEntity.curState = AudioPlayer.STATEPLAYING;
                    } else if (audioEntity.curState == AudioPlayer.STATESTART) {
                        ivPause.setImageResource(R.mipmap.icon_pause);
                        AudioContentActivity.this.audioEntity.curState = AudioPlayer.STATESTART;
                    } else if (audioEntity.curState == AudioPlayer.STATEFINISH) {
                        ivPause.setImageResource(R.mipmap.icon_play);
                        AudioContentActivity.this.audioEntity.curState = AudioPlayer.STATEFINISH;
                        tvCurrentTime.setText(Timefont.timeFont(0));
                        progress.setProgress(0);
                    } else if (audioEntity.curState == AudioPlayer.STATEERROR) {
                        ivPause.setImageResource(R.mipmap.icon_play);
                        AudioContentActivity.this.audioEntity.curState = AudioPlayer.STATEERROR;
                        tvCurrentTime.setText(Timefont.timeFont(0));
                        progress.setProgress(0);
                    } else if (audioEntity.curState == AudioPlayer.STATEPAUSE) {
                        ivPause.setImageResource(R.mipmap.icon_play);
                        AudioContentActivity.this.audioEntity.curState = AudioPlayer.STATEPAUSE;
                    }
                }
            }
        }
    }

    /**
     * 分享成功
     */
    private void shareSuccess() {
        // Reports a completed share to the server; errors are silently dropped, and a non-null
        // result posts SHARE_SUCCESS on the RxBus.
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).share(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object result) {
                if (result != null) {
                    RxBus.getInstance().post("SHARE_SUCCESS", new Event("SHARE_SUCCESS"));
                }
            }
        }, token, newId, "article");
    }

    /**
     * Releases the share library for this activity and unregisters the receiver registered in
     * initView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        if (myReceiver != null) {
            unregisterReceiver(myReceiver);
        }
    }

    /**
     * Every activity result is also passed on to the share library, since share flows can return
     * here through onActivityResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does not call super; finish closes the screen after MainActivity is started when AppManager
     * does not report it as added, the same as the title back button.
     */
    @Override
    public void onBackPressed() {
        if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
            MainActivity.startAction(this);
        }
        this.finish();
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }
}
