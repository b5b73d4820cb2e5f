/*
 * Drives the logged-in Mine tab and the screens it opens against the test server: counters,
 * account binding, comments, collects, likes, shares, history, messages, posts, member and
 * merchant pages, and the nickname. arrange sets server state through the app's own Api client and
 * blocks until an answer comes. openMine and open then reach a screen by clicking and following
 * the Intent it starts. Most checks poll: row waits for a RecyclerView child that shows a text,
 * while findRow answers at once, so absence is tested with findRow inside waitFor. assertOpened
 * checks the next started Intent's class and "id" extra.
 */
package org.pelsaria.aomenyou.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jaydenxiao.common.commonutils.SPUtils;

import org.junit.Test;
import org.pelsaria.aomenyou.AppDriver;
import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.bean.NewsDetailInfo;
import org.pelsaria.aomenyou.ui.activity.MainActivity;
import org.pelsaria.aomenyou.ui.activity.community.CollectActivity;
import org.pelsaria.aomenyou.ui.activity.community.NoteActivity;
import org.pelsaria.aomenyou.ui.activity.community.TravelDetailActivity;
import org.pelsaria.aomenyou.ui.activity.mine.MyOrderActivity;
import org.pelsaria.aomenyou.ui.fragment.community.NoteFragment;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import rx.Subscriber;

/** Jobs 35–44 and 46: the Mine tab, logged in, and the screens it opens. */
public class MineTest extends AppDriver {
    /**
     * The exact addresses the member and merchant pages must load into their WebViews.
     */
    private static final String ORDER_URL = "http://backend.example/wxweb/index.php?act=member&op=order&model=app";
    private static final String WALLET_URL = "http://backend.example/wxweb/index.php?act=merchant&op=wallet&model=app";

    /** Job 35: the profile and the four counters come from the server; a plain member sees "申请开店". */
    @Test
    public void mineShowsProfileAndCounters() {
        String token = login();
        MainActivity main = start(MainActivity.class);
        // Each arranged call adds one to a counter; the comment counter reads 1 from the comment
        // the account already holds, the one myCommentsOpenAndDelete removes.
        arrange(s -> Api.getInstance(main).collect(s, token, "102", "article", "0"));
        arrange(s -> Api.getInstance(main).share(s, token, "103", "article"));
        arrange(s -> Api.getInstance(main).newsLike(s, token, "401", "comment", "顶"));
        View mine = openMine(main);
        assertEquals("澳门小游", text(mine, R.id.commonTitle_tv_tittle));
        assertEquals("1", text(mine, R.id.tv_comment_num));
        assertEquals("1", text(mine, R.id.tv_praise_num));
        assertEquals("1", text(mine, R.id.tv_save_num));
        assertEquals("1", text(mine, R.id.tv_share_num));
        assertTrue(mine.findViewById(R.id.iv_wx).isEnabled());
        // A plain member gets the shop-application row, and the merchant block stays GONE.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_apply).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.ll_shop).getVisibility());
    }

    /** Job 35's refresh: a collect and a share made in an article update the counters on Mine. */
    @Test
    public void countersFollowCollectAndShare() {
        View mine = openMine(loggedInMain());
        // A zero counter shows as an empty text, not "0".
        assertEquals("", text(mine, R.id.tv_save_num));
        Activity comments = open(mine, R.id.tv_comment);
        click(row(comments, "周末就去看看"));
        Activity article = follow();
        settle();
        click(article.findViewById(R.id.iv_collect));
        // The expected toast includes its trailing space, since the comparison is exact.
        waitForToast("收藏成功 ");
        waitFor("collect count 1", () -> "1".equals(text(mine, R.id.tv_save_num)));
        click(article.findViewById(R.id.iv_share));
        // Sharing goes through the popup that iv_share opens; its iv_wx target is tapped, and the
        // Mine counter must then reach 1.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_wx));
        waitFor("share count 1", () -> "1".equals(text(mine, R.id.tv_share_num)));
    }

