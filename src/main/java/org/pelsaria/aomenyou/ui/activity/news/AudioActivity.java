/*
 * Runs an audio screen whose list header holds a player panel and a page of up to four tracks,
 * while the refresh list below shows the items from a second request, whose rows can hold
 * JCVideoPlayer views. loadDataForNet fetches the track list and then chains the second request.
 * returnMusicData builds the first page and picks a current track without playing it. Play, skip
 * and seek send orders as broadcasts or AudioPlayer calls, and MyReceiver updates the icon, times
 * and shared audioEntity when the player broadcasts a state. curInfo, audioEntity, list, fourList
 * and the group counters are shared state that the handlers read and rewrite.
 */
package org.pelsaria.aomenyou.ui.activity.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.TimeUtil;
import com.jaydenxiao.common.commonwidget.NoScrollGridView;
import com.jaydenxiao.common.commonwidget.NoScrollListview;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.bean.Event;
import org.pelsaria.aomenyou.bean.NewsInfo;
import org.pelsaria.aomenyou.service.AudioEntity;
import org.pelsaria.aomenyou.service.AudioPlayer;
import org.pelsaria.aomenyou.service.PlayService;
import org.pelsaria.aomenyou.ui.adapter.NewListAdapter;
import org.pelsaria.aomenyou.utils.CommonAdapter;
import org.pelsaria.aomenyou.utils.Timefont;
import org.pelsaria.aomenyou.utils.ToastUtil;
import org.pelsaria.aomenyou.utils.ViewHolders;
import org.pelsaria.aomenyou.widget.BaseRefreshActivity;
import org.pelsaria.aomenyou.widget.ItemAudioView;

import rx.Subscriber;
import rx.functions.Action1;

public class AudioActivity extends BaseRefreshActivity implements View.OnClickListener {
    /**
     * Header controls and labels, looked up by hand in initHeadView from the inflated header, so
     * they stay null until init has run.
     */
    ImageView ivPause;
    ImageView ivFastBackward;
    ImageView ivFastForward;
    ImageView ivUp;
    ImageView ivDown;

    TextView tvMark;
    TextView tvName;
    TextView tvCurrentTime;
    TextView tvTotalTime;
    NoScrollListview lvContent;
    NoScrollGridView rvBottomContent;


    /**
     * Full track list from the latest successful load. It is null before the first load, which is
     * why the skip and paging methods check it.
     */
    private List<NewsInfo.ListEntity> list;
    private CommonAdapter<NewsInfo.ListEntity> adapter;
    /**
     * The page of at most four tracks now shown. Each paging method builds a new list and pushes
     * it with adapter.replaceAll, because the adapter keeps the first instance and reassigning
     * this field alone does not change what the adapter holds.
     */
    List<NewsInfo.ListEntity> fourList = new ArrayList<>();
    private SeekBar progress;
    TextView tvBefore;
    TextView tvAfter;
    /**
     * One past the index of the last track on the shown page, and the value both paging methods
     * start from. It is 4 on the first page even when fewer tracks exist.
     */
    private int groupEnd = 4;
    /**
     * Number of tracks on the page set by nextGroup or forwordGroup. forwordGroup subtracts it to
     * find where the previous page ends.
     */
    private int groupSize;
    private int prevGroupSize;
    /**
     * Track shown in the header. It is null until the first load, which is how returnMusicData
     * knows to pick one.
     */
    private NewsInfo.ListEntity curInfo = null;
    /**
     * The one entity sent with every play or pause order. setCurPlayAudio rewrites its fields in
     * place, while setNewValue replaces it with the object taken from the player's broadcast.
     */
    private AudioEntity audioEntity = new AudioEntity();
    private MyReceiver myReceiver;

    @Override
    public void initView() {
        super.initView();
    }

