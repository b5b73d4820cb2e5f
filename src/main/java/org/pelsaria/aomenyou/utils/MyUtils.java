/*
 * Stores the login token in shared preferences and treats a non-empty token as logged in.
 */
package org.pelsaria.aomenyou.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jaydenxiao.common.commonutils.SPUtils;

import org.pelsaria.aomenyou.ui.activity.LoginActivity;

/**
 * 描述：登录令牌
 */
public class MyUtils {

    public static String getToken(Context context) {
        return (String) SPUtils.get(context, "token", "");
    }

    public static void setToken(Context context, String token) {
        SPUtils.put(context, "token", token);
    }

    /**
     * 已登录返回true，否则跳转登录页并返回false
     */
    public static boolean isLogin(Activity activity) {
        // A missing or empty token opens the login screen, and the caller gets false.
        if (!TextUtils.isEmpty(getToken(activity))) {
            return true;
        }
        LoginActivity.startAction(activity);
        return false;
    }
}
