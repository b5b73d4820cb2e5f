/*
 * Drives the search screen and the shop tab end to end under Robolectric, through the app's real
 * activities and fragments. The helpers find views inside SearchHistoryFragment and
 * SearchContentFragment of a running SearchActivity. They type into et_search and fire the
 * keyboard's search action, and they seed or read the history list that SPUtils keeps under
 * SEARCH_HISTORY. Each history assertion depends on the searches and taps made earlier in the same
 * test, because they all change that one stored list. The shop test stores ANDROID_ID and a
 * location before MainActivity starts, because the server is then asked what location it received
 * for that device.
 */
package org.pelsaria.aomenyou.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.irecyclerview.IRecyclerView;
import com.aspsine.irecyclerview.widget.LoadMoreFooterView;
import com.jaydenxiao.common.commonutils.SPUtils;

import org.junit.Test;
import org.pelsaria.aomenyou.AppDriver;
import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.ui.activity.MainActivity;
import org.pelsaria.aomenyou.ui.activity.news.SearchActivity;
import org.pelsaria.aomenyou.ui.fragment.SearchContentFragment;
import org.pelsaria.aomenyou.ui.fragment.SearchHistoryFragment;

import java.util.Arrays;
import java.util.List;

/** Issue 20: search (job 51) and the shop tab. */
public class SearchShopTest extends AppDriver {

    /**
     * Returns the first attached fragment of the class, so a screen holding two instances would
     * always give the earlier one.
     */
    private static <T extends Fragment> T fragment(Activity a, Class<T> cls) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        // Failing here names the missing fragment, instead of a cast or NullPointerException
        // further down.
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static View history(Activity search) {
        return fragment(search, SearchHistoryFragment.class).getView();
    }

    private static String shownHistory(Activity search) {
        View h = history(search);
        // A hidden history block counts as empty, so a cleared history compares equal to "" even
        // if the grid still holds old items.
        return h.findViewById(R.id.rl_history).getVisibility() == View.VISIBLE ? texts(h.findViewById(R.id.gv_history_content)) : "";
    }

    private static void storeHistory(String... terms) {
        // Writes the same key the app reads, so a test can start SearchActivity with a known
        // history.
        SPUtils.putStrListValue(app(), "SEARCH_HISTORY", Arrays.asList(terms));
    }

    private static List<String> storedHistory() {
        return SPUtils.getStrListValue(app(), "SEARCH_HISTORY");
    }

    /** Types the key into the box and presses the keyboard's search key. */
    private static void searchFor(Activity search, String key) {
        EditText box = (EditText) search.findViewById(R.id.et_search);
        box.setText(key);
        // Goes through the editor-action path the keyboard uses, so the activity's search-key
        // handling runs and not a click on a button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    private static IRecyclerView results(Activity search) {
        return (IRecyclerView) fragment(search, SearchContentFragment.class).getView().findViewById(R.id.rv_content);
    }

    /** The rows of results, without the wrapper's two header slots and footer. */
    private static int count(IRecyclerView rv) {
        // For example, an adapter reporting 13 items means 10 result rows. With nothing loaded,
        // only the three wrapper slots are left, so the count is 0.
        return rv.getAdapter().getItemCount() - 3;
    }

