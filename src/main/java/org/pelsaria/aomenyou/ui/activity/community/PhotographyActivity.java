/*
 * Photo-sharing list screen built on BaseRefreshActivity: an ad banner header sits above a paged
 * list of posts from channel "9". Loading the first page fetches the ads, rebuilds the banner,
 * then fetches posts; later pages fetch posts only, and results go to the base class through
 * returnData. Each row shows the author, counts, a relative time and the first thumbnail. The
 * banner's auto-scroll loop is stopped before the banner is rebuilt, started in onStart and
 * stopped in onStop. A publish button opens PublishActivity for category "9" with up to nine
 * photos.
 */
package org.pelsaria.aomenyou.ui.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.aspsine.irecyclerview.universaladapter.recyclerview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.AdViewpagerUtil;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.jaydenxiao.common.commonutils.TimeUtil;

import java.util.List;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.api.LPSApi;
import org.pelsaria.aomenyou.bean.AdvertiseBean;
import org.pelsaria.aomenyou.bean.community.ChannelListContentInfo;
import org.pelsaria.aomenyou.ui.activity.WebActivity;
import org.pelsaria.aomenyou.utils.DensityUtil;
import org.pelsaria.aomenyou.widget.BaseRefreshActivity;
import org.pelsaria.aomenyou.widget.MyIndicator;

import rx.Subscriber;

public class PhotographyActivity extends BaseRefreshActivity {

    ViewPager viewPager;
    MyIndicator indicator;

