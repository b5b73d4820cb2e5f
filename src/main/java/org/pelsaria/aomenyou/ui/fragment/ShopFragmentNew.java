/*
 * Builds the shop home screen: an image carousel on top and a four-column grid of subcategories
 * below. initView finds the views and creates a ShopApiService from the shared retrofit instance.
 * It then fires three independent requests: carousel data, the category list and, when coordinates
 * are stored, a location report. Errors from all three are ignored and leave the screen as it was.
 * The carousel helper is kept in adViewpagerUtil so onStart and onStop can resume and pause its
 * looping.
 */
package org.pelsaria.aomenyou.ui.fragment;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaydenxiao.common.base.BaseFragment;
import com.jaydenxiao.common.commonutils.AdViewpagerUtil;
import com.jaydenxiao.common.commonutils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.api.ShopApiService;
import org.pelsaria.aomenyou.bean.HttpResult;
import org.pelsaria.aomenyou.bean.NewsInfo;
import org.pelsaria.aomenyou.bean.ShopInfo;
import org.pelsaria.aomenyou.ui.activity.WebActivity;
import org.pelsaria.aomenyou.ui.activity.news.NewsDetailActivity;
import org.pelsaria.aomenyou.ui.adapter.NewsFirstAdapter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 商城首页：顶部轮播广告，下面是商城分类（点击打开 ShopActivity）。
 * 有定位时把经纬度和设备号发给商城接口
 */
public class ShopFragmentNew extends BaseFragment {

    private RelativeLayout rlBanner;
    private ViewPager viewPager;
    private LinearLayout llDots;
    /**
     * Current carousel helper; null until an ad reply with items arrives, and replaced on every
     * later such reply.
     */
    private AdViewpagerUtil adViewpagerUtil;
    private NewsFirstAdapter adapter;
    private ShopApiService shopService;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_shop_new;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView() {
        rlBanner = (RelativeLayout) rootView.findViewById(R.id.rl_banner);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        llDots = (LinearLayout) rootView.findViewById(R.id.ll_dots);
        RecyclerView rvShop = (RecyclerView) rootView.findViewById(R.id.rv_shop);
        rvShop.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        adapter = new NewsFirstAdapter(getActivity(), R.layout.item_news_first);
        rvShop.setAdapter(adapter);
        // Must exist before getShopInfo and sendLocation run, since both call it.
        shopService = Api.getInstance(getActivity()).retrofit.create(ShopApiService.class);
        getShopAd();
        getShopInfo();
        sendLocation();
    }

    private void getShopAd() {
        Api.getInstance(getActivity()).getShopAdData(new Subscriber<NewsInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(NewsInfo info) {
                // The fragment may be detached by the time the reply arrives; getActivity() is
                // then null and no views are touched.
                if (info == null || getActivity() == null) {
                    return;
                }
                // 优先用轮播位的文章，没有时用这个栏目的文章
                final List<NewsInfo.ListEntity> ads = info.getHdp() != null && info.getHdp().size() > 0 ? info.getHdp() : info.getList();
                // With neither list holding items, the whole banner area is hidden.
                if (ads == null || ads.size() == 0) {
                    rlBanner.setVisibility(View.GONE);
                    return;
                }
                // One url slot per ad keeps carousel positions equal to indices in ads; an ad
                // without thumbnails leaves a null slot instead of shifting the later ones.
                String[] imgUrls = new String[ads.size()];
                for (int i = 0; i < ads.size(); i++) {
                    if (ads.get(i).getThumbs() != null && ads.get(i).getThumbs().size() > 0) {
                        imgUrls[i] = ads.get(i).getThumbs().get(0);
                    }
                }
                rlBanner.setVisibility(View.VISIBLE);
                // Stops the previous helper's loop before a new helper takes over the same
                // ViewPager, so two loops never page it at once.
                if (adViewpagerUtil != null) {
                    adViewpagerUtil.stopLoopViewPager();
                }
                adViewpagerUtil = new AdViewpagerUtil(getActivity(), viewPager, llDots, imgUrls);
                adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position, String url) {
                        // position indexes ads directly, which holds because imgUrls was built
                        // one-to-one from ads.
                        NewsInfo.ListEntity ad = ads.get(position);
                        // An ad with a link opens in the web page screen with its title; otherwise
                        // the news detail opens by the ad's id.
                        if (!TextUtils.isEmpty(ad.getLink())) {
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            intent.putExtra("url", ad.getLink());
                            intent.putExtra("title", ad.getTitle());
                            startAction(getActivity(), intent);
                        } else {
                            NewsDetailActivity.startAction(getActivity(), ad.getId());
                        }
                    }
                });
            }
        });
    }

    private void getShopInfo() {
        shopService.getShopInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult<ShopInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HttpResult<ShopInfo> result) {
                        // Any code other than 2000, or a missing data list, is dropped and leaves
                        // the grid unchanged.
                        if (result == null || result.getCode() != 2000 || result.getData() == null
                                || result.getData().getList() == null) {
                            return;
                        }
                        // 把各大类下的小类平铺成一个网格
                        List<ShopInfo.ListBean.SubclassBean> items = new ArrayList<>();
                        for (ShopInfo.ListBean bean : result.getData().getList()) {
                            // Categories with a null subclass list add nothing; e.g. categories
                            // holding 3, null and 5 subclasses give 8 cells, two rows of four.
                            if (bean.getSubclass() != null) {
                                items.addAll(bean.getSubclass());
                            }
                        }
                        adapter.replaceAll(items);
                    }
                });
    }

    private void sendLocation() {
        String latitude = (String) SPUtils.get(getActivity(), "latitude", "");
        String longitude = (String) SPUtils.get(getActivity(), "longitude", "");
        // No request is made unless both coordinates were stored earlier.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            return;
        }
        // ANDROID_ID is sent as the device id alongside the coordinates.
        String deviceId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Longitude goes before latitude in this call; the reply is ignored.
        shopService.sendLocation(longitude, latitude, deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HttpResult<Object>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HttpResult<Object> result) {

                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The helper is null until an ad reply has built it, so an early start does nothing.
        if (adViewpagerUtil != null) {
            adViewpagerUtil.startLoopViewPager();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses paging while the fragment is not visible.
        if (adViewpagerUtil != null) {
            adViewpagerUtil.stopLoopViewPager();
        }
    }
}
