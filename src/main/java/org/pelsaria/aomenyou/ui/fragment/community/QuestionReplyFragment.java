/*
 * Shows a pull-to-refresh, paged list of question posts for the id passed in the fragment
 * arguments, using BaseRefreshFragment's init, initAdapter, initListener and loadDataForNet hooks.
 * loadDataForNet sends the stored token, the id and the inherited startPage to
 * LPSApi.getQuestionList, and hands each non-null result to returnData. Tapping a row opens
 * QuestionDetailActivity for that post. A "MY_ASK_CHANGE" event received over mRxManager reloads
 * the list through rereshData.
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
import com.jaydenxiao.common.base.BaseFragment;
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

/**
 * 描述：问答Frag
 */
public class QuestionReplyFragment extends BaseRefreshFragment {

    /**
     * Taken from the "id" argument in init and sent with every list request.
     */
    private String id;
    /**
     * The "1" default is replaced in init by the "type" argument, which is null when that key is
     * missing.
     */
    private String type = "1";

    @Override
    protected void init() {
        // init needs arguments set on the fragment; with none, bundle is null and the next line
        // throws.
        Bundle bundle = getArguments();
        id = bundle.getString("id");
        type = bundle.getString("type");
    }

    @Override
    protected void initAdapter() {
        commonAdapter = new CommonRecycleViewAdapter<ChannelListContentInfo>(getActivity(), R.layout.item_community_question_list_view) {
            @Override
            public void convert(ViewHolderHelper helper, ChannelListContentInfo data) {
                helper.setImageCircleUrl(R.id.iv_photo, data.getMember_icon())
                        .setText(R.id.tv_title, data.getMember_nickname())
                        .setText(R.id.tv_content, data.getNews_title());
                // TextUtils.isEmpty covers both null and "", so a missing count shows as 0.
                helper.setText(R.id.tv_comment, TextUtils.isEmpty(data.getComment_count()) ? "0" : data.getComment_count());
                // The server time is a string of seconds that is parsed and multiplied by 1000 to
                // get milliseconds, so "1500" becomes 1500000 ms; a null or non-numeric value
                // throws NumberFormatException here.
                helper.setText(R.id.tv_time, TimeUtil.getfriendlyTime(Long.valueOf(data.getTime()) * 1000l));
            }
        };
    }

    @Override
    protected void loadDataForNet() {
        // "" is the default passed for when no token is stored.
        String token = (String) SPUtils.get(getActivity(), "token", "");
        // startPage is the inherited page counter, so this call fetches whichever page the base
        // class has reached.
        LPSApi.getInstance(getActivity()).getQuestionList(new Subscriber<List<ChannelListContentInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the loading tip is cleared before the error tip is shown.
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(List<ChannelListContentInfo> questions) {
                stopLoading(loadedTip);
                // A null list is dropped, so returnData and its paging never see it.
                if (questions != null) {
                    returnData(questions);
                }
            }
        }, token, id, startPage);
    }

    @Override
    protected void initListener() {
        commonAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object o, int position) {
                // list position includes the two header rows of the recycler view
                ChannelListContentInfo bean = (ChannelListContentInfo) commonAdapter.get(position - 2);
                Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
                // The detail screen receives only the post's news id, under the "id" extra.
                intent.putExtra("id", bean.getNews_id());
                BaseFragment.startAction(getActivity(), intent);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object o, int position) {
                return false;
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        // The subscription is made each time the view is created, after the base view is built; a
        // non-null Event triggers rereshData, and a null one is ignored.
        mRxManager.on("MY_ASK_CHANGE", new Action1<Event>() {
            @Override
            public void call(Event info) {
                if (info != null) {
                    rereshData();
                }
            }
        });
        return view;
    }

}