    private static void tapItem(AdapterView<?> list, int position) {
        // The child index, the position and the id are all passed as position, which matches a
        // list whose visible children start at the top.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    /** Job 51: 首页's search bar opens search; the box lists the results page by page and goes to the history. */
    @Test
    public void searchFromNewsTabListsResultsWithPaging() {
        Activity main = start(MainActivity.class);
        click(main.findViewById(R.id.tab_ll_home));
        settle();
        // The news tab is looked up by its fragment tag, because the search bar lives inside that
        // fragment's view and not in the activity's layout.
        View news = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("newsFragment").getView();
        click(news.findViewById(R.id.ll_search));
        Activity search = follow();
        assertTrue(search instanceof SearchActivity);
        settle();
        AdapterView<?> hot = (AdapterView<?>) history(search).findViewById(R.id.lv_hot_content);
        // The assertion message is the whole text, so a failure shows what the hot list actually
        // held.
        assertTrue(texts(hot), texts(hot).startsWith("1. | 澳门 | 2. | 美食 | 3. | 大三巴 | 4. | 酒店 | "));
        int[] colours = {R.color.text_hot_history_first1, R.color.text_hot_history_second, R.color.text_hot_history_third};
        for (int i = 0; i < 3; i++) {
            TextView rank = (TextView) hot.getChildAt(i).findViewById(R.id.tv_rank);
            assertEquals(search.getResources().getColor(colours[i]), rank.getCurrentTextColor());
        }
        // The fourth and later ranks use a fixed grey rather than a colour resource, so the raw
        // ARGB value is compared.
        assertEquals(0xFF999999, ((TextView) hot.getChildAt(3).findViewById(R.id.tv_rank)).getCurrentTextColor());

        searchFor(search, "澳门");
        IRecyclerView rv = results(search);
        // The first page loads asynchronously, so waiting for any row comes before the history
        // fragment is checked as hidden.
        waitFor("results", () -> count(rv) > 0);
        assertTrue(fragment(search, SearchHistoryFragment.class).isHidden());
        assertEquals(10, count(rv));
        assertTrue(texts(rv), texts(rv).contains("澳门历史城区迎来旅游旺季"));
        // After a full page of 10, the footer goes back to GONE because more may follow.
        assertEquals(LoadMoreFooterView.Status.GONE, scrollToEnd(rv));
        assertEquals(20, count(rv));
        scrollToEnd(rv);
        // The third page brings only 5 rows (25 in all), so the next scroll finds nothing more and
        // the footer reports THE_END.
        assertEquals(25, count(rv));
        assertEquals(LoadMoreFooterView.Status.THE_END, scrollToEnd(rv));
        // Paging adds nothing to the history; only the one search made is stored.
        assertEquals(Arrays.asList("澳门"), storedHistory());
    }

    /** Scrolls down to the footer, waits for the next page, and returns the footer's state. */
    private static LoadMoreFooterView.Status scrollToEnd(IRecyclerView rv) {
        // Jumping near the footer first lets the following large scrollBy pull past the end and
        // trigger load-more.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 2);
        idle();
        rv.scrollBy(0, 10000);
        LoadMoreFooterView footer = (LoadMoreFooterView) rv.getLoadMoreFooterView();
        // The status is read only once it leaves LOADING, so the returned value reflects the
        // finished page.
        waitFor("next page", () -> footer.getStatus() != LoadMoreFooterView.Status.LOADING);
        idle();
        return footer.getStatus();
    }

    /** Job 51, the history: the first four shown, each term moved to the front once, the taps, clearing. */
    @Test
    public void historyRules() {
        // Five terms are stored, but the history shows at most four, in stored order.
        storeHistory("酒店", "手信", "大三巴", "美食", "灯光节");
        Activity search = start(SearchActivity.class);
        settle();
        assertEquals("酒店 | 手信 | 大三巴 | 美食 | ", shownHistory(search));

        // The padded key is trimmed, and the existing entry moves to the front instead of being
        // added twice. The list stays at five.
        searchFor(search, "  大三巴 ");
        assertEquals(Arrays.asList("大三巴", "酒店", "手信", "美食", "灯光节"), storedHistory());
        IRecyclerView found = results(search);
        waitFor("results", () -> count(found) == 2);

        search = start(SearchActivity.class);
        settle();
        // A fresh SearchActivity is needed because the open one keeps its history block hidden
        // behind the results.
        assertEquals("大三巴 | 酒店 | 手信 | 美食 | ", shownHistory(search));
        // Position 2 of the shown grid is 手信. Tapping it fills the box, searches, and moves it to
        // the front.
        tapItem((AdapterView<?>) history(search).findViewById(R.id.gv_history_content), 2);
        assertEquals("手信", ((EditText) search.findViewById(R.id.et_search)).getText().toString());
        assertEquals(Arrays.asList("手信", "大三巴", "酒店", "美食", "灯光节"), storedHistory());
        IRecyclerView tapped = results(search);
        waitFor("results", () -> count(tapped) == 1);
        assertTrue(texts(tapped).contains("手信街购物指南"));

        search = start(SearchActivity.class);
        settle();
        tapItem((AdapterView<?>) history(search).findViewById(R.id.lv_hot_content), 0);
        // A hot word that is not yet in the history is put at the front, so the list grows to six
        // while the grid still shows four.
        assertEquals(Arrays.asList("澳门", "手信", "大三巴", "酒店", "美食", "灯光节"), storedHistory());
        IRecyclerView hotFound = results(search);
        waitFor("results", () -> count(hotFound) == 10);

        search = start(SearchActivity.class);
        settle();
        assertEquals("澳门 | 手信 | 大三巴 | 酒店 | ", shownHistory(search));
        // Clearing empties both the grid and the stored list. The restart after it proves nothing
        // comes back.
        click(history(search).findViewById(R.id.iv_clear));
        assertEquals("", shownHistory(search));
        assertTrue(storedHistory().isEmpty());
        search = start(SearchActivity.class);
        settle();
        assertEquals("", shownHistory(search));
    }

    /** Job 51: an empty key searches nothing; the history and hot words stay. */
    @Test
    public void emptyKeySendsNoRequest() {
        Activity search = start(SearchActivity.class);
        settle();
        // A key made only of spaces trims to empty, so no search runs.
        searchFor(search, "   ");
        settle();
        assertFalse(fragment(search, SearchHistoryFragment.class).isHidden());
        assertTrue(fragment(search, SearchContentFragment.class).isHidden());
        assertEquals(0, count(results(search)));
        // Null rather than an empty list, because nothing was ever written under the key.
        assertEquals(null, storedHistory());
    }

    /** The shop tab: banner and categories from the server, a category opens ShopActivity; the location is sent. */
    @Test
    public void shopTabShowsBannerAndCategories() {
        // Robolectric's device has no ANDROID_ID, which the shop sends as device_id; a phone always has one.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        // Latitude and longitude are stored as strings under these keys, as the shop reads them.
        SPUtils.put(app(), "latitude", "22.19");
        SPUtils.put(app(), "longitude", "113.54");
        Activity main = start(MainActivity.class);
        settle();
        View shop = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("shopFragment").getView();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.rl_banner).getVisibility());
        assertEquals(1, ((ViewPager) shop.findViewById(R.id.viewPager)).getAdapter().getCount());
        RecyclerView grid = (RecyclerView) shop.findViewById(R.id.rv_shop);
        assertEquals("杏仁饼 | 猪肉脯 | 旅游塔 | ", texts(grid));
        // The server receives longitude first, so 22.19 and 113.54 arrive as "113.54,22.19".
        assertEquals("113.54,22.19", server.locationOf("dev-1"));

        click(grid.getChildAt(0).findViewById(R.id.ll_item));
        Activity page = follow();
        assertEquals("ShopActivity", page.getClass().getSimpleName());
        // The first category opens ShopActivity, whose WebView loads a page under the server's
        // base URL.
        assertEquals(server.url() + "h5/share/article/138", shadowOf((WebView) page.findViewById(R.id.web_content)).getLastLoadedUrl());
    }
}
