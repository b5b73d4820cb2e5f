/*
 * Displays one audio item in the home list as a row with title, relative time, view count and a
 * play/pause icon, driving playback only through broadcasts. setEntity fills the text, copies the
 * item's id and play URL into one AudioEntity and broadcasts a current-state order for it. A
 * receiver registered while attached updates the icon and curState from player broadcasts with the
 * same id. The icon click reads that curState to pick a pause or play order; the row itself has no
 * click handler. setEntity uses the views found in init, so init must have run first.
 */
package org.pelsaria.aomenyou.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaydenxiao.common.commonutils.TimeUtil;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.bean.NewsInfo;
import org.pelsaria.aomenyou.service.AudioEntity;
import org.pelsaria.aomenyou.service.AudioPlayer;
import org.pelsaria.aomenyou.service.PlayService;

public class ItemHomeAudioView extends BaseFramelayout {

    private ImageView ivPhoto;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvNum;
    private NewsInfo.ListEntity info;
    private MyReceiver myReceiver;
    /**
     * One entity object is reused for every order; its id ties this row to player broadcasts, and
     * its curState changes only in the receiver.
     */
    private AudioEntity entity = new AudioEntity();
    /**
     * Optional outside callback, run before the play or pause order is broadcast.
     */
    private OnClickListener listener;

    public ItemHomeAudioView(Context context) {
        super(context);
    }

    public ItemHomeAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        View v = inflate(context, R.layout.item_news_home_audio, this);
        tvTitle = (TextView) v.findViewById(R.id.tv_tittle);
        tvTime = (TextView) v.findViewById(R.id.tv_time);
        tvNum = (TextView) v.findViewById(R.id.tv_num);
        ivPhoto = (ImageView) v.findViewById(R.id.iv_photo);
        ivPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is tagged with the bound item so the outside listener can find which
                // row was tapped.
                v.setTag(info);
                if (listener != null) {
                    listener.onClick(v);
                }
                Intent intent = new Intent();
                // Only STATEPLAYING leads to a pause order; every other state, STATESTART
                // included, leads to a play order. The icon changes right away, ahead of any state
                // broadcast from the player.
                if (entity.curState == AudioPlayer.STATEPLAYING) {
                    intent.setAction(PlayService.AudioOrderBroadcastReceiver.ACTIONAUDIOORDER);
                    intent.putExtra(PlayService.AudioOrderBroadcastReceiver.ORDERAUDIO, PlayService.AudioOrderBroadcastReceiver.ORDERPAUSE);
                    intent.putExtra(AudioEntity.class.getName(), entity);
                    context.sendBroadcast(intent);
                    ivPhoto.setImageResource(R.mipmap.icon_play_audio);
                } else {

                    ivPhoto.setImageResource(R.mipmap.audio_zanting);
                    intent.setAction(PlayService.AudioOrderBroadcastReceiver.ACTIONAUDIOORDER);
                    intent.putExtra(PlayService.AudioOrderBroadcastReceiver.ORDERAUDIO, PlayService.AudioOrderBroadcastReceiver.ORDERPLAY);
                    intent.putExtra(AudioEntity.class.getName(), entity);
                    context.sendBroadcast(intent);
                }
            }
        });
    }

    public void setEntity(NewsInfo.ListEntity info) {
        this.info = info;
        if (info != null) {
            tvTitle.setText(info.getTitle());
            // Seconds are converted to milliseconds, so "1500000000" gives 1500000000000. An empty
            // time falls back to "0"; a non-numeric string throws NumberFormatException.
            tvTime.setText(TimeUtil.getfriendlyTime(Long.valueOf(TextUtils.isEmpty(info.getTime()) ? "0" : info.getTime()) * 1000));
            tvNum.setText("" + info.getViews());
            // This id is the key the receiver compares, so a recycled row follows only the item
            // last bound to it.
            entity.id = info.getId();
            entity.source = info.getPlayurl();
            Intent intent = new Intent();
            intent.setAction(PlayService.AudioOrderBroadcastReceiver.ACTIONAUDIOORDER);
            // The state query carries the updated entity; any reply reaches this row only through
            // the receiver's ACTIONAUDIO filter.
            intent.putExtra(PlayService.AudioOrderBroadcastReceiver.ORDERAUDIO, PlayService.AudioOrderBroadcastReceiver.ORDERCURSTATE);
            intent.putExtra(AudioEntity.class.getName(), entity);
            context.sendBroadcast(intent);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered per attach and released on the matching detach, so the row reacts to player
        // broadcasts only while it is on screen.
        myReceiver = new MyReceiver();
        context.registerReceiver(myReceiver, new IntentFilter(AudioPlayer.ACTIONAUDIO));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Avoids unregistering when attach never registered a receiver.
        if (myReceiver != null) {
            context.unregisterReceiver(myReceiver);
        }
    }

    class MyReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AudioPlayer.ACTIONAUDIO.equals(action)) {
                AudioEntity audioEntity = (AudioEntity) intent.getSerializableExtra(
                        AudioEntity.class.getName());
                // Broadcasts without an AudioEntity extra are dropped.
                if (audioEntity == null) return;
                // Broadcasts for other items are ignored, so only the row bound to the playing
                // item changes its icon.
                if (entity.id.equals(audioEntity.id)) {

                    // Play icon for NONE, FINISH, ERROR and PAUSE; pause icon for PLAYING and
                    // START; PREPARE changes neither the icon nor curState.
                    if (audioEntity.curState == AudioPlayer.STATENONE) {
                        ivPhoto.setImageResource(R.mipmap.icon_play_audio);
                        entity.curState = AudioPlayer.STATENONE;
                    } else if (audioEntity.curState == AudioPlayer.STATEPREPARE) {
                    } else if (audioEntity.curState == AudioPlayer.STATEPLAYING) {
                        ivPhoto.setImageResource(R.mipmap.audio_zanting);
                        entity.curState = AudioPlayer.STATEPLAYING;
                    } else if (audioEntity.curState == AudioPlayer.STATESTART) {
                        ivPhoto.setImageResource(R.mipmap.audio_zanting);
                        entity.curState = AudioPlayer.STATESTART;
                    } else if (audioEntity.curState == AudioPlayer.STATEFINISH) {
                        ivPhoto.setImageResource(R.mipmap.icon_play_audio);
                        entity.curState = AudioPlayer.STATEFINISH;
                    } else if (audioEntity.curState == AudioPlayer.STATEERROR) {
                        //失败
                        ivPhoto.setImageResource(R.mipmap.icon_play_audio);
                        entity.curState = AudioPlayer.STATEERROR;
                    } else if (audioEntity.curState == AudioPlayer.STATEPAUSE) {
                        //暂停
                        ivPhoto.setImageResource(R.mipmap.icon_play_audio);
                        entity.curState = AudioPlayer.STATEPAUSE;
                    }
                }
            }
        }
    }
}
