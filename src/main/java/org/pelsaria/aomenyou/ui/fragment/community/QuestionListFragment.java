/*
 * Shows a paged list of entries, each row with an avatar, nickname, title, comment count and
 * relative time. Tapping a row opens QuestionDetailActivity with that row's news id. init reads
 * the "id" and "type" arguments, and loadDataForNet sends the stored token, the id and startPage
 * to the note list request, passing non-null results to the base class. The fragment also listens
 * for the "MY_ASK_CHANGE" event and reloads when it arrives.
 */
package org.pelsaria.aomenyou.ui.fragment.community;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.aspsine.irecyclerview.universaladapter.recyclerview.OnItemClickListener;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.jaydenxiao.common.commonutils.TimeUtil;

import java.util.List;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.LPSApi;
import org.pelsaria.aomenyou.bean.Event;
import org.pelsaria.aomenyou.bean.community.ChannelListContentInfo;
import org.pelsaria.aomenyou.ui.activity.community.QuestionDetailActivity;
import org.pelsaria.aomenyou.widget.BaseRefreshFragment;

import rx.Subscriber;
import rx.functions.Action1;

public class QuestionListFragment extends BaseRefreshFragment {
    private String id;
    /**
     * Overwritten in init by the "type" argument, which leaves it null if that argument is absent.
     */
    private String type="1";
    @Override
    protected void init() {
        // Arguments are required: a null bundle makes the next line throw.
        Bundle b=getArguments();
        id=b.getString("id");
        type=b.getString("type");
    }

    @Override
    protected void initAdapter() {

        commonAdapter = new CommonRecycleViewAdapter<ChannelListContentInfo>(getActivity(),R.layout.item_community_question_list_view) {
            @Override
            public void convert(ViewHolderHelper helper, ChannelListContentInfo info) {
                helper.setImageCircleUrl(R.id.iv_photo, info.getMember_icon()).setText(R.id.tv_title, info.getMember_nickname()).setText(R.id.tv_content, info.getNews_title());
                // An empty or null comment count is shown as "0".
                helper.setText(R.id.tv_comment, TextUtils.isEmpty(info.getComment_count())?"0":info.getComment_count());
                // The time string holds seconds and is scaled to milliseconds, so "90" becomes
                // 90000. A null or non-numeric value throws NumberFormatException.
                helper.setText(R.id.tv_time, TimeUtil.getfriendlyTime(Long.valueOf(info.getTime())*1000));
            }
        };


    }

    @Override
    protected void initListener() {
        commonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // Subtracts two because the code treats positions 0 and 1 as the rows ahead of the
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
        // Defaults to an empty string when no token is stored.
        String token= (String) SPUtils.get(getActivity(), "token", "");
        LPSApi.getInstance(getActivity()).getNoteList(new Subscriber<List<ChannelListContentInfo>>() {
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
                // A null list is dropped without calling returnData.
                if(channelListContentInfos!=null)
                    returnData(channelListContentInfos);
            }
        },token,id,startPage);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this,rootView);
        // Registers again on each view creation. Any non-null event reloads the list through
        // rereshData.
        mRxManager.on("MY_ASK_CHANGE", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if(event!=null)
                    rereshData();
            }
        });
        return rootView;
    }

}
