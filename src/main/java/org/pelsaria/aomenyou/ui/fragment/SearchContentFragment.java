/*
 * Shows search results in a paged list whose query comes from an event rather than from arguments.
 * onCreateView subscribes to the SEARCH_CONTENT event through the base class's mRxManager. Each
 * non-null event stores its value as key and calls rereshData, and loadDataForNet then requests
 * page startPage for that key and passes the result list to returnData. Playback is released when
 * a row with a playing video scrolls away, and also when the fragment pauses.
 */
package org.pelsaria.aomenyou.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.bean.Event;
import org.pelsaria.aomenyou.bean.SearchInfo;
import org.pelsaria.aomenyou.ui.adapter.NewListAdapter;
import org.pelsaria.aomenyou.widget.BaseRefreshFragment;

import rx.Subscriber;
import rx.functions.Action1;

public class SearchContentFragment extends BaseRefreshFragment {

    /**
     * Current query. While it is empty, loadDataForNet sends no request.
     */
    private String key = "";

    @Override
    protected void init() {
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
                if (JCVideoPlayerManager.listener() != null) {
                    JCVideoPlayer videoPlayer = (JCVideoPlayer) JCVideoPlayerManager.listener();
                    // Every detached row is cast to ViewGroup. Videos are released only when the
                    // active player sits directly in that row and is playing.
                    if (((ViewGroup) view).indexOfChild(videoPlayer) != -1 && videoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                        JCVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });
    }

    @Override
    protected void loadDataForNet() {
        // An empty or null key skips the request, and nothing in this method stops the loading
        // indicator in that case.
        if (!TextUtils.isEmpty(key)) {
            Api.getInstance(getActivity()).getSearchList(new Subscriber<SearchInfo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // The loading indicator is stopped on both the error and the success paths.
                    stopLoading(loadedTip);
                    showErrorTip();
                }

                @Override
                public void onNext(SearchInfo searchInfo) {
                    stopLoading(loadedTip);
                    // A null result only stops the loading indicator and leaves the list as it
                    // was.
                    if (null != searchInfo) {
                        returnData(searchInfo.getList());
                    }
                }
            }, key, startPage);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        // Each SEARCH_CONTENT event replaces the query, and rereshData starts a new load with it.
        // A null event is ignored.
        mRxManager.on("SEARCH_CONTENT", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    key = event.getValue();
                    rereshData();
                }
            }
        });
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }
}
