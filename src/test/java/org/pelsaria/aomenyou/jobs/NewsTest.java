package org.pelsaria.aomenyou.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.jaydenxiao.common.security.Md5Security;

import org.junit.Test;
import org.pelsaria.aomenyou.AppDriver;
import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.ui.activity.MainActivity;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import stubserver.StubServer;

/** Jobs 3–7: the home feed, opening an item, a sub-channel, all channels (更多) and a special. */
public class NewsTest extends AppDriver {
    /** Job 3: 首页 loads the channels and the list; header, six row layouts; load more appends; a pull reloads page 1. */
    @Test
    public void homeFeed() {
        View news = openNews();
        RecyclerView rv = news.findViewById(R.id.rv_content);
        assertEquals(View.VISIBLE, news.findViewById(R.id.rl_top).getVisibility());
        assertEquals(3, ((ViewPager) news.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals("头条 | 澳门历史城区迎来旅游旺季 | ", texts(news.findViewById(R.id.ll_notice)));
        assertEquals(3, ((ViewGroup) news.findViewById(R.id.marqueeView)).getChildCount());
        assertEquals("要闻 | 旅游 | 美食 | 酒店 | 购物 | 娱乐 | 交通 | 天气 | 文化 | 体育 | 活动 | 更多 | ",
                texts(news.findViewById(R.id.rv_second)));
        List<String> rows = rows(rv);
        assertEquals(Arrays.asList("item_news_bigpic", "item_news_normal", "item_news_multipic", "item_news_bigpic",
                "item_news_home_video", "item_news_home_live", "item_news_home_audio1", "item_news_normal",
                "item_news_bigpic", "item_news_normal"), layouts(rows));
        assertTrue(rows.get(6), rows.get(6).contains("音频：葡国菜的故事"));
        scrollToEnd(rv);
        waitFor("page 2", () -> rowCount(rv) == 14);
        assertTrue(String.join("\n", rows(rv)).contains("大三巴牌坊修缮完成"));
        rv.scrollToPosition(0);
        waitFor("the top of the list", () -> !rv.canScrollVertically(-1));
        pull(rv);
        // Page 2 was appended (14 rows); the pull reloads page 1 alone, and the refresh header closes.
        waitFor("page 1 again", () -> rowCount(rv) == 10 && refreshHeader(rv) <= 1);
    }

    /** Job 4: a row opens its screen, which loads that article. */
    @Test
    public void openItem() {
        RecyclerView rv = openNews().findViewById(R.id.rv_content);
        click(row(rv, "新城区公交线路调整").findViewById(R.id.rl_item));
        Activity detail = follow();
        assertEquals("NewsDetailActivity", detail.getClass().getSimpleName());
        WebView web = detail.findViewById(R.id.webView);
        waitFor("article page", () -> (server.url() + "h5/article/102").equals(shadowOf(web).getLastLoadedUrl()));
    }

    /** Job 4 rules: rows, banner and marquee route a link, a special, 图集, 视频/直播, 音频 and the rest. */
    @Test
    public void typeRouting() {
        View news = openNews();
        RecyclerView rv = news.findViewById(R.id.rv_content);
        Intent web = opens(row(rv, "旅游局官网上线新版").findViewById(R.id.rl_item), "WebActivity");
        assertEquals(server.url() + "h5/share/article/101", web.getStringExtra("url"));
        assertEquals("1", opens(row(rv, "专题：澳门世界遗产").findViewById(R.id.rl_item), "SpecialActivity").getStringExtra("id"));
        opens(row(rv, "图集：灯光节夜景").findViewById(R.id.rl_item), "NewsPhotoDetailActivity");
        opens(row(rv, "视频：航拍港珠澳大桥").findViewById(R.id.rl_bottom), "VideoDetailActivity");
        opens(row(rv, "直播：格兰披治大赛车").findViewById(R.id.ll_item), "VideoDetailActivity");
        opens(row(rv, "音频：葡国菜的故事").findViewById(R.id.ll_item), "AudioContentActivity");
        opens(row(rv, "三日游攻略：从大三巴到路环").findViewById(R.id.rl_item), "NewsDetailActivity");
        assertEquals("101", opens(row(rv, "澳门历史城区迎来旅游旺季").findViewById(R.id.rl_item), "NewsDetailActivity").getStringExtra("id"));

        rv.scrollToPosition(0);
        idle();
        ViewPager banner = news.findViewById(R.id.viewPager);
        opens(page(banner, 2), "NewsPhotoDetailActivity");
        opens(page(banner, 0), "NewsDetailActivity");
        ViewGroup marquee = news.findViewById(R.id.marqueeView);
        opens(marquee.getChildAt(1), "NewsDetailActivity");
        opens(marquee.getChildAt(2), "NewsPhotoDetailActivity");
    }

    /** Job 3 rules: an empty load-more page shows THE_END and keeps the rows. */
    @Test
    public void endOfList() {
        RecyclerView rv = openNews().findViewById(R.id.rv_content);
        scrollToEnd(rv);
        waitFor("page 2", () -> rowCount(rv) == 14);
        scrollToEnd(rv);
        waitFor("the end", () -> texts(rv).contains("没有更多了"));
        assertEquals(14, rowCount(rv));
    }

    /** Job 3 rules: with the server down the tip shows the error; its reload retries and the feed loads. */
    @Test
    public void errorTipAndReload() throws Exception {
        int port = URI.create(server.url()).getPort();
        server.stop();
        View news = openNews(false);
        View tip = news.findViewById(R.id.loadedTip);
        waitFor("error tip", () -> texts(tip).contains("加载失败"));
        server = StubServer.start(port);
        click(find(tip, "点击重新加载"));
        RecyclerView rv = news.findViewById(R.id.rv_content);
        waitFor("feed", () -> rowCount(rv) == 10);
        assertEquals(View.GONE, tip.getVisibility());
    }

    /** Job 5: a grid cell opens the sub-channel; the first tag is selected; a tag and the drop-down grid reload. */
    @Test
    public void subChannel() {
        View news = openNews();
        click(child(news.findViewById(R.id.rv_second), "要闻"));
        Activity second = follow();
        assertEquals("NewsSecondActivity", second.getClass().getSimpleName());
        assertEquals("要闻", ((TextView) second.findViewById(R.id.commonTitle_tv_tittle)).getText().toString());
        RecyclerView rv = second.findViewById(R.id.rv_content);
        waitFor("first tag's list", () -> rowCount(rv) == 3);
        ViewGroup strip = second.findViewById(R.id.rv_menu);
        assertEquals("热点 | 本地 | ", texts(strip));
        assertEquals(second.getResources().getColor(R.color.text_red), ((TextView) find(strip, "热点")).getCurrentTextColor());
        assertEquals(Arrays.asList("澳门历史城区迎来旅游旺季", "视频：航拍港珠澳大桥", "直播：格兰披治大赛车"), titles(rows(rv)));

        top(rv);
        click(child(strip, "本地"));
        // The header above the rows shows the channel's own titles, so the wait reads the rows.
        List<String> local = Arrays.asList("新城区公交线路调整", "旅游局官网上线新版", "大三巴牌坊修缮完成");
        waitFor("本地's list", () -> local.equals(titles(rows(rv))));
        assertEquals(second.getResources().getColor(R.color.text_red), ((TextView) find(strip, "本地")).getCurrentTextColor());

        click(second.findViewById(R.id.rl_choose));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        ViewGroup grid = pop.getContentView().findViewById(R.id.rv_content);
        assertEquals("热点 | 本地 | ", texts(grid));
        click(child(grid, "热点"));
        assertFalse(pop.isShowing());
        List<String> hot = Arrays.asList("澳门历史城区迎来旅游旺季", "视频：航拍港珠澳大桥", "直播：格兰披治大赛车");
        waitFor("热点's list again", () -> hot.equals(titles(rows(rv))));
    }

    /** Job 6: 更多 groups the channels by type; a search filters them, clearing restores them; a cell opens it. */
    @Test
    public void moreChannels() {
        View news = openNews();
        click(child(news.findViewById(R.id.rv_second), "更多"));
        Activity more = follow();
        assertEquals("MoreChannelActivity", more.getClass().getSimpleName());
        View list = more.findViewById(R.id.news_channel_more_rv);
        String all = "资讯 | 要闻 | 旅游 | 文化 | 官网 | 生活 | 美食 | 酒店 | 购物 | 活动 | 服务 | 娱乐 | 交通 | 天气 | 体育 | ";
        waitFor("groups", () -> texts(list).equals(all));
        search(more, "美");
        assertEquals("生活 | 美食 | ", texts(list));
        click(more.findViewById(R.id.iv_cancel));
        assertEquals(all, texts(list));
        click((View) find(list, "美食").getParent());
        Intent intent = nextIntent();
        assertTrue(intent.getComponent().getClassName().endsWith(".NewsSecondActivity"));
        assertEquals("43", intent.getStringExtra("cate_id"));
    }

    /** Job 6 rules: an empty keyword toasts and leaves the list as it was. */
    @Test
    public void emptyKeyword() {
        click(child(openNews().findViewById(R.id.rv_second), "更多"));
        Activity more = follow();
        waitFor("groups", () -> texts(more).contains("资讯"));
        View list = more.findViewById(R.id.news_channel_more_rv);
        String before = texts(list);
        search(more, "  ");
        assertEquals("请输入有效的关键词", toast());
        assertEquals(before, texts(list));
    }

    /** Job 7: a special shows its header and list; a share through the share stand-in is reported to the server. */
    @Test
    public void special() {
        String token = login();
        RecyclerView feed = openNews().findViewById(R.id.rv_content);
        click(row(feed, "专题：澳门世界遗产").findViewById(R.id.rl_item));
        Activity special = follow();
        assertEquals("SpecialActivity", special.getClass().getSimpleName());
        RecyclerView rv = special.findViewById(R.id.rv_content);
        waitFor("special's list", () -> rowCount(rv) == 4);
        assertEquals("澳门世界遗产", ((TextView) special.findViewById(R.id.commonTitle_tv_tittle)).getText().toString());
        assertEquals(View.VISIBLE, special.findViewById(R.id.iv_photo).getVisibility());
        assertEquals(Arrays.asList("澳门历史城区迎来旅游旺季", "图集：灯光节夜景", "郑家大屋开放日", "大三巴牌坊修缮完成"), titles(rows(rv)));

        assertFalse(shares(token).contains("专题：澳门世界遗产"));
        click(special.findViewById(R.id.commonTitle_iv_setting));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(pop.getContentView().findViewById(R.id.iv_wx));
        assertEquals("分享成功", toast());
        waitFor("share on the server", () -> shares(token).contains("专题：澳门世界遗产"));
    }

    // ---- helpers ----

    /** MainActivity → 首页; returns the news tab's view once its list has loaded. */
    private View openNews() {
        return openNews(true);
    }

    private View openNews(boolean loaded) {
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.tab_ll_home));
        View news = main.getSupportFragmentManager().findFragmentByTag("newsFragment").getView();
        RecyclerView rv = news.findViewById(R.id.rv_content);
        if (loaded) waitFor("news feed", () -> rowCount(rv) == 10);
        return news;
    }

