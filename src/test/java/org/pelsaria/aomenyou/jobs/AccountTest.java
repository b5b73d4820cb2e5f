/*
 * Robolectric tests that drive the password login, quick-login, register, password-reset,
 * third-party bind, log-out and expired-session flows against the StubServer that AppDriver starts
 * for each test. Each test opens screens by clicking and following the intents the app fires,
 * fills fields with type, and then checks toasts, the token and phone saved through SPUtils, which
 * screens are finishing and what Mine shows. SMS codes are read back from SMSSDK.getLastCode, so a
 * get-code click must run before the code is typed. The private helpers at the end walk view trees
 * to find texts and buttons and assert on toasts.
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
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.jaydenxiao.common.baserx.RxBus;
import com.jaydenxiao.common.commonutils.SPUtils;

import org.junit.Test;
import org.pelsaria.aomenyou.AppDriver;
import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.ui.activity.BindPhoneActivity;
import org.pelsaria.aomenyou.ui.activity.ForgetPasswordActivity;
import org.pelsaria.aomenyou.ui.activity.LoginActivity;
import org.pelsaria.aomenyou.ui.activity.MainActivity;
import org.pelsaria.aomenyou.ui.activity.QuickLoginActivity;
import org.pelsaria.aomenyou.ui.activity.RegistActivity;
import org.pelsaria.aomenyou.ui.activity.community.NoteActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import cn.smssdk.SMSSDK;
import okhttp3.OkHttpClient;
import rx.Observable;
import stubserver.StubServer;

/** Account jobs 29-34, 45 and 59: logging in and out, registering, resetting and the pages of the login screens. */
public class AccountTest extends AppDriver {

    /** Job 29: Mine, logged out, opens the login screen; phone and password log in, and Mine then shows the user. */
    @Test
    public void logInWithPassword() {
        // Main is started first and stays open, so after login no new screen should be started.
        MainActivity main = start(MainActivity.class);
        Activity login = loginFromMine(main);
        List<Object> posted = new ArrayList<>();
        // Subscribed before the click so the post made on success is caught; the topic string has
        // to match the app's exactly.
        Observable<Object> bus = RxBus.getInstance().register("LOGIN_SUCCEES");
        bus.subscribe(posted::add);
        type(login, R.id.et_account, StubServer.PHONE);
        type(login, R.id.et_password, StubServer.PASSWORD);
        // A handler on OkHttpClient's java.util.logging logger captures whatever the client logs
        // during the login request.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        StreamHandler okLog = new StreamHandler(log, new SimpleFormatter());
        Logger.getLogger(OkHttpClient.class.getName()).addHandler(okLog);
        click(login.findViewById(R.id.tv_login));
        waitForToast("登录成功");
        // StreamHandler buffers, so it is flushed before the buffer is read, then removed so later
        // tests do not write into it.
        okLog.flush();
        Logger.getLogger(OkHttpClient.class.getName()).removeHandler(okLog);
        // Neither a password form field nor the saved token may appear in the captured log.
        assertFalse("the password or token in the log", log.toString().contains("password=")
                || log.toString().contains((String) SPUtils.get(app(), "token", "")));
        assertTrue(login.isFinishing());
        RxBus.getInstance().unregister("LOGIN_SUCCEES", bus);
        // Exactly one event: a second post would mean the login was handled twice.
        assertEquals(1, posted.size());
        assertNull(nextStarted()); // Main was open already
        // The phone saved after login is the one typed into the account field.
        assertEquals(StubServer.PHONE, SPUtils.get(app(), "phone", ""));
        assertMineShows(main, "澳门小游");
    }