    /**
     * 接受到播放信息广播
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (AudioPlayer.ACTIONAUDIO.equals(action)) {
                AudioEntity currentEntity = (AudioEntity) intent.getSerializableExtra(AudioEntity.class.getName());
                if (currentEntity != null) {
                    //状态：播放中或暂停时同步当前值
                    if (currentEntity.curState == AudioPlayer.STATEPAUSE
                            || currentEntity.curState == AudioPlayer.STATEPLAYING) {
                        // This runs before the id check below. When the broadcast track is in
                        // list, audioEntity becomes that object, so the check then matches. A
                        // track not in list leaves audioEntity unchanged and is ignored unless the
                        // ids already matched.
                        setNewValue(currentEntity);
                    }

                    // Only the header's track updates the controls. curState is copied from the
                    // broadcast so that startPlay picks pause or play from the player's real
                    // state.
                    if (audioEntity.id.equals(currentEntity.id)) {
                        if (currentEntity.curState == AudioPlayer.STATENONE) {
                            ivPause.setImageResource(R.mipmap.icon_play);
                            audioEntity.curState = AudioPlayer.STATENONE;
                        } else if (currentEntity.curState == AudioPlayer.STATEPREPARE) {
                            //准备中，不做处理
                        } else if (currentEntity.curState == AudioPlayer.STATEPLAYING) {
                            ivPause.setImageResource(R.mipmap.icon_pause);
                            //状态：正在播放，更新进度
                            tvCurrentTime.setText(Timefont.timeFont(AudioPlayer.getInstance().getCurrentPos() / 1000));
                            progress.setProgress(AudioPlayer.getInstance().getCurrentPos());
                            audioEntity.curState = AudioPlayer.STATEPLAYING;
                        } else if (currentEntity.curState == AudioPlayer.STATESTART) {
                            ivPause.setImageResource(R.mipmap.icon_pause);
                            audioEntity.curState = AudioPlayer.STATESTART;
                        } else if (currentEntity.curState == AudioPlayer.STATEFINISH) {
                            ivPause.setImageResource(R.mipmap.icon_play);
                            audioEntity.curState = AudioPlayer.STATEFINISH;
                            // Finish and error rewind the label and bar to zero, while pause
                            // leaves them where they are.
                            tvCurrentTime.setText(Timefont.timeFont(0));
                            progress.setProgress(0);
                        } else if (currentEntity.curState == AudioPlayer.STATEERROR) {
                            ivPause.setImageResource(R.mipmap.icon_play);
                            audioEntity.curState = AudioPlayer.STATEERROR;
                            tvCurrentTime.setText(Timefont.timeFont(0));
                            progress.setProgress(0);
                        } else if (currentEntity.curState == AudioPlayer.STATEPAUSE) {
                            ivPause.setImageResource(R.mipmap.icon_play);
                            audioEntity.curState = AudioPlayer.STATEPAUSE;
                        }
                    }

                }
            }
        }

        /**
         * 设置当前值，通过广播找到列表值
         */
        private void setNewValue(AudioEntity entity) {
            // Searches list by id for the broadcast track. A match becomes current and fills the
            // header name, elapsed time and total time. Unlike setCurPlayAudio, this does not
            // change the bar's max.
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getId().equals(entity.id)) {
                        curInfo = list.get(i);
                        audioEntity = entity;
                        tvName.setText(curInfo.getTitle());
                        tvCurrentTime.setText(Timefont.timeFont(AudioPlayer.getInstance().getCurrentPos() / 1000));
                        // Long.valueOf throws NumberFormatException unless playtime is a decimal
                        // integer string.
                        tvTotalTime.setText(TimeUtil.formatData("mm:ss", Long.valueOf(curInfo.getPlaytime())));
                        if (entity.curState == AudioPlayer.STATEPLAYING) {
                            ivPause.setImageResource(R.mipmap.icon_pause);
                        } else {
                            ivPause.setImageResource(R.mipmap.icon_play);
                        }

                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // myReceiver is null if init never ran, so only a registered receiver is unregistered.
        if (myReceiver != null) unregisterReceiver(myReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any inline video when the screen leaves the foreground. Audio is not touched here.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // backPress returns true when the video library handled the key itself, and the activity
        // then stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        finish();
        // Reverses the slide that startAction plays on entry.
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);
    }

