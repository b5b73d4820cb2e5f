/*
 * Shows the user's browsing history as a paged list drawn by NewListAdapter, with a title-bar
 * action that clears the whole history after confirmation. loadDataForNet fetches a page through
 * Api.getMyHistory and passes its data to returnData. clearHistory calls Api.deleteHistory behind
 * a loading dialog and reloads the list on success. Because a row may contain a JCVideoPlayer, a
 * detach listener, onPause and onBackPressed each release that player or let it handle the back
 * key first.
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
import com.jaydenxiao.common.commonwidget.IosAlertDialog;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.bean.MyHistoryInfo;
import org.pelsaria.aomenyou.ui.adapter.NewListAdapter;
import org.pelsaria.aomenyou.utils.LoadingDialogShow;
import org.pelsaria.aomenyou.utils.ToastUtil;
import org.pelsaria.aomenyou.widget.BaseRefreshActivity;

import rx.Subscriber;

/**
 * 描述：浏览历史
 */

public class MyHistoryActivity extends BaseRefreshActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void init() {
        commonTitleTvTittle.setText("浏览历史");
        // The right-hand title text is made visible and labelled 清空 (clear). Tapping it opens a
        // dialog whose confirm button runs clearHistory and whose cancel handler is empty.
        commonTitleTvRight.setVisibility(View.VISIBLE);
        commonTitleTvRight.setText("清空");
        commonTitleTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new IosAlertDialog(MyHistoryActivity.this).builder().setMsg("是否清空历史记录？").
                        setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                clearHistory();
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }
        });
    }

    @Override
    protected void initAdapter() {
        // NewListAdapter is built on the inherited datas list rather than on an inline row
        // template.
        commonAdapter= new NewListAdapter(this, datas);
    }

    @Override
    protected void initListener() {
        // When a row leaves the window, the player registered with JCVideoPlayerManager is
        // released only if it is a direct child of that row and its state is playing. A player in
        // another row, or one that is not playing, keeps running.
        rvContent.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {}
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (JCVideoPlayerManager.listener() != null) {
                    JCVideoPlayer videoPlayer = (JCVideoPlayer) JCVideoPlayerManager.listener();
                    // Every row view is cast to ViewGroup, so rows must be ViewGroups for this
                    // listener to work.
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
        // Sends the token, the fixed "1" argument and startPage. Errors stop loading and show the
        // error tip, and a null reply only stops loading.
        Api.getInstance(this).getMyHistory(new Subscriber<MyHistoryInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(MyHistoryInfo historyInfo) {
                stopLoading(loadedTip);
                if (historyInfo != null) {
                    returnData(historyInfo.getData());
                }
            }
        }, token, "1", startPage);
    }

    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, MyHistoryActivity.class);
        activity.startActivity(intent);
        // Slides in from the right, and onBackPressed plays the mirrored pair when leaving.
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    private void clearHistory() {
        String token = (String) SPUtils.get(this, "token", "");
        // The loading dialog is hidden in both onError and onNext, so it closes on failure and on
        // any reply.
        LoadingDialogShow.loading(this, R.string.clearing);
        Api.getInstance(this).deleteHistory(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LoadingDialogShow.hideLoading();
                ToastUtil.getInstance().showToast(MyHistoryActivity.this, "清空失败");
            }

            @Override
            public void onNext(Object info) {
                LoadingDialogShow.hideLoading();
                // A null reply closes the dialog but shows no toast and does not reload.
                if (info != null) {
                    ToastUtil.getInstance().showToast(MyHistoryActivity.this, "清空成功");
                    rereshData();
                }
            }
        }, token);
    }

    @Override
    public void onBackPressed() {
        // When JCVideoPlayer.backPress() returns true, the activity stays open. Otherwise it
        // finishes directly with the slide-out animation instead of calling super.
        if (!JCVideoPlayer.backPress()) {
            finish();
            overridePendingTransition(R.anim.anim_slider_left_in,
                    R.anim.anim_slider_right_out);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing every video on pause stops inline playback once this screen is left or
        // covered.
        JCVideoPlayer.releaseAllVideos();
    }
}
