/*
 * Shows one liked audio item (title, relative time, view count) with a photo that acts as its
 * play/pause button, kept in step with the player through broadcasts. setEntity fills the text
 * views, copies the item's id and play URL into the shared AudioEntity, and broadcasts a
 * current-state request. While the view is attached, MyReceiver listens for player broadcasts
 * about that same id and updates the icon and entity.curState. A click reads that recorded state
 * to choose between a pause order and a play order.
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
import org.pelsaria.aomenyou.bean.LikeListInfo;
import org.pelsaria.aomenyou.service.AudioEntity;
import org.pelsaria.aomenyou.service.AudioPlayer;
import org.pelsaria.aomenyou.service.PlayService;

public class ItemLikeAudioView extends BaseFramelayout {


    /**
     * Last bound item; it is put on the clicked view as its tag so the outside listener can read
     * it.
     */
    private LikeListInfo.LikeEntity info;
    private TextView tvTitle;
    private TextView tvTime;
    private TextView tvNum;
    private ImageView ivPhoto;
    /**
     * Holds this item's id, source and last known curState, and is sent as an extra with every
     * order broadcast.
     */
    private AudioEntity entity = new AudioEntity();
    /**
     * A new receiver is created on each attach and unregistered on detach.
     */
    private MyReceiver myReceiver;
    /**
     * Optional outside click handler, called before the play or pause broadcast is sent.
     */
    private View.OnClickListener listener;

    public ItemLikeAudioView(Context context) {
        super(context);
    }

    public ItemLikeAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void init() {
        // Inflates into this view itself, so the lookups below search only this item's children.
        View view = inflate(context, R.layout.item_news_audios, this);
        tvTitle = (TextView) view.findViewById(R.id.tv_tittle);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvNum = (TextView) view.findViewById(R.id.tv_num);
        ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
        ivPhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is set before the listener runs so it receives the bound item.
                v.setTag(info);
                if (listener != null) listener.onClick(v);
                Intent intent = new Intent();
                // Only STATEPLAYING sends a pause order; STATESTART and every other state send a
                // play order. The icon changes at once, before any state broadcast confirms it.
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

    public void setEntity(LikeListInfo.LikeEntity info) {
        this.info = info;
        if (info != null) {
            tvTitle.setText(info.getTitle());
            // The time is in seconds and is converted to milliseconds, e.g. "1500000000" becomes
            // 1500000000000. An empty time falls back to "0"; a non-numeric value throws
            // NumberFormatException.
            tvTime.setText(TimeUtil.getfriendlyTime(Long.valueOf(TextUtils.isEmpty(info.getTime()) ? "0" : info.getTime()) * 1000));
            // Appending "" hands setText a string rather than a number.
            tvNum.setText(info.getViews() + "");

            // Only the id and play URL are copied, so curState keeps whatever value the receiver
            // last recorded.
            entity.id = info.getId();
            entity.source = info.getPlayurl();
            //发送消息,请求状态
            Intent intent = new Intent();
            // The reply is not handled here; MyReceiver updates the icon from any ACTIONAUDIO
            // broadcast that carries this id.
            intent.setAction(PlayService.AudioOrderBroadcastReceiver.ACTIONAUDIOORDER);
            intent.putExtra(PlayService.AudioOrderBroadcastReceiver.ORDERAUDIO, PlayService.AudioOrderBroadcastReceiver.ORDERCURSTATE);
            intent.putExtra(AudioEntity.class.getName(), entity);
            context.sendBroadcast(intent);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // One register per attach pairs with the single unregister in onDetachedFromWindow.
        myReceiver=new MyReceiver();
        //注册播放广播
        context.registerReceiver(myReceiver, new IntentFilter(AudioPlayer.ACTIONAUDIO));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Skips unregistering when the view was never attached.
        if (myReceiver!=null){
            context.unregisterReceiver(myReceiver);
        }
    }

    /**
     * Passes on only player broadcasts for this item's audio and copies their state into the icon
     * and entity.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AudioPlayer.ACTIONAUDIO.equals(action)) {
                AudioEntity audioEntity = (AudioEntity) intent.getSerializableExtra(AudioEntity.class.getName());
                if (audioEntity == null) return;
                // Broadcasts for other audio ids are ignored, so many list items can listen at the
                // same time.
                if (!entity.id.equals(audioEntity.id)) return;
                // NONE, FINISH, ERROR and PAUSE show the play icon; PLAYING and START show the
                // pause icon; PREPARE leaves both icon and curState unchanged.
                if (audioEntity.curState==AudioPlayer.STATENONE) {
                    ivPhoto.setImageResource(R.mipmap.icon_play_audio);
                    entity.curState = AudioPlayer.STATENONE;
                } else if (audioEntity.curState == AudioPlayer.STATEPREPARE) {
                } else if (audioEntity.curState == AudioPlayer.STATEPLAYING) {
                    ivPhoto.setImageResource(R.mipmap.audio_zanting);
                    entity.curState = AudioPlayer.STATEPLAYING;
                }else if (audioEntity.curState == AudioPlayer.STATESTART) {
                    ivPhoto.setImageResource(R.mipmap.audio_zanting);
                    entity.curState = AudioPlayer.STATESTART;
                } else if (audioEntity.curState == AudioPlayer.STATEFINISH) {
                    ivPhoto.setImageResource(R.mipmap.icon_play_audio);
                    entity.curState = AudioPlayer.STATEFINISH;
                } else if (audioEntity.curState == AudioPlayer.STATEERROR) {
                    ivPhoto.setImageResource(R.mipmap.icon_play_audio);
                    entity.curState = AudioPlayer.STATEERROR;
                } else if (audioEntity.curState == AudioPlayer.STATEPAUSE) {
                    ivPhoto.setImageResource(R.mipmap.icon_play_audio);
                    entity.curState = AudioPlayer.STATEPAUSE;
                }
            }
        }
    }
}