    /** Job 36: linking WeChat through the login stand-in disables its icon; the others stay open. */
    @Test
    public void bindWeChat() {
        View mine = openMine(loggedInMain());
        // Only the tapped icon is disabled after binding; the two other account icons stay
        // enabled.
        click(mine.findViewById(R.id.iv_wx));
        waitForToast("绑定成功");
        waitFor("WeChat icon disabled", () -> !mine.findViewById(R.id.iv_wx).isEnabled());
        assertTrue(mine.findViewById(R.id.iv_qq).isEnabled());
        assertTrue(mine.findViewById(R.id.iv_wb).isEnabled());
    }

    /** Job 37: a comment opens its article; a long press and the confirm delete it on the server. */
    @Test
    public void myCommentsOpenAndDelete() {
        View mine = openMine(loggedInMain());
        Activity list = open(mine, R.id.tv_comment);
        View row = row(list, "周末就去看看");
        // assertOpened checks the Intent the tap started, with article id 101, and the same row
        // then stays usable for the long press.
        click(row);
        assertOpened("NewsDetailActivity", "101");
        // performLongClick returns true only when a listener handled the press, which opens the
        // delete dialog that confirm checks.
        assertTrue(row.performLongClick());
        confirm("是否删除此条评论？", "确认");
        waitForToast("删除成功");
        waitFor("the list emptied", () -> texts(list).contains("暂无数据") && !texts(list).contains("周末就去看看"));
        waitFor("comment count cleared", () -> text(mine, R.id.tv_comment_num).isEmpty());
    }

    /** Job 38: checked collects are deleted together, and Mine's count follows. */
    @Test
    public void myCollectsDeleteChecked() {
        String token = login();
        MainActivity main = start(MainActivity.class);
        for (String id : new String[]{"101", "102", "103"}) {
            // Each pass of the loop captures its own id, so the three articles are collected one
            // after another through arrange.
            arrange(s -> Api.getInstance(main).collect(s, token, id, "article", "0"));
        }
        View mine = openMine(main);
        assertEquals("3", text(mine, R.id.tv_save_num));
        Activity list = open(mine, R.id.tv_save);
        // This call only waits for the list to load before edit mode is entered.
        row(list, "新城区公交线路调整");
        click(list.findViewById(R.id.tv_edit));
        click(row(list, "澳门历史城区迎来旅游旺季"));
        click(row(list, "三日游攻略：从大三巴到路环"));
        click(list.findViewById(R.id.rl_delete));
        waitForToast("删除成功");
        // findRow answers at once, so inside waitFor it can check that two rows are gone while the
        // third stays.
        waitFor("only one collect left", () -> findRow(decor(list), "澳门历史城区迎来旅游旺季") == null
                && findRow(decor(list), "三日游攻略：从大三巴到路环") == null && findRow(decor(list), "新城区公交线路调整") != null);
        waitFor("collect count 1", () -> "1".equals(text(mine, R.id.tv_save_num)));
        assertEquals("编辑", text(decor(list), R.id.tv_edit));
    }

