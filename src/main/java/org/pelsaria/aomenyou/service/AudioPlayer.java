/*
 * Plays one audio stream at a time through a single shared MediaPlayer and reports each state
 * change as a broadcast carrying the current AudioEntity. Commands from PlayService arrive through
 * startPlay, pausePlay, setProgress and checkState. Each compares the caller's id with the stored
 * entity to decide whether to resume, seek or prepare a new source. Preparation is asynchronous:
 * once prepared, playback starts and a timer broadcasts the position each second until pause,
 * completion or error cancels it. init must supply a context before broadcasts go out, and destroy
 * ends the singleton so the next getInstance builds a fresh player.
 */
package org.pelsaria.aomenyou.service;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.jaydenxiao.common.commonutils.ACache;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer implements
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener {

    /**
     * State codes stored in AudioEntity.curState and broadcast to listeners. startPlay and
     * setProgress treat NONE, ERROR and FINISH as nothing loaded, and every other code as a live
     * source.
     */
    public  static int STATEPREPARE = 99;
    public  static int STATESTART = 100;
    public  static int STATEPLAYING = 200;
    public  static int STATEPAUSE = 300;
    public  static int STATEFINISH = 500;
    public  static int STATEERROR = 600;
    public  static int STATENONE = 700;
    /**
     * Intent action of the state broadcasts sent by sendCurState.
     */
    public static String ACTIONAUDIO="actionaudioaomenyou";

    private AudioEntity entity;//当前音频

    /**
     * Ticks once per second while playing; it is replaced rather than restarted, because a
     * cancelled Timer cannot take new tasks.
     */
    private Timer timer;

    /**
     * Reused for every source; each new source begins with reset so that setDataSource is allowed
     * again.
     */
    private MediaPlayer mp = new MediaPlayer();

    private static AudioPlayer instance;


    public Context context;

    public void init(Context context){
        this.context = context;
    }

    /**
     * Synchronized with the timer tick, so a tick never reads mp after it is released. Clearing
     * instance makes getInstance build a new player next time.
     */
    public synchronized void destroy(){
        timer.cancel();
        context = null;
        mp.reset();
        mp.release();
        mp = null;
        instance=null;
    }

    /**
     * The entity starts with an empty id, so the first startPlay with a real id takes the
     * prepare-new-source path.
     */
    private AudioPlayer() {
        mp.setOnBufferingUpdateListener(this);
        mp.setOnErrorListener(this);
        mp.setOnCompletionListener(this);
        entity = new AudioEntity();
        timer = new Timer(true);
    }


    /**
     * Creates the player lazily under the class lock, so two threads cannot build two players.
     */
    public static AudioPlayer getInstance() {
        synchronized (AudioPlayer.class){
            if (instance==null){
                instance=new AudioPlayer();
            }
        }
        return instance;
    }

    /**
     * Sends the entity with its class name as the extra key; without a context from init, the
     * broadcast is skipped.
     */
    public void sendCurState(AudioEntity audioEntity){
        Intent intent = new Intent();
        intent.setAction(ACTIONAUDIO);
        intent.putExtra(AudioEntity.class.getName(),audioEntity);
        if (context!=null){
            context.sendBroadcast(intent);
        }

    }

    /**
     * Listeners see PREPARE before the async prepare, START once prepared, then PLAYING from each
     * timer tick. A source that makes setDataSource throw is routed through onError, so listeners
     * see ERROR.
     */
    private void start(){
        mp.reset();
        try {
            mp.setDataSource(entity.source);
            entity.curState = STATEPREPARE;
            sendCurState(entity);
            mp.prepareAsync();
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    entity.curState = STATESTART;
                    sendCurState(entity);
                    mp.start();
                    startNewTimer();
                }
            });
        } catch (IOException e) {
            onError(mp,1,1);
            e.printStackTrace();
        }
    }

    /**
     * Resumes from the paused position without preparing again, and restarts the position timer
     * that pause cancelled.
     */
    private void continuePlay(){
        mp.start();
        startNewTimer();
    }

    private void startNewTimer(){
        if (timer!=null){
            timer.cancel();
            timer.purge();
        }
        timer = new Timer();
        // The first tick runs at once, then every 1000 ms; curPos is in milliseconds, as
        // MediaPlayer reports it.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Holds the player's lock, so a tick cannot run into a pause or destroy.
                synchronized (AudioPlayer.this) {
                    if (entity==null||mp==null||!mp.isPlaying()){
                        return;
                    }
                    entity.curState = STATEPLAYING;
                    entity.curPos = mp.getCurrentPosition();
                    sendCurState(entity);
                }
            }
        }, 0, 1000);
    }

    /**
     * PAUSE is broadcast first, then the timer stops, so no later PLAYING tick overwrites it.
     */
    private synchronized void pause(){
        entity.curState = STATEPAUSE;
        sendCurState(entity);

        timer.cancel();
        timer.purge();
        mp.pause();
    }




    private void stop(){

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    /**
     * Clears position and duration and resets the player to idle. Returning true marks the error
     * as handled, so MediaPlayer does not also call onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        timer.cancel();
        timer.purge();

        entity.curState = STATEERROR;
        entity.curPos = 0;
        entity.duration = 0;
        sendCurState(entity);
        mp.reset();
        return true;
    }

    /**
     * Performs the same reset as onError but reports FINISH, so a later startPlay with the same id
     * prepares the source again.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        timer.cancel();
        timer.purge();

        entity.curState = STATEFINISH;
        entity.curPos = 0;
        entity.duration = 0;
        sendCurState(entity);
        mp.reset();
    }

    /**
     * Answers a state query: the caller's entity gets the stored state if the ids match, otherwise
     * NONE. It is broadcast back with its other fields as the caller sent them.
     */
    public void checkState(AudioEntity entity){
        if (this.entity.id.equals(entity.id)){
            entity.curState = this.entity.curState;
        }else {
            entity.curState = STATENONE;
        }
        sendCurState(entity);
    }

    /**
     * Caches the requested item under the key audio, then releases a video that is playing so the
     * audio does not play over it.
     */
    public void startPlay(AudioEntity audioEntity){
        //缓存当前播放音频
        ACache.get(context).put("audio",audioEntity);

        if (null != JCVideoPlayerManager.listener()) {
            JCVideoPlayer videoPlayer = (JCVideoPlayer) JCVideoPlayerManager
                    .listener();
            // Releases all videos when the current video player is playing.
            if (videoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                JCVideoPlayer.releaseAllVideos();
            }
        }
        // The choice uses the caller's curState, not the stored one. For example, the same id sent
        // with PAUSE resumes, while the same id sent with FINISH prepares again from the start.
        if (this.entity.id.equals(audioEntity.id)){
            if (audioEntity.curState!=STATENONE&&audioEntity.curState!=STATEERROR&&audioEntity.curState!=STATEFINISH){
                continuePlay();
            }else {
                // NONE is broadcast for the outgoing entity, so views showing it reset before the
                // new one loads.
                this.entity.curState = STATENONE;
                sendCurState(this.entity);
                this.entity = audioEntity;
                start();
            }
        }else {
            this.entity.curState = STATENONE;
            sendCurState(this.entity);
            this.entity = audioEntity;
            start();
        }
    }

    /**
     * Pause requests for any other id are ignored.
     */
    public void pausePlay(AudioEntity entity){
        if (this.entity.id.equals(entity.id)){
            pause();
        }
    }

    /**
     * Seeks to pos in milliseconds. When the item is not already loaded, it is prepared first and
     * the seek runs right after start in onPrepared.
     */
    public void setProgress(AudioEntity audioEntity, final int pos){
        //缓存当前播放音频
        ACache.get(context).put("audio",audioEntity);

        if (null != JCVideoPlayerManager.listener()) {
            JCVideoPlayer videoPlayer = (JCVideoPlayer) JCVideoPlayerManager
                    .listener();
            if (videoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                JCVideoPlayer.releaseAllVideos();
            }
        }
        // mp is null only after destroy, and the request then stops here after caching.
        if (mp==null){
            return;
        }
        if (entity.id.equals(audioEntity.id)){
            if (audioEntity.curState!=STATENONE&&audioEntity.curState!=STATEERROR&&audioEntity.curState!=STATEFINISH){
                mp.seekTo(pos);
            }else {
                this.entity.curState = STATENONE;
                sendCurState(this.entity);
                this.entity = audioEntity;

                mp.reset();
                try {
                    mp.setDataSource(entity.source);
                    entity.curState = STATEPREPARE;
                    sendCurState(entity);
                    mp.prepareAsync();
                    mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            entity.curState = STATESTART;
                            sendCurState(entity);
                            mp.start();
                            mp.seekTo(pos);
                            startNewTimer();
                        }
                    });
                } catch (IOException e) {
                    onError(mp,1,1);
                    e.printStackTrace();
                }
            }
        }else {
            this.entity.curState = STATENONE;
            sendCurState(this.entity);
            this.entity = audioEntity;

            mp.reset();
            try {
                mp.setDataSource(entity.source);
                entity.curState = STATEPREPARE;
                sendCurState(entity);
                mp.prepareAsync();
                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        entity.curState = STATESTART;
                        sendCurState(entity);
                        mp.start();
                        mp.seekTo(pos);
                        startNewTimer();
                    }
                });
            } catch (IOException e) {
                onError(mp,1,1);
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 when the player is gone or when getCurrentPosition throws because no position is
     * available in the current state.
     */
    public int getCurrentPos(){
        int pos = 0;
        if (mp!=null){
            try {
                pos = mp.getCurrentPosition();
            }catch (Exception e){}
        }
        return pos;
    }

	public AudioEntity getEntity() {
		return entity;
	}

	/**
	 * A null argument leaves the current entity in place, so the id comparisons keep a non-null
	 * entity to read.
	 */
	public void setEntity(AudioEntity entity) {
        if (null != entity) {
            this.entity = entity;
        }
	}


}
