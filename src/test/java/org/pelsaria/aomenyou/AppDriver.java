package org.pelsaria.aomenyou;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.commonutils.SPUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.api.LPSApi;
import org.pelsaria.aomenyou.service.AudioPlayer;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Drives the app as a user would, under Robolectric, against a fresh stand-in server for each test.
 * Screens are started from the intents that the app itself fires.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {
    protected StubServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("aomenyou.base_url", server.url());
        // The app keeps its clients and its screen stack in statics; each test starts from none.
        clearStatic(Api.class, Api.class);
        clearStatic(LPSApi.class, LPSApi.class);
        clearStatic(AppManager.class, AppManager.class);
        clearStatic(AudioPlayer.class, AudioPlayer.class);
    }

    @After
    public void stopServer() {
        JCVideoPlayer.releaseAllVideos();
        for (ActivityController<?> c : controllers) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app
            }
        }
        server.stop();
    }

    private static void clearStatic(Class<?> owner, Class<?> type) throws Exception {
        for (Field f : owner.getDeclaredFields()) {
            if (f.getType() == type && java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                f.setAccessible(true);
                f.set(null, null);
            }
        }
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs the seeded user in as the app stores a login: the token in the preferences. */
    protected String login() {
        String token = server.tokenFor(StubServer.PHONE);
        SPUtils.put(app(), "token", token);
        return token;
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app(), cls));
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(c);
        idle();
        return c.get();
    }

    /** Starts the screen that the app asked for last, and returns it. */
    protected Activity follow() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        return follow(intent);
    }

    protected Activity follow(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return start(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The class name of the screen that the app asked for last, or null; the request is consumed. */
    protected static String nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    protected static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Runs the main looper's due tasks. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the clock on, running the delayed tasks that fall due. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper while requests run on the io threads, until the condition holds (10 s at most). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Waits for requests in flight to come back and be handled. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 400;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /** The row at an adapter position, scrolled into view once laid out; an IRecyclerView's items start at 2. */
    protected static View rowAt(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        waitFor("row " + position + " laid out", () -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first item row of the list that shows the text. */
    protected static View row(RecyclerView rv, String text) {
        for (int p = 2; p < rv.getAdapter().getItemCount(); p++) {
            View v = rowAt(rv, p);
            if (texts(v).contains(text)) return v;
        }
        throw new AssertionError("no row with " + text);
    }

    protected static void click(View v) {
        assertTrue("not clickable: " + v, v.performClick());
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The texts that the screen shows, in layout order. */
    protected static String texts(Activity a) {
        StringBuilder sb = new StringBuilder();
        collect(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }
}
