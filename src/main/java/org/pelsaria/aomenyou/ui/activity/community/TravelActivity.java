/*
 * Shows the "每日一乐" community channel as a paged list with a banner of ads above it. When the page
 * is 1, the ad banner is requested first and its response then triggers the list request for
 * channel "8". Later pages request the list only. The banner lives in a header view built once in
 * init, and its auto-scroll is started and stopped with the activity's visibility. The publish
 * icon opens PublishActivity for the same category "8", and a tapped row opens
 * TravelDetailActivity.
 */
package org.pelsaria.aomenyou.ui.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.aspsine.irecyclerview.universaladapter.recyclerview.OnItemClickListener;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.AdViewpagerUtil;

import java.util.List;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.api.LPSApi;
import org.pelsaria.aomenyou.bean.AdvertiseBean;
import org.pelsaria.aomenyou.bean.community.ChannelListContentInfo;
import org.pelsaria.aomenyou.ui.activity.WebActivity;
import org.pelsaria.aomenyou.utils.DensityUtil;
import org.pelsaria.aomenyou.widget.BaseRefreshActivity;
import org.pelsaria.aomenyou.widget.ItemCommuntiyView;

import rx.Subscriber;

public class TravelActivity extends BaseRefreshActivity{
    /**
     * Stays null until the first ad response with at least one ad. onStart, onStop and
     * initHeadView all check it for null.
     */
    AdViewpagerUtil adViewpagerUtil;
    ViewPager viewPager;
    private LinearLayout llDots;
    private RelativeLayout rlBanner;
    private View headView;

    @Override
    protected void init() {
        showEmpty=false;
        commonTitleTvTittle.setText("每日一乐");
        ivPublish.setVisibility(View.VISIBLE);
        ivPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(TravelActivity.this,PublishActivity.class);
                // "8" matches the category requested in getDataByHttp, so a new post belongs to
                // this list; at most 9 photos may be attached.
                intent.putExtra("cate_id", "8");
                intent.putExtra("maxPhoto",9);
                intent.putExtra("tittle","每日一乐");
                BaseActivity.startAction(TravelActivity.this,intent);
            }
        });
        initHeadView();
    }

    @Override
    protected void initAdapter() {
        commonAdapter=new CommonRecycleViewAdapter<ChannelListContentInfo>(this,R.layout.item_commnunity_list1,datas) {
            @Override
            public void convert(ViewHolderHelper helper, ChannelListContentInfo entity) {
                ItemCommuntiyView itemCommuntiyView= (ItemCommuntiyView) helper.getConvertView();
                itemCommuntiyView.setEnttiy(entity);
            }
        };
    }

    @Override
    protected void initListener() {
        commonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                Intent intent=new Intent(TravelActivity.this,TravelDetailActivity.class);
                // The click position counts the rows placed ahead of the data, including the
                // banner header, so it is shifted by 2 before indexing the adapter; position 2
                // reads get(0), the first item.
                intent.putExtra("id",((ChannelListContentInfo) commonAdapter.get(position-2)).getNews_id());
                BaseActivity.startAction(TravelActivity.this,intent);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
    }

    @Override
    protected void loadDataForNet() {
        // Page 1, the first load or a refresh, re-reads the ads and reaches the list through
        // getAdInfo's onNext. Any later page goes straight to the list.
        if(startPage ==1){
            getAdInfo();
        }else{
            getDataByHttp();
        }
    }
    private void getAdInfo() {
        Api.getInstance(this).getAdvertise(new Subscriber<AdvertiseBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // An ad failure ends the chain, so on page 1 the list request is never made.
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(final AdvertiseBean info) {
                if(info!=null){
                    if(info.getAds_list().size()>0){
                        rlBanner.setVisibility(View.VISIBLE);
                        showEmpty=false;
                        // The old looper is stopped before it is replaced, so two loopers never
                        // drive the same ViewPager.
                        if(adViewpagerUtil!=null){
                            adViewpagerUtil.stopLoopViewPager();
                        }
                        // The URLs are filled in ad order, so the position given to the click
                        // listener indexes the matching entry of getAds_list().
                        String urls[]=new String[info.getAds_list().size()];
                        for(int i=0;i<info.getAds_list().size();i++){
                            urls[i]=info.getAds_list().get(i).getImage();
                        }
                        adViewpagerUtil=new AdViewpagerUtil(TravelActivity.this,viewPager,llDots, urls);
                        adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position, String url) {
                                // Ads with an empty link ignore taps. Others open WebActivity with
                                // that link and the ad title.
                                if(!TextUtils.isEmpty(info.getAds_list().get(position).getLink())) {
                                    Intent i = new Intent(TravelActivity.this, WebActivity.class);
                                    i.putExtra("url", info.getAds_list().get(position).getLink());
                                    i.putExtra("title",info.getAds_list().get(position).getTitle());
                                    TravelActivity.this.startActivity(i);
                                    TravelActivity.this.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
                                }

                            }
                        });

                    }else{
                        // With no ads the banner row is collapsed and showEmpty is raised. Both
                        // branches then fall through to the list request.
                        showEmpty=true;
                        rlBanner.setVisibility(View.GONE);
                    }
                    getDataByHttp();
                }
            }

        },"4");
    }
    private void initHeadView() {
        headView=LayoutInflater.from(this).inflate(R.layout.view_travel_head_view,null);
        rlBanner = (RelativeLayout) headView.findViewById(R.id.rl_top);
        // The banner is half the screen width tall; a 1080-pixel-wide screen gives a 540-pixel
        // banner.
        int width = DensityUtil.getScreenMetrics(this).x;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, width / 2);
        rlBanner.setLayoutParams(params);
        viewPager = (ViewPager) headView.findViewById(R.id.viewPager);
        llDots = (LinearLayout) headView.findViewById(R.id.ll_dots);
        // The header is attached only while no banner looper exists yet, so the banner sits above
        // the list before any data arrives.
        if(adViewpagerUtil==null){
            rvContent.addHeaderView(headView);
        }
    }
    private void getDataByHttp(){
        LPSApi.getInstance(this).getChannelInfoList(new Subscriber<List<ChannelListContentInfo>>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {
                stopLoading(loadedTip);
                showErrorTip();

            }

            @Override
            public void onNext(List<ChannelListContentInfo> channelListContentInfos) {
                stopLoading(loadedTip);
                returnData(channelListContentInfos);
            }
        },"8",startPage,"0");
    }
    @Override
    public void onStart() {
        super.onStart();
        // The banner scrolls only while the screen is visible. Before the first ad response there
        // is nothing to start.
        if(adViewpagerUtil!=null){
            adViewpagerUtil.startLoopViewPager();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(adViewpagerUtil!=null){
            adViewpagerUtil.stopLoopViewPager();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

}
