/*
 * Shows one news channel as a refreshable list of items, topped by a header with an image
 * carousel, a scrolling notice strip and an optional four-column grid of subchannels. init reads
 * the channel entity that startAction puts under "info" and builds the header. loadDataForNet then
 * asks for page startPage, 10 items at a time. On page 1 returnAdData rebuilds the carousel and
 * notice from the response before the items go to returnData. onStart and onStop resume and pause
 * the carousel and marquee created there, and video playback is released on pause, when the row
 * holding a playing video scrolls away, or on back.
 */
package org.pelsaria.aomenyou.ui.activity.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.commonutils.AdViewpagerUtil;
import com.jaydenxiao.common.commonutils.LogUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import java.util.ArrayList;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.bean.NewsChannelInfo;
import org.pelsaria.aomenyou.bean.NewsInfo;
import org.pelsaria.aomenyou.ui.activity.MainActivity;
import org.pelsaria.aomenyou.ui.activity.WebActivity;
import org.pelsaria.aomenyou.ui.adapter.NewListAdapter;
import org.pelsaria.aomenyou.ui.adapter.NewsSecondAdapter;
import org.pelsaria.aomenyou.utils.DensityUtil;
import org.pelsaria.aomenyou.widget.BaseRefreshActivity;
import org.pelsaria.aomenyou.widget.MarqueeView;

import rx.Subscriber;

/**
 * 一级新闻界面
 */
public class NewsFirstActivity extends BaseRefreshActivity {

