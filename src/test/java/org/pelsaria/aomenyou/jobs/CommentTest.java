/*
 * Drives the app's comment screens in Robolectric against a local stub server, then checks both
 * what the screens show and what the server stores afterwards. Each test opens a screen through
 * the AppDriver helpers and acts through the bottom input dialog (send, hint) or through the like
 * buttons (tap). It then reads the server back with call, which signs each request with the same
 * scheme the app uses. Rows are addressed by data index: row adds 2 to get the adapter position,
 * head is position 1, and item counts subtract 3 non-data positions. Tests that stop the server
 * start the new one on the same port, so the app's requests still reach it.
 */
package org.pelsaria.aomenyou.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaydenxiao.common.security.Md5Security;

import org.junit.Test;
import org.pelsaria.aomenyou.AppDriver;
import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.ui.activity.LoginActivity;
import org.pelsaria.aomenyou.ui.activity.community.CommunityCommentActivity;
import org.pelsaria.aomenyou.ui.activity.community.CommunityReplyActivity;
import org.pelsaria.aomenyou.ui.activity.community.PhotographyDetailActivity;
import org.pelsaria.aomenyou.ui.activity.community.TravelDetailActivity;
import org.pelsaria.aomenyou.ui.activity.news.NewsDetailActivity;
import org.pelsaria.aomenyou.ui.activity.news.NewsPhotoDetailActivity;
import org.pelsaria.aomenyou.ui.activity.news.NewsReplyActivity;
import org.pelsaria.aomenyou.ui.activity.news.PhotoDetailCommentActivity;
import org.pelsaria.aomenyou.ui.activity.news.VideoDetailActivity;
import org.pelsaria.aomenyou.ui.fragment.CommentFragment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubserver.StubServer;

/**
 * Jobs 16-20: an item's comments, posting a comment, replying, the reply thread and comment likes, on articles
 * (type "article") and on community posts (type "moment").
 */
public class CommentTest extends AppDriver {

    // ---- job 16 ----

    @Test
    public void articleCommentsShowTheFirstReplyAndPageToTheEnd() throws Exception {
        NewsDetailActivity a = openArticle("101");
        WebView web = a.findViewById(R.id.webView);
        // A second page-finished callback, after the one openArticle already fired; the final
        // count of 2 shows the comments are not listed twice.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        settle();
        IRecyclerView rv = a.findViewById(R.id.rv_content);
        // The row text joins its views with " | ", so the first comment shows its author, its
        // text, a preview of its first reply and the reply total, here 1.
        String first = texts(row(rv, 0));
        assertTrue(first, first.contains("濠江商铺 | ") && first.contains("写得很详细，收藏了"));
        assertTrue(first, first.contains("旅行达人 @ 濠江商铺：同意楼上 | 共 | 1 | 条回复 >"));
        String second = texts(row(rv, 1));
        // The second comment has no replies, so it shows no reply-count link.
        assertTrue(second, second.contains("周末就去看看") && !second.contains("条回复"));
        // Keep the port: the restarted server has to listen where the app already sends its
        // requests.
        int port = URI.create(server.url()).getPort();
        server.stop();
        // With the server down, the next-page request fails and the footer settles on ERROR.
        assertEquals(LoadMoreFooterView.Status.ERROR, scrollToEnd(rv));
        server = StubServer.start(port);
        // Tapping the footer's first child asks for the failed page again.
        click(((ViewGroup) rv.getLoadMoreFooterView()).getChildAt(0));
        assertEquals(LoadMoreFooterView.Status.THE_END, scrollToEnd(rv));
        // Adapter count minus the 3 non-data positions, with all pages loaded, gives the article's
        // 2 comments.
        assertEquals(2, rv.getAdapter().getItemCount() - 3);
    }

