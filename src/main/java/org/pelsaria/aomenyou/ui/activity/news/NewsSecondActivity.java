/*
 * Shows a second-level news column: a refreshable list whose header holds an image banner, a
 * scrolling notice strip and a horizontal row of sub-category tags, with a grid popup offering the
 * same tags. While type_id is empty, loadDataForNet fetches the tag list for cateId; initTagView
 * then selects the first tag and calls getNewsList, and later loads go straight to the news list
 * for the selected tag. Choosing a tag in the row or the popup stores its id in type_id, recolours
 * the row and reloads the list. The banner and notice are rebuilt only when page 1 arrives, and
 * their animation is paused in onStop and resumed in onStart.
 */
package org.pelsaria.aomenyou.ui.activity.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapterNormal;
import com.aspsine.irecyclerview.universaladapter.recyclerview.OnItemClickListener;
import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.commonutils.AdViewpagerUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.bean.NewsInfo;
import org.pelsaria.aomenyou.bean.SecondTagInfo;
import org.pelsaria.aomenyou.ui.activity.MainActivity;
import org.pelsaria.aomenyou.ui.activity.WebActivity;
import org.pelsaria.aomenyou.ui.adapter.NewListAdapter;
import org.pelsaria.aomenyou.utils.DensityUtil;
import org.pelsaria.aomenyou.widget.BaseRefreshActivity;
import org.pelsaria.aomenyou.widget.MarqueeView;
import org.pelsaria.aomenyou.widget.MyPopWindow;

import rx.Subscriber;

/**
 * 二级栏目
 */
public class NewsSecondActivity extends BaseRefreshActivity {

    /**
     * Banner pager, assigned in initHeadView from the inflated header layout.
     */
    ViewPager viewPager;
    LinearLayout llDots;

    private String cateId;
    /**
     * Id of the selected sub-category; while it is empty, loadDataForNet requests the tag list
     * instead of news, so it stays empty until tags arrive or when the column has none.
     */
    private String type_id = "";
    private RelativeLayout rlBanner;
    private AdViewpagerUtil adViewpagerUtil;
    /**
     * Rebuilt on every showPop call and set to null when a touch on the popup root dismisses it,
     * so every use checks for null first.
     */
    private MyPopWindow popupWindow;

    private View headView;
    private RecyclerView rvSecond;
    private LinearLayout llNotice;
    private MarqueeView marqueeView;
    /**
     * Marquee titles, cleared and refilled from the scroll list of each page-1 response.
     */
    private ArrayList<String> adData;
    private TextView tvContent;
    /**
     * Adapter of the popup grid, replaced each time the popup opens.
     */
    private CommonRecycleViewAdapterNormal adapterNormal;
    private CommonRecycleViewAdapterNormal<SecondTagInfo.TypeListEntity> adapterSecond;
    /**
     * Last tag list received from the server; the popup grid is filled from it, so its positions
     * match the header tag row.
     */
    private List<SecondTagInfo.TypeListEntity> menuDatas;
    private LinearLayout llMenu;
    private View viewSecond;
    private ImageView ivChoose;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void init() {
        // Keeps the empty view hidden until the first response decides whether the column has
        // content.
        showEmpty = false;
        adData = new ArrayList<>();
        menuDatas = new ArrayList<>();
        // cate_id and name are the extras put by startAction.
        cateId = getIntent().getStringExtra("cate_id");
        commonTitleTvTittle.setText(getIntent().getStringExtra("name"));
        // initHeadView adds the header to rvContent, so rvContent must already exist when init
        // runs.
        initHeadView();
    }

    @Override
    protected void initAdapter() {
        // The list adapter works on the base class's datas list, which returnData fills.
        commonAdapter = new NewListAdapter(this, datas);
    }

    @Override
    protected void initListener() {
        rvContent.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            // When a row scrolls off screen and the player currently registered with
            // JCVideoPlayerManager is a direct child of that row and playing, all videos are
            // released so sound does not continue for an invisible row. The cast assumes each row
            // view is a ViewGroup.
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (JCVideoPlayerManager.listener() != null) {
                    JCVideoPlayer videoPlayer = (JCVideoPlayer) JCVideoPlayerManager.listener();
                    if (((ViewGroup) view).indexOfChild(videoPlayer) != -1 && videoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                        JCVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });
    }

    @Override
    protected void loadDataForNet() {
        // Empty type_id means tags are not known yet; getTagData then chains into getNewsList once
        // a tag is picked.
        if (TextUtils.isEmpty(type_id)) {
            getTagData();
        } else {
            getNewsList();
        }
    }

