/*
 * Drives the community screens in Robolectric against the local stub server: home, boards, post
 * details, Q&A with votes and answers, and publishing with pictures. Tests act on views and on the
 * intents those views start (nextStarted, nextIntent, follow), then confirm server state with api.
 * api is an unsigned GET, and the server's signature check is switched off for that call only.
 * pick supplies pictures by writing real PNG files into the media store and walking the picker
 * screen. Rows follow the list adapter's layout: data item i sits at position i + 2, and a list
 * counts as loaded past 3 items.
 */
package org.pelsaria.aomenyou.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.yuyh.library.imgsel.ImgSelActivity;

import org.junit.Test;
import org.pelsaria.aomenyou.AppDriver;
import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.ui.activity.LoginActivity;
import org.pelsaria.aomenyou.ui.activity.MainActivity;
import org.pelsaria.aomenyou.ui.activity.WebActivity;
import org.pelsaria.aomenyou.ui.activity.community.CommunityCommentActivity;
import org.pelsaria.aomenyou.ui.activity.community.PhotographyActivity;
import org.pelsaria.aomenyou.ui.activity.community.PhotographyDetailActivity;
import org.pelsaria.aomenyou.ui.activity.community.PublishActivity;
import org.pelsaria.aomenyou.ui.activity.community.QuestionActivity;
import org.pelsaria.aomenyou.ui.activity.community.QuestionAskActivity;
import org.pelsaria.aomenyou.ui.activity.community.QuestionDetailActivity;
import org.pelsaria.aomenyou.ui.activity.community.TravelActivity;
import org.pelsaria.aomenyou.ui.activity.community.TravelDetailActivity;
import org.pelsaria.aomenyou.ui.activity.news.AudioActivity;
import org.pelsaria.aomenyou.ui.fragment.community.QuestionListFragment;
import org.pelsaria.aomenyou.ui.fragment.community.QuestionNewfragment;
import org.pelsaria.aomenyou.ui.fragment.community.QuestionReplyFragment;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** Jobs 21-28: the community home, its boards, posts, Q&A, answering and publishing. */
public class CommunityTest extends AppDriver {
    /**
     * Phone numbers of two seeded accounts; server.tokenFor turns either into a session token.
     */
    private static final String MERCHANT = "13900000000", TRAVELLER = "13700000000";

    // ---- 21-28, one each ----

