/*
 * Lists video news page by page, asking getNewsRefreshList for 10 items per page with the fixed
 * arguments "6" and "" plus startPage. rvContent and loadedTip are inherited from
 * BaseRefreshActivity. A playing video is released when its row scrolls off, and all players are
 * released on pause.
 */
package org.pelsaria.aomenyou.ui.activity.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.bean.NewsInfo;
import org.pelsaria.aomenyou.ui.adapter.NewListAdapter;
import org.pelsaria.aomenyou.widget.BaseRefreshActivity;

import rx.Subscriber;

/**
* 视频更多
*
*/
public class VideoMoreActivity extends BaseRefreshActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
    @Override
    protected void init() {
        // Fixed title; unlike SpecialActivity, this screen reads no intent extras.
        commonTitleTvTittle.setText("视频");
    }

    @Override
    protected void initAdapter() {
        commonAdapter=new NewListAdapter(this,datas);
    }

    @Override
    protected void initListener() {
        // Same detach rule as SpecialActivity: a playing player that is a direct child of the
        // detached row is released.
        rvContent.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (JCVideoPlayerManager.listener() != null) {
                    JCVideoPlayer videoPlayer = (JCVideoPlayer) JCVideoPlayerManager.listener();
                    if (((ViewGroup) view).indexOfChild(videoPlayer) != -1) {
                        if (videoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                            JCVideoPlayer.releaseAllVideos();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void loadDataForNet() {
        // A null response only stops the loading tip; otherwise the page's list is passed to
        // returnData.
        Api.getInstance(this).getNewsRefreshList(new Subscriber<NewsInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(NewsInfo newsInfo) {
                stopLoading(loadedTip);
                if(null!=newsInfo){
                    returnData(newsInfo.getList());
                }
            }
        },"6","",startPage,10);

    }
    /**
     * Takes no extras; overridePendingTransition must follow startActivity directly to apply.
     */
    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, VideoMoreActivity.class);

        activity.startActivity(intent);
        //设置切换动画，从右边进入，左边退出
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @Override
    public void onBackPressed() {
        // Unlike SpecialActivity, back only finishes this screen and never starts MainActivity.
        if (!JCVideoPlayer.backPress()) {

            finish();
            //设置切换动画，从左边进入，右边退出
            overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every player is released on pause, whether it is playing or not.
        JCVideoPlayer.releaseAllVideos();
    }
}
