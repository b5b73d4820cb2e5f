/*
 * Drives the app's audio and video playback end to end under Robolectric by clicking through the
 * news feed, the music and video corner, the more lists and the video players. Tests register
 * durations with ShadowMediaPlayer, then advance the looper clock so the media plays on. Playback
 * is checked in two ways: audio through the singleton AudioPlayer's position and the screens'
 * mm:ss texts, and video through JCVideoPlayer's currentState. startMain builds the PlayService by
 * hand and keeps its controller in a field, so the @After hook can destroy it.
 */
package org.pelsaria.aomenyou.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.pelsaria.aomenyou.AppDriver;
import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.service.AudioPlayer;
import org.pelsaria.aomenyou.service.PlayService;
import org.pelsaria.aomenyou.ui.activity.MainActivity;
import org.pelsaria.aomenyou.ui.activity.VideoPlayActivity;
import org.pelsaria.aomenyou.ui.activity.news.AudioContentActivity;
import org.pelsaria.aomenyou.ui.activity.news.AudioMoreActivity;
import org.pelsaria.aomenyou.ui.fragment.NewsFragment;
import org.pelsaria.aomenyou.ui.fragment.community.CommunityFragment;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;


/**
 * Jobs 52-54: background audio, the music and video corner, inline and linked video. Robolectric's
 * MediaPlayer runs on the looper's clock, so advance() plays media on. Broadcasts are marshalled as
 * on a device (see {@link MarshalledBroadcasts}).
 */
@Config(shadows = MediaTest.MarshalledBroadcasts.class)
public class MediaTest extends AppDriver {
    /**
     * Set only by startMain, so it stays null in a test that never starts MainActivity, such as
     * thePlayerKeepsASecureAddress.
     */
    private ServiceController<PlayService> playService;

    /** The player and the video manager are static: start from none, as AppDriver does for the app's clients. */
    @After
    public void stopPlayer() {
        // The null check covers tests that start VideoPlayActivity without MainActivity and so
        // never built the service.
        if (playService != null) playService.destroy();
    }

    @Test
    public void audioArticlePlaysSeeksPausesAndKeepsPlayingWhenLeft() {
        // 185000 ms is the duration the player reports for this file, which the detail screen
        // shows as 03:05 (185 s is 3 min 5 s).
        media("files/a107.mp3", 185000);
        MainActivity main = startMain();
        RecyclerView feed = feed(main);
        click(row(feed, "音频：葡国菜的故事").findViewById(R.id.ll_item));
        AudioContentActivity audio = (AudioContentActivity) follow();
        waitFor("the detail", () -> texts(audio).contains("音频：葡国菜的故事"));
        assertEquals("03:05", text(audio, R.id.tv_total_time));
        TextView current = audio.findViewById(R.id.tv_current_time);
        SeekBar bar = audio.findViewById(R.id.progress);
        assertEquals(185000, bar.getMax());
        // The clock moves 5000 ms, and waitForSeconds accepts 5 or 6 s on the text in case a
        // status tick lands late.
        advance(5000);
        waitForSeconds(current, 5);
        assertTrue(bar.getProgress() >= 5000);

        // setProgress alone is a programmatic change, so the test calls the listener's
        // onStopTrackingTouch itself, as lifting a finger would; 60000 ms then shows as 01:00.
        bar.setProgress(60000);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals("01:00", current.getText().toString());
        advance(2000);
        // Starting from the 60 s seek, 2000 ms more should read 62 s.
        waitForSeconds(current, 62);

        click(audio.findViewById(R.id.iv_pause));
        // A paused player must not move: the position taken here must be unchanged after 5000 ms
        // of clock.
        int paused = AudioPlayer.getInstance().getCurrentPos();
        advance(5000);
        settle();
        assertEquals(paused, AudioPlayer.getInstance().getCurrentPos());
        assertEquals(R.mipmap.icon_play, icon(audio, R.id.iv_pause));
        // The second tap resumes from 62 s, so 3000 ms later the text reads 65 s.
        click(audio.findViewById(R.id.iv_pause));
        advance(3000);
        waitForSeconds(current, 65);

        // After back the activity is finishing, yet the position grows by exactly the 10000 ms
        // advanced, so playback outlives the screen.
        audio.onBackPressed();
        assertTrue(audio.isFinishing());
        int left = AudioPlayer.getInstance().getCurrentPos();
        advance(10000);
        assertEquals(left + 10000, AudioPlayer.getInstance().getCurrentPos());
        waitFor("the feed row to show it playing",
                () -> icon(row(feed, "音频：葡国菜的故事"), R.id.iv_photo) == R.mipmap.audio_zanting);
    }