    /** Job 30: quick login by the code that the SMS service sent, after its 60 s countdown on the button. */
    @Test
    public void quickLoginByCode() {
        // Same path as the password login up to the login screen, then on to quick login.
        MainActivity main = start(MainActivity.class);
        Activity login = loginFromMine(main);
        click(login.findViewById(R.id.tv_quickLogin));
        Activity quick = follow();
        type(quick, R.id.et_account, StubServer.PHONE);
        TextView getCode = quick.findViewById(R.id.tv_getCode);
        click(getCode);
        // Requesting a code toasts, shows a 60S countdown and makes the button unclickable until
        // it ends.
        assertEquals("验证码已发送！请注意查收", toast());
        assertEquals("60S", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        // 61 s of looper time covers the whole 60 s countdown, after which the label and
        // clickability come back.
        advance(61000);
        assertEquals(quick.getString(R.string.get_code), getCode.getText().toString());
        assertTrue(getCode.isClickable());
        // The code the get-code click made the SMS SDK send.
        type(quick, R.id.et_code, SMSSDK.getLastCode());
        // Not click(): with no idle here, the phone edit on the next line happens while the code
        // check is still pending.
        quick.findViewById(R.id.tv_login).performClick();
        type(quick, R.id.et_account, "13500001234"); // edited while the code is checked: the checked phone logs in
        waitForToast("登录成功");
        assertEquals(StubServer.PHONE, SPUtils.get(app(), "phone", ""));
        assertTrue(quick.isFinishing());
        // Logging in from quick login also closes the login screen beneath it.
        assertTrue(login.isFinishing());
        assertMineShows(main, "澳门小游");
    }

    /** Job 31: register from quick login; the new user is logged in and both login screens close. */
    @Test
    public void register() {
        MainActivity main = start(MainActivity.class);
        Activity login = loginFromMine(main);
        click(login.findViewById(R.id.tv_quickLogin));
        Activity quick = follow();
        click(quick.findViewById(R.id.tv_regist));
        Activity regist = follow();
        // A number not yet registered; the nickname checked at the end is built from its last four
        // digits.
        type(regist, R.id.et_account, "13500001234");
        click(regist.findViewById(R.id.tv_getCode));
        type(regist, R.id.et_code, SMSSDK.getLastCode());
        type(regist, R.id.et_password, "abcdef");
        type(regist, R.id.et_surepassword, "abcdef");
        click(regist.findViewById(R.id.tv_regist));
        // The open quick-login screen hears the same SMS answer too, and leaves it: it submitted no code itself.
        waitFor("注册成功", () -> ShadowToast.showedToast("注册成功"));
        assertTrue(regist.isFinishing());
        assertTrue(quick.isFinishing());
        assertTrue(login.isFinishing());
        assertMineShows(main, "用户1234");
    }

    /** Job 32: reset a forgotten password; afterwards the new password logs in and the old one is refused. */
    @Test
    public void resetForgottenPassword() {
        MainActivity main = start(MainActivity.class);
        Activity login = loginFromMine(main);
        // The forgotten-password link opens the reset screen, which follow starts.
        click(login.findViewById(R.id.tv_forgetPwd));
        Activity forget = follow();
        type(forget, R.id.et_account, StubServer.PHONE);
        click(forget.findViewById(R.id.tv_getCode));
        type(forget, R.id.et_code, SMSSDK.getLastCode());
        type(forget, R.id.et_password, "654321");
        type(forget, R.id.et_surepassword, "654321");
        click(forget.findViewById(R.id.tv_sure));
        // The reset closes both the reset screen and the login screen, and the user is left logged
        // in.
        waitForToast("修改成功");
        assertTrue(forget.isFinishing());
        assertTrue(login.isFinishing());
        assertMineShows(main, "澳门小游");

        // Without the token the next screen starts logged out, so its outcome rests on the
        // password check alone.
        SPUtils.remove(app(), "token");
        Activity again = start(LoginActivity.class);
        type(again, R.id.et_account, StubServer.PHONE);
        type(again, R.id.et_password, StubServer.PASSWORD);
        click(again.findViewById(R.id.tv_login));
        // The old password is now refused by the server.
        waitForToast("手机号或密码错误");
        // Retyped on the same screen; only the password changes between the two attempts.
        type(again, R.id.et_password, "654321");
        click(again.findViewById(R.id.tv_login));
        waitForToast("登录成功");
        assertTrue(again.isFinishing());
    }

    /** Job 33: a new WeChat account binds a phone by code and logs in; the next WeChat login is direct. */
    @Test
    public void thirdPartyLogin() {
        MainActivity main = start(MainActivity.class);
        Activity login = loginFromMine(main);
        click(login.findViewById(R.id.iv_wx));
        // The bind screen is started after an asynchronous authorisation, so the test waits for
        // the start request; peek leaves it for follow to consume.
        waitFor("the bind screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity bind = follow();
        assertEquals("BindPhoneActivity", bind.getClass().getSimpleName());
        // The bind screen shows the name of the account being bound.
        assertTrue(texts(bind).contains("WEIXIN用户"));
        type(bind, R.id.et_account, StubServer.PHONE);
        click(bind.findViewById(R.id.tv_getCode));
        type(bind, R.id.et_code, SMSSDK.getLastCode());
        click(bind.findViewById(R.id.tv_bind));
        waitForToast("绑定成功");
        assertTrue(bind.isFinishing());
        assertTrue(login.isFinishing());
        assertMineShows(main, "澳门小游");

        // Both the token and the phone are dropped so the second login has to restore them.
        SPUtils.remove(app(), "token");
        SPUtils.remove(app(), "phone");
        Activity again = start(LoginActivity.class);
        click(again.findViewById(R.id.iv_wx));
        // For an account already bound the app logs in and finishes directly, with no bind screen
        // in between.
        waitFor("the known account's login", again::isFinishing);
        assertEquals("授权成功", toast());
        assertEquals(StubServer.PHONE, SPUtils.get(app(), "phone", ""));
        assertFalse(((String) SPUtils.get(app(), "token", "")).isEmpty());
    }

    /** Job 34: the agreement and privacy links of the login screen and Settings' about open their pages. */
    @Test
    public void agreementPrivacyAndAboutPages() {
        Activity login = start(LoginActivity.class);
        // Agreement and privacy are page ids 2 and 3 on one host; about is page id 1 on a
        // different host.
        assertPage(login, R.id.tv_protocol, "用户服务协议", "http://api.tourapp.example/api/page?id=2");
        assertPage(login, R.id.tv_private, "隐私政策", "http://api.tourapp.example/api/page?id=3");
        // The settings icon in the login screen's title bar opens Settings.
        click(login.findViewById(R.id.commonTitle_iv_setting));
        Activity settings = follow();
        assertPage(settings, R.id.rl_about, "关于我们", "http://api.app-host.example/api/page?id=1");
    }

    /** Job 45: Mine's log-out, once confirmed, drops the token, closes the screens and opens the login screen. */
    @Test
    public void logOut() {
        // Seeding the token before Main starts makes the app open logged in.
        login();
        MainActivity main = start(MainActivity.class);
        assertMineShows(main, "澳门小游");
        click(main.findViewById(R.id.rl_logout));
        // The confirmation is the latest dialog shown, and its buttons are found by their text.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("是否退出当前账号？"));
        click(button(confirm, "确认"));
        // After confirming, the token reads back empty.
        assertEquals("", SPUtils.get(app(), "token", ""));
        assertTrue(main.isFinishing());
        // LoginActivity is the screen requested after log-out; nextStarted consumes that request.
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    /** Job 59: a call answered with 4001 (here the device binding at start) toasts and sends the user to log in. */
    @Test
    public void expiredSessionGoesToLogin() {
        SPUtils.put(app(), "token", "expired-token");
        MainActivity main = start(MainActivity.class);
        waitForToast("登录已失效，请重新登录");
        // The expiry handling clears the token, finishes the open screen and starts login, all
        // checked here.
        assertEquals("", SPUtils.get(app(), "token", ""));
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    /** Job 59 on the travel host (LPSApi): my posts, asked for with a token the server does not know. */
    @Test
    public void expiredSessionOnTravelHostGoesToLogin() {
        SPUtils.put(app(), "token", "expired-token");
        // NoteActivity's first request goes through LPSApi, so this covers the same expiry
        // handling on that client.
        Activity notes = start(NoteActivity.class);
        waitForToast("登录已失效，请重新登录");
        assertEquals("", SPUtils.get(app(), "token", ""));
        assertTrue(notes.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }

    /** The login screen's checks, in order, and the server's refusal of a wrong password. */
    @Test
    public void loginChecks() {
        Api.getInstance(app()); // the client may be made first with the application's context
        Activity login = start(LoginActivity.class);
        String badPhone = login.getString(R.string.input_phone_correct);
        // The checks run in this order: empty phone, phone format, empty password, password
        // length; each case expects one toast.
        assertLoginToast(login, "", "123456", "手机号不能为空");
        // Ten digits, twelve digits, a leading 2 and a letter must all fail the phone format
        // check.
        for (String phone : new String[]{"1380000000", "138000000001", "23800000000", "1380000000a"}) {
            assertLoginToast(login, phone, "123456", badPhone);
        }
        assertLoginToast(login, StubServer.PHONE, "", "密码不能为空");
        // Seven characters with the spaces but five without; the too-short toast is expected, so
        // the surrounding spaces do not count.
        assertLoginToast(login, StubServer.PHONE, " 12345 ", "密码不能少于6位数");
        // A null expectation: the local checks pass and the request reaches the server, whose
        // refusal is awaited next.
        assertLoginToast(login, StubServer.PHONE, "1234567", null);
        waitForToast("手机号或密码错误");
        assertFalse(login.isFinishing());
        assertEquals("", SPUtils.get(app(), "token", ""));
    }

    /** Quick login's checks: an empty code, then a code other than the one sent. */
    @Test
    public void quickLoginChecks() {
        Activity quick = start(QuickLoginActivity.class);
        type(quick, R.id.et_account, StubServer.PHONE);
        click(quick.findViewById(R.id.tv_login));
        // Checked before any code has been requested.
        assertEquals("验证码不能为空", toast());
        click(quick.findViewById(R.id.tv_getCode));
        // wrong gives a code that differs from the one just sent.
        type(quick, R.id.et_code, wrong(SMSSDK.getLastCode()));
        click(quick.findViewById(R.id.tv_login));
        assertEquals("验证码不正确", toast());
        TextView getCode = quick.findViewById(R.id.tv_getCode);
        // After a wrong code the get-code button shows its label again.
        assertEquals(quick.getString(R.string.get_code), getCode.getText().toString());
        // Lets any pending answer arrive so the screen cannot have finished late.
        settle();
        assertFalse(quick.isFinishing());
        assertEquals("", SPUtils.get(app(), "token", ""));
    }

    /** A bind or a reset that cannot reach the server says so and gives the get-code button back. */
    @Test
    public void failedBindOrResetFreesTheCodeButton() {
        // With the server stopped every request fails, which is what drives the failure toasts.
        server.stop();
        // Started directly with the type, openid and name extras instead of through the login
        // screen.
        Activity bind = start(BindPhoneActivity.class, new Intent(app(), BindPhoneActivity.class)
                .putExtra("type", "1").putExtra("openid", "wx-new").putExtra("name", "WEIXIN用户"));
        assertCodeButtonFreed(bind, "13500001234", R.id.tv_bind, "绑定失败");
        Activity forget = start(ForgetPasswordActivity.class);
        // Passwords are filled first so the reset gets past its local checks to the request.
        type(forget, R.id.et_password, "654321");
        type(forget, R.id.et_surepassword, "654321");
        assertCodeButtonFreed(forget, StubServer.PHONE, R.id.tv_sure, "修改失败");
    }

    /** Register's checks in the code's order, from the empty phone to the mismatched confirmation. */
    @Test
    public void registerChecks() {
        Activity regist = start(RegistActivity.class);
        View submit = regist.findViewById(R.id.tv_regist);
        // Each later step fills one more field, so each toast names the first check that still
        // fails, in order.
        click(submit);
        assertEquals("手机号不能为空", toast());
        type(regist, R.id.et_account, "1350000123");
        click(submit);
        assertEquals(regist.getString(R.string.input_phone_correct), toast());
        type(regist, R.id.et_account, "13500001234");
        click(submit);
        assertEquals(regist.getString(R.string.input_code_empty), toast());
        type(regist, R.id.et_code, "1234");
        click(submit);
        assertEquals("密码不能为空", toast());
        type(regist, R.id.et_password, "abcde");
        click(submit);
        assertEquals("密码不能少于6位数", toast());
        type(regist, R.id.et_password, "abcdef");
        click(submit);
        assertEquals(regist.getString(R.string.input_surepwd_empty), toast());
        // Differs from the password in its last letter only.
        type(regist, R.id.et_surepassword, "abcdeg");
        click(submit);
        assertEquals(regist.getString(R.string.input_surepwd), toast());
    }

    private Activity loginFromMine(MainActivity main) {
        // Tapping Mine while logged out fires the login screen's start request, which follow
        // opens.
        click(main.findViewById(R.id.tab_ll_me));
        Activity login = follow();
        assertTrue(login instanceof LoginActivity);
        return login;
    }

    /** Mine's tab, opened again, shows the logged-in user's nickname from the server. */
    private void assertMineShows(MainActivity main, String nickname) {
        // Fails early if no token was saved by the flow under test.
        assertFalse(((String) SPUtils.get(app(), "token", "")).isEmpty());
        click(main.findViewById(R.id.tab_ll_me));
        // Mine reloads asynchronously, so the screen texts are polled until the nickname shows.
        waitFor("Mine showing " + nickname, () -> texts(main).contains(nickname));
    }

    private void assertCodeButtonFreed(Activity a, String phone, int submit, String failed) {
        type(a, R.id.et_account, phone);
        // Requesting a code disables the button and starts its countdown, so a restored button
        // afterwards comes from the failure handling.
        click(a.findViewById(R.id.tv_getCode));
        type(a, R.id.et_code, SMSSDK.getLastCode());
        click(a.findViewById(submit));
        waitForToast(failed);
        TextView getCode = a.findViewById(R.id.tv_getCode);
        assertEquals(a.getString(R.string.get_code), getCode.getText().toString());
        assertTrue(getCode.isClickable());
    }

    private void assertPage(Activity from, int link, String title, String url) {
        click(from.findViewById(link));
        Activity web = follow();
        assertEquals("WebActivity", web.getClass().getSimpleName());
        assertTrue(texts(web).contains(title));
        // Robolectric's WebView shadow records the last URL that was loaded.
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.web_content)).getLastLoadedUrl());
    }

    private void assertLoginToast(Activity login, String phone, String pwd, String expected) {
        type(login, R.id.et_account, phone);
        type(login, R.id.et_password, pwd);
        // Reset so toast() cannot return a toast left over from the previous case.
        ShadowToast.reset();
        click(login.findViewById(R.id.tv_login));
        // The phone/password pair is the assertion message, naming the case that failed.
        if (expected != null) assertEquals(phone + "/" + pwd, expected, toast());
    }

    /**
     * Sets the text directly, with no key events.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String wrong(String code) {
        // Any code other than the sent one: 0000 is swapped for 1111, so the result always
        // differs.
        return code.equals("0000") ? "1111" : "0000";
    }

    private static View button(Dialog dialog, String text) {
        View found = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, found);
        return found;
    }

    private static View find(View v, String text) {
        // Exact whole-text match; the first match in depth-first order is returned.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