    /**
     * Stays null until ads first arrive; onStart, onStop and the ad callback all check for null
     * before using it.
     */
    AdViewpagerUtil adViewpagerUtil;
    private RelativeLayout rlBanner;
    private LinearLayout llDots;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void init() {
        // showEmpty is a flag of the base class; it starts false here and the ad callback sets it
        // from whether any ads came back.
        showEmpty = false;
        commonTitleTvTittle.setText("晒图");
        ivPublish.setVisibility(View.VISIBLE);
        ivPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PhotographyActivity.this, PublishActivity.class);
                // The category sent to the publish screen is the same "9" that getDataByHttp
                // requests, so new posts are made in the channel this list shows.
                intent.putExtra("cate_id", "9");
                intent.putExtra("maxPhoto", 9);
                intent.putExtra("tittle", "晒图");
                BaseActivity.startAction(PhotographyActivity.this, intent);
            }
        });
        // The header has to exist before any ads load, because the ad callback writes into
        // rlBanner, viewPager and llDots.
        initHeadView();
    }

    @Override
    protected void initAdapter() {
        commonAdapter = new CommonRecycleViewAdapter<ChannelListContentInfo>(this, R.layout.item_community_photography_list_view, datas) {
            @Override
            public void convert(ViewHolderHelper helper, final ChannelListContentInfo entity) {
                ImageLoaderUtils.displayCircle(PhotographyActivity.this, (ImageView) helper.getView(R.id.iv_photo), entity.getMember_icon());
                helper.setText(R.id.tv_name, entity.getMember_nickname());
                helper.setText(R.id.tv_title, entity.getNews_title());
                // Missing or empty counts are shown as "0" rather than as blank text.
                helper.setText(R.id.tv_upvote, TextUtils.isEmpty(entity.getLike_count()) ? "0" : entity.getLike_count());
                helper.setText(R.id.tv_comment, TextUtils.isEmpty(entity.getComment_count()) ? "0" : entity.getComment_count());
                // getTime is taken as seconds in decimal text and multiplied by 1000 to get
                // milliseconds, e.g. "1500" becomes 1500000; a value that is not a number makes
                // Long.valueOf throw. An empty friendly time is shown as "0".
                helper.setText(R.id.tv_time, TextUtils.isEmpty(TimeUtil.getfriendlyTime(Long.valueOf(Long.valueOf(entity.getTime()) * 1000))) ? "0" : TimeUtil.getfriendlyTime(Long.valueOf(Long.valueOf(entity.getTime()) * 1000)));
                helper.setText(R.id.tv_person, entity.getViews() + "");
                // getThumbs must not be null. With at least one thumbnail the picture is given a
                // height of half the screen width, e.g. 540 px on a 1080 px wide screen, and shows
                // the first thumbnail only.
                if (entity.getThumbs().size() >= 1) {
                    ImageView iv = helper.getView(R.id.iv_pic);
                    int width = DensityUtil.getScreenMetrics(PhotographyActivity.this).x;
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, width / 2);
                    iv.setLayoutParams(params);
                    ImageLoaderUtils.displayMidPhoto(PhotographyActivity.this, (ImageView) helper.getView(R.id.iv_pic), entity.getThumbs().get(0));
                } else {
                    // A reused row must not keep the picture of the post it showed before.
                    ImageView iv = helper.getView(R.id.iv_pic);
                    Glide.clear(iv);
                    iv.setImageDrawable(null);
                }
            }
        };
    }

    @Override
    protected void initListener() {
        commonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                Intent intent = new Intent(PhotographyActivity.this, PhotographyDetailActivity.class);
                // The click position counts two rows ahead of the data, one of them the banner
                // header, so subtracting 2 turns it into an index into the adapter's items; the
                // first post arrives as position 2.
                intent.putExtra("id", ((ChannelListContentInfo) commonAdapter.get(position - 2)).getNews_id());    //ID
                BaseActivity.startAction(PhotographyActivity.this, intent);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
    }

    @Override
    protected void loadDataForNet() {
        // Page 1 is the first load or a refresh, when the banner is reloaded too; the ad callback
        // then requests the posts.
        if (startPage == 1) {
            getAdvertiseData();
        } else {
            getDataByHttp();
        }
    }

    /**
     * Requests the ads, then builds or hides the banner and chains into getDataByHttp. On error no
     * posts are requested and the error tip is shown instead.
     */
    private void getAdvertiseData() {
        Api.getInstance(PhotographyActivity.this).getAdvertise(new Subscriber<AdvertiseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(final AdvertiseBean info) {
                // A null result ends the callback without requesting posts.
                if (info != null) {
                    // With no ads the banner row is hidden and showEmpty is set to true.
                    if (info.getAds_list().size() > 0) {
                        rlBanner.setVisibility(View.VISIBLE);
                        showEmpty = false;
                        // The old helper's loop is stopped before it is replaced, so only the new
                        // helper drives the pager.
                        if (adViewpagerUtil != null) {
                            adViewpagerUtil.stopLoopViewPager();
                        }
                        // Image URLs are copied in list order, so a banner position indexes the
                        // same ad in getAds_list when clicked.
                        final String[] imgUrls = new String[info.getAds_list().size()];
                        for (int i = 0; i < info.getAds_list().size(); i++) {
                            imgUrls[i] = info.getAds_list().get(i).getImage();
                        }
                        adViewpagerUtil = new AdViewpagerUtil(PhotographyActivity.this, viewPager, llDots, imgUrls);
                        adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position, String url) {
                                // Ads with an empty link do nothing when tapped; others open
                                // WebActivity with the ad's link and title and slide in from the
                                // right.
                                if (!TextUtils.isEmpty(info.getAds_list().get(position).getLink())) {
                                    Intent i = new Intent(PhotographyActivity.this, WebActivity.class);
                                    i.putExtra("url", info.getAds_list().get(position).getLink());
                                    i.putExtra("title", info.getAds_list().get(position).getTitle());
                                    startActivity(i);
                                    overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                                }
                            }
                        });
                    } else {
                        showEmpty = true;
                        rlBanner.setVisibility(View.GONE);
                    }
                    // Posts are requested after the banner is handled, whether or not any ads came
                    // back.
                    getDataByHttp();
                }
            }
        }, "3");
    }

    /**
     * Inflates the banner header, sizes it to half the screen width in height, e.g. 360 px on a
     * 720 px wide screen, and keeps references to its pager and dot row.
     */
    private void initHeadView() {
        View headView = LayoutInflater.from(this).inflate(R.layout.view_travel_head_view, null);
        rlBanner = (RelativeLayout) headView.findViewById(R.id.rl_top);
        int width = DensityUtil.getScreenMetrics(this).x;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width / 2);
        rlBanner.setLayoutParams(params);
        viewPager = (ViewPager) headView.findViewById(R.id.viewPager);
        llDots = (LinearLayout) headView.findViewById(R.id.ll_dots);

        // The header is only added while no banner helper exists, which keeps it from being added
        // twice to the list.
        if (adViewpagerUtil == null)
            rvContent.addHeaderView(headView);
    }

    /**
     * 从网络读取结果
     */
    private void getDataByHttp() {
        // Requests page startPage of channel "9"; on success loading stops and the list is passed
        // to returnData, and on failure the error tip is shown.
        LPSApi.getInstance(this).getChannelInfoList(new Subscriber<List<ChannelListContentInfo>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showErrorTip();
                stopLoading(loadedTip);
            }

            @Override
            public void onNext(List<ChannelListContentInfo> channelListContentInfos) {
                stopLoading(loadedTip);
                returnData(channelListContentInfos);
            }
        }, "9", startPage, "0");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the banner's auto-scroll when the screen becomes visible again, once ads have
        // loaded.
        if (adViewpagerUtil != null) {
            adViewpagerUtil.startLoopViewPager();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the auto-scroll while the screen is not visible.
        if (adViewpagerUtil != null)
            adViewpagerUtil.stopLoopViewPager();
    }
}
