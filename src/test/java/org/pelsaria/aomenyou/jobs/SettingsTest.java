package org.pelsaria.aomenyou.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaydenxiao.common.commonutils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.pelsaria.aomenyou.AppDriver;
import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.ui.activity.MainActivity;
import org.pelsaria.aomenyou.ui.activity.mine.SettingActivity;
import org.pelsaria.aomenyou.ui.activity.news.NewsDetailActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import cn.jpush.android.api.JPushInterface;

/** Issue 19: the settings jobs 47-50 (text size, image cache, push switch, app update). */
public class SettingsTest extends AppDriver {
    /** The app downloads the update here; under Robolectric it is a plain path of the host, writable when run as root. */
    private static final File APK = new File("/mnt/sdcard/aomenyou.apk");

    /** The app keeps its downloads in a static map by URL. Each test starts with none. */
    @Before
    public void forgetDownloads() {
        MainActivity.downloaders.clear();
    }

    /** Mine's gear opens the settings screen. */
    private Activity openSettings(Activity main) {
        click(main.findViewById(R.id.tab_ll_me));
        settle();
        View mine = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("mineFragment").getView();
        click(mine.findViewById(R.id.commonTitle_iv_setting));
        Activity settings = follow();
        assertEquals("SettingActivity", settings.getClass().getSimpleName());
        return settings;
    }

    /** A newer version is out: MainActivity's own upgrade dialog is dismissed, and settings checks for an update. */
    private SettingActivity checkInSettings(int code, String name) throws Exception {
        server.setVersion(code, name);
        start(MainActivity.class);
        settle();
        advance(1500);
        shownDialog().dismiss();
        SettingActivity settings = start(SettingActivity.class);
        click(settings.findViewById(R.id.rl_update));
        advance(1500);
        return settings;
    }

    /** Settings' 立即升级 is tapped on a newer version. */
    private SettingActivity upgradeFromSettings() throws Exception {
        SettingActivity settings = checkInSettings(installedCode() + 1, "2.0");
        click(withText(shownDialog().getWindow().getDecorView(), "立即升级"));
        return settings;
    }

    private static int installedCode() throws Exception {
        return app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionCode;
    }

    /** The update dialog that is showing now, or null. */
    private static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static int color(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    /** Job 47: the chosen text size is stored and the next article's WebView uses it. */
    @Test
    public void textSizeAppliesToNextArticle() {
        login();
        Activity settings = openSettings(start(MainActivity.class));
        click(settings.findViewById(R.id.rl_fontSize));
        Activity sizes = follow();
        int white = sizes.getResources().getColor(R.color.bg_white);
        assertEquals("mid is the default", white, color(sizes, R.id.tv_mid_circle));
        click(sizes.findViewById(R.id.rl_large));
        assertEquals("large", SPUtils.get(app(), "textsize", ""));
        assertEquals(white, color(sizes, R.id.tv_large_circle));
        assertTrue(white != color(sizes, R.id.tv_mid_circle));

        Activity article = start(NewsDetailActivity.class, new Intent(app(), NewsDetailActivity.class).putExtra("id", "102"));
        settle();
        WebView web = (WebView) article.findViewById(R.id.webView);
        assertEquals(200, web.getSettings().getTextZoom());
    }

    /** Job 48: settings shows the image cache size; clearing empties the cache and the label. */
    @Test
    public void clearCacheEmptiesCacheAndLabel() throws Exception {
        File cache = Glide.getPhotoCacheDir(app());
        Files.write(new File(cache, "cached.0").toPath(), new byte[2048]);
        Activity settings = start(SettingActivity.class);
        TextView size = (TextView) settings.findViewById(R.id.tv_size);
        assertTrue(size.getText().toString(), size.getText().toString().matches("[0-9.]+[KMG]?B"));
        click(settings.findViewById(R.id.rl_clearCache));
        assertTrue(texts(shownDialog().getWindow().getDecorView()).contains("正在清除…"));
        advance(2000);
        assertEquals("", size.getText().toString());
        assertNull(shownDialog());
        waitFor("cache cleared", () -> cache.list() == null || cache.list().length == 0);
    }

    /** Job 49: the push switch stops and resumes push and stores isPush; the Wi-Fi switch stores iswifi. */
    @Test
    public void pushSwitchStopsAndResumesPush() {
        JPushInterface.resumePush(app());
        Activity settings = start(SettingActivity.class);
        click(settings.findViewById(R.id.setting_slideSwitch_push));
        assertTrue(JPushInterface.isPushStopped(app()));
        assertEquals(false, SPUtils.get(app(), "isPush", true));
        click(settings.findViewById(R.id.setting_slideSwitch_push));
        assertFalse(JPushInterface.isPushStopped(app()));
        assertEquals(true, SPUtils.get(app(), "isPush", false));
        click(settings.findViewById(R.id.setting_slideSwitch_wifi));
        assertEquals(true, SPUtils.get(app(), "iswifi", false));
    }

    /**
     * Job 50: a newer version on the server offers the update at start; 立即升级 downloads the APK to the file with a
     * progress notification, asks for the install permission, then the package check refuses the file (the stand-in
     * serves no real APK of this app): it is deleted with "文件下载出错，请重新下载".
     */
    @Test
    public void updateAtStartDownloadsAndChecksThePackage() throws Exception {
        byte[] apk = new byte[100 * 1024];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        server.setApk(apk);
        server.setVersion(installedCode() + 1, "2.0");
        MainActivity main = start(MainActivity.class);
        settle();
        advance(1500);
        Dialog dialog = shownDialog();
        String shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown, shown.contains("升级提示") && shown.contains("检查到可升级版本：2.0")
                && shown.contains("大小：0.10M") && shown.contains("1. 修复已知问题"));

        click(withText(dialog.getWindow().getDecorView(), "立即升级"));
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification progress = shadowOf(nm).getNotification(0);
        assertEquals("下载进度0%", progress.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        waitFor("the install permission page", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, ask.getAction());
        assertArrayEquals(apk, Files.readAllBytes(APK.toPath()));
        waitFor("the notification is cancelled", () -> shadowOf(nm).getNotification(0) == null);

        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, null);
        idle();
        assertEquals("文件下载出错，请重新下载", toast());
        assertFalse(APK.exists());
    }

