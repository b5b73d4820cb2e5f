/*
 * Started service that owns the audio player's lifetime. On create, it registers a receiver for
 * audio command broadcasts and gives AudioPlayer its context. On destroy, it unregisters the
 * receiver and tears the player down.
 */
package org.pelsaria.aomenyou.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class PlayService extends Service {

    private AudioOrderBroadcastReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        receiver = new AudioOrderBroadcastReceiver();
        registerReceiver(receiver,new IntentFilter(AudioOrderBroadcastReceiver.ACTIONAUDIOORDER));
        AudioPlayer.getInstance().init(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered before destroy, so no command reaches the player once it is released.
        unregisterReceiver(receiver);
        AudioPlayer.getInstance().destroy();
    }

    /**
     * Returns null, so the service cannot be bound and runs only when started.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Turns a command broadcast into a call on the shared player. The ORDERAUDIO extra picks the
     * command, and the entity travels under AudioEntity's class name.
     */
    public static class AudioOrderBroadcastReceiver extends BroadcastReceiver{
        public static int ORDERPLAY = 10;
        public static int ORDERPAUSE = 20;
        public static int ORDERCURSTATE = 40;

        public static String ACTIONAUDIOORDER="actionaudioorderaomenyou";
        public static String ORDERAUDIO="orderaudioaomenyou";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTIONAUDIOORDER.equals(action)){
                AudioEntity audioEntity = (AudioEntity) intent.getSerializableExtra(AudioEntity.class.getName());
                int order = intent.getIntExtra(ORDERAUDIO,-1);
                // A missing entity or order (default -1) drops the broadcast; order codes other
                // than the three listed also do nothing.
                if (audioEntity!=null&&order!=-1){
                    if (order == ORDERPLAY){
                        AudioPlayer.getInstance().startPlay(audioEntity);
                    }else if (order == ORDERPAUSE){
                        AudioPlayer.getInstance().pausePlay(audioEntity);
                    }else if (order == ORDERCURSTATE){
                        AudioPlayer.getInstance().checkState(audioEntity);
                    }
                }
            }
        }
    }
}