    /** Job 38's edit mode: rows toggle instead of opening, nothing checked sends nothing, 取消 clears. */
    @Test
    public void myCollectsEditMode() {
        String token = login();
        MainActivity main = start(MainActivity.class);
        arrange(s -> Api.getInstance(main).collect(s, token, "102", "article", "0"));
        Activity list = open(openMine(main), R.id.tv_save);
        View row = row(list, "新城区公交线路调整");
        CheckBox box = (CheckBox) row.findViewById(R.id.cb_check);
        assertEquals(View.GONE, box.getVisibility());
        click(list.findViewById(R.id.tv_edit));
        assertEquals("取消", text(decor(list), R.id.tv_edit));
        assertEquals(View.VISIBLE, list.findViewById(R.id.rl_delete).getVisibility());
        row = row(list, "新城区公交线路调整");
        // Earlier toasts are cleared, so a null toast afterwards shows that deleting with nothing
        // checked sent no request.
        ShadowToast.reset();
        click(list.findViewById(R.id.rl_delete));
        settle();
        assertNull("nothing checked sends nothing", toast());
        // In edit mode the tap toggles the checkbox, and nextStarted stays null because no screen
        // opens.
        click(row);
        assertTrue(((CheckBox) row.findViewById(R.id.cb_check)).isChecked());
        assertNull("a tap in edit mode opens nothing", nextStarted());
        click(list.findViewById(R.id.tv_edit));
        assertEquals("编辑", text(decor(list), R.id.tv_edit));
        // After 取消 the delete bar is INVISIBLE, and the row is looked up again to show its box was
        // cleared.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.rl_delete).getVisibility());
        row = row(list, "新城区公交线路调整");
        assertFalse(((CheckBox) row.findViewById(R.id.cb_check)).isChecked());
        click(row);
        assertOpened("NewsDetailActivity", "102");
        // The list is left in edit mode, yet a new collects screen must still enter edit mode on
        // its first tap.
        click(list.findViewById(R.id.tv_edit));
        Activity again = open(openMine(main), R.id.tv_save);
        click(again.findViewById(R.id.tv_edit));
        assertEquals("left in edit mode, a new screen still enters it", "取消", text(decor(again), R.id.tv_edit));
    }

    /** Job 39: a liked comment opens its article, a shared gallery opens the gallery. */
    @Test
    public void myLikesAndSharesOpenTheirItems() {
        String token = login();
        MainActivity main = start(MainActivity.class);
        arrange(s -> Api.getInstance(main).newsLike(s, token, "401", "comment", "顶"));
        arrange(s -> Api.getInstance(main).share(s, token, "104", "article"));
        View mine = openMine(main);
        // A liked comment opens its article (101); a shared gallery opens the photo screen (104)
        // from its rl_item.
        click(row(open(mine, R.id.tv_praise), "写得很详细，收藏了"));
        assertOpened("NewsDetailActivity", "101");
        View shared = row(open(mine, R.id.tv_share), "图集：灯光节夜景");
        click(shared.findViewById(R.id.rl_item));
        assertOpened("NewsPhotoDetailActivity", "104");
    }

    /** Job 40: an article read shows in the history, and 清空 with the confirm clears it. */
    @Test
    public void historyShowsReadAndClears() {
        String token = login();
        MainActivity main = start(MainActivity.class);
        // The explicit type argument fixes T, since an implicitly typed lambda gives Java nothing
        // to infer it from. Reading article 102's detail is what puts it in the history.
        MineTest.<NewsDetailInfo>arrange(s -> Api.getInstance(main).getNewsDetail(s, token, "102"));
        Activity history = open(openMine(main), R.id.rl_history);
        row(history, "新城区公交线路调整");
        click(history.findViewById(R.id.tv_right));
        confirm("是否清空历史记录？", "确认");
        waitForToast("清空成功");
        waitFor("history emptied", () -> texts(history).contains("暂无数据") && findRow(decor(history), "新城区公交线路调整") == null);
    }

    /** The confirms: 取消 deletes no comment and clears no history, as a fresh look shows. */
    @Test
    public void cancelledConfirmsChangeNothing() {
        String token = login();
        MainActivity main = start(MainActivity.class);
        MineTest.<NewsDetailInfo>arrange(s -> Api.getInstance(main).getNewsDetail(s, token, "102"));
        View mine = openMine(main);
        // With toasts cleared, any delete or clear would leave one, so a null toast after both 取消
        // means neither ran.
        ShadowToast.reset();
        assertTrue(row(open(mine, R.id.tv_comment), "周末就去看看").performLongClick());
        confirm("是否删除此条评论？", "取消");
        Activity history = open(mine, R.id.rl_history);
        row(history, "新城区公交线路调整");
        click(history.findViewById(R.id.tv_right));
        confirm("是否清空历史记录？", "取消");
        settle();
        assertNull(toast());
        // Fresh screens reloaded from the server must still show the comment and the history
        // entry.
        row(open(mine, R.id.tv_comment), "周末就去看看");
        row(open(mine, R.id.rl_history), "新城区公交线路调整");
    }

