/*
 * On/off switch drawn as a rounded track with a white knob at the left when off and at the right
 * when on. A click flips the state, redraws and calls the listener's open or close. setState
 * changes the state and redraws without calling the listener.
 */
package org.pelsaria.aomenyou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.pelsaria.aomenyou.R;

/**
 * 描述：开关，点击切换并回调 open/close
 */
public class SlideSwitch extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean isOpen;
    private SlideListener listener;

    public SlideSwitch(Context context) {
        this(context, null);
    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so touches reach performClick even when no OnClickListener is set.
        setClickable(true);
    }

    public void setState(boolean isOpen) {
        this.isOpen = isOpen;
        invalidate();
    }

    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    /**
     * 点击时切换（ButterKnife 会另外设置 OnClickListener，所以放在 performClick 里）
     */
    @Override
    public boolean performClick() {
        // Toggling here rather than in an OnClickListener means it still happens when another
        // listener is set; super.performClick then runs that listener after the state has changed.
        isOpen = !isOpen;
        invalidate();
        if (listener != null) {
            if (isOpen) {
                listener.open();
            } else {
                listener.close();
            }
        }
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Asks for 50 x 28 dp unless the parent's spec says otherwise; at density 2 that is 100 x
        // 56 px.
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (28 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Half the height as the corner radius gives round ends, and the knob's centre sits r in
        // from either end.
        float r = h / 2f;
        rect.set(0, 0, w, h);
        paint.setColor(getResources().getColor(isOpen ? R.color.main_color : R.color.line_gray));
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        float cx = isOpen ? w - r : r;
        // The knob radius is r less 2 dp, leaving a rim of track colour; at 56 px height and
        // density 2, r is 28 and the knob radius is 24.
        canvas.drawCircle(cx, r, r - 2 * getResources().getDisplayMetrics().density, paint);
    }

    public interface SlideListener {
        void open();

        void close();
    }
}
