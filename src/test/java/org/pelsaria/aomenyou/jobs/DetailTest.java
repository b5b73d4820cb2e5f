/*
 * Robolectric tests that drive the app's article, gallery and video detail screens against the
 * test server held by the base class, and check the screens' state against the server's stored
 * counts. Each test starts a screen through a helper that waits until its data has arrived. It
 * then acts through clicks, simulated touches or calls into the WebView's JavaScript bridge named
 * "app", and reads the results back from views, started intents, dialogs and toasts. The server's
 * like count is read directly by serverLikes, which turns off the server's signature check for
 * that request only. Video playback is released after every test so player state does not carry
 * over.
 */
package org.pelsaria.aomenyou.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.ACache;
import com.jaydenxiao.common.commonutils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.pelsaria.aomenyou.AppDriver;
import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.bean.Event;
import org.pelsaria.aomenyou.service.AudioEntity;
import org.pelsaria.aomenyou.service.PlayService;
import org.pelsaria.aomenyou.ui.activity.LoginActivity;
import org.pelsaria.aomenyou.ui.activity.MainActivity;
import org.pelsaria.aomenyou.ui.activity.VideoPlayActivity;
import org.pelsaria.aomenyou.ui.activity.WebActivity;
import org.pelsaria.aomenyou.ui.activity.news.NewsDetailActivity;
import org.pelsaria.aomenyou.ui.activity.news.NewsPhotoDetailActivity;
import org.pelsaria.aomenyou.ui.activity.news.VideoDetailActivity;
import org.pelsaria.aomenyou.ui.fragment.CommentFragment;
import org.pelsaria.aomenyou.ui.fragment.NewsFragment;
import org.pelsaria.aomenyou.ui.fragment.ThemeFragment;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import uk.co.senab.photoview.PhotoView;

/** Jobs 8-15: article, map, pictures, gallery, saving a picture, video, like and collect. */
public class DetailTest extends AppDriver {
    /**
     * Ids sent as the "id" extra. Before any like, the server holds 2 likes for ARTICLE and 0 for
     * GALLERY and VIDEO, as the logged-out test asserts.
     */
    private static final String ARTICLE = "101", GALLERY = "104", VIDEO = "105";

    @After
    public void stopVideo() {
        // The release is a static call, so it also clears a player left running by a test that
        // never closes its screen.
        JCVideoPlayer.releaseAllVideos();
    }