    @Override
    public void onClick(View v) {
        // Only the views registered in initHeadView reach here: the play button, the two skip
        // buttons and the two group labels. The skip buttons move through the whole list, while
        // the labels change only the visible page.
        switch (v.getId()) {
            case R.id.iv_pause:
                startPlay();
                break;
            case R.id.iv_fast_backward:
                forwordMusic();
                break;
            case R.id.tv_before:
                forwordGroup();
                break;
            case R.id.iv_fast_forward:
                nextMusic();
                break;
            case R.id.tv_after:
                nextGroup();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        //跳转时收到消息，将上次song的进度恢复
        mRxManager.on("PRGRESS_CHANGE", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {
                    // progress is null until initHeadView assigns it, so events that arrive
                    // earlier are dropped.
                    if (progress == null) return;
                    progress.setProgress(AudioPlayer.getInstance().getCurrentPos());
                    tvCurrentTime.setText(Timefont.formatTime(progress.getProgress()));
                }
            }
        });
        //监听全局播放进度
        mRxManager.on("PRGRESS", new Action1<Event>() {
            @Override
            public void call(Event event) {
                if (event != null) {

                    if (progress == null) return;
                    progress.setProgress(AudioPlayer.getInstance().getCurrentPos());
                    tvCurrentTime.setText(Timefont.formatTime(progress.getProgress()));

                }
            }
        });
    }

    @Override
    protected void init() {
        showEmpty = false;
        //注册动态广播
        myReceiver = new MyReceiver();
        commonTitleTvTittle.setText("歌曲");
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(myReceiver, new IntentFilter(AudioPlayer.ACTIONAUDIO));

        rvContent.setLoadMoreEnabled(false);
        initHeadView();
    }

    /**
     * Makes info the header track without playing it. The shared audioEntity gets the new id and
     * source with position and duration cleared, and the labels and bar are reset. A playtime of
     * "185" gives a bar max of 185000. curState is left as it was, so callers that want playback
     * send ORDERPLAY themselves, as the skip methods do.
     */
    private void setCurPlayAudio(NewsInfo.ListEntity info) {
        curInfo = info;
        audioEntity.id = info.getId();
        audioEntity.source = info.getPlayurl();
        audioEntity.curPos = 0;
        audioEntity.duration = 0;
        tvName.setText(info.getTitle() + "");
        tvTotalTime.setText(TimeUtil.formatData("mm:ss", Long.valueOf(info.getPlaytime())));
        tvCurrentTime.setText(Timefont.timeFont(0));
        //设置准备好的值
        progress.setMax(Integer.valueOf(info.getPlaytime()) * 1000);
        progress.setProgress(AudioPlayer.getInstance().getCurrentPos());
        progress.setSecondaryProgress(0);
    }

    @Override
    protected void initAdapter() {
        // Adapter for the outer refresh list. The header added in initHeadView sits above its
        // rows.
        commonAdapter = new NewListAdapter(this, datas);
    }

    @SuppressLint("NewApi")
    public static void startAction(Activity activity, Class activityClass) {
        Intent intent = new Intent(activity, activityClass);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    private void initHeadView() {
        // Inflated without a parent and then handed to rvContent as its header view.
        View headView = getLayoutInflater().inflate(R.layout.view_news_audio_head_view, null);
        ivPause = (ImageView) headView.findViewById(R.id.iv_pause);
        ivFastBackward = (ImageView) headView.findViewById(R.id.iv_fast_backward);
        ivFastForward = (ImageView) headView.findViewById(R.id.iv_fast_forward);
        ivUp = (ImageView) headView.findViewById(R.id.iv_up);
        ivDown = (ImageView) headView.findViewById(R.id.iv_down);
        ivPause.setOnClickListener(this);
        ivFastBackward.setOnClickListener(this);
        ivFastForward.setOnClickListener(this);
        tvMark = (TextView) headView.findViewById(R.id.tv_mark);
        tvName = (TextView) headView.findViewById(R.id.tv_name);

        progress = (SeekBar) headView.findViewById(R.id.progress);
        tvCurrentTime = (TextView) headView.findViewById(R.id.tv_current_time);
        tvTotalTime = (TextView) headView.findViewById(R.id.tv_total_time);
        tvBefore = (TextView) headView.findViewById(R.id.tv_before);
        tvAfter = (TextView) headView.findViewById(R.id.tv_after);
        lvContent = (NoScrollListview) headView.findViewById(R.id.lv_content);
        rvBottomContent = (NoScrollGridView) headView.findViewById(R.id.rv_bottom_content);
        headView.findViewById(R.id.iv_music_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioMoreActivity.startAction(AudioActivity.this, AudioMoreActivity.class);
            }
        });
        headView.findViewById(R.id.iv_video_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoMoreActivity.startAction(AudioActivity.this, VideoMoreActivity.class);
            }
        });
        // Only releasing a drag seeks. The player gets the bar value in the same units as the max,
        // and the label updates at once instead of waiting for the next progress event.
        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtils.loge("audio" + seekBar.getProgress());
                AudioPlayer.getInstance().setProgress(audioEntity, seekBar.getProgress());
                tvCurrentTime.setText(Timefont.formatTime(seekBar.getProgress()));
            }
        });

        tvBefore.setOnClickListener(this);
        tvAfter.setOnClickListener(this);
        rvContent.addHeaderView(headView);
        // Rows bind against fourList. Each ItemAudioView gets its entity and the shared listener
        // field, so a row tap lands in listener below.
        adapter = new CommonAdapter<NewsInfo.ListEntity>(this, fourList, R.layout.item_news_audio1) {
            @Override
            public void convert(ViewHolders holder, NewsInfo.ListEntity info) {
                ItemAudioView itemAudioView = (ItemAudioView) holder.getView(R.id.itemView);
                itemAudioView.setEntity(info);
                itemAudioView.setListener(listener);
            }
        };
        lvContent.setAdapter(adapter);
    }

    /**
     * 设置条目监听器
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view's tag must hold the row's ListEntity, since it is cast straight to that
            // type.
            NewsInfo.ListEntity info = (NewsInfo.ListEntity) v.getTag();
            // Identity comparison, so tapping the current row does nothing. Tapping another row
            // loads it into the header; the row's own icon sends the play or pause order for its
            // track in the same tap.
            if (info != curInfo) {
                setCurPlayAudio(info);
            }
        }
    };

    @Override
    protected void initListener() {
        // When a row scrolls out of the outer list and the library's current player is a direct
        // child of that row and playing, all videos are released.
        rvContent.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (JCVideoPlayerManager.listener() != null) {
                    JCVideoPlayer videoPlayer = (JCVideoPlayer) JCVideoPlayerManager.listener();
                    if (((ViewGroup) view).indexOfChild(videoPlayer) != -1 && videoPlayer.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING) {
                        JCVideoPlayer.releaseAllVideos();
                    }
                }
            }
        });
    }

    @Override
    protected void loadDataForNet() {
        // The two requests run in sequence. The second one starts only after this one delivers a
        // non-null result, so a failure here skips it.
        Api.getInstance(AudioActivity.this).getNewsRefreshList(new Subscriber<NewsInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.loge("音频" + e.toString());
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(NewsInfo newsInfo) {
                // stopLoading runs in both onNext and onError, so the loading tip ends either way;
                // onCompleted does nothing.
                stopLoading(loadedTip);
                if (newsInfo != null) {
                    returnMusicData(newsInfo.getList());
                    getVideoData();
                }
            }
        }, "5", "", 1, 20);
    }

    private void getVideoData() {
        // The result goes to returnData for the outer list. An error shows the same error tip as
        // the audio request, even though the header may already be filled.
        Api.getInstance(AudioActivity.this).getNewsRefreshList(new Subscriber<NewsInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                LogUtils.loge("视频" + e.toString());
                stopLoading(loadedTip);
                showErrorTip();
            }

            @Override
            public void onNext(NewsInfo newsInfo) {
                stopLoading(loadedTip);
                if (newsInfo != null) {
                    returnData(newsInfo.getList());
                }
            }
        }, "6", "", 1, 10);
    }

    /**
     * Resets the paging to the first page. groupEnd is 4 and the "previous" control is greyed.
     * "Next" is active only when there are more than four tracks.
     */
    private void returnMusicData(List<NewsInfo.ListEntity> listEntities) {
        // listEntities must not be null, because addAll throws on null. The new list keeps the
        // same entity references.
        list = new ArrayList<>();
        list.addAll(listEntities);

        fourList = new ArrayList<>();
        groupEnd = 4;
        tvBefore.setTextColor(getResources().getColor(R.color.line_gray));
        ivUp.setImageDrawable(getResources().getDrawable(R.mipmap.icon_up));
        // With 6 tracks this shows indices 0 to 3 and enables next. With 3 tracks it shows all
        // three and greys next, and nextGroup's own check refuses as well.
        if (list.size() > groupEnd) {
            for (int i = 0; i < groupEnd; i++) {
                NewsInfo.ListEntity musicInfo = list.get(i);
                fourList.add(musicInfo);
            }
            tvAfter.setTextColor(getResources().getColor(R.color.text_gray_little));
            ivDown.setImageDrawable(getResources().getDrawable(R.mipmap.icon_down));
        } else {
            for (int i = 0; i < list.size(); i++) {
                NewsInfo.ListEntity musicInfo = list.get(i);
                fourList.add(musicInfo);
            }
            tvAfter.setTextColor(getResources().getColor(R.color.line_gray));
            ivDown.setImageDrawable(getResources().getDrawable(R.mipmap.icon_down_1));
        }
        // The first track of the first list becomes current but is not played. A refresh keeps
        // the track chosen.
        if (fourList.size() > 0 && curInfo == null) {
            setCurPlayAudio(fourList.get(0));
        }
        // Pushes the new page to the adapter created in initHeadView.
        adapter.replaceAll(fourList);
    }

    private void startPlay() {
        // The order depends on the local curState: PLAYING sends ORDERPAUSE, and any other state,
        // including finished or error, sends ORDERPLAY with the same entity. The icon flips at
        // once, but curState changes only when MyReceiver gets the player's next broadcast.
        if (audioEntity != null) {
            Intent intent = new Intent();
            if (audioEntity.curState == AudioPlayer.STATEPLAYING) {
                intent.setAction(PlayService.AudioOrderBroadcastReceiver.ACTIONAUDIOORDER);
                intent.putExtra(PlayService.AudioOrderBroadcastReceiver.ORDERAUDIO, PlayService.AudioOrderBroadcastReceiver.ORDERPAUSE);
                intent.putExtra(AudioEntity.class.getName(), audioEntity);
                //状态：暂停
                sendBroadcast(intent);
                ivPause.setImageResource(R.mipmap.icon_play);
            } else {
                ivPause.setImageResource(R.mipmap.icon_pause);
                intent.setAction(PlayService.AudioOrderBroadcastReceiver.ACTIONAUDIOORDER);
                intent.putExtra(PlayService.AudioOrderBroadcastReceiver.ORDERAUDIO, PlayService.AudioOrderBroadcastReceiver.ORDERPLAY);
                intent.putExtra(AudioEntity.class.getName(), audioEntity);
                sendBroadcast(intent);
            }
        }
    }

    /**
     * 下一首
     */
    private void nextMusic() {
        // Moves through the whole list, not the shown page, so the new track can lie outside the
        // visible group. indexOf gives -1 when curInfo is not in list, which becomes index 0 here.
        if (curInfo != null && list != null) {
            int i = list.indexOf(curInfo);
            i += 1;
            if (i < list.size()) {
                NewsInfo.ListEntity music = list.get(i);
                // Must run before the intent is built, because it writes the new id and source
                // into audioEntity, which goes into the extra.
                setCurPlayAudio(music);
                Intent intent = new Intent();
                intent.setAction(PlayService.AudioOrderBroadcastReceiver.ACTIONAUDIOORDER);
                intent.putExtra(AudioEntity.class.getName(), audioEntity);
                intent.putExtra(PlayService.AudioOrderBroadcastReceiver.ORDERAUDIO, PlayService.AudioOrderBroadcastReceiver.ORDERPLAY);
                sendBroadcast(intent);
            } else {
                ToastUtil.getInstance().showToast(AudioActivity.this, "已经是最后一首了");
            }
        }
    }

    /**
     * 上一首
     */
    private void forwordMusic() {
        if (curInfo != null && list != null) {
            // Mirrors nextMusic going the other way. An index of 0 or more is valid. A curInfo
            // missing from list gives -2, which shows the first-track toast.
            int i = list.indexOf(curInfo);
            i -= 1;
            if (i > 0 || i == 0) {
                NewsInfo.ListEntity music = list.get(i);
                setCurPlayAudio(music);

                Intent intent = new Intent();
                intent.setAction(PlayService.AudioOrderBroadcastReceiver.ACTIONAUDIOORDER);
                intent.putExtra(AudioEntity.class.getName(), audioEntity);
                intent.putExtra(PlayService.AudioOrderBroadcastReceiver.ORDERAUDIO, PlayService.AudioOrderBroadcastReceiver.ORDERPLAY);

                sendBroadcast(intent);
            } else {
                ToastUtil.getInstance().showToast(AudioActivity.this, "已经是第一首了");

            }
        }
    }

    /**
     * 下一组
     */
    private void nextGroup() {
        // Does nothing once groupEnd has reached the end of the list. This also covers the list
        // not being loaded yet.
        if (list != null && groupEnd < list.size()) {
            fourList = new ArrayList<>();
            groupSize = 0;
            // Any move past the first page enables the previous control.
            tvBefore.setTextColor(getResources().getColor(R.color.text_gray_little));
            ivUp.setImageDrawable(getResources().getDrawable(R.mipmap.icon_up_1));

            // Copies at most 4 items starting at groupEnd, the first item not yet shown. groupSize
            // records how many were taken so forwordGroup can step back by exactly that amount.
            // With 10 items and groupEnd 8, this takes 8 and 9, so groupSize is 2 and groupEnd
            // becomes 10.
            for (int i = groupEnd; i < list.size() && groupSize < 4; i++) {
                fourList.add(list.get(i));
                groupSize++;
            }
            groupEnd += groupSize;
            LogUtils.loge("下一首" + groupEnd + "num1 " + groupSize);
            // With 10 tracks, groupEnd 10 reaches the size, so next greys. At 8 it would stay
            // active.
            if (groupEnd >= list.size()) {
                tvAfter.setTextColor(getResources().getColor(R.color.line_gray));
                ivDown.setImageDrawable(getResources().getDrawable(R.mipmap.icon_down_1));
            } else {
                tvAfter.setTextColor(getResources().getColor(R.color.text_gray_little));
                ivDown.setImageDrawable(getResources().getDrawable(R.mipmap.icon_down));
            }
            adapter.replaceAll(fourList);
        }
    }

    /**
     * 上一组
     */
    private void forwordGroup() {
        // groupEnd above 4 means a page after the first is shown.
        if (groupEnd > 4) {
            // groupEnd rises above 4 only through nextGroup, which needs a loaded list, and
            // returnMusicData resets it to 4, so list is set here.
            fourList = new ArrayList<>();
            prevGroupSize = 0;
            tvAfter.setTextColor(getResources().getColor(R.color.text_gray_little));
            ivDown.setImageDrawable(getResources().getDrawable(R.mipmap.icon_down));
            // Steps back one page. groupEnd is one past the last shown item and groupSize is the
            // size of the page now shown. With 10 items on the last page (groupEnd 10, groupSize
            // 2), this shows items 4..7 and sets groupEnd 8, groupSize 4. Setting groupSize to
            // prevGroupSize is right because only the last page can be short.
            for (int i = groupEnd - groupSize - 4; i < groupEnd - groupSize && prevGroupSize < 4; i++) {
                fourList.add(list.get(i));
                prevGroupSize++;
            }
            // These updates must follow the loop, because its bounds use the old groupEnd and
            // groupSize.
            groupEnd -= groupSize;
            groupSize = prevGroupSize;
            LogUtils.loge("下一首" + groupEnd + "num" + prevGroupSize);
            // At 4 the first page is back, so previous greys again. Next was enabled above because
            // a later page now exists.
            if (groupEnd <= 4) {
                tvBefore.setTextColor(getResources().getColor(R.color.line_gray));
                ivUp.setImageDrawable(getResources().getDrawable(R.mipmap.icon_up));
            }
            adapter.replaceAll(fourList);

        }
    }

    public static int staue;

}
