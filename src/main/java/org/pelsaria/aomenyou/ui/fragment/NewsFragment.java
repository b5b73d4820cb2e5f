/*
 * Builds a news screen: a header holding an image carousel, a scrolling notice line and a
 * four-column grid of sub-categories, placed above a paged list from the refresh base class. For
 * the first page, loadDataForNet fetches the channel tree, which fills the grid and then requests
 * the list. Later pages request only the list. The list response feeds the header through
 * returnAdData, but only on page 1, and feeds the rows through returnData. Lifecycle callbacks
 * start and stop the carousel and marquee, and video playback is released on pause or when the row
 * holding the playing player scrolls away.
 */
package org.pelsaria.aomenyou.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonutils.AdViewpagerUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.bean.NewsChannelInfo;
import org.pelsaria.aomenyou.bean.NewsInfo;
import org.pelsaria.aomenyou.ui.activity.WebActivity;
import org.pelsaria.aomenyou.ui.activity.news.AudioContentActivity;
import org.pelsaria.aomenyou.ui.activity.news.NewsDetailActivity;
import org.pelsaria.aomenyou.ui.activity.news.NewsPhotoDetailActivity;
import org.pelsaria.aomenyou.ui.activity.news.SearchActivity;
import org.pelsaria.aomenyou.ui.activity.news.SpecialActivity;
import org.pelsaria.aomenyou.ui.activity.news.VideoDetailActivity;
import org.pelsaria.aomenyou.ui.adapter.NewListAdapter;
import org.pelsaria.aomenyou.ui.adapter.NewsSecondAdapter;
import org.pelsaria.aomenyou.utils.DensityUtil;
import org.pelsaria.aomenyou.widget.BaseRefreshFragment;
import org.pelsaria.aomenyou.widget.MarqueeView;

import rx.Subscriber;

/**
 * The base class drives the hooks (init, initAdapter, initListener, loadDataForNet) and supplies
 * the shared state used here: startPage, datas, rvContent, loadedTip and showEmpty.
 */
public class NewsFragment extends BaseRefreshFragment {

    ViewPager viewPager;
    LinearLayout llDots;
    private ArrayList<String> adData;
    /**
     * Children of the category with id "4", capped at 11 real entries plus a synthetic "更多" cell;
     * returnAdData also reads it to decide whether the page counts as empty.
     */
    private List<NewsChannelInfo.CategoryListEntity.Children> categoryList;
    private RelativeLayout rlBanner;
    private TextView tvContent;
    private LinearLayout llNotice;
    private LinearLayout llSecond;
    private NewsSecondAdapter secondAdapter;
    private RecyclerView rvSecond;
    /**
     * Stays null until the first banner data arrives, which lets initHeadView add the header only
     * once; it is rebuilt on every page-1 load.
     */
    private AdViewpagerUtil adViewpagerUtil;
    /**
     * Looked up only when scroll items arrive, so onStart and onStop skip it until then.
     */
    private MarqueeView marqueeView;
    private View headView;

