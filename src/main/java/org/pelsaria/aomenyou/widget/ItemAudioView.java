/*
 * Shows one audio news item as a row with title, relative time, view count and a play/pause icon,
 * and keeps that icon in step with the player only through broadcasts. setEntity fills the row,
 * copies the item's id and play URL into one AudioEntity and broadcasts a current-state order
 * carrying it. While the view is attached, a receiver updates the icon and the entity's curState
 * from player broadcasts whose id matches. The icon's click handler reads that curState to pick a
 * pause or a play order, and a click on the rest of the row opens the content screen for the
 * entity's id. setEntity writes into the views that init looks up, so init must have run first.
 */
package org.pelsaria.aomenyou.widget;

import android.app.Activity;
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
import org.pelsaria.aomenyou.ui.activity.news.AudioContentActivity;

public class ItemAudioView extends BaseFramelayout {

    private ImageView ivPhoto;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvNum;
    private NewsInfo.ListEntity info;
    private MyReceiver myReceiver;
    /**
     * Single AudioEntity sent with every order; setEntity sets its id and source, and only the
     * receiver changes its curState.
     */
    private AudioEntity entity = new AudioEntity();
    /**
     * Optional extra callback, run before the play or pause order is broadcast.
     */
    private OnClickListener listener;

    public ItemAudioView(Context context) {
        super(context);
    }

    public ItemAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        View v = inflate(context, R.layout.item_news_audio, this);
        tvTitle = (TextView) v.findViewById(R.id.tv_tittle);
        tvTime = (TextView) v.findViewById(R.id.tv_time);
        tvNum = (TextView) v.findViewById(R.id.tv_num);
        ivPhoto = (ImageView) v.findViewById(R.id.iv_photo);
        ivPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped icon carries the bound NewsInfo item as its tag, so the outside
                // listener can tell which row was tapped.
                v.setTag(info);
                if (listener != null) {
                    listener.onClick(v);
                }
                Intent intent = new Intent();
                // Only STATEPLAYING counts as playing, so any other state, STATESTART included,
                // sends a play order. The icon switches at once and keeps that image until the
                // receiver applies a matching state broadcast.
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
        // Tapping the row opens AudioContentActivity for the entity id; the cast needs this view's
        // context to be an Activity.
        v.findViewById(R.id.ll_item).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioContentActivity.startAction((Activity) context, entity.id, 0, 0);
            }
        });
    }

    public void setEntity(NewsInfo.ListEntity info) {
        this.info = info;
        if (info != null) {
            tvTitle.setText(info.getTitle());
            // The time is in seconds, so "1500000000" becomes 1500000000000 ms. An empty time falls
            // back to "0"; a non-numeric string throws NumberFormatException.
            tvTime.setText(TimeUtil.getfriendlyTime(Long.valueOf(TextUtils.isEmpty(info.getTime()) ? "0" : info.getTime()) * 1000));
            tvNum.setText("" + info.getViews());
            // The receiver matches broadcasts against this id, so rebinding the row to another
            // item makes it follow that item's broadcasts instead.
            entity.id = info.getId();
            entity.source = info.getPlayurl();
            Intent intent = new Intent();
            intent.setAction(PlayService.AudioOrderBroadcastReceiver.ACTIONAUDIOORDER);
            // The current-state order carries the entity with its new id and source; any reply
            // reaches this row only through the receiver's ACTIONAUDIO filter.
            intent.putExtra(PlayService.AudioOrderBroadcastReceiver.ORDERAUDIO, PlayService.AudioOrderBroadcastReceiver.ORDERCURSTATE);
            intent.putExtra(AudioEntity.class.getName(), entity);
            context.sendBroadcast(intent);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh receiver is registered on each attach and unregistered on the matching detach,
        // so state broadcasts are handled only while the row is on screen.
        myReceiver = new MyReceiver();
        context.registerReceiver(myReceiver, new IntentFilter(AudioPlayer.ACTIONAUDIO));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Skips unregistering when no receiver was ever registered.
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
                // Broadcasts without an AudioEntity extra are ignored.
                if (audioEntity == null) return;
                if (entity.id.equals(audioEntity.id)) {

                    // NONE, FINISH, ERROR and PAUSE show the play icon; PLAYING and START show the
                    // pause icon; PREPARE leaves both the icon and curState unchanged.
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
