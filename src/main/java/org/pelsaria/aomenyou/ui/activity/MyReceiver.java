/*
 * Handles broadcasts from the JPush push SDK and sorts them by intent action. A custom message of
 * type "系统" shows the unread icon that MineFragment keeps in a static field. When a notification
 * is opened, its JSON extra is parsed and used to pick a screen, based first on the ad URL, then
 * on the special-topic flag, then on the news type. Registration, notification arrival, rich push
 * callbacks and connection changes are only logged, and every broadcast first has its extras
 * dumped through printBundle.
 */
package org.pelsaria.aomenyou.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.jaydenxiao.common.commonutils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.pelsaria.aomenyou.ui.activity.mine.MyMessageActivity;
import org.pelsaria.aomenyou.ui.activity.news.AudioContentActivity;
import org.pelsaria.aomenyou.ui.activity.news.NewsDetailActivity;
import org.pelsaria.aomenyou.ui.activity.news.NewsPhotoDetailActivity;
import org.pelsaria.aomenyou.ui.activity.news.SpecialActivity;
import org.pelsaria.aomenyou.ui.activity.news.VideoDetailActivity;
import org.pelsaria.aomenyou.ui.activity.shop.ShopActivity;
import org.pelsaria.aomenyou.ui.fragment.MineFragment;

/**
 * 自定义接收器
 *
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "极光推送";

    /**
     * Dispatches through an if/else chain on intent.getAction(), so exactly one branch runs. The
     * JSON extra is read once up front because both the custom-message branch and the
     * notification-opened branch parse it.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        // Logs the raw extras before any branch runs, so every action leaves a trace, including
        // unhandled ones.
        printBundle(bundle);
        Log.e("接受消息", "============" + intent.getAction());
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            LogUtils.logd(TAG, "[MyReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息" + "message: " + bundle
                    .getString("cn.jpush.android.MESSAGE"));
            Log.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息" + "title: " + bundle
                    .getString("cn.jpush.android.TITLE"));
            Log.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息" + "extra: " + bundle
                    .getString("cn.jpush.android.EXTRA"));
            // Parsing is skipped for a null or empty extra. A JSONException, including one from a
            // missing news_type key, is caught and only printed.
            if (!TextUtils.isEmpty(extra))
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    // Only a "系统" message touches the UI. The null check covers the case where
                    // MineFragment's static field holds no view.
                    if (jsonObject.getString("news_type").equals("系统"))
                        if (MineFragment.ivUnread != null) {
                            MineFragment.ivUnread.setVisibility(View.VISIBLE);
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.e(TAG, "[MyReceiver] " + "[MyReceiver] 接收到推送下来的通知" +
                    ": " + bundle.getString("cn.jpush.android.EXTRA"));

            LogUtils.logd(TAG, "[MyReceiver] 接收到推送下来的通知");

            // getInt returns 0 when the key is absent, so an ID of 0 may mean that no ID was sent.
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
            LogUtils.logd(TAG,
                    "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            LogUtils.logd(TAG, "[MyReceiver] 用户点击打开了通知");

            // When the extra is empty, nothing is parsed and no activity is started.
            if (!TextUtils.isEmpty(extra)) {
                LogUtils.logd("打开通知", extra.toString());
                // news_type, news_id and adurl are all required. getString throws if any of them
                // is missing, which jumps to the outer catch and starts no activity.
                try {
                    JSONObject jsonObject = new JSONObject(extra);
                    String type = jsonObject.getString("news_type");
                    String id = jsonObject.getString("news_id");
                    String adurl = jsonObject.getString("adurl");
                    String is_special = "";
                    // is_special is optional. Its own try keeps the empty-string default, so a
                    // missing key only rules out the special-topic route.
                    try {
                        is_special = jsonObject.getString("is_special");//判断是否是专题
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Intent newsIntent = null;
                    // Route precedence is: a non-empty adurl wins, then is_special "是", then
                    // news_type. Example: {"news_type":"视频","news_id":"42","adurl":""} has no
                    // adurl and no is_special, so it reaches the "视频" branch and opens
                    // VideoDetailActivity with id "42".
                    if (!TextUtils.isEmpty(adurl)) {
                        if (type.equals("商城")) {
                            newsIntent = new Intent(context, ShopActivity.class);
                            newsIntent.putExtra("url", adurl);
                        } else {
                            newsIntent = new Intent(context, WebActivity.class);
                            newsIntent.putExtra("url", adurl);
                            newsIntent.putExtra("title", "");

                        }
                    } else if (is_special.equals("是")) {
                        // special_id and shareurl are required only on this route. If either is
                        // missing, the JSONException aborts the launch.
                        String special_id = jsonObject.getString("special_id");
                        String shareurl = jsonObject.getString("shareurl");
                        newsIntent = new Intent(context, SpecialActivity.class);
                        newsIntent.putExtra("url", shareurl);
                        newsIntent.putExtra("id", special_id);
                        newsIntent.putExtra("newId", id);
                    } else if (type.equals("图集")) {
                        newsIntent = new Intent(context, NewsPhotoDetailActivity.class);
                        newsIntent.putExtra("id", id);
                    } else if (type.equals("视频")) {
                        newsIntent = new Intent(context, VideoDetailActivity.class);
                        newsIntent.putExtra("id", id);
                    } else if (type.equals("音频")) {
                        // Besides the id, the audio screen receives staue and position, both fixed
                        // at 0.
                        newsIntent = new Intent(context, AudioContentActivity.class);
                        newsIntent.putExtra("id", id);
                        newsIntent.putExtra("staue", 0);
                        newsIntent.putExtra("position", 0);
                    } else if (type.equals("直播")) {
                        // Live items reuse VideoDetailActivity with the same id extra that videos
                        // get.
                        newsIntent = new Intent(context, VideoDetailActivity.class);
                        newsIntent.putExtra("id", id);
                    } else if (type.equals("系统")) {
                        newsIntent = new Intent(context, MyMessageActivity.class);
                    } else {
                        // Any news_type that matches none of the branches above falls back to the
                        // article detail screen.
                        newsIntent = new Intent(context, NewsDetailActivity.class);
                        newsIntent.putExtra("id", id);
                    }
                    // NEW_TASK is needed because the context belongs to a receiver, not an
                    // Activity. CLEAR_TOP removes activities above an existing instance of the
                    // target.
                    newsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(newsIntent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            LogUtils.logd(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the extra is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            LogUtils.logd(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            LogUtils.logd(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Logs the bundle's own toString before building the per-key listing below.
        LogUtils.loge("消息======" + bundle.toString());

        StringBuilder sb = new StringBuilder();
        // Each key is read with the getter matching its stored type: the notification ID as an
        // int, the connection flag as a boolean, and every other key as a string.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }


}
