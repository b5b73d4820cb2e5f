package org.pelsaria.aomenyou.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;

import org.junit.Test;
import org.pelsaria.aomenyou.AppDriver;
import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.ui.activity.MainActivity;
import org.pelsaria.aomenyou.ui.activity.WebActivity;
import org.pelsaria.aomenyou.ui.activity.community.PhotographyDetailActivity;
import org.pelsaria.aomenyou.ui.activity.community.TravelDetailActivity;
import org.pelsaria.aomenyou.ui.activity.mine.MyMessageActivity;
import org.pelsaria.aomenyou.ui.activity.news.AudioContentActivity;
import org.pelsaria.aomenyou.ui.activity.news.NewsDetailActivity;
import org.pelsaria.aomenyou.ui.activity.news.NewsPhotoDetailActivity;
import org.pelsaria.aomenyou.ui.activity.news.SpecialActivity;
import org.pelsaria.aomenyou.ui.activity.news.VideoDetailActivity;
import org.pelsaria.aomenyou.ui.activity.shop.ShopActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** Jobs 55–58 and 60: sharing, the push receiver, registering the device for push, the start-up permissions and location. */
public class SystemTest extends AppDriver {
    private static final String PHONE = StubServer.PHONE;
    private static final String[] DANGEROUS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /** Job 55: a gallery's share popup shares to 朋友圈 through the share stand-in; logged in, the share reaches the server. */
    @Test
    public void shareAnItem() {
        login();
        Activity gallery = start(NewsPhotoDetailActivity.class, new Intent(app(), NewsPhotoDetailActivity.class).putExtra("id", "104"));
        waitFor("the gallery", () -> "/3".equals(((TextView) gallery.findViewById(R.id.tv_totalNum)).getText().toString()));
        click(gallery.findViewById(R.id.iv_share));
        PopupWindow pop = popup();
        assertEquals("分享到 | 微信 | 朋友圈 | QQ | QQ空间 | 微博 | ", texts(pop.getContentView()));
        click(pop.getContentView().findViewById(R.id.iv_wxcircle));
        assertFalse(pop.isShowing());
        waitForToast("分享成功");
        waitFor("the share on the server", () -> server.sharesOf(PHONE).equals(Arrays.asList("article/104")));
    }

