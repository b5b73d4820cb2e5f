/*
 * Lazily created singleton that shows short toasts from a string or a string resource;
 * showToastInThread posts the same call onto the activity's UI thread so it can be called from
 * worker threads.
 */
package org.pelsaria.aomenyou.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

/**
 * 描述：吐司工具（单例）
 */
public class ToastUtil {
    private static ToastUtil instance;

    private ToastUtil() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized ToastUtil getInstance() {
        if (instance == null) {
            instance = new ToastUtil();
        }
        return instance;
    }

    public void showToast(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(Context context, int resId) {
        // Resolves the resource through the given context, then goes through the string overload.
        showToast(context, context.getString(resId));
    }

    /**
     * 子线程中显示，切回主线程
     */
    public void showToastInThread(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(activity, msg);
            }
        });
    }
}
