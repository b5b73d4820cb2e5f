package org.pelsaria.aomenyou.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.pelsaria.aomenyou.AppDriver;
import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.ui.activity.MainActivity;
import org.pelsaria.aomenyou.ui.activity.WelcomeActivity;

/** Job 1: the first launch goes through the guide to the main screen. */
public class StartTest extends AppDriver {
    @Test
    public void firstLaunchGoesThroughGuide() {
        Activity welcome = start(WelcomeActivity.class);
        settle();
        advance(2000);
        Activity guide = follow();
        assertEquals("GuideActivity", guide.getClass().getSimpleName());
        ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(2);
        idle();
        click(guide.findViewById(R.id.tv_guide_start));
        Activity ad = follow();
        assertEquals("AdvertiseActivity", ad.getClass().getSimpleName());
        click(ad.findViewById(R.id.layout_inter));
        Activity main = follow();
        assertTrue(main instanceof MainActivity);
        settle();
        System.out.println("MAIN: " + texts(main));
    }
}
