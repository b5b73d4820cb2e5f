/*
 * Shows a paged community feed under a header that holds an ad carousel and four shortcut entries,
 * each opening its own activity. The header is inflated and attached to rvContent during init,
 * with the carousel hidden until ads arrive. Loading page 1 chains two requests: the advertisement
 * call rebuilds or hides the carousel and then fetches the channel list, while later pages fetch
 * only the list. Tapping a list row opens TravelDetailActivity with that row's news id, and
 * tapping a carousel image opens WebActivity only when that ad has a link. The carousel's
 * auto-scroll is stopped before it is replaced and again when the view is destroyed.
 */
package org.pelsaria.aomenyou.ui.fragment.community;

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
import com.jaydenxiao.common.commonutils.AdViewpagerUtil;

import java.util.List;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.api.LPSApi;
import org.pelsaria.aomenyou.bean.AdvertiseBean;
import org.pelsaria.aomenyou.bean.community.ChannelListContentInfo;
import org.pelsaria.aomenyou.ui.activity.WebActivity;
import org.pelsaria.aomenyou.ui.activity.community.PhotographyActivity;
import org.pelsaria.aomenyou.ui.activity.community.QuestionActivity;
import org.pelsaria.aomenyou.ui.activity.community.TravelActivity;
import org.pelsaria.aomenyou.ui.activity.community.TravelDetailActivity;
import org.pelsaria.aomenyou.ui.activity.news.AudioActivity;
import org.pelsaria.aomenyou.utils.DensityUtil;
import org.pelsaria.aomenyou.widget.BaseRefreshFragment;
import org.pelsaria.aomenyou.widget.ItemCommuntiyView;

import rx.Subscriber;

public class CommunityFragment extends BaseRefreshFragment {
    private LinearLayout llCommunity;

    private LinearLayout llDots;
    private RelativeLayout rlBanner;

    private ViewPager viewPager;
    /**
     * Holds the running carousel. It stays null until the first ad response with at least one ad,
     * and it also decides whether initHeadview attaches the header.
     */
    private AdViewpagerUtil adViewpagerUtil;
    private View headView;
    /**
     * The header must be built before the ad response lands, since that response writes to
     * viewPager, llDots and rlBanner.
     */
    @Override
    protected void init() {
        rlTitle.setVisibility(View.VISIBLE);
        showEmpty = false;
        initHeadview();

    }

    @Override
    protected void initAdapter() {
        // Each row's convert view is cast to ItemCommuntiyView, so the root of
        // item_commnunity_list1 must be that widget. The entity is handed to the widget, which
        // draws the row itself.
        commonAdapter = new CommonRecycleViewAdapter<ChannelListContentInfo>(getActivity(),R.layout.item_commnunity_list1,datas) {


            @Override
            public void convert(ViewHolderHelper helper, ChannelListContentInfo entity) {

                ItemCommuntiyView view= (ItemCommuntiyView)helper.getConvertView();
                view.setEnttiy(entity);
            }


        };
    }

    @Override
    protected void initListener() {

        commonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                Intent intent = new Intent(getActivity(), TravelDetailActivity.class);
                // Subtracts two because the code treats positions 0 and 1 as the rows ahead of the
                // data, headView among them. A tap at position 2 therefore reads item 0.
                intent.putExtra("id", ((ChannelListContentInfo) commonAdapter.get(position-2)).getNews_id());
                startAction(getActivity(), intent);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
    }

    @Override
    protected void loadDataForNet() {
        // Page 1 goes through getAdInfo, which requests the list only after the ads. Every other
        // page skips the ad request.
        if (startPage == 1) {
            getAdInfo();
        }else{
            getDataByHttp();
        }
    }