    /** Job 41: a system push lights the dot; the messages show with their time, and the dot hides. */
    @Test
    public void messagesShowAndDotHides() {
        View mine = openMine(loggedInMain());
        // The action, package and JSON extra form the push the app's receiver handles; a "系统"
        // news_type is what lights the unread dot.
        Intent push = new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").setPackage(app().getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"news_type\":\"系统\"}");
        app().sendBroadcast(push);
        // Idling delivers the broadcast, so the dot is visible before the messages screen opens.
        idle();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_unread).getVisibility());
        Activity messages = open(mine, R.id.rl_message);
        // The message shows its time relative to now, and opening the list hides the dot on Mine.
        assertTrue(texts(row(messages, "澳门游新版上线，欢迎体验！")).contains("1小时前"));
        assertEquals(View.GONE, mine.findViewById(R.id.iv_unread).getVisibility());
    }

    /** Job 42: a collect made on a travel note shows under 每日一乐 only, opens it, and can be cancelled. */
    @Test
    public void communityCollectsByTab() {
        View mine = openMine(loggedInMain());
        Activity collects = open(mine, R.id.rl_mycollect);
        waitFor("empty tab", () -> texts(collects).contains("暂无数据"));
        // The travel note is opened from the collects screen, so the collect made there must
        // appear on that screen's happy tab.
        TravelDetailActivity.startAction(collects, "202");
        Activity note = follow();
        settle();
        click(note.findViewById(R.id.iv_collect));
        waitForToast("收藏成功 ");
        View row = row(collects, "路环骑行半日");
        // The photo tab must show neither the row nor any data; switching back brings back the row
        // fetched earlier, which is reused for the open and the cancel.
        click(collects.findViewById(R.id.rl_photo));
        waitFor("晒图 shows none", () -> findRow(decor(collects), "路环骑行半日") == null && texts(collects).contains("暂无数据"));
        click(collects.findViewById(R.id.rl_happy));
        click(row.findViewById(R.id.ll_item));
        assertOpened("TravelDetailActivity", "202");
        click(row.findViewById(R.id.tv_delete));
        waitForToast("取消收藏成功");
        waitFor("row gone", () -> findRow(decor(collects), "路环骑行半日") == null);
    }

    /** Job 43: my posts by tab; a swipe delete removes the post on the server. */
    @Test
    public void myPostsByTabAndDelete() {
        View mine = openMine(loggedInMain());
        Activity notes = open(mine, R.id.rl_mynote);
        View row = row(notes, "大炮台看日落");
        // Each tab shows its own post: 今天的蛋挞 under photos and a question, id 223, under questions.
        click(notes.findViewById(R.id.rl_photo));
        row(notes, "今天的蛋挞");
        click(notes.findViewById(R.id.rl_question));
        click(row(notes, "去澳门需要办什么证件？").findViewById(R.id.ll_item));
        assertOpened("QuestionDetailActivity", "223");
        click(notes.findViewById(R.id.rl_happy));
        // The row found on the first tab is deleted after switching back; a new screen proves the
        // server dropped it and still holds 夜游主教山.
        click(row.findViewById(R.id.tv_delete));
        waitForToast("删除成功");
        waitFor("row gone", () -> findRow(decor(notes), "大炮台看日落") == null);
        Activity again = open(mine, R.id.rl_mynote);
        row(again, "夜游主教山");
        assertNull(findRow(decor(again), "大炮台看日落"));
    }

    /** Job 43's rule: a refresh still out when the list's view goes, as on leaving, does not crash on its answer. */
    @Test
    public void myPostsLeftWhileRefreshing() {
        login();
        NoteActivity notes = start(NoteActivity.class);
        settle();
        List<Throwable> crashes = new ArrayList<>();
        // Exceptions from the refresh's answer during settle are collected on this thread instead
        // of ending the test, so the assertion can list them.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        NoteFragment travel = (NoteFragment) notes.getSupportFragmentManager().findFragmentByTag("travel");
        // The refresh starts, then the fragment is removed with commitNow before settle lets the
        // answer arrive, as on leaving the screen.
        travel.onRefresh();
        notes.getSupportFragmentManager().beginTransaction().remove(travel).commitNow();
        settle();
        // The handler is restored before the assertion, so later code on this thread is not
        // swallowed.
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertEquals("[]", crashes.toString());
    }

    /** Jobs 42-43, recreated as on a rotation: the restored tabs are reused, so one list shows. */
    @Test
    public void tabScreensRecreateWithOneListShown() {
        login();
        for (Class<? extends FragmentActivity> cls : Arrays.asList(CollectActivity.class, NoteActivity.class)) {
            // setup takes each screen through create, start and resume; the photo tab is picked so
            // that recreate has a hidden tab and a shown tab to restore.
            ActivityController<? extends FragmentActivity> c = Robolectric.buildActivity(cls).setup();
            click(c.get().findViewById(R.id.rl_photo));
            c.recreate();
            settle();
            List<Fragment> tabs = c.get().getSupportFragmentManager().getFragments();
            // Exactly two tab fragments sit in R.id.fragment after recreation, and only one of
            // them is shown.
            assertEquals(2, tabs.stream().filter(f -> f.getId() == R.id.fragment).count());
            assertEquals(1, tabs.stream().filter(f -> f.getId() == R.id.fragment && !f.isHidden()).count());
            // Each controller is torn down before the next screen's loop pass.
            c.pause().stop().destroy();
        }
    }

    /** Job 44: a member page opens MyOrderActivity with its title and URL. */
    @Test
    public void memberPageOpens() {
        View mine = openMine(loggedInMain());
        assertPage(mine, R.id.rl_order, "我的订单", ORDER_URL);
    }

    /** Job 44's rule: a merchant sees the merchant rows instead of "申请开店", and they open their pages. */
    @Test
    public void merchantRowsForMerchants() {
        // Storing another account's token in the preferences stands for a logged-in merchant
        // without going through login.
        SPUtils.put(app(), "token", server.tokenFor("13900000000"));
        MainActivity main = start(MainActivity.class);
        settle();
        View mine = openMine(main);
        assertEquals("濠江商铺", text(mine, R.id.commonTitle_tv_tittle));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_shop).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.rl_apply).getVisibility());
        // The merchant block replaces the application row, and its wallet row opens
        // MyOrderActivity on the wallet address.
        assertPage(mine, R.id.rl_wallet, "我的钱包", WALLET_URL);
    }

    /** Job 46: a new nickname saved in PersonInfoActivity shows on Mine. */
    @Test
    public void editNicknameShowsOnMine() {
        View mine = openMine(loggedInMain());
        Activity settings = open(mine, R.id.commonTitle_iv_setting);
        Activity person = open(decor(settings), R.id.rl_person);
        EditText nickname = (EditText) person.findViewById(R.id.et_nickname);
        // The field fills from the server, so the current nickname is awaited before being
        // overwritten.
        waitFor("the nickname", () -> "澳门小游".equals(nickname.getText().toString()));
        nickname.setText("小游游");
        click(person.findViewById(R.id.btn_save));
        waitForToast("保存成功");
        // Mine still holds its view from before, and its title must follow the saved nickname.
        waitFor("Mine showing the new nickname", () -> "小游游".equals(text(mine, R.id.commonTitle_tv_tittle)));
    }

    // ---- helpers ----

    private MainActivity loggedInMain() {
        login();
        MainActivity main = start(MainActivity.class);
        // settle lets the startup requests finish before the Mine tab is opened.
        settle();
        return main;
    }

    /** Clicks 我的 and waits for the profile; returns the tab's view. */
    private static View openMine(MainActivity main) {
        click(main.findViewById(R.id.tab_ll_me));
        // The fragment is found by its tag; its title reads "我的" until the profile arrives, which
        // is the signal waited for.
        View mine = main.getSupportFragmentManager().findFragmentByTag("mineFragment").getView();
        waitFor("the profile", () -> !"我的".equals(text(mine, R.id.commonTitle_tv_tittle)));
        return mine;
    }

    /** Clicks a view and starts the screen that it asks for. */
    private Activity open(View from, int id) {
        click(from.findViewById(id));
        // follow starts whatever the click asked for, and settle lets its first loads finish.
        Activity a = follow();
        settle();
        return a;
    }

    private void assertPage(View mine, int id, String title, String url) {
        Activity page = open(mine, id);
        assertTrue(page instanceof MyOrderActivity);
        assertEquals(title, text(decor(page), R.id.commonTitle_tv_tittle));
        // The WebView's last loaded URL must equal the expected address exactly, query included.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_content)).getLastLoadedUrl());
    }

    private static void assertOpened(String screen, String id) {
        Intent intent = nextIntent();
        assertNotNull("nothing opened", intent);
        // The class name must end with "." plus the screen's simple name, and the failure message
        // gives the class actually started.
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().endsWith("." + screen));
        assertEquals(id, intent.getStringExtra("id"));
    }

    /** Sets up server state through the app's own client, as another session of the same user would. */
    private static <T> void arrange(Consumer<Subscriber<T>> call) {
        // Holds the first answer: the value, an AssertionError for a null onNext, or the error
        // from onError.
        AtomicReference<Object> result = new AtomicReference<>();
        call.accept(new Subscriber<T>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                result.set(e);
            }

            @Override
            public void onNext(T t) {
                // A null item counts as refused; the last toast goes into the message to show why
                // the server said no.
                result.set(t == null ? new AssertionError("refused: " + toast()) : t);
            }
        });
        // onCompleted records nothing, so a call that completes without onNext or onError makes
        // this wait time out.
        waitFor("the server", () -> result.get() != null);
        // A Throwable in the holder fails the test, with its text as the message.
        assertFalse(String.valueOf(result.get()), result.get() instanceof Throwable);
    }

    private static void confirm(String message, String button) {
        // The latest dialog must be showing and contain the message; the button is matched by its
        // whole text, such as "确认" or "取消".
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View panel = dialog.getWindow().getDecorView();
        assertTrue(texts(panel).contains(message));
        View b = find(panel, button);
        assertNotNull("no button " + button, b);
        click(b);
    }

    /** The visible row of a list under root that shows the text, once it is there. */
    private static View row(Activity a, String text) {
        return row(decor(a), text);
    }

    private static View row(View root, String text) {
        AtomicReference<View> found = new AtomicReference<>();
        // Polls until findRow sees a matching row, then returns that view.
        waitFor("a row with " + text, () -> {
            found.set(findRow(root, text));
            return found.get() != null;
        });
        return found.get();
    }

    private static View findRow(View v, String text) {
        // Hidden or gone subtrees are skipped, so a row on a hidden tab never matches.
        if (v.getVisibility() != View.VISIBLE) return null;
        // A direct child of a RecyclerView is a row: it is returned when its texts include the
        // text, and its inside is never searched further.
        if (v.getParent() instanceof RecyclerView) return texts(v).contains(text) ? v : null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findRow(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static View find(View v, String text) {
        // Depth first, the first TextView whose whole text equals the label is returned, else
        // null.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static View decor(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
