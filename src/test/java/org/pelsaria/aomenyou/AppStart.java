package org.pelsaria.aomenyou;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;

import org.junit.Test;

import java.util.List;

/**
 * The start: runs the stand-in server, points the app at it and launches the manifest's MAIN/LAUNCHER activity
 * inside AppApplication under Robolectric, following each screen the app opens and printing the texts on screen.
 * Run it with the command in README.md; it is not part of the ordinary test run.
 */
public class AppStart extends AppDriver {
    @Test
    public void run() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        System.out.println("server: " + server.url() + "  application: " + app().getClass().getName());
        Activity top = follow(launcher.setClassName(app(), found.get(0).activityInfo.name));
        show(top);
        for (int step = 0; step < 40 && !top.getClass().getSimpleName().equals("MainActivity"); step++) {
            if (top.getClass().getSimpleName().equals("GuideActivity")) {
                // A person pages to the last guide page and taps its button.
                ((ViewPager) top.findViewById(R.id.vp_guide)).setCurrentItem(2);
                idle();
                show(top);
                click(top.findViewById(R.id.tv_guide_start));
            }
            settle();
            advance(500);
            Intent next = nextIntent();
            if (next != null) {
                top = follow(next);
                show(top);
            }
        }
        settle();
        show(top);
    }

    private static void show(Activity a) {
        System.out.println("== " + a.getClass().getSimpleName() + ": " + texts(a));
    }
}