    @Test
    public void musicCornerPlaysItsTracksAndVideosAndOpensTheMoreLists() {
        Activity corner = openCorner();
        // openCorner's playlist shows its first page of four tracks, read back as episode numbers.
        assertEquals("1,2,3,4,", tracks(corner));
        assertEquals("澳门故事第1集", text(corner, R.id.tv_name));
        // The first track is au0, registered at (120 + 30 × 0) × 1000 = 120000 ms, which reads
        // 02:00.
        assertEquals("02:00", text(corner, R.id.tv_total_time));

        TextView current = corner.findViewById(R.id.tv_current_time);
        // The corner opens without playing: the first tap starts the track and the second, after 3
        // s, pauses it.
        click(corner.findViewById(R.id.iv_pause));
        advance(3000);
        waitForSeconds(current, 3);
        click(corner.findViewById(R.id.iv_pause));
        waitFor("the pause", () -> icon(corner, R.id.iv_pause) == R.mipmap.icon_play);
        int paused = AudioPlayer.getInstance().getCurrentPos();
        advance(3000);
        settle();
        assertEquals(paused, AudioPlayer.getInstance().getCurrentPos());

        click(corner.findViewById(R.id.iv_fast_forward));
        assertEquals("澳门故事第2集", text(corner, R.id.tv_name));
        assertEquals("02:30", text(corner, R.id.tv_total_time));
        advance(2000);
        waitForSeconds(current, 2);
        assertEquals(server.url() + "files/au1.mp3", AudioPlayer.getInstance().getEntity().source);
        click(corner.findViewById(R.id.iv_fast_backward));
        assertEquals("澳门故事第1集", text(corner, R.id.tv_name));
        advance(1000);
        waitForSeconds(current, 1);

        // A video row in the same corner must also reach PLAYING when its start button is tapped.
        JCVideoPlayer video = row(rows(corner), "澳门街拍第1期").findViewById(R.id.videoplayer);
        click(startButton(video));
        assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, video.currentState);