    private void getAdInfo() {
        Api.getInstance(getActivity()).getAdvertise(new Subscriber<AdvertiseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // An ad failure shows the error tip without requesting the list, so page 1 fails
                // as a whole.
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(final AdvertiseBean info) {
                // A null response stops here, and the list request below is never made.
                if (info != null) {
                    if (info.getAds_list().size() > 0) {
                        rlBanner.setVisibility(View.VISIBLE);
                        // Stops the previous carousel's loop before a new one replaces it, so the
                        // old instance is not left scrolling viewPager.
                        if (adViewpagerUtil != null) {
                            adViewpagerUtil.stopLoopViewPager();
                        }
                        // Collects one image URL per ad in list order, so carousel position i maps
                        // back to ad entry i in the click handler.
                        String[] imgUrls = new String[info.getAds_list().size()];
                        for (int i = 0; i < info.getAds_list().size(); i++) {
                            imgUrls[i] = info.getAds_list().get(i).getImage();

                        }
                        adViewpagerUtil = new AdViewpagerUtil(getActivity(), viewPager, llDots, imgUrls);
                        adViewpagerUtil.setOnAdItemClickListener(new AdViewpagerUtil.OnAdItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position, String url) {
                                // Reads from the captured info of this response, so a tap maps
                                // onto the same ad list that built the carousel. Ads with an empty
                                // or null link do nothing when tapped.
                                if (!TextUtils.isEmpty(info.getAds_list().get(position).getLink())) {
                                    Intent i = new Intent(getActivity(), WebActivity.class);
                                    i.putExtra("url", info.getAds_list().get(position).getLink());
                                    i.putExtra("title", info.getAds_list().get(position).getTitle());
                                    getActivity().startActivity(i);
                                    getActivity().overridePendingTransition(R.anim.anim_slider_right_in,
                                        R.anim.anim_slider_left_out);
                                }
                            }
                        });
                    } else {
                        // An empty ad list hides the banner, but the list below is still loaded.
                        rlBanner.setVisibility(View.GONE);
                    }
                    getDataByHttp();
                }
            }
        }, "2");
    }

    private void getDataByHttp() {
        // Only startPage varies between calls. The other two arguments are fixed values sent with
        // every request.
        LPSApi.getInstance(getActivity()).getChannelInfoList(new Subscriber<List<ChannelListContentInfo>>() {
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
                // Hides the loading tip before handing the page to the base class's returnData.
                stopLoading(loadedTip);
                returnData(channelListContentInfos);
            }
        }, "8", startPage,"1");
    }

    private void initHeadview() {
        headView = getActivity().getLayoutInflater().inflate(R.layout.view_banner_head_view, null);
        rlBanner = (RelativeLayout)headView.findViewById(R.id.rl_top);
        // The banner stays hidden until getAdInfo finds at least one ad.
        rlBanner.setVisibility(View.GONE);
        headView.findViewById(R.id.view_community).setVisibility(View.VISIBLE);
        llCommunity = (LinearLayout)headView.findViewById(R.id.ll_community);
        llCommunity.setVisibility(View.VISIBLE);
        headView.findViewById(R.id.ll_answer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionActivity.startAction(getActivity(), QuestionActivity.class);
            }
        });
        headView.findViewById(R.id.ll_pic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotographyActivity.startAction(getActivity(), PhotographyActivity.class);
            }
        });
        headView.findViewById(R.id.ll_happy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TravelActivity.startAction(getActivity(), TravelActivity.class);
            }
        });
        headView.findViewById(R.id.ll_song).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioActivity.startAction(getActivity(), AudioActivity.class);
            }
        });
        // Sizes the banner to half the screen width. For example, a screen 1080 px wide gives a
        // banner 540 px tall.
        int width = DensityUtil.getScreenMetrics(getActivity()).x;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            width / 2);
        rlBanner.setLayoutParams(params);
        viewPager = (ViewPager)headView.findViewById(R.id.viewPager);
        llDots = (LinearLayout)headView.findViewById(R.id.ll_dots);
        // Adds the header only while no carousel exists, which holds on the first call because the
        // field starts out null.
        if (adViewpagerUtil == null) {
            rvContent.addHeaderView(headView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Stops the carousel loop together with the view, so it does not keep cycling pages of a
        // view that is gone.
        if (adViewpagerUtil != null) {
            adViewpagerUtil.stopLoopViewPager();
        }
    }

}