    @Test
    public void articleFromFeedLoadsPageThenGuessesThenComments() {
        login();
        // Stored before the screen starts so the detail screen reads "big" and the later check can
        // expect WebSettings.TextSize.LARGER.
        SPUtils.put(app(), "textsize", "big");
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.tab_ll_home));
        RecyclerView feed = list(fragment(main, NewsFragment.class).getView());
        // At least five rows are needed before looking up the target article row.
        waitFor("the feed", () -> feed.getAdapter().getItemCount() > 4);
        click(row(feed, "澳门历史城区迎来旅游旺季").findViewById(R.id.rl_item));
        Activity detail = follow();
        assertTrue(detail instanceof NewsDetailActivity);
        // A like count of "2" also shows that the article data has reached the screen, so the
        // checks that follow are not racing the load.
        waitFor("the detail", () -> "2".equals(text(detail, R.id.tv_like_num)));
        assertEquals("2", text(detail, R.id.tv_comment_num));
        assertEquals(R.mipmap.icon_like, icon(detail, R.id.iv_like));
        assertEquals(R.mipmap.icon_save, icon(detail, R.id.iv_collect));
        WebView web = detail.findViewById(R.id.webView);
        assertEquals(server.url() + "h5/article/101", shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.TextSize.LARGER, web.getSettings().getTextSize());
        // Pending work is let run first, so the absence of the guess-you-like title shows that the
        // section waits for the page to finish loading.
        settle();
        assertFalse(texts(detail).contains("新城区公交线路调整"));

        // Reporting the page as finished is what allows the guess-you-like section and the
        // comments to load.
        pageFinished(detail);
        waitFor("guess you like", () -> texts(detail).contains("新城区公交线路调整"));
        // Finds the first view with id rv_content under the whole window, which here is the
        // comment list.
        RecyclerView comments = list(detail.getWindow().getDecorView());
        waitFor("the comments", () -> comments.getAdapter().getItemCount() > 3);
        // A reply is expected inside the row of the comment it answers, not as a row of its own.
        assertTrue(texts(row(comments, "写得很详细，收藏了")).contains("同意楼上"));
        // Used only as a presence check for a second top-level comment; the returned row is
        // discarded.
        row(comments, "周末就去看看");
    }

    @Test
    public void placeInArticleOpensWebMapOrInstalledMapApp() throws Exception {
        Activity detail = openArticle();
        // With no map app installed, the bridge call opens the in-app web map, and the place name
        // travels in the "addr" query parameter.
        js(detail, "AppChooseMap", "大三巴牌坊");
        Activity map = follow();
        assertTrue(map instanceof WebActivity);
        assertTrue(texts(map).contains("地图"));
        assertEquals("大三巴牌坊", Uri.parse(shadowOf((WebView) map.findViewById(R.id.web_content)).getLastLoadedUrl()).getQueryParameter("addr"));

        // Once the Gaode package is installed, the same bridge call sends a VIEW intent straight
        // to that package with an amapuri route URI whose "dname" is the destination.
        PackageInfo gaode = new PackageInfo();
        gaode.packageName = "com.autonavi.minimap";
        shadowOf(app().getPackageManager()).installPackage(gaode);
        js(detail, "AppChooseMap", "大三巴牌坊");
        Intent maps = nextIntent();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        assertEquals("com.autonavi.minimap", maps.getPackage());
        assertTrue(maps.getDataString().startsWith("amapuri://route/plan/?sourceApplication=澳门游"));
        assertEquals("大三巴牌坊", maps.getData().getQueryParameter("dname"));

        // With both map apps, the page's own thread asks; the chooser opens on the screen's thread.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(app().getPackageManager()).installPackage(baidu);
        assertMapChooserFromPageThread((WebView) detail.findViewById(R.id.webView));
    }

    @Test
    public void pictureInArticleOpensFullScreenAtItsIndex() throws Exception {
        Activity detail = openArticle();
        String img = server.url() + "img/a104";
        // The index in this_ck counts from 0, so 1 selects the second of three images and the
        // pager's counter reads "2/3".
        js(detail, "jsCallBack", "{\"img_url\":[\"" + img + "a.png\",\"" + img + "b.png\",\"" + img + "c.png\"],\"this_ck\":1}");
        Activity pager = follow();
        assertEquals("BigImagePagerActivity", pager.getClass().getSimpleName());
        assertTrue(texts(pager).contains("2/3"));
    }

    @Test
    public void galleryPagesWithCaptionAndCounterAndTapTogglesImmersive() {
        Activity gallery = openGallery();
        assertTrue(texts(gallery).contains("图集：灯光节夜景"));
        assertEquals("妈阁庙前的灯饰", text(gallery, R.id.tv_content));
        assertEquals("1", text(gallery, R.id.tv_num));
        assertEquals("/3", text(gallery, R.id.tv_totalNum));
        ((ViewPager) gallery.findViewById(R.id.view_pager)).setCurrentItem(2);
        idle();
        assertEquals("旅游塔夜色", text(gallery, R.id.tv_content));
        assertEquals("3", text(gallery, R.id.tv_num));

        PhotoView photo = photo(gallery);
        // Waits until the image has loaded before any touch is sent, so the taps act on a shown
        // picture.
        waitFor("the picture", () -> photo.getDrawable() != null);
        // A tap turns on immersive mode: the caption and bottom bar hide, and a second bar with
        // its own counter, still 3 of 3, appears. A second tap reverses this.
        press(photo, 0);
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.rl_bottom).getVisibility());
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.rl_content).getVisibility());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.rl_bottoms).getVisibility());
        assertEquals("3", text(gallery, R.id.tv_nums));
        assertEquals("/3", text(gallery, R.id.tv_totalNums));
        press(photo, 0);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.rl_bottom).getVisibility());
        assertEquals(View.INVISIBLE, gallery.findViewById(R.id.rl_bottoms).getVisibility());
    }

    @Test
    public void longPressAndConfirmSavesPictureUnderPicturesAomenyou() {
        Activity gallery = openGallery();
        PhotoView photo = photo(gallery);
        waitFor("the picture", () -> photo.getDrawable() != null);
        // Holding for 1000 ms makes a long press, which opens the save confirmation dialog.
        press(photo, 1000);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("是否保存该张图片到手机？"));
        click(find(confirm.getWindow().getDecorView(), "确认"));
        waitForToast("保存图片成功");
        // A successful save leaves exactly one non-empty .jpg in the public Pictures folder under
        // "aomenyou".
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "aomenyou");
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void videoArticlePlaysPausesAudioAndShowsTabs() {
        // Registers a 60000 ms clip with a 100 ms preparation delay, so advancing 200 ms lets the
        // player finish preparing and reach the playing state.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "files/v105.mp4"), new ShadowMediaPlayer.MediaInfo(60000, 100));
        // A cached audio entry with id 107 makes the video screen send a pause order carrying that
        // entry, and then clear the cached id to an empty string.
        AudioEntity audio = new AudioEntity();
        audio.id = "107";
        ACache.get(app()).put("audio", audio);
        VideoDetailActivity video = openVideo();
        advance(200);
        JCVideoPlayer player = video.findViewById(R.id.videoplayer);
        assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, player.currentState);
        Intent pause = null;
        // Keeps the last broadcast with the audio-order action, since the app may send others.
        for (Intent i : shadowOf((Application) app()).getBroadcastIntents()) {
            if (PlayService.AudioOrderBroadcastReceiver.ACTIONAUDIOORDER.equals(i.getAction())) pause = i;
        }
        assertEquals(PlayService.AudioOrderBroadcastReceiver.ORDERPAUSE, pause.getIntExtra(PlayService.AudioOrderBroadcastReceiver.ORDERAUDIO, -1));
        assertEquals("107", ((AudioEntity) pause.getSerializableExtra(AudioEntity.class.getName())).id);
        assertEquals("", ((AudioEntity) ACache.get(app()).getAsObject("audio")).id);

        assertTrue(texts(video).contains("评论"));
        // The video screen hosts two tabs as fragments; the theme tab, which loads the article
        // page, is shown first.
        Fragment themeTab = fragment(video, ThemeFragment.class), commentTab = fragment(video, CommentFragment.class);
        assertTrue(themeTab.isVisible());
        assertFalse(commentTab.isVisible());
        assertEquals(server.url() + "h5/article/105", shadowOf((WebView) themeTab.getView().findViewById(R.id.webview)).getLastLoadedUrl());
        // Tapping the right tab swaps which fragment is visible.
        click(video.findViewById(R.id.ll_tab_right));
        assertTrue(commentTab.isVisible());
        assertFalse(themeTab.isVisible());
    }

    @Test
    public void likeAndUnlikeMoveTheCountOnScreenAndServer() throws Exception {
        login();
        Activity detail = openArticle();
        click(detail.findViewById(R.id.iv_like));
        // Toast texts end with a space and must match exactly.
        waitForToast("点赞成功 ");
        // A like moves the count from 2 to 3 on screen and on the server, and swaps the icon;
        // unliking moves both back to 2.
        assertEquals("3", text(detail, R.id.tv_like_num));
        assertEquals(R.mipmap.icon_likes_click, icon(detail, R.id.iv_like));
        assertEquals("3", serverLikes(ARTICLE));
        click(detail.findViewById(R.id.iv_like));
        waitForToast("取消点赞 ");
        assertEquals("2", text(detail, R.id.tv_like_num));
        assertEquals(R.mipmap.icon_like, icon(detail, R.id.iv_like));
        assertEquals("2", serverLikes(ARTICLE));
    }

    @Test
    public void collectAndUncollectReachMine() {
        login();
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.tab_ll_me));
        waitFor("Mine", () -> texts(main).contains("澳门小游"));
        // With no saved items, the Mine tab shows an empty string rather than "0".
        assertEquals("", text(main, R.id.tv_save_num));
        Activity detail = openArticle();
        click(detail.findViewById(R.id.iv_collect));
        waitForToast("收藏成功 ");
        assertEquals(R.mipmap.icon_save_click, icon(detail, R.id.iv_collect));
        // The Mine screen updates on its own after the collect, so the count is awaited rather
        // than read at once.
        waitFor("Mine's collect count", () -> "1".equals(text(main, R.id.tv_save_num)));
        click(detail.findViewById(R.id.iv_collect));
        waitForToast("取消收藏 ");
        assertEquals(R.mipmap.icon_save, icon(detail, R.id.iv_collect));
        waitFor("Mine's collect count gone", () -> "".equals(text(main, R.id.tv_save_num)));
    }

    // ---- rules ----

    @Test
    public void likeAndCollectLoggedOutOpenLoginAndSendNothing() throws Exception {
        // Logged out, each of the like and collect buttons on all three screens opens the login
        // screen instead of acting.
        for (Activity screen : new Activity[]{openArticle(), openGallery(), openVideo()}) {
            for (int id : new int[]{R.id.iv_like, R.id.iv_collect}) {
                click(screen.findViewById(id));
                assertEquals(LoginActivity.class.getName(), nextStarted());
            }
        }
        // After pending work settles, no further intent and unchanged server counts show that no
        // like or collect request was sent.
        settle();
        assertNull("a request came back refused", nextIntent());
        assertEquals("2", serverLikes(ARTICLE));
        assertEquals("0", serverLikes(GALLERY));
        assertEquals("0", serverLikes(VIDEO));
    }

    @Test
    public void secondLikeOfTheSameArticleIsRefusedByServer() throws Exception {
        login();
        // Two screens for the same article. The first like goes through (2 to 3); the second
        // screen still shows 2, so its like is refused by the server, which stays at 3, and that
        // screen's count and icon remain unchanged.
        Activity first = openArticle(), second = openArticle();
        click(first.findViewById(R.id.iv_like));
        waitForToast("点赞成功 ");
        click(second.findViewById(R.id.iv_like));
        waitForToast("您已经表过态了");
        assertEquals("3", text(first, R.id.tv_like_num));
        assertEquals("2", text(second, R.id.tv_like_num));
        assertEquals(R.mipmap.icon_like, icon(second, R.id.iv_like));
        assertEquals("3", serverLikes(ARTICLE));
    }

    @Test
    public void linksStayInPageGoToSystemOrOpenWebScreen() throws Exception {
        Activity detail = openArticle();
        WebView web = detail.findViewById(R.id.webView);
        String same = server.url() + "h5/article/102";
        // A link on the test server is loaded in the same WebView: the client returns true and no
        // intent is started.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, same));
        assertEquals(same, shadowOf(web).getLastLoadedUrl());
        assertNull(nextIntent());
        // The mailto, geo and tel schemes are each handed to the system as a VIEW intent with the
        // URL unchanged as its data.
        for (String url : new String[]{"mailto:info@aomenyou.example", "geo:22.19,113.54", "tel:10086"}) {
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
            Intent system = nextIntent();
            assertEquals(Intent.ACTION_VIEW, system.getAction());
            assertEquals(url, system.getDataString());
        }
        // An outside http(s) link opens a separate web screen, and the article WebView keeps its
        // last URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.example.com/macau");
        Activity other = follow();
        assertTrue(other instanceof WebActivity);
        assertEquals("https://www.example.com/macau", shadowOf((WebView) other.findViewById(R.id.web_content)).getLastLoadedUrl());
        assertEquals(same, shadowOf(web).getLastLoadedUrl());

        // The bridge's loadUrl opens the video player for an .mp4 address and the web screen for
        // other addresses.
        js(detail, "loadUrl", server.url() + "files/clip.mp4");
        assertEquals(VideoPlayActivity.class.getName(), nextStarted());
        js(detail, "loadUrl", "https://www.example.com/news");
        assertEquals(WebActivity.class.getName(), nextStarted());
    }

    @Test
    public void pictureThatCannotBeWrittenIsNotReportedSaved() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A plain file named "aomenyou" occupies the folder's path, so the picture cannot be
        // written there and the save must report failure.
        assertTrue(new File(pictures, "aomenyou").createNewFile());
        Activity gallery = openGallery();
        PhotoView photo = photo(gallery);
        waitFor("the picture", () -> photo.getDrawable() != null);
        press(photo, 1000);
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        waitForToast("保存图片失败");
    }

    @Test
    public void galleryWithoutPicturesStillLoads() {
        // Gallery id 102 has no pictures, so the total reads "/0"; the screen must still load
        // without showing the failure text.
        Activity a = start(NewsPhotoDetailActivity.class, new Intent(app(), NewsPhotoDetailActivity.class).putExtra("id", "102"));
        waitFor("the gallery", () -> "/0".equals(text(a, R.id.tv_totalNum)));
        settle();
        assertFalse(texts(a).contains("加载失败"));
    }

    @Test
    public void videoDetailReloadedByALoginWhileLeftShowsNoError() {
        // Built by hand rather than with start so the test can pause, stop and destroy the screen
        // itself.
        ActivityController<VideoDetailActivity> c = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent(app(), VideoDetailActivity.class).putExtra("id", VIDEO)).setup();
        waitFor("the tabs", () -> fragment(c.get(), ThemeFragment.class) != null);
        // The screen is stopped before the login event is posted, so the reload it triggers
        // happens while the screen is in the background.
        c.pause().stop();
        login();
        RxBus.getInstance().post("LOGIN_SUCCEES", new Event("LOGIN_SUCCEES"));
        settle();
        assertFalse(texts(c.get()).contains("加载失败"));
        // Destroyed here because this controller was created outside the shared start helper.
        c.destroy();
    }

    /** Job 13's page tab: a map asked for from the page's own thread offers both apps; a failed picture keeps the page. */
    @Test
    public void videoPageMapChooserAndFailedPicture() throws Exception {
        VideoDetailActivity video = openVideo();
        // The theme tab's WebView uses the id webview, not the article screen's webView.
        WebView web = fragment(video, ThemeFragment.class).getView().findViewById(R.id.webview);
        for (String pkg : new String[]{"com.baidu.BaiduMap", "com.autonavi.minimap"}) {
            PackageInfo map = new PackageInfo();
            map.packageName = pkg;
            shadowOf(app().getPackageManager()).installPackage(map);
        }
        assertMapChooserFromPageThread(web);

        // The error comes after the page has finished, as for a failed picture on a loaded page.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // The proxy answers false to every call, so isForMainFrame reports a request that is not
        // for the main page.
        WebResourceRequest picture = (WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> false);
        shadowOf(web).getWebViewClient().onReceivedError(web, picture, null);
        assertFalse(texts(fragment(video, ThemeFragment.class).getView()).contains("加载失败"));
    }

    // ---- helpers ----

    /** The page asks for a map on its own thread, as a WebView's bridge is called; the chooser opens on the screen's thread. */
    private static void assertMapChooserFromPageThread(WebView web) throws Exception {
        // The bridge object registered under "app" is looked up and called by reflection.
        Object bridge = shadowOf(web).getJavascriptInterface("app");
        java.lang.reflect.Method choose = bridge.getClass().getMethod("AppChooseMap", String.class);
        choose.setAccessible(true);
        // WebView calls bridge methods on a thread of its own, so the call is made off the main
        // thread. The join waits for that thread, and idle then runs the work it posted to the
        // main looper, which opens the chooser.
        Thread page = new Thread(() -> {
            try {
                choose.invoke(bridge, "大三巴牌坊");
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
        page.start();
        page.join();
        idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请选择"));
    }


    private Activity openArticle() {
        Activity a = start(NewsDetailActivity.class, new Intent(app(), NewsDetailActivity.class).putExtra("id", ARTICLE));
        // Waits until the WebView has been asked to load any URL, which happens only after the
        // article data arrives.
        waitFor("the article", () -> shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl() != null);
        return a;
    }

    private Activity openGallery() {
        Activity a = start(NewsPhotoDetailActivity.class, new Intent(app(), NewsPhotoDetailActivity.class).putExtra("id", GALLERY));
        // A total of "/3" shows that all three pictures of gallery 104 have arrived.
        waitFor("the gallery", () -> "/3".equals(text(a, R.id.tv_totalNum)));
        return a;
    }

    private VideoDetailActivity openVideo() {
        VideoDetailActivity a = start(VideoDetailActivity.class, new Intent(app(), VideoDetailActivity.class).putExtra("id", VIDEO));
        // The tabs exist only after the video data has loaded, and fragment returns null until
        // then.
        waitFor("the video", () -> fragment(a, ThemeFragment.class) != null);
        return a;
    }

    /** The page of the article has loaded, as the WebView reports it. */
    private static void pageFinished(Activity detail) {
        WebView web = detail.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    /** Calls the page's JavaScript bridge {@code app.method(arg)}. */
    private static void js(Activity detail, String method, String arg) throws Exception {
        Object bridge = shadowOf((WebView) detail.findViewById(R.id.webView)).getJavascriptInterface("app");
        java.lang.reflect.Method m = bridge.getClass().getMethod(method, String.class);
        // Made accessible because the bridge's class may not be public to this package.
        m.setAccessible(true);
        m.invoke(bridge, arg);
        // Runs the work the bridge posted to the main looper before the caller checks the result.
        idle();
    }

    /** The like count of an article on the server. */
    private String serverLikes(String id) throws Exception {
        // The raw request carries no app signature, so the check is turned off. The finally block
        // restores it even when reading or matching fails, keeping later app requests checked.
        server.checkSig = false;
        try (InputStream in = new URL(server.url() + "api/article?id=" + id).openStream()) {
            // The \A delimiter reads the whole body as one token. The pattern takes the digits of
            // the quoted like_count value, for example "3" from "like_count":"3".
            Matcher m = Pattern.compile("\"like_count\":\"(\\d+)\"").matcher(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            assertTrue(m.find());
            return m.group(1);
        } finally {
            server.checkSig = true;
        }
    }

    /** A finger on the middle of the view for the given time: 0 is a tap, 1000 a long press. */
    private static void press(View v, long millis) {
        // The centre of the view; a 200 by 100 view is pressed at (100, 50).
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Time between down and up decides tap or long press. The up event's time comes from the
        // clock after advancing, so the gesture spans the full duration.
        advance(millis);
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        // The extra 500 ms lets delayed work posted after the release run before the caller checks
        // the screen.
        advance(500);
    }

    private static PhotoView photo(Activity gallery) {
        ViewPager pager = gallery.findViewById(R.id.view_pager);
        // Walks the pager's live child pages and returns the first one that holds an image view;
        // it fails the test if none exists.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.findViewById(R.id.image) != null) return page.findViewById(R.id.image);
        }
        throw new AssertionError("no page");
    }

    private static <T extends Fragment> T fragment(android.support.v4.app.FragmentActivity a, Class<T> cls) {
        // Returns the first added fragment of the class, or null when none is added yet, which the
        // waiting helpers rely on.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        return null;
    }

    private static RecyclerView list(View root) {
        return root.findViewById(R.id.rv_content);
    }

    private static View find(View v, String text) {
        // Depth-first search for a TextView whose text equals the string; contentEquals compares
        // the CharSequence, so styled text still matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int icon(Activity a, int id) {
        // Reads the resource id the drawable was created from, so icons can be compared against
        // R.mipmap constants.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