    /**
     * Post comments recover from a failed page the same way; here the retry's end state is waited
     * for instead of being read once.
     */
    @Test
    public void postCommentsPageThatFailsCanBeAskedForAgain() throws Exception {
        IRecyclerView rv = openPost("201").findViewById(R.id.rv_content);
        int port = URI.create(server.url()).getPort();
        server.stop();
        assertEquals(LoadMoreFooterView.Status.ERROR, scrollToEnd(rv));
        server = StubServer.start(port);
        click(((ViewGroup) rv.getLoadMoreFooterView()).getChildAt(0));
        waitFor("the end", () -> ((LoadMoreFooterView) rv.getLoadMoreFooterView()).getStatus() == LoadMoreFooterView.Status.THE_END);
    }

    @Test
    public void postCommentsShowTheFirstReplyAndPageToTheEnd() {
        TravelDetailActivity a = openPost("201");
        IRecyclerView rv = a.findViewById(R.id.rv_content);
        String first = texts(row(rv, 0));
        assertTrue(first, first.contains("濠江商铺 | ") && first.contains("日落真的很美"));
        assertTrue(first, first.contains("旅行达人 @ 濠江商铺：下次一起去 | 共 | 1 | 条回复 >"));
        assertEquals(LoadMoreFooterView.Status.THE_END, scrollToEnd(rv));
        // Post 201 has a single comment, so the adapter holds 4 items, which minus 3 gives 1.
        assertEquals(1, rv.getAdapter().getItemCount() - 3);
    }

    // ---- job 17 ----

    @Test
    public void commentOnAnArticleGoesOnTop() {
        login();
        NewsDetailActivity a = openArticle("101");
        // The reply bar opens the input dialog in comment mode.
        click(a.findViewById(R.id.rl_reply));
        send("值得一去");
        waitForToast("评论成功 ");
        IRecyclerView rv = a.findViewById(R.id.rv_content);
        assertTrue(texts(row(rv, 0)).contains("澳门小游 | ") && texts(row(rv, 0)).contains("值得一去"));
        // The header count goes from the 2 seeded comments to 3.
        assertEquals("3", ((TextView) a.findViewById(R.id.tv_comment_num)).getText().toString());
        // The input dialog must be closed once the comment is accepted.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The server lists the new comment first on page 1.
        assertEquals("值得一去", first("article", "101", "nc_content"));
    }

    @Test
    public void commentOnAPostGoesOnTop() {
        login();
        TravelDetailActivity a = openPost("201");
        click(a.findViewById(R.id.iv_comment));
        send("我也想去");
        waitForToast("评论成功 ");
        IRecyclerView rv = a.findViewById(R.id.rv_content);
        assertTrue(texts(row(rv, 0)).contains("我也想去"));
        // 1 seeded comment plus the new one.
        assertEquals("2", ((TextView) a.findViewById(R.id.tv_comment_num)).getText().toString());
        assertEquals("我也想去", first("moment", "201", "nc_content"));
    }