        click(corner.findViewById(R.id.iv_music_more));
        Activity music = follow();
        assertEquals("音乐", text(music, R.id.commonTitle_tv_tittle));
        waitFor("the music list", () -> rows(music).getAdapter().getItemCount() == 2 + 10 + 1);
        assertEquals("澳门故事第1集", text(music, R.id.tv_name));
        // The corner's own button is still clicked after the music list opened, since every
        // activity stays reachable under Robolectric.
        click(corner.findViewById(R.id.iv_video_more));
        Activity videos = follow();
        assertEquals("视频", text(videos, R.id.commonTitle_tv_tittle));
        waitFor("the video list", () -> rows(videos).getAdapter().getItemCount() == 2 + 10 + 1);
        assertTrue(texts(videos).contains("澳门街拍第1期"));
    }

    @Test
    public void feedVideoPlaysInlineGoesFullscreenAndIsReleasedAndALinkedVideoOpensItsPlayer() {
        media("files/v105.mp4", 60000);
        MainActivity main = startMain();
        RecyclerView feed = feed(main);
        JCVideoPlayer video = row(feed, "视频：航拍港珠澳大桥").findViewById(R.id.videoplayer);
        click(startButton(video));
        assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, video.currentState);

        // Going fullscreen moves the player view itself into the window's content frame, which the
        // parent check confirms.
        click(button(video, "全屏"));
        View content = main.findViewById(android.R.id.content);
        assertEquals(content, video.getParent());
        // Back must leave fullscreen rather than finish MainActivity or show a toast, and the
        // player returns to its row still playing.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(null, toast());
        assertTrue(video.getParent() != content && button(video, "全屏") != null);
        assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, video.currentState);

        // Scrolling to the last item recycles the video's row; once detached, the player must be
        // back in CURRENT_STATE_NORMAL.
        feed.scrollToPosition(feed.getAdapter().getItemCount() - 1);
        idle();
        assertFalse(video.isAttachedToWindow());
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, video.currentState);

        click(row(feed, "澳门历史城区迎来旅游旺季").findViewById(R.id.rl_item));
        Activity detail = follow();
        settle();
        // The object the detail page's WebView registered under the name "app" is fetched and
        // called as the page's script would call it.
        Object js = shadowOf((WebView) detail.findViewById(R.id.webView)).getJavascriptInterface("app");
        call(js, "loadUrl", server.url() + "files/v105.mp4");
        Activity player = follow();
        assertEquals("VideoPlayActivity", player.getClass().getSimpleName());
        assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, ((JCVideoPlayer) player.findViewById(R.id.videoplayer)).currentState);
    }

    /**
     * Eleven tracks (au0 to au10) page by four as 1–4, 5–8 and 9–11. tv_before is grey on the
     * first page and tv_after on the last, and taps past either end leave the page as it is.
     */
    @Test
    public void playlistPagesByFourAndStopsAtItsFirstAndLastTrack() {
        Activity corner = openCorner();
        TextView before = corner.findViewById(R.id.tv_before), after = corner.findViewById(R.id.tv_after);
        int grey = corner.getResources().getColor(R.color.line_gray);
        assertEquals("1,2,3,4,", tracks(corner));
        assertEquals(grey, before.getCurrentTextColor());
        click(before);
        assertEquals("1,2,3,4,", tracks(corner));
        click(after);
        assertEquals("5,6,7,8,", tracks(corner));
        assertTrue(before.getCurrentTextColor() != grey);
        click(after);
        assertEquals("9,10,11,", tracks(corner));
        assertEquals(grey, after.getCurrentTextColor());
        click(after);
        assertEquals("9,10,11,", tracks(corner));
        click(before);
        assertEquals("5,6,7,8,", tracks(corner));
        click(before);
        assertEquals("1,2,3,4,", tracks(corner));
        assertEquals(grey, before.getCurrentTextColor());

        // At episode 1, backward must only toast and keep the track.
        click(corner.findViewById(R.id.iv_fast_backward));
        assertEquals("已经是第一首了", toast());
        assertEquals("澳门故事第1集", text(corner, R.id.tv_name));
        click(after);
        click(after);
        ListView list = corner.findViewById(R.id.lv_content);
        // The third row on the last page is episode 11, which plays au10, because episode n is
        // file au(n − 1).
        click(list.getChildAt(2).findViewById(R.id.iv_photo));
        assertEquals("澳门故事第11集", text(corner, R.id.tv_name));
        // At the last track, forward must only toast and keep episode 11 loaded.
        click(corner.findViewById(R.id.iv_fast_forward));
        assertEquals("已经是最后一首了", toast());
        assertEquals("澳门故事第11集", text(corner, R.id.tv_name));
        assertEquals(server.url() + "files/au10.mp3", AudioPlayer.getInstance().getEntity().source);
    }

    @Test
    public void musicListKeepsThePausedTrackWhenAPageLoadsAndPlayResumesIt() {
        // The same eleven durations as openCorner: au0 is 120000 ms, and each next file is 30000
        // ms longer.
        for (int i = 0; i <= 10; i++) media("files/au" + i + ".mp3", (120 + 30 * i) * 1000);
        startMain();
        Activity music = start(AudioMoreActivity.class);
        RecyclerView rv = rows(music);
        TextView name = music.findViewById(R.id.tv_name);
        View play = music.findViewById(R.id.iv_pause);
        waitFor("the music list", () -> rv.getAdapter().getItemCount() == 2 + 10 + 1);
        // Episode 3 plays au2, the file that play must resume after the next page loads.
        click(row(rv, "澳门故事第3集").findViewById(R.id.iv_photo));
        advance(2000);
        waitForSeconds(music.findViewById(R.id.tv_current_time), 2);
        click(play);
        waitFor("the pause", () -> icon(music, R.id.iv_pause) == R.mipmap.icon_play);
        // Scrolling to the second-last item and then far past it makes the list fetch its next
        // page, which shows as the item count growing from 2 + 10 + 1 to 2 + 11 + 1.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 2);
        idle();
        rv.scrollBy(0, 10000);
        waitFor("page 2", () -> rv.getAdapter().getItemCount() == 2 + 11 + 1);
        // The paused track's name must survive the page load, and play must resume that same file
        // rather than another.
        assertEquals("澳门故事第3集", name.getText().toString());
        click(play);
        assertEquals(server.url() + "files/au2.mp3", AudioPlayer.getInstance().getEntity().source);
    }

    @Test
    public void startingAVideoPausesTheAudioAndStartingAudioReleasesTheVideo() {
        media("files/a107.mp3", 185000);
        media("files/v105.mp4", 60000);
        MainActivity main = startMain();
        RecyclerView feed = feed(main);
        click(row(feed, "音频：葡国菜的故事").findViewById(R.id.iv_photo));
        advance(3000);
        // A tap on the row's icon starts the audio in place; after 3000 ms the position is at
        // least 3000.
        assertTrue(AudioPlayer.getInstance().getCurrentPos() >= 3000);

        JCVideoPlayer video = row(feed, "视频：航拍港珠澳大桥").findViewById(R.id.videoplayer);
        click(startButton(video));
        // Starting the video must pause the audio: its position stays put over 3000 ms, and the
        // audio row's icon switches back to icon_play_audio.
        assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, video.currentState);
        int paused = AudioPlayer.getInstance().getCurrentPos();
        advance(3000);
        settle();
        assertEquals(paused, AudioPlayer.getInstance().getCurrentPos());
        assertEquals(R.mipmap.icon_play_audio, icon(row(feed, "音频：葡国菜的故事"), R.id.iv_photo));

        // Tapping the audio again must release the video to NORMAL and resume from the paused
        // position.
        click(row(feed, "音频：葡国菜的故事").findViewById(R.id.iv_photo));
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, video.currentState);
        advance(2000);
        assertTrue(AudioPlayer.getInstance().getCurrentPos() >= paused + 2000);

        // VideoPlayActivity takes its address from the "url" extra, and starting it must pause the
        // audio again.
        Intent link = new Intent(main, VideoPlayActivity.class).putExtra("url", server.url() + "files/v105.mp4");
        Activity player = start(VideoPlayActivity.class, link);
        assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, ((JCVideoPlayer) player.findViewById(R.id.videoplayer)).currentState);
        paused = AudioPlayer.getInstance().getCurrentPos();
        advance(2000);
        settle();
        assertEquals(paused, AudioPlayer.getInstance().getCurrentPos());
    }

    @Test
    public void thePlayerKeepsASecureAddress() {
        // Media info is registered under the exact https address, so reaching PLAYING depends on
        // the player opening the address it was given.
        String https = "https://video.example/files/v105.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(https), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity player = start(VideoPlayActivity.class, new Intent(app(), VideoPlayActivity.class).putExtra("url", https));
        assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, ((JCVideoPlayer) player.findViewById(R.id.videoplayer)).currentState);
    }

    // ---- helpers ----

    /** Registers a file of the stand-in server with Robolectric's MediaPlayer. */
    private void media(String path, int duration) {
        // DataSource.toDataSource keys the info by the full URL the app will pass. MediaInfo's
        // second argument is the preparation delay, so 0 lets prepare complete without waiting on
        // the clock.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + path), new ShadowMediaPlayer.MediaInfo(duration, 0));
    }

    /** Starts MainActivity and runs the PlayService that it starts, as the system would. */
    private MainActivity startMain() {
        MainActivity main = start(MainActivity.class);
        // Robolectric only records the started service's Intent, so the test takes it, checks it
        // names PlayService, and builds and starts the service itself.
        Intent intent = shadowOf((Application) app()).getNextStartedService();
        assertEquals(PlayService.class.getName(), intent.getComponent().getClassName());
        // startCommand passes flags 0 and start id 1, as a first start from the system would.
        playService = Robolectric.buildService(PlayService.class, intent).create().startCommand(0, 1);
        settle();
        return main;
    }

    /** 社区 → 歌曲, with the corner's tracks and videos registered; returns the corner once its lists are in. */
    private Activity openCorner() {
        // Eleven tracks au0 to au10 and ten videos vi0 to vi9, so the corner's lists and the
        // paging test have content.
        for (int i = 0; i <= 10; i++) media("files/au" + i + ".mp3", (120 + 30 * i) * 1000);
        for (int i = 0; i <= 9; i++) media("files/vi" + i + ".mp4", 60000);
        MainActivity main = startMain();
        click(main.findViewById(R.id.tab_ll_activity));
        View community = fragment(main, CommunityFragment.class).getView();
        // The community tab's view fills in after the click, so the song entry is polled for
        // rather than assumed.
        waitFor("the community", () -> community.findViewById(R.id.ll_song) != null);
        click(community.findViewById(R.id.ll_song));
        Activity corner = follow();
        // The corner is ready only once the first track's name shows and its RecyclerView holds
        // more than three items.
        waitFor("the corner", () -> texts(corner).contains("澳门故事第1集") && rows(corner).getAdapter().getItemCount() > 3);
        return corner;
    }

    /** The episode numbers of the tracks that the corner's playlist shows. */
    private static String tracks(Activity corner) {
        ListView list = corner.findViewById(R.id.lv_content);
        StringBuilder sb = new StringBuilder();
        // Only the ListView's laid-out children are read, so the result is the page now shown, not
        // the whole playlist.
        for (int i = 0; i < list.getChildCount(); i++) {
            String title = ((TextView) list.getChildAt(i).findViewById(R.id.tv_tittle)).getText().toString();
            // Non-digits are stripped, so "澳门故事第11集" becomes "11", and each number ends with a
            // comma: the last page reads "9,10,11,".
            sb.append(title.replaceAll("\\D", "")).append(",");
        }
        return sb.toString();
    }

    private static Fragment fragment(MainActivity main, Class<?> cls) {
        // Returns the first fragment of that class that the activity's support manager holds, and
        // fails the test when none is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f;
        throw new AssertionError("no " + cls);
    }

    private static RecyclerView rows(Activity a) {
        return a.findViewById(R.id.rv_content);
    }

    /** The player's round start button. */
    private static View startButton(JCVideoPlayer video) {
        // Only the player's direct children are searched; the first ImageView with a click
        // listener is taken as the start button.
        for (int i = 0; i < video.getChildCount(); i++) {
            View v = video.getChildAt(i);
            if (v instanceof ImageView && v.hasOnClickListeners()) return v;
        }
        throw new AssertionError("no start button");
    }

    private static View button(JCVideoPlayer video, String label) {
        for (int i = 0; i < video.getChildCount(); i++) {
            View v = video.getChildAt(i);
            if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        }
        return null;
    }

    /** Calls a method of the page's JavaScript bridge, as the page's script does. */
    private static void call(Object bridge, String method, String arg) {
        try {
            // getMethod finds only public methods taking one String. setAccessible is still needed
            // when the bridge's own class is not public, and any reflective failure fails the
            // test.
            java.lang.reflect.Method m = bridge.getClass().getMethod(method, String.class);
            m.setAccessible(true);
            m.invoke(bridge, arg);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Idling runs the work the bridge posted, such as starting the player activity, before the
        // caller follows it.
        idle();
    }

    /** Opens the news tab and returns its feed once loaded. */
    private static RecyclerView feed(MainActivity main) {
        click(main.findViewById(R.id.tab_ll_home));
        RecyclerView rv = fragment(main, NewsFragment.class).getView().findViewById(R.id.rv_content);
        // The feed counts as loaded once it holds more than four items.
        waitFor("the feed", () -> rv.getAdapter().getItemCount() > 4);
        return rv;
    }

    /** Waits for the time text to reach the second, allowing one more for a status tick that lands late. */
    private static void waitForSeconds(TextView v, int second) {
        waitFor(second + " s on " + v.getText(), () -> {
            // "mm:ss" is turned into seconds, so "01:02" gives 1 × 60 + 2 = 62, and 62 or 63 then
            // passes for second 62.
            String[] mmss = v.getText().toString().split(":");
            int shown = Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1]);
            return shown == second || shown == second + 1;
        });
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int icon(Activity a, int id) {
        return icon(a.getWindow().getDecorView(), id);
    }

    private static int icon(View parent, int id) {
        // The shadow drawable records the resource it was inflated from, so screens are compared
        // by icon resource id.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Robolectric hands the sender's Intent to the receivers, so a Serializable extra arrives as the
     * sender's own object. A device marshals each broadcast, and the player and its screens rely on
     * getting copies of the AudioEntity that they then keep and change.
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class MarshalledBroadcasts extends ShadowContextImpl {
        @Implementation
        @Override
        protected void sendBroadcast(Intent intent) {
            // Writing the Intent into a Parcel and reading it back gives receivers a fresh copy of
            // every extra, as marshalling on a device does.
            Parcel p = Parcel.obtain();
            try {
                intent.writeToParcel(p, 0);
                // The read has to start from the beginning of the Parcel, where writeToParcel
                // began, not from where writing stopped.
                p.setDataPosition(0);
                super.sendBroadcast(Intent.CREATOR.createFromParcel(p));
            } finally {
                // The Parcel is recycled in finally, so it goes back to the pool even when a
                // receiver throws.
                p.recycle();
            }
        }
    }
}
