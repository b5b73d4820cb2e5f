/*
 * Shows a paged list of audio entries from category "5" under a header player with play/pause,
 * previous, next and a seek bar. Picking a row, or pressing previous or next, makes that entry
 * current through setCurPlayAudio, which rewrites the shared audioEntity. Play/pause, previous and
 * next then send ACTIONAUDIOORDER broadcasts that carry that entity and a play or pause order.
 * MyReceiver listens for AudioPlayer.ACTIONAUDIO status broadcasts and updates the header from the
 * reported state. A "PRGRESS_CHANGE" RxBus event re-reads the player position while paused.
 */
package org.pelsaria.aomenyou.ui.activity.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.TimeUtil;

import java.util.List;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.bean.Event;
import org.pelsaria.aomenyou.bean.NewsInfo;
import org.pelsaria.aomenyou.service.AudioEntity;
import org.pelsaria.aomenyou.service.AudioPlayer;
import org.pelsaria.aomenyou.service.PlayService;
import org.pelsaria.aomenyou.utils.Timefont;
import org.pelsaria.aomenyou.utils.ToastUtil;
import org.pelsaria.aomenyou.widget.BaseRefreshActivity;
import org.pelsaria.aomenyou.widget.ItemAudioView;

import rx.Subscriber;
import rx.functions.Action1;