    @Override
    protected void init() {
        showEmpty = false;
        adData = new ArrayList<>();
        categoryList = new ArrayList<>();
        llTop.setVisibility(View.VISIBLE);
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseFragment.startAction(getActivity(), SearchActivity.class);
            }
        });
        // Must run after categoryList is created, because the header's grid adapter is filled from
        // it.
        initHeadView();
    }

    @Override
    protected void initAdapter() {
        commonAdapter = new NewListAdapter(getActivity(), datas);
    }

    @Override
    protected void initListener() {
        rvContent.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When no player is registered with the manager, scrolling a row out does nothing.
                if (JCVideoPlayerManager.listener() != null) {
                    JCVideoPlayer videoPlayer = (JCVideoPlayer) JCVideoPlayerManager.listener();
                    // Only a player that is a direct child of the detached row counts, and only in
                    // the playing state is it released; other players keep playing.
                    if (((ViewGroup) view).indexOfChild(videoPlayer) != -1) {
                        //释放正在播放的视频
                        if (videoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                            // This releases every video, but only when the playing player sat
                            // directly inside the row that left the window.
                            JCVideoPlayer.releaseAllVideos();
                            //视频窗口小时，释放播放实例
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void loadDataForNet() {
        // Page 1 (first load or pull-to-refresh) goes through the channel request, which then
        // issues the list request itself; e.g. startPage 3 skips straight to getRefreshData.
        if (startPage == 1) {
            getNewChannel();
        } else {
            getRefreshData();
        }
    }

    //获取栏目数据
    private void getNewChannel() {
        Api.getInstance(getActivity()).getChanel(new Subscriber<NewsChannelInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // If the channel request fails, the list request is never made, so the error tip
                // covers the whole page.
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(NewsChannelInfo channleInfo) {
                if (channleInfo != null) {//成功获取到了接口数据
                    // The list fetch starts before the grid is built, for any non-null channel
                    // payload, even if no category has id "4".
                    getRefreshData();
                    categoryList = new ArrayList<>();
                    for (int i = 0; i < channleInfo.getCategory_list().size(); i++) {

                        if (channleInfo.getCategory_list().get(i).getId().equals("4")) {
                            if (channleInfo.getCategory_list().get(i).getChildren().size() > 0) {
                                llSecond.setVisibility(View.VISIBLE);
                            } else {
                                llSecond.setVisibility(View.GONE);
                            }
                            // Worked cases: 15 children give the first 11 plus "更多", so 12 cells
                            // in three rows of four; exactly 11 children still get the "更多" cell;
                            // 7 children are used as-is, giving 7 cells.
                            if (channleInfo.getCategory_list().get(i).getChildren().size() >= 11) {
                                for (int j = 0; j < 11; j++) {
                                    categoryList.add(channleInfo.getCategory_list().get(i).getChildren().get(j));
                                }
                                // The synthetic "more" entry carries id "0", so the grid adapter
                                // can tell it apart from real children.
                                NewsChannelInfo.CategoryListEntity.Children children = new NewsChannelInfo.CategoryListEntity.Children("0", "更多", "更多", "", "");
                                categoryList.add(children);
                            } else {
                                // Below the cap, the response's own children list is used directly
                                // rather than copied.
                                categoryList = channleInfo.getCategory_list().get(i).getChildren();
                            }
                            secondAdapter.replaceAll(categoryList);
                            secondAdapter.setInfo(channleInfo.getCategory_list().get(i));
                        }
                    }
                }
            }
        });
    }

    //刷新数据
    private void getRefreshData() {
        Api.getInstance(getActivity()).getNewsRefreshList(new Subscriber<NewsInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(NewsInfo newsInfo) {
                // Loading is stopped before the null check, so a null payload still ends the
                // loading indicator.
                stopLoading(loadedTip);
                if (newsInfo != null) {
                    // The carousel and notice are rebuilt only from the first page; later pages
                    // pass only their list items on.
                    if (startPage == 1) {
                        returnAdData(newsInfo);
                    }
                    returnData(newsInfo.getList());
                }
            }
        }, "4", "", startPage, 10);
    }

    private void initHeadView() {
        // Inflated without a parent, so the root's XML layout attributes are dropped; the banner
        // therefore gets explicit params below.
        headView = getActivity().getLayoutInflater().inflate(R.layout.view_banner_head_view, null);
        rlBanner = (RelativeLayout) headView.findViewById(R.id.rl_top);
        int width = DensityUtil.getScreenMetrics(getActivity()).x;
        // The banner height is half the screen width, a 2:1 box; e.g. a 1080 px wide screen gives
        // a 540 px tall banner.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width / 2);
        rlBanner.setLayoutParams(linearParams);
        viewPager = (ViewPager) headView.findViewById(R.id.viewPager);
        llNotice = (LinearLayout) headView.findViewById(R.id.ll_notice);
        llSecond = (LinearLayout) headView.findViewById(R.id.ll_second);
        llDots = (LinearLayout) headView.findViewById(R.id.ll_dots);
        tvContent = (TextView) headView.findViewById(R.id.tv_content);
        rvSecond = (RecyclerView) headView.findViewById(R.id.rv_second);
        // Four columns, so a full 12-entry category list shows as three rows.
        rvSecond.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        secondAdapter = new NewsSecondAdapter(getActivity(), R.layout.item_news_first);
        rvSecond.setAdapter(secondAdapter);
        // categoryList is still empty at this point; getNewChannel fills it later.
        secondAdapter.replaceAll(categoryList);
        // The header is added only while no banner helper exists; an init that runs after a banner
        // has loaded does not add it a second time.
        if (adViewpagerUtil == null) {
            rvContent.addHeaderView(headView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding is undone in onDestroyView, so the pair must stay matched to the view lifecycle.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The carousel and marquee animate only between onStart and onStop; either may still be
        // null if its data has not arrived yet.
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
        //释放正在播放的视频
        JCVideoPlayer.releaseAllVideos();
    }

    private void returnAdData(final NewsInfo info) {
        //广告条图片数据
        if (info.getHdp().size() > 0) {
            showEmpty = false;
            // An entry without thumbnails leaves a null slot, which keeps array indexes aligned
            // with hdp so a click position maps back to the right item.
            String[] imgUrls = new String[info.getHdp().size()];
            for (int i = 0; i < info.getHdp().size(); i++) {
                if (info.getHdp().get(i).getThumbs().size() > 0) {
                    imgUrls[i] = info.getHdp().get(i).getThumbs().get(0);
                }
            }

            rlBanner.setVisibility(View.VISIBLE);

            // The previous helper's loop is stopped before it is replaced, so only one carousel
            // loop drives the pager.
            if (adViewpagerUtil != null) {
                adViewpagerUtil.stopLoopViewPager();
            }
            adViewpagerUtil = new AdViewpagerUtil(getActivity(), viewPager, llDots,
                    imgUrls);
            adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
                @Override
                public void onItemClick(View v, int position, String data) {
                    // A non-empty link opens WebActivity with url and title and a slide animation;
                    // otherwise specials ("是") go to SpecialActivity, and other items are routed
                    // by their type string.
                    if (!TextUtils.isEmpty(info.getHdp().get(position).getLink())) {
                        Intent intent = new Intent(getActivity(), WebActivity.class);
                        intent.putExtra("url", info.getHdp().get(position).getLink());
                        intent.putExtra("title", info.getHdp().get(position).getTitle());
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                    } else {
                        if (info.getHdp().get(position).getIs_special().equals("是")) {//专题
                            // A special without any thumbnail is ignored on tap, since
                            // SpecialActivity needs the first thumb.
                            if (info.getHdp().get(position).getThumbs().size() > 0) {
                                SpecialActivity.startAction(getActivity(), info.getHdp().get(position).getSpecial_id(), info.getHdp().get(position).getTitle(), info.getHdp().get(position).getThumbs().get(0), info.getHdp().get(position).getShareurl(), info.getHdp().get(position).getId());
                            }
                        } else {
                            if (info.getHdp().get(position).getType().equals("图集")) {
                                NewsPhotoDetailActivity.startAction(getActivity(), info.getHdp().get(position).getId());
                            } else if (info.getHdp().get(position).getType().equals("视频")) {
                                VideoDetailActivity.startAction(getActivity(), info.getHdp().get(position).getId());
                            } else if (info.getHdp().get(position).getType().equals("音频")) {
                                AudioContentActivity.startAction(getActivity(), info.getHdp().get(position).getId(), 0, 0);
                            } else if (info.getHdp().get(position).getType().equals("直播")) {
                                VideoDetailActivity.startAction(getActivity(), info.getHdp().get(position).getId());
                            } else {
                                NewsDetailActivity.startAction(getActivity(), info.getHdp().get(position).getId());
                            }
                        }
                    }
                }
            });
            //轮播图文字
            if (info.getScroll().size() > 0) {
                llNotice.setVisibility(View.VISIBLE);
                // Clearing adData on each page-1 load stops titles from piling up across
                // refreshes.
                marqueeView = (MarqueeView) headView
                        .findViewById(R.id.marqueeView);
                adData.clear();
                for (int i = 0; i < info.getScroll().size(); i++) {
                    adData.add(info.getScroll().get(i).getTitle());
                }
                if (marqueeView != null) {
                    marqueeView.stopFlipping();
                }
                //向上滚动
                marqueeView.startWithList(adData, R.anim.anim_bottom_in, R.anim.anim_top_out);
                // The list and animations are set first and flipping is then started; stopFlipping
                // above halts any earlier run.
                marqueeView.startFlipping();

                marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, TextView textView) {
                        // Same routing as the banner click, but it indexes into the scroll list
                        // with the marquee position.
                        if (!TextUtils.isEmpty(info.getScroll().get(position).getLink())) {
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            intent.putExtra("url", info.getScroll().get(position).getLink());
                            intent.putExtra("title", info.getScroll().get(position).getTitle());
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                        } else {
                            if (info.getScroll().get(position).getIs_special().equals("是")) {//专题
                                if (info.getScroll().get(position).getThumbs().size() > 0) {
                                    SpecialActivity.startAction(getActivity(), info.getScroll().get(position).getSpecial_id(), info.getScroll().get(position).getTitle(), info.getScroll().get(position).getThumbs().get(0), info.getScroll().get(position).getShareurl(), info.getScroll().get(position).getId());
                                }
                            } else {
                                if (info.getScroll().get(position).getType().equals("图集")) {
                                    NewsPhotoDetailActivity.startAction(getActivity(), info.getScroll().get(position).getId());
                                } else if (info.getScroll().get(position).getType().equals("视频")) {
                                    VideoDetailActivity.startAction(getActivity(), info.getScroll().get(position).getId());
                                } else if (info.getScroll().get(position).getType().equals("音频")) {
                                    AudioContentActivity.startAction(getActivity(), info.getScroll().get(position).getId(), 0, 0);
                                } else if (info.getScroll().get(position).getType().equals("直播")) {
                                    VideoDetailActivity.startAction(getActivity(), info.getScroll().get(position).getId());
                                } else {
                                    NewsDetailActivity.startAction(getActivity(), info.getScroll().get(position).getId());
                                }
                            }
                        }
                    }
                });
            } else {
                llNotice.setVisibility(View.GONE);
            }
        } else {//无数据，空页面就出现
            // Without banner data, the page counts as empty only when the grid has no cells; e.g.
            // an empty categoryList sets showEmpty true, and 12 cells keep it false.
            llNotice.setVisibility(View.GONE);
            rlBanner.setVisibility(View.GONE);
            if (categoryList != null) {
                showEmpty = categoryList.size() <= 0;
            } else {
                showEmpty = true;
            }
        }
    }
}