    /** Job 50, the version comparison: equal is up to date; the manual check uses what the start cached. */
    @Test
    public void versionComparison() throws Exception {
        // Nothing cached yet: up to date.
        click(start(SettingActivity.class).findViewById(R.id.rl_update));
        assertEquals("当前已是最新版本", toast());

        server.setVersion(installedCode(), "1.0");
        login();
        Activity main = start(MainActivity.class);
        settle();
        advance(1500);
        assertNull("no dialog for the same version", shownDialog());
        Activity settings = openSettings(main);
        click(settings.findViewById(R.id.rl_update));
        assertEquals("当前已是最新版本", toast());

        checkInSettings(installedCode() + 10, "3.0");
        assertTrue(texts(shownDialog().getWindow().getDecorView()).contains("检查到可升级版本：3.0"));
    }

    /**
     * Job 50, the download's error path: from settings a downloaded file that is no APK of this app is refused with
     * "文件下载出错，请重新下载"; a file the server cannot give shows the download error.
     */
    @Test
    public void downloadErrors() throws Exception {
        SettingActivity settings = upgradeFromSettings();
        waitFor("the install permission page", () -> shadowOf(settings).peekNextStartedActivityForResult() != null);
        Intent ask = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf(settings).receiveResult(ask, Activity.RESULT_OK, null);
        idle();
        assertEquals("文件下载出错，请重新下载", toast());
        APK.delete(); // settings leaves the refused file; only MainActivity deletes it

        server.setApk(new byte[0]);
        server.setVersion(installedCode() + 2, "2.1");
        start(MainActivity.class);
        settle();
        advance(1500);
        click(withText(shownDialog().getWindow().getDecorView(), "立即升级"));
        waitForToast("下载失败：无法获取文件大小");
        assertFalse(APK.exists());
        for (int i = 0; i < 4; i++) { // past the second after which the progress polling would come again
            advance(500);
            settle();
        }
        assertNull(shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0));
        assertTrue("the failed download can start again", MainActivity.downloaders.isEmpty());
    }

    /** Job 50: a download from settings that fails ends its progress notification. */
    @Test
    public void failedDownloadFromSettingsEndsTheNotification() throws Exception {
        server.setApk(new byte[0]);
        upgradeFromSettings();
        waitForToast("下载失败：无法获取文件大小");
        advance(2000);
        assertNull(shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0));
        assertTrue("the failed download can start again", MainActivity.downloaders.isEmpty());
    }
}
