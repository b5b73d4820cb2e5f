/*
 * Shows a paged news list for one channel, with a header that holds an image banner and a
 * scrolling notice strip. init reads the channel id and inflates the header. loadDataForNet
 * requests a page, and its subscriber hands the list items to the base class's returnData. On page
 * 1 it also rebuilds the banner and notice through returnAdData. Tapping a header item opens a web
 * page when the item has a link, otherwise a detail screen chosen by the item's type. Lifecycle
 * callbacks start and stop the banner loop and the marquee, and release any video that is playing.
 */
package org.pelsaria.aomenyou.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jaydenxiao.common.commonutils.AdViewpagerUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import java.util.ArrayList;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.bean.NewsInfo;
import org.pelsaria.aomenyou.ui.activity.WebActivity;
import org.pelsaria.aomenyou.ui.activity.news.AudioContentActivity;
import org.pelsaria.aomenyou.ui.activity.news.NewsDetailActivity;
import org.pelsaria.aomenyou.ui.activity.news.NewsPhotoDetailActivity;
import org.pelsaria.aomenyou.ui.activity.news.VideoDetailActivity;
import org.pelsaria.aomenyou.ui.adapter.NewListAdapter;
import org.pelsaria.aomenyou.utils.DensityUtil;
import org.pelsaria.aomenyou.widget.BaseRefreshFragment;
import org.pelsaria.aomenyou.widget.MarqueeView;

import rx.Subscriber;

/**
 * rvContent, datas, commonAdapter, startPage, loadedTip and the stopLoading, returnData and
 * showErrorTip helpers are not declared here, so they come from the base class.
 */
public class RedFragment extends BaseRefreshFragment {

    /**
     * Stays null until a page-1 response with banner items arrives, which is why the lifecycle
     * methods check it before use. Each page-1 load replaces it with a new instance rather than
     * reusing it.
     */
    private com.jaydenxiao.common.commonutils.AdViewpagerUtil adViewpagerUtil;
    /**
     * Holds the marquee titles. It is cleared and refilled on every page-1 load whose scroll list
     * is non-empty.
     */
    private ArrayList<String> adData;
    /**
     * Looked up from headView only when notice items arrive, so it is null until then.
     */
    private MarqueeView marqueeView;
    private View headView;
    //头部其他布局
    private LinearLayout llSecond, llNotice;
    /**
     * Holds the banner's indicator dots and is handed to AdViewpagerUtil.
     */
    LinearLayout llDots;
    private TextView tvContent;
    private RelativeLayout rlBanner;

    ViewPager viewPager;

    /**
     * Channel id sent with every list request. It stays "" when there are no arguments, and
     * becomes null if arguments exist but lack "id", because Bundle.getString returns null for a
     * missing key.
     */
    private String id = "";
    @Override
    protected void init() {
        if (getArguments() != null) {
            id = getArguments().getString("id");
        }
        adData = new ArrayList<>();
        // initHeadView adds the header to rvContent, so init must run after the base class has
        // created the list view.
        initHeadView();
    }

    @Override
    protected void initAdapter() {
        commonAdapter = new NewListAdapter(getActivity(), datas);
    }

    @Override
    protected void initListener() {
        // Releases video playback when a row that holds the active player scrolls off screen.
        rvContent.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (JCVideoPlayerManager.listener() != null) {
                    JCVideoPlayer videoPlayer = (JCVideoPlayer) JCVideoPlayerManager.listener();
                    // Each detached child is cast to ViewGroup, header included. Playback is
                    // released only when the registered player is a direct child of that row and
                    // is playing, so a paused player, or one in another row, is left alone.
                    if (((ViewGroup) view).indexOfChild(videoPlayer) != -1 && videoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                        JCVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });
    }