    /** List rows (an IRecyclerView puts its refresh header, header and footer around them). */
    private static int rowCount(RecyclerView rv) {
        return rv.getAdapter().getItemCount() - 3;
    }

    /** The texts at the top of the list, scrolled back there. */
    private static String top(RecyclerView rv) {
        rv.scrollToPosition(0);
        idle();
        return texts(rv);
    }

    /** The height of the pull-to-refresh header (an empty slot is 1 px). */
    private static int refreshHeader(RecyclerView rv) {
        return rowAt(rv, 0).getHeight();
    }

    /** Each row as "layout: texts", scrolled into view one by one. */
    private static List<String> rows(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int p = 2; p < rv.getAdapter().getItemCount() - 1; p++) {
            ViewHolderHelper h = (ViewHolderHelper) rv.getChildViewHolder(rowAt(rv, p));
            out.add(rv.getResources().getResourceEntryName(h.getLayoutId()) + ": " + texts(h.itemView));
        }
        return out;
    }

    private static List<String> layouts(List<String> rows) {
        List<String> out = new ArrayList<>();
        for (String r : rows) out.add(r.substring(0, r.indexOf(':')));
        return out;
    }

    /** The first text of each row (a video row starts with its player's 全屏). */
    private static List<String> titles(List<String> rows) {
        List<String> out = new ArrayList<>();
        for (String r : rows) out.add(r.substring(r.indexOf(": ") + 2).replaceFirst("^全屏 \\| ", "").split(" \\| ")[0]);
        return out;
    }

    /** Taps the view and returns the intent that the app fired, checking the screen it names. */
    private static Intent opens(View v, String screen) {
        click(v);
        Intent intent = nextIntent();
        assertEquals(screen, intent.getComponent().getClassName().replaceAll(".*\\.", ""));
        return intent;
    }

    /** The banner's page at the position, made current. */
    private static View page(ViewPager vp, int position) {
        vp.setCurrentItem(position, false);
        idle();
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (vp.getChildAt(i).getLeft() == vp.getScrollX()) return vp.getChildAt(i);
        }
        throw new AssertionError("no page " + position);
    }

    /** The direct child of a list or grid that shows the text. */
    private static View child(ViewGroup g, String text) {
        for (int i = 0; i < g.getChildCount(); i++) {
            if (texts(g.getChildAt(i)).contains(text)) return g.getChildAt(i);
        }
        throw new AssertionError("no " + text + " in " + texts(g));
    }

    /** The view showing exactly the text. */
    private static View find(View root, String text) {
        View f = findIn(root, text);
        if (f == null) throw new AssertionError("no " + text + " in " + texts(root));
        return f;
    }

    private static View findIn(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = findIn(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Scrolls down in finger-sized steps until the list stops moving. */
    private static void scrollToEnd(RecyclerView rv) {
        for (int i = 0; i < 40 && rv.canScrollVertically(1); i++) {
            rv.scrollBy(0, 300);
            idle();
        }
    }

    /** A finger pulls the list down from the top and lets go. */
    private static void pull(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 500; y += 50) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, 500, 0));
        idle();
    }

    /** Types the key into the search box and presses the keyboard's search key. */
    private static void search(Activity more, String key) {
        EditText box = more.findViewById(R.id.et_search);
        box.requestFocus();
        shadowOf(more).setCurrentFocus(box); // Robolectric's activity reports only the focus it is told
        box.setText(key);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    /** The user's shares as the server lists them (a GET signed as the app signs). */
    private String shares(String token) {
        try {
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            URL url = new URL(server.url() + "api/shares?page=1&ts=" + ts + "&sig=" + Md5Security.getMD5("page1ts" + ts + "YOUR_SIGN_KEY"));
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestProperty("Authorization", "Bearer " + token);
            String body = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
            assertTrue(body, body.contains("\"code\":2000"));
            return body;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