    /**
     * ButterKnife binds viewPager and llDots in onCreate, but initHeadView reassigns both to the
     * views found in the inflated header, and those are the ones handed to AdViewpagerUtil.
     */
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.ll_dots)
    LinearLayout llDots;
    private LinearLayout llNotice;
    private MarqueeView marqueeView;
    private RelativeLayout rlBanner;
    private AdViewpagerUtil adViewpagerUtil;
    private TextView tvContent;
    /**
     * Titles of the scroll entries fed to the marquee; the list is reused and cleared on every
     * page-1 load.
     */
    private ArrayList<String> adData;
    /**
     * Channel passed in the intent; its id selects what loadDataForNet requests, and its children
     * decide both the subchannel grid and the empty state.
     */
    private NewsChannelInfo.CategoryListEntity info;
    private View headView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void init() {
        // Starts false; returnAdData sets it true only when the channel has neither banner entries
        // nor subchannels.
        showEmpty = false;
        adData = new ArrayList<>();
        // Requires the "info" extra put by startAction, because the name and the header both read
        // from this entity right away.
        info = (NewsChannelInfo.CategoryListEntity) getIntent().getSerializableExtra("info");
        commonTitleTvTittle.setText(info.getName());
        initHeadView();
    }

    @Override
    protected void initAdapter() {
        // datas is the base class's list that loaded items are put into; this adapter renders it
        // below the header.
        commonAdapter = new NewListAdapter(this, datas);
    }

    @Override
    protected void initListener() {
        rvContent.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // No registered player means there is nothing to release.
                if (JCVideoPlayerManager.listener() == null) {
                    return;
                }
                JCVideoPlayer videoPlayer = (JCVideoPlayer) JCVideoPlayerManager.listener();
                // indexOfChild gives -1 unless the player is a direct child of the row that
                // scrolled off, so videos are released only when that row carries a playing video;
                // other rows leaving the screen do not stop playback.
                if (((ViewGroup) view).indexOfChild(videoPlayer) != -1) {
                    if (videoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                        JCVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });
    }

    @Override
    protected void loadDataForNet() {
        // Arguments are the channel id, an empty string, the page being loaded and a page size of
        // 10.
        Api.getInstance(this).getNewsRefreshList(new Subscriber<NewsInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LogUtils.loge("错误" + e.toString());
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(NewsInfo info) {
                // The loading tip is cleared before the null check, so a null response still ends
                // the spinner but changes nothing else.
                stopLoading(loadedTip);
                if (info != null) {
                    // The carousel and notice are rebuilt only for page 1, so loading further
                    // pages keeps them as they are; the info here is the response, which shadows
                    // the field.
                    if (startPage == 1) {
                        returnAdData(info);
                    }
                    returnData(info.getList());
                }
            }
        }, info.getId(), "", startPage, 10);
    }

    /**
     * Entry point for this screen; the category goes in as a Serializable extra that init casts
     * back, and the screen slides in from the right.
     */
    public static void startAction(Activity context, NewsChannelInfo.CategoryListEntity category, String name) {
        Intent intent = new Intent(context, NewsFirstActivity.class);
        intent.putExtra("info", category);
        intent.putExtra("name", name);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    private void initHeadView() {
        // Inflated with no parent, and attached to rvContent only at the end as a list header.
        headView = getLayoutInflater().inflate(R.layout.view_banner_first_head_view, null);
        rlBanner = ((RelativeLayout) headView.findViewById(R.id.rl_top));
        final Point screenMetrics = DensityUtil.getScreenMetrics(this);
        // Banner height is half the screen width, a 2:1 shape; on a 1080 px wide screen the banner
        // is 540 px tall.
        LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, screenMetrics.x / 2);
        rlBanner.setLayoutParams(headParams);
        viewPager = ((ViewPager) headView.findViewById(R.id.viewPager));
        llNotice = ((LinearLayout) headView.findViewById(R.id.ll_notice));
        llDots = ((LinearLayout) headView.findViewById(R.id.ll_dots));
        tvContent = (TextView) headView.findViewById(R.id.tv_content);
        final LinearLayout llSecond = ((LinearLayout) headView.findViewById(R.id.ll_second));
        // The subchannel grid is shown only when children is non-null and non-empty; both other
        // cases hide it.
        if (info.getChildren() != null) {
            if (info.getChildren().size() > 0) {
                llSecond.setVisibility(View.VISIBLE);
                final RecyclerView rvSecond = ((RecyclerView) headView.findViewById(R.id.rv_second));
                // Four spans, so subchannels are laid out in rows of four.
                rvSecond.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
                final NewsSecondAdapter secondAdapter = new NewsSecondAdapter(this, R.layout.item_news_first);
                rvSecond.setAdapter(secondAdapter);
                secondAdapter.replaceAll(info.getChildren());
            } else {
                llSecond.setVisibility(View.GONE);
            }
        } else {
            llSecond.setVisibility(View.GONE);
        }
        rvContent.addHeaderView(headView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts what onStop stopped when the screen comes back.
        if (adViewpagerUtil != null) {
            adViewpagerUtil.startLoopViewPager();
        }
        if (marqueeView != null) {
            marqueeView.startFlipping();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopped while the screen is not visible so the carousel and marquee do not keep
        // animating in the background.
        if (adViewpagerUtil != null) {
            adViewpagerUtil.stopLoopViewPager();
        }
        if (marqueeView != null) {
            marqueeView.stopFlipping();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any playback as soon as the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the video player handles the back press itself, the screen stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        // Opens the main screen if AppManager does not hold it, so closing this screen still
        // leaves the main screen to return to.
        if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {
            MainActivity.startAction(this);
        }
        finish();
        // Reverse of the slide used by startAction.
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }

    private void returnAdData(final NewsInfo info) {
        // Banner and notice are built only when the response has carousel entries.
        if (info.getHdp().size() > 0) {
            showEmpty = false;
            // An entry with no thumbs leaves a null slot rather than being skipped, so slot i
            // stays entry i and a click position maps back to the right entry; three entries with
            // the second lacking thumbs give {url0, null, url2}.
            final String[] imgUrls = new String[info.getHdp().size()];
            for (int i = 0; i < info.getHdp().size(); i++) {
                if (info.getHdp().get(i).getThumbs().size() > 0) {
                    imgUrls[i] = info.getHdp().get(i).getThumbs().get(0);
                }
            }
            rlBanner.setVisibility(View.VISIBLE);
            // The old loop is stopped before a new helper replaces it on the same ViewPager, so
            // two loops never drive it at once after a refresh.
            if (adViewpagerUtil != null) {
                adViewpagerUtil.stopLoopViewPager();
            }
            adViewpagerUtil = new AdViewpagerUtil(this, viewPager, llDots, imgUrls);
            adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
                @Override
                public void onItemClick(View v, int position, String pic_url) {
                    // Routing: a non-empty link opens WebActivity. Otherwise a special entry opens
                    // SpecialActivity, but only when it has a thumb. Anything else goes by type:
                    // 图集 opens the photo detail, 视频 and 直播 the video detail, 音频 the audio screen
                    // with 0, 0, and any other type the news detail.
                    if (!TextUtils.isEmpty(info.getHdp().get(position).getLink())) {
                        Intent intent = new Intent(NewsFirstActivity.this, WebActivity.class);
                        intent.putExtra("url", info.getHdp().get(position).getLink());
                        intent.putExtra("title", info.getHdp().get(position).getTitle());
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                    } else {
                        if (info.getHdp().get(position).getIs_special().equals("是")) {
                            if (info.getHdp().get(position).getThumbs().size() > 0) {
                                SpecialActivity.startAction(NewsFirstActivity.this, info.getHdp().get(position).getSpecial_id(), info.getHdp().get(position).getTitle(), info.getHdp().get(position).getThumbs().get(0), info.getHdp().get(position).getShareurl(), info.getHdp().get(position).getId());
                            }
                        } else {
                            if (info.getHdp().get(position).getType().equals("图集")) {
                                // 图集
                                NewsPhotoDetailActivity.startAction(NewsFirstActivity.this, info.getHdp().get(position).getId());
                            } else if (info.getHdp().get(position).getType().equals("视频")) {
                                //视频
                                VideoDetailActivity.startAction(NewsFirstActivity.this, info.getHdp().get(position).getId());
                            } else if (info.getHdp().get(position).getType().equals("音频")) {
                                AudioContentActivity.startAction(NewsFirstActivity.this, info.getHdp().get(position).getId(), 0, 0);
                            } else if (info.getHdp().get(position).getType().equals("直播")) {
                                VideoDetailActivity.startAction(NewsFirstActivity.this, info.getHdp().get(position).getId());
                            } else {
                                //详情
                                NewsDetailActivity.startAction(NewsFirstActivity.this, info.getHdp().get(position).getId());
                            }
                        }
                    }
                }
            });
            // The notice strip depends on carousel entries too: when getHdp is empty it is hidden
            // whatever getScroll holds.
            if (info.getScroll().size() > 0) {
                llNotice.setVisibility(View.VISIBLE);
                // The marquee is looked up only here, so onStart and onStop touch it only after a
                // notice has been shown once.
                marqueeView = ((MarqueeView) headView.findViewById(R.id.marqueeView));
                // Cleared so a refresh does not append the same titles a second time.
                adData.clear();
                for (int i = 0; i < info.getScroll().size(); i++) {
                    adData.add(info.getScroll().get(i).getTitle());
                }
                if (marqueeView != null) {
                    // Flipping is stopped before startWithList loads the new titles, then
                    // restarted.
                    marqueeView.stopFlipping();
                }
                marqueeView.startWithList(adData, R.anim.anim_bottom_in, R.anim.anim_top_out);
                marqueeView.startFlipping();
                marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, TextView textView) {
                        // Same routing as the carousel, applied to the scroll entry at the clicked
                        // position.
                        if (!TextUtils.isEmpty(info.getScroll().get(position).getLink())) {
                            Intent intent = new Intent(NewsFirstActivity.this, WebActivity.class);
                            intent.putExtra("url", info.getScroll().get(position).getLink());
                            intent.putExtra("title", info.getScroll().get(position).getTitle());
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                        } else {
                            if (info.getScroll().get(position).getIs_special().equals("是")) {
                                if (info.getScroll().get(position).getThumbs().size() > 0) {
                                    SpecialActivity.startAction(NewsFirstActivity.this, info.getScroll().get(position).getSpecial_id(), info.getScroll().get(position).getTitle(), info.getScroll().get(position).getThumbs().get(0), info.getScroll().get(position).getShareurl(), info.getScroll().get(position).getId());
                                }
                            } else {
                                if (info.getScroll().get(position).getType().equals("图集")) {
                                    // 图集
                                    NewsPhotoDetailActivity.startAction(NewsFirstActivity.this, info.getScroll().get(position).getId());
                                } else if (info.getScroll().get(position).getType().equals("视频")) {
                                    //视频
                                    VideoDetailActivity.startAction(NewsFirstActivity.this, info.getScroll().get(position).getId());
                                } else if (info.getScroll().get(position).getType().equals("音频")) {
                                    AudioContentActivity.startAction(NewsFirstActivity.this, info.getScroll().get(position).getId(), 0, 0);
                                } else if (info.getScroll().get(position).getType().equals("直播")) {
                                    VideoDetailActivity.startAction(NewsFirstActivity.this, info.getScroll().get(position).getId());
                                } else {
                                    //详情
                                    NewsDetailActivity.startAction(NewsFirstActivity.this, info.getScroll().get(position).getId());
                                }
                            }
                        }
                    }
                });
            } else {
                llNotice.setVisibility(View.GONE);
            }

        } else {
            // With no carousel entries the banner and notice are hidden. showEmpty becomes true
            // only when this.info, the channel, also has no subchannels: zero or null children
            // gives true, while three children leave it false because the grid still fills the
            // header.
            llNotice.setVisibility(View.GONE);
            rlBanner.setVisibility(View.GONE);
            if (this.info.getChildren() != null) {
                if (this.info.getChildren().size() <= 0) {
                    showEmpty = true;
                }
            } else {
                showEmpty = true;
            }
        }
    }
}
