/*
 * Plays the video whose address arrives in the "url" intent extra, starting playback as soon as
 * the view is set up. If the player accepts the address, any audio held in the cache under "audio"
 * is paused by broadcasting a pause order to PlayService's receiver. That cache entry is then
 * replaced with an empty AudioEntity, and onPause releases all video players.
 */
package org.pelsaria.aomenyou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.ACache;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.service.AudioEntity;
import org.pelsaria.aomenyou.service.PlayService;

/**
 * Describe:播放视频
 */

public class VideoPlayActivity extends BaseActivity {

    @Bind(R.id.videoplayer)
    JCVideoPlayerStandard videoplayer;
    @Bind(R.id.commonTitle_iv_back)
    ImageView commonTitleIvBack;
    private String url;
    private byte[] bytes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_play;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        url = getIntent().getStringExtra("url");
        // The boolean returned by setUp gates the audio pause below, while startPlayLogic runs
        // either way.
        boolean setUp = videoplayer.setUp(url, 0, "");
        videoplayer.startPlayLogic();
        //界面初始化后暂停音频播放
        if(setUp){
            AudioEntity audio = (AudioEntity) ACache.get(this).getAsObject("audio");
            // An audio entry with an empty id counts as nothing playing, so no broadcast is sent.
            if (audio != null && !TextUtils.isEmpty(audio.id)) {
                Intent intent = new Intent();
                intent.setAction(PlayService.AudioOrderBroadcastReceiver.ACTIONAUDIOORDER);
                intent.putExtra(PlayService.AudioOrderBroadcastReceiver.ORDERAUDIO, PlayService.AudioOrderBroadcastReceiver.ORDERPAUSE);
                intent.putExtra(AudioEntity.class.getName(), audio);
                sendBroadcast(intent);
                // Storing an empty AudioEntity makes later checks here find no audio with an id.
                ACache.get(this).put("audio", new AudioEntity());
            }
        }
    }


    @OnClick(R.id.commonTitle_iv_back)
    public void onClick() {
        normalFinish();
    }

    @Override
    public void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
    }
}
