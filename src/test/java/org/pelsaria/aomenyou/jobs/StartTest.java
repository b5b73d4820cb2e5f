/*
 * Drives the app's start through WelcomeActivity, the first-launch guide and the ad, then checks
 * the tabs of MainActivity and leaving with two backs. The stored isFirst flag chooses the path:
 * unset leads to the guide, true skips straight to the ad. The launch helper starts the splash,
 * moves the clock past its delay and returns whatever it opened.
 */
package org.pelsaria.aomenyou.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.jaydenxiao.common.commonutils.SPUtils;

import org.junit.Test;
import org.pelsaria.aomenyou.AppDriver;
import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.ui.activity.AdvertiseActivity;
import org.pelsaria.aomenyou.ui.activity.LoginActivity;
import org.pelsaria.aomenyou.ui.activity.MainActivity;
import org.pelsaria.aomenyou.ui.activity.WelcomeActivity;
import org.pelsaria.aomenyou.ui.fragment.MineFragment;
import org.pelsaria.aomenyou.ui.fragment.NewsFragment;
import org.pelsaria.aomenyou.ui.fragment.ShopFragmentNew;
import org.pelsaria.aomenyou.ui.fragment.community.CommunityFragment;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Jobs 1 and 2: the start through the splash, the guide and the ad, the tabs, and leaving the app. */
public class StartTest extends AppDriver {

    /** Launches the splash and waits out its 2 s; returns the screen it opens. */
    private Activity launch() {
        start(WelcomeActivity.class);
        settle();
        // The splash waits 2000 ms before opening the next screen, so the clock must move that
        // far.
        advance(2000);
        return follow();
    }

    @Test
    public void firstLaunchGoesThroughTheGuideAndHandsOnTheAds() {
        Activity guide = launch();
        assertEquals("GuideActivity", guide.getClass().getSimpleName());
        ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(2);
        idle();
        click(guide.findViewById(R.id.tv_guide_start));
        // Leaving the guide stores isFirst as true, which is what sends later launches straight to
        // the ad.
        assertTrue((boolean) SPUtils.get(app(), "isFirst", false));
        Activity ad = follow();
        assertTrue(ad instanceof AdvertiseActivity);
        assertNotNull(ad.getIntent().getSerializableExtra("ads_list"));
    }

    @Test
    public void laterLaunchShowsTheAdWhoseSkipOpensTheShopTab() {
        // Seeding isFirst as true makes the splash skip the guide.
        SPUtils.put(app(), "isFirst", true);
        Activity ad = launch();
        assertTrue(ad instanceof AdvertiseActivity);
        click(ad.findViewById(R.id.layout_inter));
        MainActivity main = (MainActivity) follow();
        settle();
        assertTrue(visible(main) instanceof ShopFragmentNew);
        assertTrue(texts(main).contains("商城"));
    }

    @Test
    public void backOnTheAdStopsItsRing() throws Exception {
        SPUtils.put(app(), "isFirst", true);
        start(WelcomeActivity.class);
        settle();
        advance(2000);
        // The ad is built from the intent the splash queued, so it gets the same ads extra as a
        // real launch.
        ActivityController<AdvertiseActivity> ad = Robolectric.buildActivity(AdvertiseActivity.class, nextIntent()).setup();
        ad.get().onBackPressed();
        ad.pause().stop().destroy();
        settle();
        // Real time passes here. A countdown still posting to the main looper would leave it
        // non-idle.
        Thread.sleep(300);
        assertTrue("the ring still ticks", shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void tabsShowTheirFragmentsMineAsksForLoginAndTwoBacksLeave() {
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.tab_ll_home));
        assertTrue(visible(main) instanceof NewsFragment);
        click(main.findViewById(R.id.tab_ll_activity));
        assertTrue(visible(main) instanceof CommunityFragment);
        click(main.findViewById(R.id.tab_ll_me));
        // Logged out, the Mine tab starts LoginActivity and leaves the previous tab showing.
        assertEquals(LoginActivity.class.getName(), nextStarted());
        assertTrue(visible(main) instanceof CommunityFragment);
        login();
        click(main.findViewById(R.id.tab_ll_me));
        assertTrue(visible(main) instanceof MineFragment);

        main.onBackPressed();
        // The first back only shows the press-again toast; the activity must not be finishing yet.
        assertEquals(main.getString(R.string.press_again), toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    private static Fragment visible(MainActivity main) {
        // Pending fragment transactions are run first, so hidden flags reflect the last tab click.
        idle();
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fl_body && !f.isHidden()) {
                // Fails if two fragments in fl_body are visible at once. The method returns null
                // when none is visible.
                assertEquals("one fragment at a time", null, shown);
                shown = f;
            }
        }
        return shown;
    }
}