    /** Job 55 on the other detail screens: logged out the share succeeds and only its report is skipped; logged in it is reported. */
    @Test
    public void detailScreensReportSharesOnlyWhenLoggedIn() {
        Object[][] screens = {
                {VideoDetailActivity.class, "105", R.id.iv_wx, "article/105"},
                {AudioContentActivity.class, "107", R.id.iv_qq, "article/107"},
                {TravelDetailActivity.class, "201", R.id.iv_qqzone, "moment/201"},
                {PhotographyDetailActivity.class, "212", R.id.iv_wb, "moment/212"}};
        List<String> reported = new ArrayList<>();
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) s[0];
            Activity detail = start(cls, new Intent(app(), cls).putExtra("id", (String) s[1]));
            settle();
            share(detail.findViewById(R.id.iv_share), (int) s[2]);
            settle();
            assertEquals(cls.getSimpleName(), reported, server.sharesOf(PHONE));
            assertNull(nextStarted());
            login();
            share(detail.findViewById(R.id.iv_share), (int) s[2]);
            reported.add(0, (String) s[3]);
            waitFor(s[3] + " on the server", () -> server.sharesOf(PHONE).equals(reported));
            SPUtils.remove(app(), "token");
        }
    }

    /** Job 56: the app itself is shared from Mine and from Settings, and nothing is reported. */
    @Test
    public void shareTheApp() {
        login();
        View mine = openMine(start(MainActivity.class));
        share(mine.findViewById(R.id.rl_share), R.id.iv_qq);
        click(mine.findViewById(R.id.commonTitle_iv_setting));
        Activity settings = follow();
        share(settings.findViewById(R.id.rl_share), R.id.iv_wb);
        settle();
        assertTrue(server.sharesOf(PHONE).isEmpty());
    }

    /** Job 57: an opened article notification, with the app closed, shows the article; back then opens the main screen. */
    @Test
    public void notificationOpensItsArticle() {
        push("NOTIFICATION_OPENED", json("news_type", "单大图", "news_id", "101", "adurl", ""));
        Activity article = follow(route(NewsDetailActivity.class, "id", "101"));
        WebView page = article.findViewById(R.id.webView);
        waitFor("the article", () -> (server.url() + "h5/article/101").equals(shadowOf(page).getLastLoadedUrl()));
        article.onBackPressed();
        assertTrue(article.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted());
    }

    /** Job 57's custom message: a "系统" message shows the red dot on Mine until 我的消息 is opened; other messages do not. */
    @Test
    public void systemMessageMarksMine() {
        login();
        View mine = openMine(start(MainActivity.class));
        View dot = mine.findViewById(R.id.iv_unread);
        push("MESSAGE_RECEIVED", json("news_type", "单大图", "news_id", "101"));
        push("MESSAGE_RECEIVED", "{");
        assertEquals(View.GONE, dot.getVisibility());
        push("MESSAGE_RECEIVED", json("news_type", "系统"));
        assertEquals(View.VISIBLE, dot.getVisibility());
        click(mine.findViewById(R.id.rl_message));
        Activity messages = follow();
        waitFor("the messages", () -> texts(messages).contains("澳门游新版上线，欢迎体验！"));
        assertEquals(View.GONE, dot.getVisibility());
    }

    /** Job 57's routing table: each type opens its screen with its extras; a missing adurl or bad JSON opens nothing. */
    @Test
    public void notificationRoutingTable() {
        String ad = server.url() + "h5/share/article/138", special = server.url() + "h5/share/article/109";
        opened("商城", "", ad);
        route(ShopActivity.class, "url", ad);
        opened("图集", "104", ad);
        route(WebActivity.class, "url", ad, "title", "");
        push("NOTIFICATION_OPENED", json("news_type", "单大图", "news_id", "109", "adurl", "",
                "is_special", "是", "special_id", "1", "shareurl", special));
        route(SpecialActivity.class, "url", special, "id", "1", "newId", "109");
        opened("图集", "104", "");
        route(NewsPhotoDetailActivity.class, "id", "104");
        opened("视频", "105", "");
        route(VideoDetailActivity.class, "id", "105");
        opened("音频", "107", "");
        Intent audio = route(AudioContentActivity.class, "id", "107");
        assertEquals(0, audio.getIntExtra("staue", -1));
        assertEquals(0, audio.getIntExtra("position", -1));
        opened("直播", "106", "");
        route(VideoDetailActivity.class, "id", "106");
        opened("系统", "", "");
        route(MyMessageActivity.class);
        opened("单小图", "102", "");
        route(NewsDetailActivity.class, "id", "102");

        push("NOTIFICATION_OPENED", json("news_type", "图集", "news_id", "104"));
        push("NOTIFICATION_OPENED", "{");
        push("NOTIFICATION_OPENED", "");
        assertNull(nextStarted());
    }

    /** Job 58: with a token, the start sets the device id as the push alias (the stand-in answers 0) and binds it on the server. */
    @Test
    public void registerTheDeviceForPush() {
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        LogUtils.logInit(true);
        login();
        start(MainActivity.class);
        waitFor("the binding", () -> server.devicesOf(PHONE).equals(Arrays.asList("9774d56d682e549c")));
        assertTrue(logged("调用 JPush 接口来设置别名:9774d56d682e549c"));
        assertTrue(logged("设置成功"));
    }

    /** Job 58's rules: logged out a random id is the alias and nothing is bound; a login binds again, by IMEI once phone state is granted. */
    @Test
    public void bindingFollowsLoginAndTheDeviceIdOrder() {
        LogUtils.logInit(true);
        MainActivity main = start(MainActivity.class);
        settle();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.matches("调用 JPush 接口来设置别名:\\d{16}")));
        assertTrue(server.devicesOf(PHONE).isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app().getSystemService(TelephonyManager.class)).setDeviceId("861234567890123");
        click(main.findViewById(R.id.tab_ll_me));
        Activity login = follow();
        ((EditText) login.findViewById(R.id.et_account)).setText(PHONE);
        ((EditText) login.findViewById(R.id.et_password)).setText(StubServer.PASSWORD);
        click(login.findViewById(R.id.tv_login));
        waitForToast("登录成功");
        waitFor("the IMEI bound", () -> server.devicesOf(PHONE).equals(Arrays.asList("861234567890123")));
        assertTrue(logged("调用 JPush 接口来设置别名:861234567890123"));
    }

    /** Job 60: the start asks for the manifest's dangerous permissions with code 1; on the grant AMap location starts. */
    @Test
    public void startupPermissionsAndLocation() throws Exception {
        declarePlatformPermissions();
        MainActivity main = start(MainActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertEquals(Arrays.asList(DANGEROUS), Arrays.asList(asked.requestedPermissions));
        AMapLocationListener handler = field(main, "locationListener");
        List<AMapLocation> answers = new ArrayList<>();
        setField(main, "locationListener", (AMapLocationListener) loc -> {
            answers.add(loc);
            handler.onLocationChanged(loc);
        });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(DANGEROUS);
        main.onRequestPermissionsResult(1, DANGEROUS, new int[DANGEROUS.length]);
        // AMap runs on its own looper, on the shared clock: move it on until it answers.
        for (int i = 0; i < 120 && answers.isEmpty(); i++) {
            advance(1000);
            settle();
        }
        assertFalse("AMap did not answer", answers.isEmpty());
        int code = answers.get(0).getErrorCode();
        assertTrue("error code " + code, code == 12 || code == 13);
        assertEquals("", SPUtils.get(main, "latitude", ""));

        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        fix.setLatitude(22.19);
        fix.setLongitude(113.54);
        handler.onLocationChanged(fix);
        assertEquals("22.19", SPUtils.get(main, "latitude", ""));
        assertEquals("113.54", SPUtils.get(main, "longitude", ""));
        stopAmap(main);
    }

    /**
     * AMap's own threads call SystemClock.sleep, which moves the shared clock of the tests that come after. Stops the
     * client the way MainActivity.onDestroy does, and waits until the clock holds still.
     */
    private static void stopAmap(MainActivity main) throws Exception {
        Method destroy = MainActivity.class.getDeclaredMethod("destroyLocation");
        destroy.setAccessible(true);
        destroy.invoke(main);
        long end = System.currentTimeMillis() + 15000;
        long last = -1;
        for (int still = 0; still < 3 && System.currentTimeMillis() < end; ) {
            long now = SystemClock.uptimeMillis();
            still = now == last ? still + 1 : 0;
            last = now;
            Thread.sleep(500);
        }
    }

    /** Job 60's branches: a denial starts no location; a later launch with all granted asks nothing and starts it at once. */
    @Test
    public void locationStartsOnlyOnAGrantedRequest() throws Exception {
        declarePlatformPermissions();
        MainActivity first = start(MainActivity.class);
        int[] denied = new int[DANGEROUS.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        first.onRequestPermissionsResult(1, shadowOf(first).getLastRequestedPermission().requestedPermissions, denied);
        assertNull(field(first, "locationClient"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(DANGEROUS);
        MainActivity later = start(MainActivity.class);
        assertNull(shadowOf(later).getLastRequestedPermission());
        assertNotNull(field(later, "locationClient"));
        stopAmap(later);
    }

    // ---- helpers ----

    private static PopupWindow popup() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", pop);
        assertTrue(pop.isShowing());
        return pop;
    }

    /** Opens the share popup with the button and shares to a platform; the share stand-in answers success. */
    private static void share(View button, int platform) {
        ShadowToast.reset();
        click(button);
        click(popup().getContentView().findViewById(platform));
        waitForToast("分享成功");
    }

    private static View openMine(MainActivity main) {
        click(main.findViewById(R.id.tab_ll_me));
        settle();
        return main.getSupportFragmentManager().findFragmentByTag("mineFragment").getView();
    }

    /** Sends a JPush broadcast as the push service does: to the app's package, in its category. */
    private static void push(String action, String extra) {
        Intent intent = new Intent("cn.jpush.android.intent." + action);
        intent.addCategory(app().getPackageName());
        intent.setPackage(app().getPackageName());
        intent.putExtra("cn.jpush.android.EXTRA", extra);
        app().sendBroadcast(intent);
        idle();
    }

    private static void opened(String type, String id, String adurl) {
        push("NOTIFICATION_OPENED", json("news_type", type, "news_id", id, "adurl", adurl));
    }

    /** The screen the receiver opened, in a new task, with the given string extras. */
    private static Intent route(Class<? extends Activity> screen, String... extras) {
        Intent intent = nextIntent();
        assertNotNull("nothing opened for " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        assertEquals(flags, intent.getFlags() & flags);
        for (int i = 0; i < extras.length; i += 2) assertEquals(extras[i], extras[i + 1], intent.getStringExtra(extras[i]));
        return intent;
    }

    private static String json(String... kv) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            sb.append(i == 0 ? "" : ",").append('"').append(kv[i]).append("\":\"").append(kv[i + 1]).append('"');
        }
        return sb.append('}').toString();
    }

    private static boolean logged(String message) {
        return ShadowLog.getLogs().stream().anyMatch(l -> message.equals(l.msg));
    }

    /** Robolectric knows few platform permissions: the manifest's are declared with the platform's protection levels. */
    private static void declarePlatformPermissions() {
        String[] normal = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.WAKE_LOCK};
        for (String name : DANGEROUS) declare(name, PermissionInfo.PROTECTION_DANGEROUS);
        for (String name : normal) declare(name, PermissionInfo.PROTECTION_NORMAL);
        declare(Manifest.permission.REQUEST_INSTALL_PACKAGES, PermissionInfo.PROTECTION_SIGNATURE | PermissionInfo.PROTECTION_FLAG_APPOP);
    }

    private static void declare(String name, int level) {
        PermissionInfo info = new PermissionInfo();
        info.name = name;
        info.protectionLevel = level;
        shadowOf(app().getPackageManager()).addPermissionInfo(info);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(owner);
    }

    private static void setField(Object owner, String name, Object value) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }
}
