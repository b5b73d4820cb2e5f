/*
 * Shows one news video. It reads the article id from the launching intent, requests the detail
 * from Api, and on success fills in the player, the like and collect icons, the counters, the
 * share data and two tabbed fragments. Like, collect, comment and share each send their own
 * request with the stored login token, and they change on-screen state only inside that request's
 * onNext, so isLike and isCollect follow the last successful server reply. A failed detail load
 * shows a retry tip, and a LOGIN_SUCCEES event on mRxManager reloads the detail. Collect, comment
 * and share successes are also posted on RxBus.
 */
package org.pelsaria.aomenyou.ui.activity.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.ACache;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonwidget.LoadingTip;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.Timer;
import java.util.TimerTask;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.bean.AddComemntInfo;
import org.pelsaria.aomenyou.bean.ComentEvent;
import org.pelsaria.aomenyou.bean.Event;
import org.pelsaria.aomenyou.bean.NewsDetailInfo;
import org.pelsaria.aomenyou.service.AudioEntity;
import org.pelsaria.aomenyou.service.PlayService;
import org.pelsaria.aomenyou.ui.activity.LoginActivity;
import org.pelsaria.aomenyou.ui.activity.MainActivity;
import org.pelsaria.aomenyou.ui.fragment.CommentFragment;
import org.pelsaria.aomenyou.ui.fragment.ThemeFragment;
import org.pelsaria.aomenyou.utils.DensityUtil;
import org.pelsaria.aomenyou.utils.ToastUtil;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 视频
 */
public class VideoDetailActivity extends BaseActivity {

    /**
     * These fields are filled by the generated ViewBinder when ButterKnife.bind runs in onCreate;
     * until then every bound field is null.
     */
    @Bind(R.id.tv_tab_left)
    TextView tvTabLeft;
    @Bind(R.id.tv_tab_left_line)
    TextView tvTabLeftLine;
    @Bind(R.id.tv_tab_right)
    TextView tvTabRight;
    @Bind(R.id.tv_tab_right_line)
    TextView tvTabRightLine;
    @Bind(R.id.videoplayer)
    JCVideoPlayerStandard videoplayer;
    @Bind(R.id.rl_bottom)
    RelativeLayout rlBottom;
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
    @Bind(R.id.loadedTip)
    LoadingTip loadedTip;
    @Bind(R.id.commonTitle_iv_back)
    ImageView commonTitleIvBack;

    /**
     * Each platform button in the share popup overwrites this before it is used, so the initial
     * value is never the one shared.
     */
    private SHARE_MEDIA share_media = SHARE_MEDIA.ALIPAY;
    private ShareAction shareAction;
    UMImage image;
    /**
     * These three, together with image, make up the share payload. setInfo replaces the title and
     * description with the article title, and replaces the url only when the server sends a
     * non-empty share url.
     */
    private String share_url = "https://www.baidu.com/";//分享的url
    private String product_name = "测试测试";//分享的标题
    private String desc = "测试测试";//分享的简介
    private PopupWindow popWnd;
    /**
     * Decides whether a tap on the like icon sends a like or a cancel. It is set from if_like in
     * setInfo and flipped only in a successful onNext.
     */
    private boolean isLike = false;


    /**
     * Plays the same role for the collect icon and is driven by if_collect.
     */
    private boolean isCollect = false;
    /**
     * Article id taken from the intent extra "id". Every request here and the comment fragment's
     * arguments use it.
     */
    private String newId;//id

    /**
     * Counters seeded from the detail reply. After each successful like, unlike or comment they
     * are adjusted by one rather than fetched again.
     */
    int likeCount = 0;
    int commentCount = 0;

    /**
     * Each fragment is created once, on the first showFragment call, and after that is only hidden
     * or shown.
     */
    private CommentFragment commentFragment;
    private ThemeFragment themeFragment;


