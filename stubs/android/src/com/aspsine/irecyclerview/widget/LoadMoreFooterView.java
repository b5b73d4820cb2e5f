// Stands in for the com.aspsine.irecyclerview library (written from the app's calls).
package com.aspsine.irecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载更多的底部视图，视图在代码里建立
 */
public class LoadMoreFooterView extends FrameLayout {

    public enum Status {
        GONE, LOADING, ERROR, THE_END
    }

    public interface OnRetryListener {
        void onRetry(LoadMoreFooterView view);
    }

    private Status mStatus = Status.GONE;
    private LinearLayout llContent;
    private ProgressBar progressBar;
    private TextView tvText;
    private OnRetryListener mOnRetryListener;

    public LoadMoreFooterView(Context context) {
        this(context, null);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This stub builds the footer's views in code and sets their texts itself, unlike the
     * library's LoadMoreFooterView, which inflates its loading, error and end views from a layout
     * resource.
     */
    public LoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        llContent = new LinearLayout(context);
        llContent.setOrientation(LinearLayout.HORIZONTAL);
        llContent.setGravity(Gravity.CENTER);
        llContent.setPadding(0, pad, 0, pad);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        llContent.addView(progressBar, new LinearLayout.LayoutParams(pad * 2, pad * 2));
        tvText = new TextView(context);
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvText.setPadding(pad / 2, 0, 0, 0);
        llContent.addView(tvText);
        addView(llContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        llContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mStatus == Status.ERROR && mOnRetryListener != null) {
                    mOnRetryListener.onRetry(LoadMoreFooterView.this);
                }
            }
        });
        setStatus(Status.GONE);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.mOnRetryListener = listener;
    }

    public Status getStatus() {
        return mStatus;
    }

    public void setStatus(Status status) {
        this.mStatus = status;
        llContent.setVisibility(status == Status.GONE ? View.GONE : View.VISIBLE);
        progressBar.setVisibility(status == Status.LOADING ? View.VISIBLE : View.GONE);
        if (status == Status.LOADING) {
            tvText.setText("正在加载...");
        } else if (status == Status.ERROR) {
            tvText.setText("加载失败，点击重试");
        } else if (status == Status.THE_END) {
            tvText.setText("没有更多了");
        } else {
            tvText.setText("");
        }
    }
}