    @Test
    public void commentOnAVideoReachesItsCommentTab() {
        login();
        VideoDetailActivity a = start(VideoDetailActivity.class, new Intent(app(), VideoDetailActivity.class).putExtra("id", "105"));
        // commentTab stays null until the comment fragment exists, which marks the detail as
        // loaded.
        waitFor("detail", () -> commentTab(a) != null);
        // Switches to the comment tab, so the comment is sent from there.
        click(a.findViewById(R.id.ll_tab_right));
        settle();
        click(a.findViewById(R.id.rl_reply));
        send("画面真清楚");
        waitForToast("评论成功 ");
        IRecyclerView rv = commentTab(a).getView().findViewById(R.id.rv_content);
        assertTrue(texts(row(rv, 0)).contains("画面真清楚"));
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_comment_num)).getText().toString());
        // Video 105 had no comments, so both the header and the server now count 1.
        assertEquals(1, comments("article", "105").size());
    }

    /**
     * Returns the first CommentFragment attached to the activity, or null while none is attached.
     */
    private static Fragment commentTab(VideoDetailActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof CommentFragment) return f;
        return null;
    }

    /** The gallery's and the photo post's comment lists: a comment, then a reply to it. */
    @Test
    public void commentListScreensTakeACommentAndAReply() {
        // Runs commentAndReply on two screens reached through a comment icon: gallery 104 leads to
        // PhotoDetailCommentActivity (type article) and photo post 212 leads to
        // CommunityCommentActivity (type moment).
        login();
        Activity gallery = start(NewsPhotoDetailActivity.class, new Intent(app(), NewsPhotoDetailActivity.class).putExtra("id", "104"));
        settle();
        click(gallery.findViewById(R.id.iv_comment));
        Activity list = follow();
        assertTrue(list instanceof PhotoDetailCommentActivity);
        commentAndReply(list, "灯光很美", "article", "104");
        Activity photo = start(PhotographyDetailActivity.class, new Intent(app(), PhotographyDetailActivity.class).putExtra("id", "212"));
        settle();
        click(photo.findViewById(R.id.iv_comment));
        list = follow();
        assertTrue(list instanceof CommunityCommentActivity);
        commentAndReply(list, "看着就好吃", "moment", "212");
    }

    /**
     * Posts text as a new comment, then replies to it from the same list. The logged-in user wrote
     * the comment, so the reply hint names that user, and the row then shows the text, the reply
     * preview and a total of 1. The server check reads the first comment on page 1, so the new
     * comment has to be listed first.
     */
    private void commentAndReply(Activity list, String text, String type, String id) {
        settle();
        click(list.findViewById(R.id.rl_bottom));
        send(text);
        waitForToast("评论成功 ");
        IRecyclerView rv = list.findViewById(R.id.rv_content);
        // Tapping a comment row opens the dialog in reply mode, aimed at that comment's author.
        click(row(rv, 0));
        assertEquals(" @ 澳门小游", hint());
        send("谢谢");
        waitForToast("回复成功 ");
        assertTrue(texts(row(rv, 0)), texts(row(rv, 0)).contains(text + " | 澳门小游 @ 澳门小游：谢谢 | 共 | 1 | 条回复 >"));
        assertEquals("1", first(type, id, "reply_count"));
    }

    // ---- job 18 ----

    @Test
    public void replyToAnArticleCommentIsPrepended() {
        // Replies to the first comment of article 101: its preview switches to the new reply and
        // its total goes from 1 to 2, and the server's reply_info lists the new reply first.
        login();
        NewsDetailActivity a = openArticle("101");
        IRecyclerView rv = a.findViewById(R.id.rv_content);
        click(row(rv, 0));
        assertEquals(" @ 濠江商铺", hint());
        send("我也收藏了");
        waitForToast("回复成功 ");
        assertTrue(texts(row(rv, 0)), texts(row(rv, 0)).contains("澳门小游 @ 濠江商铺：我也收藏了 | 共 | 2 | 条回复 >"));
        JsonObject c = comments("article", "101").get(0).getAsJsonObject();
        assertEquals("2", c.get("reply_count").getAsString());
        assertEquals("我也收藏了", c.getAsJsonArray("reply_info").get(0).getAsJsonObject().get("nc_content").getAsString());
    }

    @Test
    public void replyToAPostCommentIsPrepended() {
        login();
        TravelDetailActivity a = openPost("201");
        IRecyclerView rv = a.findViewById(R.id.rv_content);
        // Same flow on post 201's first comment: the total goes from 1 to 2 on screen and on the
        // server.
        click(row(rv, 0));
        assertEquals(" @ 濠江商铺", hint());
        send("约起来");
        waitForToast("回复成功 ");
        assertTrue(texts(row(rv, 0)), texts(row(rv, 0)).contains("澳门小游 @ 濠江商铺：约起来 | 共 | 2 | 条回复 >"));
        assertEquals("2", first("moment", "201", "reply_count"));
    }

    // ---- job 19 ----

    @Test
    public void articleReplyThreadPagesAndTakesReplies() {
        // The session token from login is used to sign the seeding calls.
        String token = login();
        // Seeds 10 replies to comment 401 through the API, which with the original reply makes 11,
        // more than one page.
        for (int i = 1; i <= 10; i++) {
            call("POST", "api/comment", token, "id", "101", "pid", "401", "content", "第" + i + "条", "type", "article", "reply_user_id", "2");
        }
        NewsDetailActivity a = openArticle("101");
        Activity t = openThread(a.findViewById(R.id.rv_content));
        assertTrue(t instanceof NewsReplyActivity);
        IRecyclerView rv = t.findViewById(R.id.rv_content);
        // Page 1 has 13 adapter items: 10 replies plus the 3 non-data positions.
        assertEquals(13, rv.getAdapter().getItemCount());
        String head = texts(head(rv));
        assertTrue(head, head.contains("濠江商铺 | ") && head.contains("写得很详细，收藏了"));
        // The bottom bar's tv_reply names whom a new reply goes to, here the head comment's
        // author.
        assertEquals(" @ 濠江商铺", ((TextView) t.findViewById(R.id.tv_reply)).getText().toString());
        // Page 2 brings the 11th reply while the footer reports GONE; only the next scroll reports
        // THE_END.
        assertEquals(LoadMoreFooterView.Status.GONE, scrollToEnd(rv));
        assertEquals(11, rv.getAdapter().getItemCount() - 3);
        assertEquals(LoadMoreFooterView.Status.THE_END, scrollToEnd(rv));
        // The bottom bar replies to the head comment, and the new reply shows first.
        click(t.findViewById(R.id.rl_bottom));
        assertEquals(" @ 濠江商铺", hint());
        send("楼主辛苦");
        waitForToast("回复成功 ");
        assertTrue(texts(row(rv, 0)).contains(" @ 濠江商铺：楼主辛苦"));
        // Index 11 is the last of the 12 rows, the seeded original reply, so the hint names that
        // reply's author.
        click(row(rv, 11));
        assertEquals(" @ 旅行达人", hint());
        send("你也去过吗");
        // 12 rows plus this reply make 13 data rows, which is 16 adapter items.
        waitFor("reply", () -> rv.getAdapter().getItemCount() == 16);
        assertTrue(texts(row(rv, 0)).contains("澳门小游 | ") && texts(row(rv, 0)).contains(" @ 旅行达人：你也去过吗"));
        // On the server: 1 original, 10 seeded and 2 new replies make 13.
        assertEquals("13", first("article", "101", "reply_count"));
    }

    @Test
    public void postReplyThreadShowsTheHeadAndTakesReplies() {
        login();
        TravelDetailActivity a = openPost("201");
        Activity t = openThread(a.findViewById(R.id.rv_content));
        assertTrue(t instanceof CommunityReplyActivity);
        IRecyclerView rv = t.findViewById(R.id.rv_content);
        String head = texts(head(rv));
        assertTrue(head, head.contains("濠江商铺 | ") && head.contains("日落真的很美"));
        // Row 0 is the thread's single seeded reply.
        assertTrue(texts(row(rv, 0)).contains(" @ 濠江商铺：下次一起去"));
        click(row(rv, 0));
        assertEquals(" @ 旅行达人", hint());
        send("带上我");
        waitForToast("回复成功 ");
        assertTrue(texts(row(rv, 0)).contains(" @ 旅行达人：带上我"));
        click(t.findViewById(R.id.rl_bottom));
        assertEquals(" @ 濠江商铺", hint());
        send("好美");
        // 3 replies plus 3 non-data positions make 6.
        waitFor("reply", () -> rv.getAdapter().getItemCount() == 6);
        assertTrue(texts(row(rv, 0)).contains(" @ 濠江商铺：好美"));
        // Comment 404 heads this thread: 1 seeded and 2 new replies.
        assertEquals(3, replies("404").size());
    }

    // ---- job 20 ----

    @Test
    public void likeAndUnlikeArticleCommentsAndReplies() {
        login();
        NewsDetailActivity a = openArticle("101");
        IRecyclerView rv = a.findViewById(R.id.rv_content);
        // The article's first comment starts at 1 like. Liking it gives 2 and the red icon, and
        // unliking gives 1 again, on screen and on the server.
        tap(row(rv, 0).findViewById(R.id.rl_like), "点赞成功 ");
        assertLike(row(rv, 0), "2", true);
        assertEquals("2", first("article", "101", "nc_dings"));
        tap(row(rv, 0).findViewById(R.id.rl_like), "取消点赞 ");
        assertLike(row(rv, 0), "1", false);
        assertEquals("1", first("article", "101", "nc_dings"));
        // In the thread the head is that same comment, back at 1, so liking it moves it to 2; the
        // first reply goes from 0 to 1.
        Activity t = openThread(rv);
        IRecyclerView trv = t.findViewById(R.id.rv_content);
        View head = head(trv);
        tap(head.findViewById(R.id.iv_like), "点赞成功 ");
        assertLike(head, "2", true);
        tap(row(trv, 0).findViewById(R.id.iv_like), "点赞成功 ");
        assertLike(row(trv, 0), "1", true);
        assertEquals("1", replies("401").get(0).getAsJsonObject().get("nc_dings").getAsString());
    }

    @Test
    public void likeAndUnlikePostCommentsAndReplies() {
        login();
        TravelDetailActivity a = openPost("201");
        IRecyclerView rv = a.findViewById(R.id.rv_content);
        // Post 201's comment starts at 0 likes, goes to 1, then back to 0.
        tap(row(rv, 0).findViewById(R.id.rl_like), "点赞成功 ");
        assertLike(row(rv, 0), "1", true);
        tap(row(rv, 0).findViewById(R.id.rl_like), "取消点赞 ");
        assertLike(row(rv, 0), "0", false);
        Activity t = openThread(rv);
        IRecyclerView trv = t.findViewById(R.id.rv_content);
        View head = head(trv);
        tap(head.findViewById(R.id.iv_like), "点赞成功 ");
        assertLike(head, "1", true);
        // The head like is read on the server through the post's first comment, since both are the
        // same comment.
        assertEquals("1", first("moment", "201", "nc_dings"));
        tap(row(trv, 0).findViewById(R.id.iv_like), "点赞成功 ");
        assertLike(row(trv, 0), "1", true);
        assertEquals("1", replies("404").get(0).getAsJsonObject().get("nc_dings").getAsString());
    }

    // ---- checks ----

    @Test
    public void blankTextIsRefusedAndNothingIsSent() {
        // Whitespace-only and empty text is refused in both comment mode and reply mode, on both
        // screens.
        login();
        NewsDetailActivity a = openArticle("101");
        click(a.findViewById(R.id.iv_comment));
        send("   ");
        assertEquals("评论内容不能为空", toast());
        click(row(a.findViewById(R.id.rv_content), 0));
        send(" ");
        assertEquals("回复内容不能为空", toast());
        TravelDetailActivity p = openPost("201");
        click(p.findViewById(R.id.rl_reply));
        send("");
        assertEquals("评论内容不能为空", toast());
        Activity t = openThread(p.findViewById(R.id.rv_content));
        click(t.findViewById(R.id.rl_bottom));
        send("  ");
        assertEquals("回复内容不能为空", toast());
        // Lets any request the screens might have sent finish, then compares the server against
        // the seeded data: 2 comments and 1 reply on the article, 1 comment with 1 reply on the
        // post.
        settle();
        assertEquals(2, comments("article", "101").size());
        assertEquals("1", first("article", "101", "reply_count"));
        assertEquals(1, comments("moment", "201").size());
        assertEquals(1, replies("404").size());
    }

    @Test
    public void loggedOutSendAndLikeOpenLogin() {
        // Without a login, every send and like starts LoginActivity. The counts checked at the end
        // show that nothing reached the server.
        NewsDetailActivity a = openArticle("101");
        IRecyclerView rv = a.findViewById(R.id.rv_content);
        click(a.findViewById(R.id.rl_reply));
        send("匿名评论");
        assertEquals(LoginActivity.class.getName(), nextStarted());
        click(row(rv, 0));
        send("匿名回复");
        assertEquals(LoginActivity.class.getName(), nextStarted());
        assertOpensLogin(row(rv, 0).findViewById(R.id.rl_like));
        Activity t = openThread(rv);
        IRecyclerView trv = t.findViewById(R.id.rv_content);
        assertOpensLogin(head(trv).findViewById(R.id.iv_like));
        assertOpensLogin(row(trv, 0).findViewById(R.id.iv_like));
        TravelDetailActivity p = openPost("201");
        assertOpensLogin(row(p.findViewById(R.id.rv_content), 0).findViewById(R.id.rl_like));
        click(p.findViewById(R.id.iv_comment));
        send("匿名评论");
        assertEquals(LoginActivity.class.getName(), nextStarted());
        settle();
        assertEquals(2, comments("article", "101").size());
        assertEquals("1", first("article", "101", "nc_dings"));
        assertEquals(1, comments("moment", "201").size());
    }

    @Test
    public void threadOfACommentThatIsGoneShowsTheServersWord() {
        // Comment 999 does not exist: the server's own message is toasted, and the screen shows no
        // generic load-failure text.
        Activity t = start(CommunityReplyActivity.class, new Intent(app(), CommunityReplyActivity.class).putExtra("newid", "201").putExtra("ncid", "999"));
        waitForToast("评论不存在");
        settle();
        assertFalse(texts(t), texts(t).contains("加载失败"));
    }

    // ---- helpers ----

    /** Opens an article; its comments load once the web body has finished loading. */
    private NewsDetailActivity openArticle(String id) {
        // The test WebView loads no real page, so once a URL has been requested the page-finished
        // callback is fired by hand, and the comment list loads after it. Returns once at least
        // one comment row exists, that is, more than 3 adapter items.
        NewsDetailActivity a = start(NewsDetailActivity.class, new Intent(app(), NewsDetailActivity.class).putExtra("id", id));
        WebView web = a.findViewById(R.id.webView);
        waitFor("article", () -> shadowOf(web).getLastLoadedUrl() != null);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        IRecyclerView rv = a.findViewById(R.id.rv_content);
        waitFor("comments", () -> rv.getAdapter().getItemCount() > 3);
        return a;
    }

    private TravelDetailActivity openPost(String id) {
        // Post comments load without the web step; returns once one row exists.
        TravelDetailActivity a = start(TravelDetailActivity.class, new Intent(app(), TravelDetailActivity.class).putExtra("id", id));
        IRecyclerView rv = a.findViewById(R.id.rv_content);
        waitFor("comments", () -> rv.getAdapter().getItemCount() > 3);
        return a;
    }

    /** Opens the reply thread of the first comment by its "N replies" link; returns once page 1 is shown. */
    private Activity openThread(IRecyclerView comments) {
        // ll_more is the replies link on the first comment's row.
        click(row(comments, 0).findViewById(R.id.ll_more));
        Activity t = follow();
        // The " @ " prefix appears only once the bottom bar has been filled from the thread's
        // data.
        waitFor("thread", () -> ((TextView) t.findViewById(R.id.tv_reply)).getText().toString().startsWith(" @ "));
        return t;
    }

    /** The thread's head: the parent comment. */
    private static View head(IRecyclerView rv) {
        // Adapter position 1 sits just before the data rows, which start at 2.
        return rowAt(rv, 1);
    }

    /** The row of the i-th item, laid out on screen. */
    private static View row(IRecyclerView rv, int i) {
        // Data item 0 is adapter position 2.
        return rowAt(rv, i + 2);
    }

    /** Scrolls down to the footer, waits for the next page, and returns the footer's state. */
    private static LoadMoreFooterView.Status scrollToEnd(IRecyclerView rv) {
        // Jumps near the end first, then scrolls far past it, so the list reaches the load-more
        // footer.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 2);
        idle();
        rv.scrollBy(0, 10000);
        LoadMoreFooterView footer = (LoadMoreFooterView) rv.getLoadMoreFooterView();
        // Waits until the request has ended; ERROR, GONE or THE_END is then read after idle has
        // let the views update.
        waitFor("next page", () -> footer.getStatus() != LoadMoreFooterView.Status.LOADING);
        idle();
        return footer.getStatus();
    }

    /** Types into the open bottom dialog and taps 发送. */
    private static void send(String text) {
        // Fails if no dialog is open, so a tap that led to login shows up in the caller's later
        // assertion instead. Resetting toasts first means waitForToast and toast only see this
        // send's result.
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.et_search)).setText(text);
        ShadowToast.reset();
        click(d.findViewById(R.id.tv_send));
    }

    private static void tap(View v, String toast) {
        // Clears old toasts so that only the toast from this tap can satisfy the wait.
        ShadowToast.reset();
        click(v);
        waitForToast(toast);
    }

    private static void assertOpensLogin(View v) {
        click(v);
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    private static String hint() {
        // The hint reads " @ name" for the user a reply is aimed at.
        return ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_search)).getHint().toString();
    }

    /**
     * Checks the like count text, and that the icon was created from the red resource when liked
     * and from the plain one otherwise.
     */
    private static void assertLike(View row, String count, boolean red) {
        assertEquals(count, ((TextView) row.findViewById(R.id.tv_like_num)).getText().toString());
        assertEquals(red ? R.mipmap.icon_samllgood_red : R.mipmap.icon_samllgood,
                shadowOf(((ImageView) row.findViewById(R.id.iv_like)).getDrawable()).getCreatedFromResId());
    }

    /** The server's first page of comments on an item. */
    private JsonArray comments(String type, String id) {
        // Sent with an empty token.
        return call("GET", "api/comments", "", "id", id, "page", "1", "type", type).getAsJsonArray("comment_list");
    }

    private String first(String type, String id, String field) {
        // Reads a field of the first comment on page 1 as a string; fails when the list is empty.
        return comments(type, id).get(0).getAsJsonObject().get(field).getAsString();
    }

    private JsonArray replies(String cid) {
        return call("GET", "api/comment_replys_all", "", "id", cid, "page", "1").getAsJsonArray("reply_list");
    }

    /** A request signed as the app signs it; returns the answer's data. */
    private JsonObject call(String method, String path, String token, String... kv) {
        // Builds a single string q, used as the URL query for GET and as the form body otherwise,
        // plus a signature over the same pairs. For kv = id,101,page,1 at second T, q is
        // id=101&page=1&ts=T&sig=S, where S is the MD5 of "id101page1tsT" followed by the signing
        // key. Values are URL-encoded in q but signed raw, and kv must hold whole key/value pairs.
        try {
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            StringBuilder q = new StringBuilder(), sig = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                q.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8")).append('&');
                sig.append(kv[i]).append(kv[i + 1]);
            }
            q.append("ts=").append(ts).append("&sig=").append(Md5Security.getMD5(sig + "ts" + ts + "YOUR_SIGN_KEY"));
            boolean get = method.equals("GET");
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path + (get ? "?" + q : "")).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Authorization", token);
            if (!get) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(q.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream()) {
                JsonObject answer = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                // Any code other than 2000 fails the test, with the whole answer as the message.
                assertEquals(answer.toString(), 2000, answer.get("code").getAsInt());
                return answer.getAsJsonObject("data");
            }
        } catch (IOException e) {
            // IO failures, including error statuses that getInputStream throws, become test
            // failures.
            throw new AssertionError(e);
        }
    }
}
