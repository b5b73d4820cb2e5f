// Stands in for the com.jaydenxiao.common library: the loading, empty and error overlay of a list.
package com.jaydenxiao.common.commonwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingTip extends LinearLayout {
    private ProgressBar progressBar;
    private TextView tvMsg;
    private TextView tvReload;
    private onReloadListener onReloadListener;

    public enum LoadStatus {
        loading, empty, error, finish
    }

    public interface onReloadListener {
        void reload();
    }

    public LoadingTip(Context context) {
        this(context, null);
    }

    public LoadingTip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingTip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tvMsg = new TextView(context);
        tvMsg.setTextColor(0xFF999999);
        tvMsg.setTextSize(14);
        tvMsg.setPadding(pad, pad, pad, pad);
        addView(tvMsg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tvReload = new TextView(context);
        tvReload.setText("点击重新加载");
        tvReload.setTextColor(0xFF3F8FE6);
        tvReload.setTextSize(14);
        tvReload.setPadding(pad, pad / 2, pad, pad / 2);
        tvReload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReloadListener != null) {
                    setLoadingTip(LoadStatus.loading);
                    onReloadListener.reload();
                }
            }
        });
        addView(tvReload, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setLoadingTip(LoadStatus.finish);
    }

    public void setLoadingTip(LoadStatus status) {
        switch (status) {
            case loading:
                show(true, "加载中...", false);
                break;
            case empty:
                show(false, "暂无数据", false);
                break;
            case error:
                show(false, "加载失败", true);
                break;
            case finish:
                setVisibility(GONE);
                break;
        }
    }

    private void show(boolean loading, String msg, boolean reload) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        tvMsg.setText(msg);
        tvReload.setVisibility(reload ? VISIBLE : GONE);
    }

    public void setOnReloadListener(onReloadListener listener) {
        this.onReloadListener = listener;
    }

    public void setBackgroud(int color) {
        setBackgroundColor(color);
    }
}