    @Test
    public void communityHomeShowsBannerPostsAndOpensItsTiles() {
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.tab_ll_activity));
        View home = main.getSupportFragmentManager().findFragmentByTag("activityFragment").getView();
        IRecyclerView rv = waitForRows(home);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_top).getVisibility());
        ViewPager banner = home.findViewById(R.id.viewPager);
        // The home banner has two pages.
        assertEquals(2, banner.getAdapter().getCount());
        assertTrue(texts(row(rv, 0)).contains("夜游主教山"));

        // Page 1 has no link, so tapping it must start nothing.
        click(banner.getChildAt(1));
        assertNull("an ad without a link opens nothing", nextStarted());
        // Page 0 links to post 212 and opens that post's share page in WebActivity.
        click(banner.getChildAt(0));
        Intent web = nextIntent();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("h5/share/moment/212"));

        // Parallel arrays: tile i must open class i, so both arrays keep the same length and
        // order.
        int[] tiles = {R.id.ll_answer, R.id.ll_pic, R.id.ll_happy, R.id.ll_song};
        Class<?>[] opens = {QuestionActivity.class, PhotographyActivity.class, TravelActivity.class, AudioActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            click(home.findViewById(tiles[i]));
            assertEquals(opens[i].getName(), nextStarted());
        }
        // The first home post is 204.
        click(row(rv, 0));
        Intent detail = nextIntent();
        assertEquals(TravelDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("204", detail.getStringExtra("id"));
    }

    @Test
    public void boardsShowBannerAndListAndOpenTheDetail() {
        Activity travel = start(TravelActivity.class);
        IRecyclerView rv = waitForRows(travel.getWindow().getDecorView());
        assertTrue(texts(travel).contains("每日一乐"));
        assertEquals(View.VISIBLE, travel.findViewById(R.id.rl_top).getVisibility());
        // The travel board's first post is 201.
        assertTrue(texts(row(rv, 0)).contains("大炮台看日落"));
        click(row(rv, 0));
        Intent i = nextIntent();
        assertEquals(TravelDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("201", i.getStringExtra("id"));

        Activity photos = start(PhotographyActivity.class);
        rv = waitForRows(photos.getWindow().getDecorView());
        assertTrue(texts(photos).contains("晒图"));
        // The photo board's first post is 212, which shows 1 up-vote.
        View first = row(rv, 0);
        assertTrue(texts(first).contains("今天的蛋挞"));
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_upvote)).getText().toString());
        click(first);
        i = nextIntent();
        assertEquals(PhotographyDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("212", i.getStringExtra("id"));
    }

    @Test
    public void travelNoteShowsThePostAndCommentsAndLikesCollectsShares() {
        // Logs in as the merchant by storing its token in preferences under "token", skipping the
        // login screen.
        String token = server.tokenFor(MERCHANT);
        SPUtils.put(app(), "token", token);
        Activity board = start(TravelActivity.class);
        click(row(waitForRows(board.getWindow().getDecorView()), 0));
        Activity note = follow();
        IRecyclerView rv = waitForRows(note.getWindow().getDecorView());
        String shown = texts(note);
        for (String s : new String[]{"澳门小游", "发布", "大炮台看日落", "大炮台看日落，欢迎大家交流。"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        assertEquals(View.VISIBLE, note.findViewById(R.id.iv_top_pic).getVisibility());
        assertTrue(texts(row(rv, 0)).contains("日落真的很美"));
        // The note starts at 1 like and goes to 2.
        assertEquals("1", text(note.findViewById(R.id.rl_bottom), R.id.tv_like_num));

        click(note.findViewById(R.id.rl_bottom).findViewById(R.id.iv_like));
        waitForToast("点赞成功 ");
        assertEquals("2", text(note.findViewById(R.id.rl_bottom), R.id.tv_like_num));
        click(note.findViewById(R.id.rl_bottom).findViewById(R.id.iv_collect));
        waitForToast("收藏成功 ");
        // The server confirms like and collect for this user through if_like, if_collect and
        // like_count.
        String moment = api("api/moment_login?id=201", token);
        assertTrue(moment, moment.contains("\"if_like\":1") && moment.contains("\"if_collect\":1") && moment.contains("\"like_count\":\"2\""));

        click(note.findViewById(R.id.rl_bottom).findViewById(R.id.iv_share));
        // The share sheet is the latest popup window.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(share.getContentView().findViewById(R.id.iv_wx));
        waitForToast("分享成功");
        // The share may reach the server after the toast, so it is waited for.
        waitFor("the share on the server", () -> server.sharesOf(MERCHANT).contains("moment/201"));
    }

    @Test
    public void photoPostPagesPicturesLikesCollectsAndOpensComments() {
        Activity board = start(PhotographyActivity.class);
        // The second row opens post 213.
        click(row(waitForRows(board.getWindow().getDecorView()), 1));
        Activity post = follow();
        waitFor("the post", () -> "旅游塔夜景".equals(text(post, R.id.tv_tittle)));
        assertEquals("旅游塔夜景，欢迎大家交流。", text(post, R.id.tv_content));
        // The counter spans two views, current and total, here 1 of 2; paging the view pager to
        // its second picture changes the current one to 2.
        assertEquals("1/2", text(post, R.id.tv_num) + text(post, R.id.tv_totalNum));
        ((ViewPager) post.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle();
        assertEquals("2", text(post, R.id.tv_num));

        // Logged out, the like opens login; after login() the same view likes, taking the count to
        // 1.
        click(post.findViewById(R.id.iv_like));
        assertEquals(LoginActivity.class.getName(), nextStarted());
        String token = login();
        click(post.findViewById(R.id.iv_like));
        waitForToast("点赞成功 ");
        assertEquals("1", text(post, R.id.tv_like_num));
        click(post.findViewById(R.id.iv_collect));
        waitForToast("收藏成功 ");
        String moment = api("api/moment_login?id=213", token);
        assertTrue(moment, moment.contains("\"if_like\":1") && moment.contains("\"if_collect\":1"));

        // The comment icon passes the post id on to the comment list.
        click(post.findViewById(R.id.iv_comment));
        Intent i = nextIntent();
        assertEquals("213", i.getStringExtra("id"));
        assertTrue(follow(i) instanceof CommunityCommentActivity);
    }

    @Test
    public void qaTabsShowNewMyQuestionsAndMyAnswersBehindLogin() {
        QuestionActivity qa = start(QuestionActivity.class);
        // The new-questions tab loads without a login. The my-questions and my-answers tabs open
        // login until a token is stored.
        IRecyclerView rv = waitForRows(fragment(qa, QuestionNewfragment.class).getView());
        assertTrue(texts(row(rv, 0)).contains("去澳门需要办什么证件？"));
        click(qa.findViewById(R.id.tv_my_question));
        assertEquals(LoginActivity.class.getName(), nextStarted());
        click(qa.findViewById(R.id.tv_my_reply));
        assertEquals(LoginActivity.class.getName(), nextStarted());

        SPUtils.put(app(), "token", server.tokenFor(TRAVELLER));
        click(qa.findViewById(R.id.tv_my_question));
        rv = waitForRows(fragment(qa, QuestionListFragment.class).getView());
        assertTrue(texts(row(rv, 0)).contains("路环怎么坐车最方便？"));
        click(qa.findViewById(R.id.tv_my_reply));
        rv = waitForRows(fragment(qa, QuestionReplyFragment.class).getView());
        assertTrue(texts(row(rv, 0)).contains("去澳门需要办什么证件？"));
        // The question the traveller answered is 223.
        click(row(rv, 0));
        Intent i = nextIntent();
        assertEquals(QuestionDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("223", i.getStringExtra("id"));
    }

    @Test
    public void questionShowsAnswersAndAnUpVoteCountsOnce() {
        String token = login();
        QuestionActivity qa = start(QuestionActivity.class);
        click(row(waitForRows(fragment(qa, QuestionNewfragment.class).getView()), 0));
        Activity q = follow();
        IRecyclerView rv = waitForRows(q.getWindow().getDecorView());
        String shown = texts(q);
        // The question has two answers.
        for (String s : new String[]{"去澳门需要办什么证件？", "澳门小游", "全部回答（2）"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
        assertTrue(texts(row(rv, 0)).contains("回乡证或者港澳通行证加签注即可"));
        assertTrue(texts(row(rv, 1)).contains("记得提前办好签注"));
        View answer = row(rv, 0);
        // Up-voting answer 0 makes its count 1, and then both of its vote buttons are disabled.
        click(answer.findViewById(R.id.rl_good));
        waitFor("the vote", () -> "1".equals(text(row(rv, 0), R.id.tv_gooodNum)));
        assertFalse(row(rv, 0).findViewById(R.id.rl_good).isEnabled());
        assertFalse(row(rv, 0).findViewById(R.id.rl_bad).isEnabled());
        assertTrue(api("api/comments_login?id=223&type=moment", token).contains("\"nc_dings\":\"1\""));
    }

    @Test
    public void answerShowsAtTheTopOfTheQuestion() throws Exception {
        login();
        Activity q = start(QuestionDetailActivity.class, new Intent(app(), QuestionDetailActivity.class).putExtra("id", "223"));
        IRecyclerView rv = waitForRows(q.getWindow().getDecorView());
        click(q.findViewById(R.id.rl_reply));
        Activity ask = follow();
        assertTrue(ask instanceof QuestionAskActivity);
        // Answers with one picture; the answer screen finishes after its success toast.
        pick(ask, 1);
        ((EditText) ask.findViewById(R.id.et_content)).setText("坐船也很方便");
        click(ask.findViewById(R.id.tv_right));
        waitForToast("回答成功");
        assertTrue(ask.isFinishing());
        waitFor("the new answer", () -> texts(row(rv, 0)).contains("坐船也很方便"));
        // The answer total goes from 2 to 3.
        assertTrue(texts(q).contains("全部回答（3）"));
        // Reopening reads from the server: the answer is listed first and carries its one picture.
        Activity again = start(QuestionDetailActivity.class, new Intent(app(), QuestionDetailActivity.class).putExtra("id", "223"));
        View top = row(waitForRows(again.getWindow().getDecorView()), 0);
        assertTrue(texts(top).contains("坐船也很方便"));
        assertEquals(1, ((GridView) top.findViewById(R.id.gv_pic)).getAdapter().getCount());
    }

    @Test
    public void publishWithPhotosShowsTheNewPostOnItsBoard() throws Exception {
        login();
        TravelActivity board = start(TravelActivity.class);
        waitForRows(board.getWindow().getDecorView());
        click(board.findViewById(R.id.iv_publish));
        Activity publish = follow();
        // The publish screen is titled with the board's name.
        assertEquals("每日一乐", text(publish, R.id.tv_title));
        pick(publish, 2);
        type(publish, "新马路夜市", "夜市很热闹");
        click(publish.findViewById(R.id.tv_right));
        waitForToast("发布成功");
        assertTrue(publish.isFinishing());

        Activity again = start(TravelActivity.class);
        View top = row(waitForRows(again.getWindow().getDecorView()), 0);
        assertTrue(texts(top).contains("新马路夜市"));
        // The regex needs the new title's closing quote to be followed by a thumbs array of
        // exactly two .jpg paths, so both pictures were stored. Category 8 is this board's list.
        assertTrue(api("api/community/moments?category_id=8&view=0&page=1", null).matches("(?s).*新马路夜市\",\"thumbs\":\\[\"[^\"]+\\.jpg\",\"[^\"]+\\.jpg\"].*"));
    }

    // ---- rules ----

    @Test
    public void publishChecksTitleContentPhotosAndLogin() throws Exception {
        // Category 8, up to 9 pictures, opened while logged out.
        Activity publish = start(PublishActivity.class, new Intent(app(), PublishActivity.class)
                .putExtra("cate_id", "8").putExtra("maxPhoto", 9).putExtra("tittle", "每日一乐"));
        // Each case is title, content and expected toast, run in order: empty title, a title over
        // 20 characters (this one has 21), empty content, and no picture. Each case makes the
        // earlier fields valid, so only the next check fails.
        String[][] cases = {{"", "内容", "标题不能为空"}, {"一二三四五六七八九十一二三四五六七八九十一", "内容", "标题不能超过20个字"},
                {"标题", "", "内容不能为空"}, {"标题", "内容", "必须要至少上传一张图片"}};
        for (String[] c : cases) {
            type(publish, c[0], c[1]);
            click(publish.findViewById(R.id.tv_right));
            assertEquals(c[2], toast());
        }
        // With one picture every check passes, so only the missing login is left.
        pick(publish, 1);
        click(publish.findViewById(R.id.tv_right));
        assertEquals("logged out, the post waits for login", LoginActivity.class.getName(), nextStarted());
        settle();
        // After settle, the title 标题 must be absent from the board list, so nothing was posted.
        assertFalse(api("api/community/moments?category_id=8&view=0&page=1", null).contains("\"标题\""));

        // Q&A category 10 without maxPhoto: three pictures is the limit, so tapping "+" again only
        // toasts and starts no picker.
        Activity ask = start(PublishActivity.class, new Intent(app(), PublishActivity.class).putExtra("cate_id", "10").putExtra("tittle", "问答"));
        pick(ask, 3);
        click(plusCell(ask));
        assertEquals("只能选择3张图片", toast());
        assertNull(nextStarted());
    }

    @Test
    public void voteStates() {
        Intent open = new Intent(app(), QuestionDetailActivity.class).putExtra("id", "223");
        Activity q = start(QuestionDetailActivity.class, open);
        IRecyclerView rv = waitForRows(q.getWindow().getDecorView());
        // A down vote on answer 1 while logged out asks for login.
        click(row(rv, 1).findViewById(R.id.rl_bad));
        assertEquals("logged out, a vote asks for login", LoginActivity.class.getName(), nextStarted());

        String token = login();
        // Moves the clock 1.1 s past the earlier tap before voting again.
        advance(1100);
        View bad = row(rv, 1).findViewById(R.id.rl_bad);
        // A double tap counts once: the count reaches 1 and no already-voted toast appears.
        bad.performClick();
        bad.performClick();
        waitFor("the down vote", () -> "1".equals(text(row(rv, 1), R.id.tv_badNum)));
        settle();
        assertNotEquals("您已经表过态了", toast());
        // Voting disables only that answer's buttons, while answer 0 stays open.
        assertFalse(row(rv, 1).findViewById(R.id.rl_good).isEnabled());
        assertTrue(row(rv, 0).findViewById(R.id.rl_good).isEnabled());

        // Reopened, the vote state comes from the server: count 1, both buttons disabled, and down
        // recorded as 1.
        Activity again = start(QuestionDetailActivity.class, open);
        View voted = row(waitForRows(again.getWindow().getDecorView()), 1);
        assertEquals("1", text(voted, R.id.tv_badNum));
        assertFalse(voted.findViewById(R.id.rl_good).isEnabled());
        assertFalse(voted.findViewById(R.id.rl_bad).isEnabled());
        assertTrue(api("api/comments_login?id=223&type=moment", token).contains("\"down\":\"1\""));
    }

    @Test
    public void qaRecreatedAsOnARotationShowsOneList() {
        login();
        // Recreating the Q&A screen with the my-questions tab chosen, as a rotation does, must
        // leave exactly one tab visible in fl_body. Two fragments sit there, and the other one is
        // hidden.
        ActivityController<QuestionActivity> c = Robolectric.buildActivity(QuestionActivity.class).setup();
        click(c.get().findViewById(R.id.tv_my_question));
        c.recreate();
        settle();
        List<Fragment> tabs = c.get().getSupportFragmentManager().getFragments();
        assertEquals(2, tabs.stream().filter(f -> f.getId() == R.id.fl_body).count());
        assertEquals(1, tabs.stream().filter(f -> f.getId() == R.id.fl_body && !f.isHidden()).count());
        // Ends the lifecycle that this controller started.
        c.pause().stop().destroy();
    }

    @Test
    public void answersPageThatFailsCanBeAskedForAgain() throws Exception {
        Activity q = start(QuestionDetailActivity.class, new Intent(app(), QuestionDetailActivity.class).putExtra("id", "223"));
        IRecyclerView rv = waitForRows(q.getWindow().getDecorView());
        LoadMoreFooterView footer = (LoadMoreFooterView) rv.getLoadMoreFooterView();
        // Keep the port, so the restarted server listens where the app sends requests.
        int port = URI.create(server.url()).getPort();
        server.stop();
        // Scrolls to the footer by hand so the failed page can be awaited.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 2);
        idle();
        rv.scrollBy(0, 10000);
        waitFor("the failed page", () -> footer.getStatus() == LoadMoreFooterView.Status.ERROR);
        server = StubServer.start(port);
        // The footer's first child retries the failed page.
        click(footer.getChildAt(0));
        waitFor("the end", () -> footer.getStatus() == LoadMoreFooterView.Status.THE_END);
    }

    /** A picture that cannot be written (its folder's name is taken by a file) is not reported as saved. */
    @Test
    public void savingAPictureThatCannotBeWrittenSaysSo() throws Exception {
        // A file under the save folder's name stops the folder from being created.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "aomenyou");
        folder.getParentFile().mkdirs();
        // createNewFile returns false when something already exists at that path, so this also
        // checks the starting state.
        assertTrue(folder.createNewFile());
        Activity post = start(PhotographyDetailActivity.class, new Intent(app(), PhotographyDetailActivity.class).putExtra("id", "212"));
        waitFor("the picture", () -> post.findViewById(R.id.image) != null && ((ImageView) post.findViewById(R.id.image)).getDrawable() != null);
        View photo = post.findViewById(R.id.image);
        // A DOWN event with no UP, followed by 1 s of clock, makes a long press, which opens the
        // save dialog.
        long t = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        advance(1000);
        // Confirming in the dialog starts the save, which must end in the failure toast.
        click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof TextView && "确认".contentEquals(((TextView) v).getText())));
        waitForToast("保存图片失败");
    }

    // ---- helpers ----

    /** Waits for the first list rows of the IRecyclerView in the view, and returns it. */
    private static IRecyclerView waitForRows(View root) {
        IRecyclerView rv = root.findViewById(R.id.rv_content);
        // Also waits for the adapter to be set; more than 3 items means at least one data row.
        waitFor("rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 3);
        idle();
        return rv;
    }

    /** The row of the data item at the index, scrolled into view and laid out. */
    private static View row(RecyclerView rv, int index) {
        // Measuring and laying out at the list's current size runs the pending scroll now, so the
        // holder for position index + 2 exists. A null holder fails with the row's index.
        rv.scrollToPosition(index + 2);
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(index + 2);
        assertNotNull("row " + index, h);
        return h.itemView;
    }

    private static Fragment fragment(FragmentActivity a, Class<? extends Fragment> cls) {
        // Returns the first attached fragment of the class; fails instead of returning null.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return f;
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void type(Activity publish, String title, String content) {
        ((EditText) publish.findViewById(R.id.et_title)).setText(title);
        ((EditText) publish.findViewById(R.id.et_content)).setText(content);
    }

    private static View plusCell(Activity a) {
        // Measures the grid at 1080 px wide with unbounded height, so every cell is laid out,
        // including the last one, whose fl_pic is the "+" cell.
        GridView grid = a.findViewById(R.id.noscrollgridview);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        grid.layout(0, 0, grid.getMeasuredWidth(), grid.getMeasuredHeight());
        return grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.fl_pic);
    }

    /** Picks n new pictures of the gallery through the "+" cell and the picker, as the user does. */
    private void pick(Activity a, int n) throws Exception {
        // Each inserted media row gets a unique name from nanoTime. A 64x48 PNG is written at the
        // path the media store returns, so the picker finds a real image there.
        for (int i = 0; i < n; i++) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.DISPLAY_NAME, "photo" + System.nanoTime() + ".png");
            v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            Uri uri = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
            try (Cursor c = app().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                c.moveToFirst();
                File f = new File(c.getString(0));
                f.getParentFile().mkdirs();
                ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", f);
            }
        }
        // Taps "+", then runs the picker activity from the intent the app started.
        click(plusCell(a));
        Intent request = nextIntent();
        Activity picker = follow(request);
        assertTrue(picker instanceof ImgSelActivity);
        GridView grid = (GridView) find(picker.getWindow().getDecorView(), v -> v instanceof GridView);
        // Selects the first n cells of the picker's grid.
        for (int i = 0; i < n; i++) {
            grid.performItemClick(null, i, i);
        }
        idle();
        // The confirm button is the text view whose text starts with 确定.
        click(find(picker.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith("确定")));
        // Robolectric does not pass results between activities by itself, so the picker's result
        // code and intent are handed to the asking activity for the same request.
        shadowOf(a).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    /** The first view in the tree that matches, depth first. */
    private static View find(View v, Predicate<View> p) {
        // Pre-order: the view itself is tested before its children. Returns null when nothing
        // matches.
        if (p.test(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), p);
            if (found != null) return found;
        }
        return null;
    }

    /** The server's answer to a GET, read without the app (signature check off), to see its state. */
    private String api(String pathAndQuery, String token) {
        // checkSig is shared server state: it is off for this unsigned call and switched back on
        // in finally even when the call fails, so the app's requests are still checked afterwards.
        server.checkSig = false;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + pathAndQuery).openConnection();
            // A null token sends no Authorization header; pass one to read per-user fields such as
            // if_like.
            if (token != null) c.setRequestProperty("Authorization", token);
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
                // The \A delimiter makes next() return the whole body.
                return in.useDelimiter("\\A").next();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            server.checkSig = true;
        }
    }
}