public class AudioMoreActivity extends BaseRefreshActivity {
    private String cate_id;
    /**
     * Sent with every order broadcast. setCurPlayAudio rewrites its fields in place, and
     * MyReceiver.setNewValue may swap in the received instance.
     */
    private AudioEntity audioEntity=new AudioEntity();
    private ImageView iv_pause,iv_fast_backward,iv_fast_forward;
    private TextView  tv_name,tv_current_time,tv_total_time;
    private SeekBar   progress;
    private MyReceiver myReceiver;
    /**
     * Entry shown in the header. It stays null until the first successful load, so next, previous
     * and the auto-selection in onNext depend on it.
     */
    private NewsInfo.ListEntity curInfo=null;
    /**
     * Set from commonAdapter.getAll() after each successful load. While it is null, next, previous
     * and setNewValue do nothing.
     */
    private List<NewsInfo.ListEntity> list;
    @Override
    protected void init() {
        showEmpty=false;
        myReceiver=new MyReceiver();
        // Paired with unregisterReceiver in onDestroy. Without it the header would never see the
        // player's state changes.
        registerReceiver(myReceiver,new IntentFilter(AudioPlayer.ACTIONAUDIO));
        cate_id="5";
        commonTitleTvTittle.setText("音乐");
        initHeadView();
    }
    /**
     * Casts the clicked view's tag to a ListEntity. Selecting only fills the header and resets the
     * position; no play order is sent, so playback waits for the play/pause button.
     */
    private View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NewsInfo.ListEntity tag= (NewsInfo.ListEntity) v.getTag();
            // Reference comparison, so clicking the entry that is already current does nothing.
            if(tag!=curInfo){
                setCurPlayAudio(tag);
            }
        }
    };


    @Override
    protected void initAdapter() {
      commonAdapter=new CommonRecycleViewAdapter<NewsInfo.ListEntity>(this, R.layout.item_news_audio1) {
          @Override
          public void convert(ViewHolderHelper helper, NewsInfo.ListEntity info) {
              // Every row gets the same click listener, so a click anywhere goes through
              // setCurPlayAudio.
              ItemAudioView itemAudioView = helper.getView(R.id.itemView);
              itemAudioView.setEntity(info);
              itemAudioView.setListener(listener);
          }
      };
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadDataForNet() {
        // Requests page startPage of category cate_id, 10 items per page.
        Api.getInstance(mContext).getNewsRefreshList(new Subscriber<NewsInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The loading indicator is stopped on both the failure path and the success path.
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(NewsInfo newsInfo) {
                stopLoading(loadedTip);
                if(newsInfo!=null)
                {
                    // The page is appended to datas and handed to returnData. list then reads back
                    // everything the adapter holds, not only this page.
                    datas.addAll(newsInfo.getList());
                    returnData(newsInfo.getList());
                    list=commonAdapter.getAll();
                    // Only the first load selects; a later page or a refresh keeps the track chosen.
                    if(list.size()>0&&curInfo==null) {
                        tv_name.setText(list.get(0).getTitle());
                        // Integer.valueOf throws NumberFormatException if playtime is not numeric.
                        // setCurPlayAudio below sets these header texts again.
                        tv_total_time.setText(Timefont.timeFont(Integer.valueOf(list.get(0).getPlaytime())));
                        tv_current_time.setText(Timefont.timeFont(0));
                        setCurPlayAudio(list.get(0));
                    }
                }
            }
        }, cate_id, "", startPage, 10);


    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(myReceiver!=null){
          unregisterReceiver(myReceiver);
        }
    }
    private void initHeadView(){
        // Inflated without a parent and added as a header row of rvContent, so it scrolls with the
        // list.
        View headView=getLayoutInflater().inflate(R.layout.view_audio_second_head_view,null);
        iv_pause= (ImageView) headView.findViewById(R.id.iv_pause);
        iv_fast_backward= (ImageView) headView.findViewById(R.id.iv_fast_backward);
        iv_fast_forward= (ImageView) headView.findViewById(R.id.iv_fast_forward);
        tv_name= (TextView) headView.findViewById(R.id.tv_name);
        tv_current_time= (TextView) headView.findViewById(R.id.tv_current_time);
        tv_total_time= (TextView) headView.findViewById(R.id.tv_total_time);
        progress= (SeekBar) headView.findViewById(R.id.progress);
        rvContent.addHeaderView(headView);
        iv_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPlay();
            }
        });
        iv_fast_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextMusic();
            }
        });
        iv_fast_backward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forwordMusic();
            }
        });
      progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
          @Override
          public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

          }

          @Override
          public void onStartTrackingTouch(SeekBar seekBar) {

          }

          // The position is applied only when the finger is released, as the bar's value in
          // milliseconds. While paused no status broadcast refreshes the bar, so the RxBus event
          // makes the onCreate subscriber re-read the player position.
          @Override
          public void onStopTrackingTouch(SeekBar seekBar) {
              LogUtils.loge("audio"+seekBar.getProgress());
              AudioPlayer.getInstance().setProgress(audioEntity,seekBar.getProgress());
              tv_current_time.setText(Timefont.formatTime(seekBar.getProgress()));
              if(audioEntity.curState==AudioPlayer.STATEPAUSE){
                  RxBus.getInstance().post("PRGRESS_CHANGE", new Event("PRGRESS_CHANGE"));
              }
          }
      });
    }
    /**
     * Playing sends a pause order and shows the play icon. Any other state, including none, start,
     * finish or error, sends a play order. The icon changes before the service replies; MyReceiver
     * later sets it from the reported state.
     */
    private void startPlay(){
        if(audioEntity!=null) {
            Intent intent=new Intent();
            if(audioEntity.curState==AudioPlayer.STATEPLAYING){

                intent.setAction(PlayService.AudioOrderBroadcastReceiver.ACTIONAUDIOORDER);
                intent.putExtra(PlayService.AudioOrderBroadcastReceiver.ORDERAUDIO,PlayService.AudioOrderBroadcastReceiver.ORDERPAUSE);
                intent.putExtra(AudioEntity.class.getName(),audioEntity);
                sendBroadcast(intent);
                iv_pause.setImageResource(R.mipmap.icon_play);
            }else{
                iv_pause.setImageResource(R.mipmap.icon_pause);
                intent.setAction(PlayService.AudioOrderBroadcastReceiver.ACTIONAUDIOORDER);
                intent.putExtra(PlayService.AudioOrderBroadcastReceiver.ORDERAUDIO,PlayService.AudioOrderBroadcastReceiver.ORDERPLAY);
                intent.putExtra(AudioEntity.class.getName(),audioEntity);
                sendBroadcast(intent);
            }

        }
    }
    /**
     * Mutates the existing audioEntity rather than creating one. curPos and duration are reset to
     * 0, but curState is left as it was, so startPlay's choice still follows the last reported
     * state.
     */
    private void setCurPlayAudio(NewsInfo.ListEntity info){
        curInfo=info;
        audioEntity.id=info.getId();
        audioEntity.source=info.getPlayurl();
        audioEntity.curPos=0;
        audioEntity.duration=0;
        tv_name.setText(""+info.getTitle());
        tv_total_time.setText(TimeUtil.formatData("mm:ss",Long.valueOf(info.getPlaytime())));
        tv_current_time.setText(Timefont.timeFont(0));
        // Max is in milliseconds, from playtime in seconds. For example, "205" gives 205000.
        progress.setMax(Integer.valueOf(info.getPlaytime())*1000);
        // Takes whatever position AudioPlayer reports at this moment, not a fresh zero.
        progress.setProgress(AudioPlayer.getInstance().getCurrentPos());
        progress.setSecondaryProgress(0);
    }

    /**
     * Unlike a row click, this sends a play order right away. indexOf finds the entry by equals.
     * With 3 entries and the current one at index 2, index becomes 3, which is not below 3, so the
     * "last track" toast shows. If curInfo is missing from list, -1 becomes 0 and the first entry
     * plays.
     */
    private void nextMusic(){
        if(curInfo!=null){
            if(list!=null){
                int index=list.indexOf(curInfo);
                index++;
                if(index<list.size()){
                    NewsInfo.ListEntity info=list.get(index);
                    setCurPlayAudio(info);
                    Intent intent=new Intent();
                    intent.setAction(PlayService.AudioOrderBroadcastReceiver.ACTIONAUDIOORDER);
                    intent.putExtra(AudioEntity.class.getName(),audioEntity);
                    intent.putExtra(PlayService.AudioOrderBroadcastReceiver.ORDERAUDIO,PlayService.AudioOrderBroadcastReceiver.ORDERPLAY);
                    sendBroadcast(intent);
                }else{
                    ToastUtil.getInstance().showToast(this,"已经是最后一首了");
                }
            }
        }
    }
    /**
     * Mirror of nextMusic. Current index 0 gives -1, which shows the "first track" toast; a
     * curInfo missing from list gives -2 and the same toast.
     */
    private void forwordMusic(){
        if(curInfo!=null){
            if(list!=null){
                int index=list.indexOf(curInfo);
               index--;
                // Equivalent to index >= 0.
                if(index>0||index==0){
                    NewsInfo.ListEntity info=list.get(index);
                    setCurPlayAudio(info);
                    Intent intent=new Intent();
                    intent.setAction(PlayService.AudioOrderBroadcastReceiver.ACTIONAUDIOORDER);
                    intent.putExtra(AudioEntity.class.getName(),audioEntity);
                    intent.putExtra(PlayService.AudioOrderBroadcastReceiver.ORDERAUDIO,PlayService.AudioOrderBroadcastReceiver.ORDERPLAY);
                    sendBroadcast(intent);
                }else{
                    ToastUtil.getInstance().showToast(this,"已经是第一首了");
                }
            }
        }
    }
    /**
     * Inner class so it can update the activity's header views and shared fields directly.
     */
    class MyReceiver extends BroadcastReceiver {
        /**
         * Finds the listed entry whose id matches the broadcast. That entry becomes curInfo, and
         * the received entity replaces the field, so later orders carry the player's own state.
         * The time text shows the player position divided by 1000, i.e. whole seconds.
         */
        private void setNewValue(AudioEntity audioEntity){
        if(list!=null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId().equals(audioEntity.id)) {
                    curInfo = list.get(i);
                    AudioMoreActivity.this.audioEntity=audioEntity;
                    tv_name.setText(curInfo.getTitle());
                    tv_current_time.setText(Timefont.timeFont(AudioPlayer.getInstance().getCurrentPos() / 1000));
                    tv_total_time.setText(TimeUtil.formatData("mm:ss", Long.valueOf(curInfo.getPlaytime())));
                    if (audioEntity.curState == AudioPlayer.STATEPLAYING) {
                        iv_pause.setImageResource(R.mipmap.icon_pause);
                    } else {
                        iv_pause.setImageResource(R.mipmap.icon_play);
                    }
                }
            }
        }
        }

        @Override
        public void onReceive(Context context, Intent intent){
            String action=intent.getAction();
            if(AudioPlayer.ACTIONAUDIO.equals(action)){
                // The entity travels under the class-name key, the same key this activity uses
                // when sending orders.
                AudioEntity audioEntity= (AudioEntity) intent.getSerializableExtra(AudioEntity.class.getName());
                if(audioEntity!=null){
                    // Playing and pause broadcasts can switch the current track even when it was
                    // started elsewhere. After setNewValue finds the id, the id check below
                    // passes.
                    if(audioEntity.curState==AudioPlayer.STATEPAUSE||audioEntity.curState==AudioPlayer.STATEPLAYING){
                        setNewValue(audioEntity);
                    }
                    // Every other state is applied only when it is for the track shown in the
                    // header; status for other tracks is ignored.
                    if(AudioMoreActivity.this.audioEntity.id.equals(audioEntity.id)){
                        if(audioEntity.curState==AudioPlayer.STATENONE){
                            iv_pause.setImageResource(R.mipmap.icon_play);
                            AudioMoreActivity.this.audioEntity.curState=AudioPlayer.STATENONE;
                        }
                        else if(audioEntity.curState==AudioPlayer.STATEPREPARE){

                        }
                        else if(audioEntity.curState==AudioPlayer.STATEPLAYING){
                            iv_pause.setImageResource(R.mipmap.icon_pause);
                            tv_current_time.setText(Timefont.timeFont(AudioPlayer.getInstance().getCurrentPos()/1000));
                            // The bar is in milliseconds, matching the max set in setCurPlayAudio,
                            // while the text uses seconds.
                            progress.setProgress(AudioPlayer.getInstance().getCurrentPos());
                            AudioMoreActivity.this.audioEntity.curState=AudioPlayer.STATEPLAYING;
                        }
                        else if(audioEntity.curState==AudioPlayer.STATESTART){
                            iv_pause.setImageResource(R.mipmap.icon_pause);
                            AudioMoreActivity.this.audioEntity.curState=AudioPlayer.STATESTART;
                        }
                        else if(audioEntity.curState==AudioPlayer.STATEFINISH){
                            // Finish and error both show the play icon and reset the time and bar
                            // to zero, so the next play press sends a play order.
                            iv_pause.setImageResource(R.mipmap.icon_play);
                            AudioMoreActivity.this.audioEntity.curState=AudioPlayer.STATEFINISH;
                            tv_current_time.setText(Timefont.timeFont(0));
                            progress.setProgress(0);
                        }
                        else if(audioEntity.curState==AudioPlayer.STATEERROR){
                            iv_pause.setImageResource(R.mipmap.icon_play);
                            AudioMoreActivity.this.audioEntity.curState=AudioPlayer.STATEERROR;
                            tv_current_time.setText(Timefont.timeFont(0));
                            progress.setProgress(0);
                        }
                        else if(audioEntity.curState==AudioPlayer.STATEPAUSE){
                            iv_pause.setImageResource(R.mipmap.icon_play);
                            AudioMoreActivity.this.audioEntity.curState=AudioPlayer.STATEPAUSE;
                        }

                    }

                }
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribed through mRxManager under the key posted by the seek listener. The null check
        // skips the update while the header views are not yet set.
        mRxManager.on("PRGRESS_CHANGE", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null&&progress!=null) {
                    progress.setProgress(AudioPlayer.getInstance().getCurrentPos());
                    // The bar's value is in milliseconds and goes to formatTime, whereas the
                    // receiver passes seconds to timeFont.
                    tv_current_time.setText(Timefont.formatTime(progress.getProgress()));

                }
            }
        });
    }
}