    @Override
    protected void loadDataForNet() {
        // Requests page startPage for this channel, passing an empty string as the second filter
        // and 10 as the last argument.
        Api.getInstance(getActivity()).getNewsRefreshList(new Subscriber<NewsInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The loading indicator is stopped on both the error and the success paths, so a
                // failed request does not leave it showing.
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(NewsInfo newsInfo) {
                stopLoading(loadedTip);
                if (newsInfo != null) {
                    // The header is rebuilt only for page 1, so loading later pages leaves the
                    // banner and notice untouched. List items from every page still go to
                    // returnData.
                    if (startPage == 1) {
                        returnAdData(newsInfo);
                    }
                    returnData(newsInfo.getList());
                }
            }
        }, id, "", startPage, 10);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds annotated views on this fragment; the matching unbind is in onDestroyView.
        ButterKnife.bind(this, view);
        return view;
    }

    private void initHeadView() {
        //广告条和跑马灯
        headView = getActivity().getLayoutInflater().inflate(R.layout.view_banner_head_view, null);
        rlBanner = (RelativeLayout) headView.findViewById(R.id.rl_top);
        int width = DensityUtil.getScreenMetrics(getActivity()).x;
        // The banner height is half the screen width, a 2:1 box. For example, a screen 1080 px
        // wide gives a banner 540 px tall.
        LinearLayout.LayoutParams bannerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width / 2);
        rlBanner.setLayoutParams(bannerParams);
        viewPager = (ViewPager) headView.findViewById(R.id.viewPager);
        llNotice = (LinearLayout) headView.findViewById(R.id.ll_notice);
        llSecond = (LinearLayout) headView.findViewById(R.id.ll_second);
        llDots = (LinearLayout) headView.findViewById(R.id.ll_dots);
        tvContent = (TextView) headView.findViewById(R.id.tv_content);

        // The header is added to the list only while no banner helper exists, so a call after a
        // banner was built does not add it again.
        if (adViewpagerUtil == null) {
            rvContent.addHeaderView(headView);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The loop resumes only if a banner has been built, because the helper is created when
        // data arrives, not in init.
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
        // Looping and flipping pause while the fragment is stopped, and onStart restarts them.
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
        // Pausing the fragment stops every video, not only those in this list.
        JCVideoPlayer.releaseAllVideos();
    }

    /**
     * Rebuilds the header from a page-1 response. With no hdp items, the banner and the notice are
     * both hidden. The notice shows only when hdp and scroll both have items.
     */
    private void returnAdData(final NewsInfo newsInfo) {
        //广告及链接处理
        if (newsInfo.getHdp().size()>0){
            ////填数据
            showEmpty = false;
            // The array is sized to the whole hdp list, and an item with no thumbnails leaves its
            // slot null, so the banner positions stay aligned with the hdp indexes used on click.
            String[] imgUrls = new String[newsInfo.getHdp().size()];
            for (int i = 0; i < newsInfo.getHdp().size(); i++) {
                if (newsInfo.getHdp().get(i).getThumbs().size()>0){
                    imgUrls[i] = newsInfo.getHdp().get(i).getThumbs().get(0);
                }

            }
            rlBanner.setVisibility(View.VISIBLE);
            // Stops the previous helper's loop before the field is overwritten and that instance
            // can no longer be reached.
            if (adViewpagerUtil != null){
                adViewpagerUtil.stopLoopViewPager();
            }
            adViewpagerUtil = new AdViewpagerUtil(getActivity(), viewPager, llDots, imgUrls);
            adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
                @Override
                public void onItemClick(View view, int position, String url) {
                    // position indexes the hdp list of the response captured by this listener. A
                    // non-empty link opens WebActivity with the link as url and the item title as
                    // title; otherwise the item's type chooses the screen.
                    if (!TextUtils.isEmpty(newsInfo.getHdp().get(position).getLink())){
                        Intent i = new Intent(getActivity(), WebActivity.class);
                        i.putExtra("url", newsInfo.getHdp().get(position).getLink());
                        i.putExtra("title", newsInfo.getHdp().get(position).getTitle());
                        getActivity().startActivity(i);
                        getActivity().overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                    }else {
                        // Types are matched exactly with equals on getType, so getType must not be
                        // null here. Two labels lead to VideoDetailActivity, one to
                        // NewsPhotoDetailActivity, and one to AudioContentActivity with two zero
                        // arguments. Any other value falls back to NewsDetailActivity.
                        if (newsInfo.getHdp().get(position).getType().equals("图集")) {
                            NewsPhotoDetailActivity.startAction(getActivity(),
                                    newsInfo.getHdp().get(position).getId());
                        } else if (newsInfo.getHdp().get(position).getType().equals("视频")) {
                            VideoDetailActivity.startAction(getActivity(),
                                    newsInfo.getHdp().get(position).getId());
                        } else if (newsInfo.getHdp().get(position).getType().equals("音频")) {
                            AudioContentActivity.startAction(getActivity(),
                                    newsInfo.getHdp().get(position).getId(),0,0);
                        } else if (newsInfo.getHdp().get(position).getType().equals("直播")) {
                            VideoDetailActivity.startAction(getActivity(),
                                    newsInfo.getHdp().get(position).getId());
                        } else {
                            NewsDetailActivity.startAction(getActivity(),
                                    newsInfo.getHdp().get(position).getId());
                        }
                    }


                }
            });

            if (newsInfo.getScroll().size()>0){
                llNotice.setVisibility(View.VISIBLE);
                marqueeView = (MarqueeView) headView.findViewById(R.id.marqueeView);
                // Cleared first so that titles from an earlier refresh do not pile up with the new
                // ones.
                adData.clear();
                for (int i = 0; i < newsInfo.getScroll().size(); i++) {
                    adData.add(newsInfo.getScroll().get(i).getTitle());
                }
                // Halts any flipping already running before the marquee is restarted with the new
                // list.
                if (marqueeView!=null){
                    marqueeView.stopFlipping();
                }
                marqueeView.startWithList(adData,R.anim.anim_bottom_in,R.anim.anim_top_out);
                marqueeView.startFlipping();
                // Uses the same routing as the banner click handler, but indexes the scroll list
                // of the captured response.
                marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, TextView textView) {
                        if (!TextUtils.isEmpty(newsInfo.getScroll().get(position).getLink())){
                            Intent i = new Intent(getActivity(), WebActivity.class);
                            i.putExtra("url", newsInfo.getScroll().get(position).getLink());
                            i.putExtra("title", newsInfo.getScroll().get(position).getTitle());
                            getActivity().startActivity(i);
                            getActivity().overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                        }else {
                            if (newsInfo.getScroll().get(position).getType().equals("图集")) {
                                NewsPhotoDetailActivity.startAction(getActivity(),
                                        newsInfo.getScroll().get(position).getId());
                            } else if (newsInfo.getScroll().get(position).getType().equals("视频")) {
                                VideoDetailActivity.startAction(getActivity(),
                                        newsInfo.getScroll().get(position).getId());
                            } else if (newsInfo.getScroll().get(position).getType().equals("音频")) {
                                AudioContentActivity.startAction(getActivity(),
                                        newsInfo.getScroll().get(position).getId(),0,0);
                            } else if (newsInfo.getScroll().get(position).getType().equals("直播")) {
                                VideoDetailActivity.startAction(getActivity(),
                                        newsInfo.getScroll().get(position).getId());
                            } else {
                                NewsDetailActivity.startAction(getActivity(),
                                        newsInfo.getScroll().get(position).getId());
                            }
                        }
                    }
                });
            }else {
                llNotice.setVisibility(View.GONE);
            }
        }else {
            // With no banner items, both header parts are hidden, even if scroll has entries.
            llNotice.setVisibility(View.GONE);
            rlBanner.setVisibility(View.GONE);
        }

    }
}
