/*
 * Shows at most one non-cancelable progress dialog at a time, kept in a static field so any screen
 * can hide it.
 */
package org.pelsaria.aomenyou.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 描述：加载框
 */
public class LoadingDialogShow {
    private static ProgressDialog dialog;

    public static void loading(Context context, String msg) {
        // Any earlier dialog is dismissed first, so a new call never leaves an older one on
        // screen.
        hideLoading();
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void loading(Context context, int resId) {
        loading(context, context.getString(resId));
    }

    public static void hideLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