    private void getNewsList() {
        // Requests page startPage, 10 items per page, for the column and the selected tag.
        Api.getInstance(this).getNewsRefreshList(new Subscriber<NewsInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Stops the loading indicator before showing the error tip so both are not visible
                // at once.
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(NewsInfo newsInfo) {
                Log.e("info", "" + newsInfo);
                stopLoading(loadedTip);
                if (newsInfo != null) {
                    // The header banner and notice are rebuilt only for page 1, so loading further
                    // pages leaves the header untouched.
                    if (startPage == 1) {
                        returnAdData(newsInfo);
                    }
                    returnData(newsInfo.getList());
                }
            }
        }, cateId, type_id, startPage, 10);
    }

    public static void startAction(Activity activity, String cateId, String name) {
        Intent intent = new Intent(activity, NewsSecondActivity.class);
        intent.putExtra("cate_id", cateId);
        intent.putExtra("name", name);
        activity.startActivity(intent);
        // Slide-in animation pairs with the reverse slide used in onBackPressed.
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }


    private void initHeadView() {
        headView = getLayoutInflater().inflate(R.layout.view_banner_head_view, null);
        rlBanner = (RelativeLayout) headView.findViewById(R.id.rl_top);
        // Banner height is half the screen width, e.g. a 1080 px wide screen gives a 540 px tall
        // banner, a 2:1 ratio.
        int width = DensityUtil.getScreenMetrics(this).x;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, width / 2);
        rlBanner.setLayoutParams(params);
        rvSecond = (RecyclerView) headView.findViewById(R.id.rv_menu);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSecond.setLayoutManager(linearLayoutManager);
        viewPager = (ViewPager) headView.findViewById(R.id.viewPager);
        llNotice = (LinearLayout) headView.findViewById(R.id.ll_notice);
        llDots = (LinearLayout) headView.findViewById(R.id.ll_dots);
        tvContent = (TextView) headView.findViewById(R.id.tv_content);
        llMenu = (LinearLayout) headView.findViewById(R.id.ll_menu);
        viewSecond = headView.findViewById(R.id.view_second);
        ivChoose = (ImageView) headView.findViewById(R.id.iv_choose);
        // Tapping the choose area opens the grid popup with all tags.
        headView.findViewById(R.id.rl_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop();
            }
        });
        // Header tag row: the selected tag (id equal to type_id) is drawn red and the rest dark
        // gray, so any change to type_id needs notifyDataSetChanged to repaint.
        adapterSecond = new CommonRecycleViewAdapterNormal<SecondTagInfo.TypeListEntity>(this, R.layout.item_news_tag) {
            @Override
            public void convert(ViewHolderHelper helper, SecondTagInfo.TypeListEntity entity) {
                helper.setText(R.id.news_channel_tv, entity.getType());
                if (entity.getId().equals(type_id)) {
                    helper.setTextColor(R.id.news_channel_tv, getResources().getColor(R.color.text_red));
                } else {
                    helper.setTextColor(R.id.news_channel_tv, getResources().getColor(R.color.text_gray_deep));
                }

            }
        };
        // Closes the popup if open, selects the tapped tag, repaints the row and reloads the list
        // for that tag through rereshData.
        adapterSecond.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                SecondTagInfo.TypeListEntity info = (SecondTagInfo.TypeListEntity) o;
                type_id = info.getId();
                adapterSecond.notifyDataSetChanged();
                rereshData();

            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });

        rvSecond.setAdapter(adapterSecond);
        rvContent.addHeaderView(headView);
    }

    /**
     * Builds a fresh popup, its grid and listeners on every call, fills the grid from menuDatas
     * and shows it below the tag row.
     */
    private void showPop() {
        View view = getLayoutInflater().inflate(R.layout.popwin_second, null, false);
        popupWindow = new MyPopWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        RecyclerView rv = (RecyclerView) view.findViewById(R.id.rv_content);
        // Same red/gray selection colouring as the header row, plus a text size that shrinks with
        // name length.
        adapterNormal = new CommonRecycleViewAdapterNormal<SecondTagInfo.TypeListEntity>(this, R.layout.item_news_channel) {
            @Override
            public void convert(ViewHolderHelper helper, SecondTagInfo.TypeListEntity entity) {
                String typeName = entity.getType();
                TextView tv = (TextView) helper.getView(R.id.news_channel_tv);
                helper.setText(R.id.news_channel_tv, typeName);
                if (entity.getId().equals(type_id)) {

                    helper.setTextColor(R.id.news_channel_tv, getResources().getColor(R.color.text_red));
                } else {
                    helper.setTextColor(R.id.news_channel_tv, getResources().getColor(R.color.text_gray_deep));
                }

                // Sizes in sp by name length: 5 characters gives 12, exactly 6 gives 11, 7 or more
                // gives 9, and 4 or fewer gives 14; e.g. a 7-character name is drawn at 9.
                if (typeName.length() == 6) {
                    tv.setTextSize(11);
                } else if (typeName.length() == 5) {
                    tv.setTextSize(12);
                } else if (typeName.length() > 6) {
                    tv.setTextSize(9);
                } else {
                    tv.setTextSize(14);
                }
            }
        };
        // Besides selecting the tag, scrolls the header row to the same position, which matches
        // because both lists come from the same tag list; the header adapter is then repainted to
        // move the red highlight.
        adapterNormal.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();

                }
                SecondTagInfo.TypeListEntity info = (SecondTagInfo.TypeListEntity) o;
                type_id = info.getId();
                rvSecond.scrollToPosition(position);
                adapterSecond.notifyDataSetChanged();
                rereshData();

            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });

        // The empty area of the popup layout acts as a close button.
        view.findViewById(R.id.view_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // Any touch on the popup root dismisses it and drops the reference; returning false leaves
        // the event to the touched view.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
        // Tags are laid out four per row.
        rv.setLayoutManager(new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false));
        rv.setAdapter(adapterNormal);
        adapterNormal.replaceAll(menuDatas);
        popupWindow.showAsDropDown(llMenu);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both are null until a page-1 response with banner or notice items has created them.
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
        // Stops playback whenever the screen is no longer in the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // JCVideoPlayer.backPress returns true when the player handled the back press itself, in
        // which case the screen stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        // If the main screen is no longer in the activity stack it is started first, so closing
        // this screen does not leave the app without it.
        if (!AppManager.getAppManager().isAddActivity(MainActivity.class)) {//判断主页是否存在
            MainActivity.startAction(this);
        }
        finish();
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }

    private void getTagData() {
        // Fetches the sub-category tags of cateId; a non-null result goes to initTagView, which
        // also starts the news request.
        Api.getInstance(this).getSecondTagInfo(new Subscriber<SecondTagInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Unlike getNewsList, no stopLoading call is made here.
                showErrorTip();
            }

            @Override
            public void onNext(SecondTagInfo secondTagInfo) {
                if (secondTagInfo != null) {
                    initTagView(secondTagInfo.getType_list());
                }
            }
        }, cateId);
    }

    /**
     * Rebuilds the header from a page-1 response: hdp items feed the banner and scroll items feed
     * the notice strip; with no hdp items both are hidden.
     */
    private void returnAdData(NewsInfo info) {
        if (info.getHdp().size() > 0) {
            showEmpty = false;
            // One URL per banner item, taken from its first thumb; an item without thumbs leaves
            // its entry null.
            String[] imgUrls = new String[info.getHdp().size()];
            for (int i = 0; i < info.getHdp().size(); i++) {
                if (info.getHdp().get(i).getThumbs().size() > 0) {
                    imgUrls[i] = info.getHdp().get(i).getThumbs().get(0);
                }
            }
            rlBanner.setVisibility(View.VISIBLE);
            // The previous helper's loop is stopped before it is replaced, so only one loop drives
            // the pager.
            if (adViewpagerUtil != null) {
                adViewpagerUtil.stopLoopViewPager();
            }
            adViewpagerUtil = new AdViewpagerUtil(this, viewPager, llDots, imgUrls);
            // Banner taps resolve through the captured response: a non-empty link opens
            // WebActivity; otherwise a special item ("是") opens SpecialActivity only when it has a
            // thumb; otherwise the type picks the screen: photo set to NewsPhotoDetailActivity,
            // video and live to VideoDetailActivity, audio to AudioContentActivity, anything else
            // to NewsDetailActivity.
            adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
                @Override
                public void onItemClick(View v, int position, String url) {
                    if (!TextUtils.isEmpty(info.getHdp().get(position).getLink())) {
                        Intent i = new Intent(NewsSecondActivity.this, WebActivity.class);
                        i.putExtra("url", info.getHdp().get(position).getLink());
                        i.putExtra("title", info.getHdp().get(position).getTitle());
                        startActivity(i);
                        overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                    } else {
                        if (info.getHdp().get(position).getIs_special().equals("是")) {
                            if (info.getHdp().get(position).getThumbs().size() > 0) {
                                SpecialActivity.startAction(NewsSecondActivity.this, info.getHdp().get(position).getSpecial_id(), info.getHdp().get(position).getTitle(), info.getHdp().get(position).getThumbs().get(0), info.getHdp().get(position).getShareurl(), info.getHdp().get(position).getId());
                            }
                        } else {
                            if (info.getHdp().get(position).getType().equals("图集")) {
                                NewsPhotoDetailActivity.startAction(NewsSecondActivity.this, info.getHdp().get(position).getId());
                            } else if (info.getHdp().get(position).getType().equals("视频")) {
                                VideoDetailActivity.startAction(NewsSecondActivity.this, info.getHdp().get(position).getId());
                            } else if (info.getHdp().get(position).getType().equals("音频")) {
                                AudioContentActivity.startAction(NewsSecondActivity.this, info.getHdp().get(position).getId(), 0, 0);
                            } else if (info.getHdp().get(position).getType().equals("直播")) {
                                VideoDetailActivity.startAction(NewsSecondActivity.this, info.getHdp().get(position).getId());
                            } else {
                                NewsDetailActivity.startAction(NewsSecondActivity.this, info.getHdp().get(position).getId());
                            }
                        }
                    }
                }
            });
            // Notice strip is handled only inside the banner branch, so scroll items are not shown
            // when there are no hdp items.
            if (info.getScroll().size() > 0) {
                llNotice.setVisibility(View.VISIBLE);
                marqueeView = (MarqueeView) headView.findViewById(R.id.marqueeView);
                adData.clear();
                for (int i = 0; i < info.getScroll().size(); i++) {
                    adData.add(info.getScroll().get(i).getTitle());
                }
                // Stops any earlier flipping before restarting the marquee with the new titles.
                if (marqueeView != null) {
                    marqueeView.stopFlipping();
                }
                marqueeView.startWithList(adData, R.anim.anim_bottom_in, R.anim.anim_top_out);
                marqueeView.startFlipping();

                // Notice taps use the same routing rules as banner taps, applied to the scroll
                // list of the same response.
                marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, TextView textView) {
                        if (!TextUtils.isEmpty(info.getScroll().get(position).getLink())) {
                            Intent i = new Intent(NewsSecondActivity.this, WebActivity.class);
                            i.putExtra("url", info.getScroll().get(position).getLink());
                            i.putExtra("title", info.getScroll().get(position).getTitle());
                            startActivity(i);
                            overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                        } else {
                            if (info.getScroll().get(position).getIs_special().equals("是")) {
                                if (info.getScroll().get(position).getThumbs().size() > 0) {
                                    SpecialActivity.startAction(NewsSecondActivity.this, info.getScroll().get(position).getSpecial_id(), info.getScroll().get(position).getTitle(), info.getScroll().get(position).getThumbs().get(0), info.getScroll().get(position).getShareurl(), info.getScroll().get(position).getId());
                                }
                            } else {
                                if (info.getScroll().get(position).getType().equals("图集")) {
                                    NewsPhotoDetailActivity.startAction(NewsSecondActivity.this, info.getScroll().get(position).getId());
                                } else if (info.getScroll().get(position).getType().equals("视频")) {
                                    VideoDetailActivity.startAction(NewsSecondActivity.this, info.getScroll().get(position).getId());
                                } else if (info.getScroll().get(position).getType().equals("音频")) {
                                    AudioContentActivity.startAction(NewsSecondActivity.this, info.getScroll().get(position).getId(), 0, 0);
                                } else if (info.getScroll().get(position).getType().equals("直播")) {
                                    VideoDetailActivity.startAction(NewsSecondActivity.this, info.getScroll().get(position).getId());
                                } else {
                                    NewsDetailActivity.startAction(NewsSecondActivity.this, info.getScroll().get(position).getId());
                                }
                            }
                        }
                    }
                });
            } else {
                llNotice.setVisibility(View.GONE);
            }
        } else {
            llNotice.setVisibility(View.GONE);
            rlBanner.setVisibility(View.GONE);
            // The empty view is shown only when there are neither banner items nor tags.
            if (adapterSecond.getSize() == 0) {
                showEmpty = true;
            }

        }
    }

    /**
     * Applies the tag list: with tags, the menu row is shown and the first tag becomes the
     * selection; with none, type_id is cleared. The header row and menuDatas are updated before
     * getNewsList so the request and the highlight use the new selection.
     */
    private void initTagView(List<SecondTagInfo.TypeListEntity> info) {
        int size = info.size();

        if (size > 0) {
            llMenu.setVisibility(View.VISIBLE);
            viewSecond.setVisibility(View.VISIBLE);
            type_id = info.get(0).getId();//默认选中第一个
        } else {
            type_id = "";
        }
        adapterSecond.replaceAll(info);
        menuDatas = info;
        getNewsList();
    }

}
