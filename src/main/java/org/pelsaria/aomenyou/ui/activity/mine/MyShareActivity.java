/*
 * Lists items the user has shared, drawn by NewListAdapter and fetched page by page through
 * Api.getMyShare into returnData. Because a row may contain a JCVideoPlayer, the detach listener,
 * onPause and onBackPressed release that player or let it take the back key first, as the browsing
 * history screen does. Apart from the title, there is no extra title-bar action or item handling
 * here.
 */
package org.pelsaria.aomenyou.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.jaydenxiao.common.commonutils.SPUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.bean.MyShareInfo;
import org.pelsaria.aomenyou.ui.adapter.NewListAdapter;
import org.pelsaria.aomenyou.widget.BaseRefreshActivity;

import rx.Subscriber;

/**
 * 描述：我的分享
 */

public class MyShareActivity extends BaseRefreshActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void init() {
        commonTitleTvTittle.setText("我的分享");

    }

    @Override
    protected void initAdapter() {
        // The adapter wraps the inherited datas list, the same list type the history screen uses.
        commonAdapter = new NewListAdapter(this, datas);
    }

    @Override
    protected void initListener() {
        // A detaching row releases the registered player only when that player is one of the row's
        // direct children and is playing. Each row must be a ViewGroup for the cast inside.
        rvContent.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {}
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (JCVideoPlayerManager.listener() != null) {
                    JCVideoPlayer videoPlayer = (JCVideoPlayer) JCVideoPlayerManager.listener();
                    ViewGroup viewGroup = (ViewGroup) view;
                    if (viewGroup.indexOfChild(videoPlayer) != -1 && videoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                        JCVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });
    }

    @Override
    protected void loadDataForNet() {
        String token = (String) SPUtils.get(this, "token", "");
        // Errors stop loading and show the error tip. A non-null reply's getData() goes to
        // returnData, and a null reply only stops loading.
        Api.getInstance(this).getMyShare(new Subscriber<MyShareInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(MyShareInfo shareInfo) {
                stopLoading(loadedTip);
                if (shareInfo != null) {
                    returnData(shareInfo.getData());
                }
            }
        }, token, startPage);
    }
    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, MyShareActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @Override
    public void onBackPressed() {
        // The activity finishes with the slide-out pair only when JCVideoPlayer.backPress()
        // returns false. Otherwise it stays open.
        if (!JCVideoPlayer.backPress()) {
            finish();
            overridePendingTransition(R.anim.anim_slider_left_in,
                    R.anim.anim_slider_right_out);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every video is released on pause, so inline playback stops when this screen is left or
        // covered.
        JCVideoPlayer.releaseAllVideos();
    }

}
