/*
 * ViewFlipper that shows notice titles one at a time, one single-line TextView per title, with
 * caller-supplied in and out animations. startWithList rebuilds the children on each call, and
 * startFlipping only cycles once there are at least two, so it has to be called after the list is
 * set. A tap on a title passes its list index to whichever listener is set at tap time.
 */
package org.pelsaria.aomenyou.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

import org.pelsaria.aomenyou.R;

/**
 * 描述：公告标题竖直滚动
 */
public class MarqueeView extends ViewFlipper {
    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置标题列表与进出动画，每条一个 TextView
     */
    public void startWithList(List<String> notices, int inAnimRes, int outAnimRes) {
        // Clearing first lets the method be called again with a new list without stacking the old
        // titles.
        removeAllViews();
        setInAnimation(getContext(), inAnimRes);
        setOutAnimation(getContext(), outAnimRes);
        for (int i = 0; i < notices.size(); i++) {
            // Copied to a final local so each click handler keeps its own index.
            final int position = i;
            final TextView tv = new TextView(getContext());
            tv.setText(notices.get(i));
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tv.setTextColor(getResources().getColor(R.color.text_gray));
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, so a listener set after startWithList still gets the
                    // clicks.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, tv);
                    }
                }
            });
            // Added in list order, so the child index equals the list index.
            addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 只有一条时不翻动
     */
    @Override
    public void startFlipping() {
        // With zero or one title there is nothing to flip to, and the call is dropped.
        if (getChildCount() > 1) {
            super.startFlipping();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, TextView textView);
    }
}