    @Override
    public int getLayoutId() {
        return R.layout.activity_live_theme;
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Entry point for other screens: it passes the article id as the "id" extra and plays a
     * right-to-left slide.
     */
    public static void startAction(Activity activity, String id) {
        Intent intent = new Intent(activity, VideoDetailActivity.class);
        intent.putExtra("id", id);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @Override
    public void initView() {
        // shareAction and the logo image exist before any detail arrives, so sharing still has a
        // default payload if the load fails.
        shareAction = new ShareAction(this);
        image = new UMImage(this, R.mipmap.login_logo);
        newId = getIntent().getStringExtra("id");

        // The player height is 16:9 of the screen width, using integer division; for example, a
        // 1080 px wide screen gives 1080 * 9 / 16 = 607 px.
        int width = DensityUtil.getScreenMetrics(this).x;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                width * 9 / 16);
        videoplayer.setLayoutParams(params);

        //调用圆形进度条
        showLoading(loadedTip);
        // The loading tip stays up until getNewsDetail's onNext or onError calls stopLoading.
        getNewsDetail();
    }

    //出错重新加载
    public void showErrorTip() {
        // Switches the tip to its error state and makes its reload action repeat the detail
        // request. Nothing happens if the tip is not bound.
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
     * 获取新闻详情
     */
    private void getNewsDetail() {
        // The token defaults to an empty string when none is stored, and the request is sent
        // anyway.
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
                // A null reply stops the spinner but leaves the screen unfilled and shows no
                // error.
                if (info != null) {
                    setInfo(info);
                }
            }
        }, token, newId);
    }

    /**
     * Applies the detail reply to the screen. It runs again after a login, so each branch below
     * sets both the flag and the icon rather than relying on the defaults.
     */
    private void setInfo(NewsDetailInfo info) {
        // Only the first thumbnail is used, for both the share image and the player cover. With no
        // thumbnails, the logo image from initView stays in place.
        if (info.getNews_info().getThumbs().size() > 0) {
            image = new UMImage(this, info.getNews_info().getThumbs().get(0));
        }
        product_name = info.getNews_info().getTitle();
        desc = info.getNews_info().getTitle();
        // contentUrl must be set before changeTabState below, because showFragment copies it into
        // ThemeFragment's arguments only when that fragment is first created. Later reloads do not
        // update the fragment.
        contentUrl=info.getNews_url();
        String playUrl = info.getNews_info().getPlayurl();

        // The cover image and the background-audio pause happen only when setUp returns true.
        boolean setUp = videoplayer.setUp(playUrl, 0, "");
        if (setUp) {
            if (info.getNews_info().getThumbs().size() > 0) {
                Glide.with(mContext)
                        .load(info.getNews_info().getThumbs().get(0))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .error(R.drawable.default16_9)
                        .crossFade()
                        .into(videoplayer.thumbImageView);
            }
            // If cached audio under "audio" has an id, a pause order carrying that entity is
            // broadcast to PlayService's receiver. The cache is then overwritten with a new
            // AudioEntity.
            AudioEntity audioEntity = (AudioEntity) ACache.get(this).getAsObject("audio");
            if (audioEntity != null && !TextUtils.isEmpty(audioEntity.id)) {
                Intent intent = new Intent();
                intent.setAction(PlayService.AudioOrderBroadcastReceiver.ACTIONAUDIOORDER);
                intent.putExtra(PlayService.AudioOrderBroadcastReceiver.ORDERAUDIO,
                        PlayService.AudioOrderBroadcastReceiver.ORDERPAUSE);
                intent.putExtra(AudioEntity.class.getName(), audioEntity);
                sendBroadcast(intent);
                ACache.get(this).put("audio",new AudioEntity());
            }
        }
        // Playback is started whatever setUp returned.
        videoplayer.startPlayLogic();

        // Selects the left tab; on the first call this also creates and adds both fragments.
        changeTabState(1);

        if (info.getNews_info().getThumbs().size() > 0) {
            image = new UMImage(this, info.getNews_info().getThumbs().get(0));
        }
        product_name = info.getNews_info().getTitle();
        desc = info.getNews_info().getTitle();
        // An empty share url from the server keeps the current share_url.
        if (!TextUtils.isEmpty(info.getNews_info().getShareurl())) {
            share_url = info.getNews_info().getShareurl();
        }

        // Only the value 1 counts as liked; any other value resets the flag and the icon.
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

        // A count of "0" is shown as blank text rather than as a zero.
        if (info.getComm_count().equals("0")) {
            tvCommentNum.setText("");
        } else {
            tvCommentNum.setText(info.getComm_count());
        }
        // The counts arrive as strings, and Integer.valueOf throws NumberFormatException on
        // anything that is not a whole number.
        commentCount = Integer.valueOf(info.getComm_count());

        if (info.getLike_count().equals("0")) {
            tvLikeNum.setText("");
        } else {
            tvLikeNum.setText(info.getLike_count());
        }
        likeCount = Integer.valueOf(info.getLike_count());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding here fills the annotated fields and installs the click handlers from the
        // ViewBinder.
        ButterKnife.bind(this);
        // After a login the detail is fetched again, so the like and collect state follows the new
        // token. A null event is ignored.
        mRxManager.on("LOGIN_SUCCEES", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    getNewsDetail();
                }
            }
        });
    }

    /**
     * Back icon handler. It starts MainActivity first when AppManager reports that MainActivity is
     * not added, then finishes this screen with the reverse slide.
     */
    @OnClick(R.id.commonTitle_iv_back)
    public void onClick() {
        if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
            MainActivity.startAction(this);
        }
        finish();
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }

    /**
     * Tab headers: the left one shows ThemeFragment and the right one shows CommentFragment.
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
     * 取消收藏
     */
    private void cancleCollect() {
        // The icon and flag change only on a non-null reply. On error only a toast appears, so the
        // next tap tries the same action again.
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).cancleCollect(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(VideoDetailActivity.this, "取消收藏失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    isCollect = false;
                    ivCollect.setImageResource(R.mipmap.icon_save);
                    ToastUtil.getInstance().showToast(VideoDetailActivity.this, "取消收藏 ");
                    // Collect and cancel both post the same COLLECT_SUCCESS event.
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
        Api.getInstance(this).collect(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(VideoDetailActivity.this, "收藏失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    isCollect = true;
                    ivCollect.setImageResource(R.mipmap.icon_save_click);
                    ToastUtil.getInstance().showToast(VideoDetailActivity.this, "收藏成功 ");
                    RxBus.getInstance().post("COLLECT_SUCCESS", new Event("COLLECT_SUCCESS"));
                }
            }
        }, token, newId, "article", "0");
    }

    /**
     * 点赞
     */
    private void newsLike() {
        // On success the count goes up by one and is shown; for example, 4 becomes "5". Nothing is
        // fetched again.
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).newsLike(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(VideoDetailActivity.this, "点赞失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    isLike = true;
                    ivLike.setImageResource(R.mipmap.icon_likes_click);
                    likeCount++;
                    tvLikeNum.setText("" + likeCount);
                    ToastUtil.getInstance().showToast(VideoDetailActivity.this, "点赞成功 ");
                }
            }
        }, token, newId, "article", "顶");
    }

    /**
     * 取消点赞
     */
    private void cancleNewsLike() {
        // Mirrors newsLike and sends the same arguments. On success the count goes down by one,
        // and 0 is shown as blank; for example, 1 becomes "".
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).cancleNewsLike(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(VideoDetailActivity.this, "点赞失败");
            }

            @Override
            public void onNext(Object info) {
                if (info != null) {
                    isLike = false;
                    ivLike.setImageResource(R.mipmap.icon_like);
                    likeCount--;
                    if (likeCount == 0) {
                        tvLikeNum.setText("");
                    } else {
                        tvLikeNum.setText("" + likeCount);
                    }
                    ToastUtil.getInstance().showToast(VideoDetailActivity.this, "取消点赞 ");
                }
            }
        }, token, newId, "article", "顶");
    }

    /**
     * 切换tab状态
     */
    private void changeTabState(int page) {
        // Page 1 highlights the left header and underline; any other value is treated as the right
        // tab. Both branches end in showFragment.
        if (page == 1) {
            tvTabLeft.setTextColor(getResources().getColor(R.color.text_red));
            tvTabLeftLine.setBackgroundColor(getResources().getColor(R.color.text_red));
            tvTabLeftLine.setVisibility(View.VISIBLE);

            tvTabRight.setTextColor(getResources().getColor(R.color.text_gray_deep));
            tvTabRightLine.setBackgroundColor(getResources().getColor(R.color.text_gray_deep));
            tvTabRightLine.setVisibility(View.INVISIBLE);
            showFragment(page);
        } else {
            tvTabLeft.setTextColor(getResources().getColor(R.color.text_gray_deep));
            tvTabLeftLine.setBackgroundColor(getResources().getColor(R.color.text_gray_deep));
            tvTabLeftLine.setVisibility(View.INVISIBLE);

            tvTabRight.setTextColor(getResources().getColor(R.color.text_red));
            tvTabRightLine.setBackgroundColor(getResources().getColor(R.color.text_red));
            tvTabRightLine.setVisibility(View.VISIBLE);
            showFragment(page);
        }
    }

    private String contentUrl ="";

    private void showFragment(int page) {
        // Both fragments share the fl_fragment container and are added in the same transaction as
        // the first hide and show. Switching tabs therefore never recreates them, and each keeps
        // its state.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (themeFragment == null) {
            themeFragment = new ThemeFragment();
            Bundle bundle = new Bundle();
            // Arguments are fixed at creation: ThemeFragment gets contentUrl as it is at that
            // moment, and CommentFragment gets newId.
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

    @Override
    public void onBackPressed() {
        // JCVideoPlayer.backPress returns true when the player has taken the press, for example to
        // leave full screen; only otherwise does the screen close.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        // Same exit path as the back icon handler.
        if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
            MainActivity.startAction(this);
        }
        finish();
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Releasing all players on pause stops playback when the screen leaves the foreground.
        // Coming back does not restart it.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * A new full-screen popup is built on every call and held in a final local, so each click
     * listener can dismiss it.
     */
    private void showSharePop() {
        View contentView;
        final PopupWindow popWnd = new PopupWindow(this);

        contentView = LayoutInflater.from(this).inflate(R.layout.popwin_share,
                null);
        // Tapping the blank area closes the popup without sharing.
        contentView.findViewById(R.id.view_blank).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWnd.dismiss();
            }
        });
        contentView.findViewById(R.id.iv_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWnd.dismiss();
                // Each platform button works the same way: it dismisses the popup, records the
                // platform, builds a UMWeb from the current share fields, and shares through the
                // shared shareAction with umShareListener as the callback.
                share_media = SHARE_MEDIA.WEIXIN;

                UMWeb web = new UMWeb(share_url);
                web.setTitle(product_name);//标题
                web.setThumb(image);  //缩略图
                web.setDescription(desc);//描述
                shareAction.withMedia(web);
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
            }
        });//微信

        contentView.findViewById(R.id.iv_wxcircle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                UMWeb umweb = new UMWeb(share_url);
                umweb.setTitle(product_name);//标题
                umweb.setThumb(image);  //缩略图
                umweb.setDescription(desc);//描述
                shareAction.withMedia(umweb);
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
            }
        });//微信朋友圈

        contentView.findViewById(R.id.iv_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.QQ;
                UMWeb umweb = new UMWeb(share_url);
                umweb.setTitle(product_name);//标题
                umweb.setThumb(image);  //缩略图
                umweb.setDescription(desc);//描述

                shareAction.withMedia(umweb);
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
            }
        });

        contentView.findViewById(R.id.iv_qqzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.QZONE;
                UMWeb umweb = new UMWeb(share_url);
                umweb.setTitle(product_name);//标题
                umweb.setThumb(image);  //缩略图
                umweb.setDescription(desc);//描述
                shareAction.withMedia(umweb);
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
            }
        });

        contentView.findViewById(R.id.iv_wb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWnd.dismiss();
                share_media = SHARE_MEDIA.SINA;
                UMWeb umweb = new UMWeb(share_url);
                umweb.setTitle(product_name);//标题
                umweb.setThumb(image);  //缩略图
                umweb.setDescription(desc);//描述
                shareAction.withMedia(umweb);
                shareAction.setPlatform(share_media).setCallback(umShareListener).share();
            }
        });

        popWnd.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popWnd.setContentView(contentView);

        // A background drawable combined with outside touch and focus lets touches outside the
        // popup, or the back key, dismiss it.
        popWnd.setBackgroundDrawable(new BitmapDrawable());
        popWnd.setOutsideTouchable(true);
        popWnd.setFocusable(true);
        // The popup is shown at the bottom of the root view with id activity_live_theme.
        popWnd.showAtLocation((View) findViewById(R.id.activity_live_theme), Gravity.BOTTOM, 0, 0);

    }

    /**
     * Kept so that comment's onNext can dismiss the dialog the comment was sent from.
     */
    private Dialog dialog;

    /**
     * 评论窗口
     */
    private void showCriticalAddPop() {
        // Each call creates a new dialog and replaces the dialog field with it.
        View view = LayoutInflater.from(this).inflate(R.layout.popwin_critical_add,
                null);
        dialog = new Dialog(this, R.style.Dialogs);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the display height pushes the window to the bottom edge, and ADJUST_RESIZE
        // resizes it when the keyboard opens.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        dialog.onWindowAttributesChanged(wl);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        final EditText etSearch = (EditText) view.findViewById(R.id.et_search);

        view.findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login is checked at send time: with no token the login screen opens, and the
                // dialog and the typed text stay as they are.
                String token = (String) SPUtils.get(VideoDetailActivity.this, "token", "");
                if (TextUtils.isEmpty(token)) {
                    LoginActivity.startAction(VideoDetailActivity.this);
                } else {
                    // The text is trimmed first, so whitespace-only input gets the empty-content
                    // toast and sends no request.
                    String content = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        comment(content);
                    } else {
                        ToastUtil.getInstance().showToast(VideoDetailActivity.this, "评论内容不能为空");
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * 评论
     */
    private void comment(String content) {
        // Only a non-null reply closes the dialog, posts COMMENT_SUCCESS with the new comment and
        // then INFO_CHANGE, and adds one to the shown count; for example, 0 becomes "1". On error
        // the dialog stays open.
        String token = (String) SPUtils.get(this, "token", "");
        Api.getInstance(this).comment(new Subscriber<AddComemntInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.getInstance().showToast(VideoDetailActivity.this, "评论失败");
            }

            @Override
            public void onNext(AddComemntInfo info) {
                if (info != null) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    RxBus.getInstance().post("COMMENT_SUCCESS", new ComentEvent(info.getComment_info()));
                    RxBus.getInstance().post("INFO_CHANGE", new Event("INFO_CHANGE"));
                    commentCount++;
                    tvCommentNum.setText("" + commentCount);
                    ToastUtil.getInstance().showToast(VideoDetailActivity.this, "评论成功 ");
                }
            }
        }, token, newId, content, "article");
    }

    /**
     * 打开软键盘
     */
    private void openKeyboard() {
        // After 100 ms the soft keyboard is toggled from the Timer's own thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }, 100);
    }

    /**
     * Receives the outcome of each share started from the popup. Only onResult does more than log
     * and toast: it reports the share to the server when a token is stored.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        /**
         * 分享开始的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * 分享成功的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.loge("分享成功");
            Toast.makeText(VideoDetailActivity.this, "分享成功", Toast.LENGTH_LONG).show();
            String token = (String) SPUtils.get(VideoDetailActivity.this, "token", "");
            if (!TextUtils.isEmpty(token)) {
                shareSuccess();
            }
        }

        /**
         * 分享失败的回调
         *
         * @param platform 平台类型
         * @param t        错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, final Throwable t) {
            LogUtils.loge("分享失败：" + t.toString());
            Toast.makeText(VideoDetailActivity.this, "分享失败", Toast.LENGTH_LONG).show();
        }

        /**
         * 分享取消的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtils.loge("分享取消");
            Toast.makeText(VideoDetailActivity.this, "分享取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * 分享成功
     */
    private void shareSuccess() {
        // Reports a completed share of this article. Failures are ignored without a message, and
        // SHARE_SUCCESS is posted on RxBus only for a non-null reply.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the share SDK free what it holds for this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each activity result on to UMShareAPI, so the share SDK can complete flows that
        // return through another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    @OnClick({R.id.iv_share, R.id.rl_reply, R.id.iv_comment, R.id.iv_like, R.id.iv_collect,R.id.loadedTip,R.id.commonTitle_iv_back})
    public void onClick(View view) {
        // The token is read once per tap. Share and the comment dialog open without it, while like
        // and collect send a user who is not logged in to LoginActivity.
        String token = (String) SPUtils.get(this, "token", "");
        // loadedTip and the back icon are also bound to this handler but have no case here, so for
        // them it only reads the token.
        switch (view.getId()) {
            case R.id.iv_share://分享
                showSharePop();
                break;
            case R.id.rl_reply://评论
                showCriticalAddPop();
                break;
            case R.id.iv_comment://评论
                showCriticalAddPop();
                break;
            case R.id.iv_like://点赞
                if (TextUtils.isEmpty(token)) {
                    LoginActivity.startAction(this);
                } else {
                    // For example, isLike true sends cancleNewsLike and false sends newsLike. The
                    // flag changes only when that request succeeds, so a tap during a pending
                    // request repeats the same action.
                    if (isLike) {
                        cancleNewsLike();
                    } else {
                        newsLike();
                    }
                }
                break;
            case R.id.iv_collect://收藏
                if (TextUtils.isEmpty(token)) {
                    LoginActivity.startAction(this);
                } else {
                    if (isCollect) {
                        cancleCollect();
                    } else {
                        collect();
                    }
                }
                break;
        }
    }
}
