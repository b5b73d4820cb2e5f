/*
 * Shows the same row layout and tap behavior as QuestionListFragment, but fills the list from the
 * channel list request. That request uses only the "id" argument, startPage and a fixed third
 * value, with no stored token and no event subscription.
 */
package org.pelsaria.aomenyou.ui.fragment.community;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.aspsine.irecyclerview.universaladapter.recyclerview.OnItemClickListener;
import com.jaydenxiao.common.commonutils.TimeUtil;

import java.util.List;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.LPSApi;
import org.pelsaria.aomenyou.bean.community.ChannelListContentInfo;
import org.pelsaria.aomenyou.ui.activity.community.QuestionDetailActivity;
import org.pelsaria.aomenyou.widget.BaseRefreshFragment;

import rx.Subscriber;

public class QuestionNewfragment extends BaseRefreshFragment {
    private String id;
    @Override
    protected void init() {
        // Arguments must be set. If "id" is missing, null is sent with every request.
        id=getArguments().getString("id");
    }

    @Override
    protected void initAdapter() {
        commonAdapter = new CommonRecycleViewAdapter<ChannelListContentInfo>(getActivity(),R.layout.item_community_question_list_view) {
            @Override
            public void convert(ViewHolderHelper helper, ChannelListContentInfo info) {
                helper.setImageCircleUrl(R.id.iv_photo, info.getMember_icon()).setText(R.id.tv_title, info.getMember_nickname()).setText(R.id.tv_content, info.getNews_title());
                // An empty or null count is shown as "0".
                helper.setText(R.id.tv_comment, TextUtils.isEmpty(info.getComment_count())?"0":info.getComment_count());
                // Seconds are scaled to milliseconds, so "90" becomes 90000. Null or non-numeric
                // text throws NumberFormatException.
                helper.setText(R.id.tv_time, TimeUtil.getfriendlyTime(Long.valueOf(info.getTime())*1000));
            }
        };


    }

    @Override
    protected void initListener() {
        commonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // Subtracts two because the code treats positions 0 and 1 as rows ahead of the
                // data, so a tap at position 2 reads item 0.
                ChannelListContentInfo info=(ChannelListContentInfo) commonAdapter.get(position-2);
                Intent intent=new Intent(getActivity(), QuestionDetailActivity.class);
                intent.putExtra("id",info.getNews_id());
                startAction(getActivity(),intent);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
    }

    @Override
    protected void loadDataForNet() {
        // Unlike QuestionListFragment, this request sends no token. Only startPage changes between
        // pages.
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
                stopLoading(loadedTip);
                // A null response is dropped without calling returnData, after the loading tip has
                // already been hidden.
                if(channelListContentInfos!=null)
                returnData(channelListContentInfos);
            }
        },
            id, startPage, "0");
    }

}
