/*
 * Ring view: a full grey track with a main-colour arc drawn over it, starting at the top and
 * sweeping clockwise in proportion to a progress from 0 to 100.
 */
package org.pelsaria.aomenyou.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.pelsaria.aomenyou.R;

/**
 * 描述：广告页跳过按钮外的倒计时圆环，进度 0~100
 */
public class PercentCircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float mProgress;

    public PercentCircleView(Context context) {
        super(context);
    }

    public PercentCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setmProgress(float progress) {
        // Clamped to 0..100 and then redrawn; for example 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = 3 * getResources().getDisplayMetrics().density;
        // Insetting the oval by half the stroke keeps the ring's outer edge inside the view
        // bounds.
        float half = stroke / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(getResources().getColor(R.color.line_gray));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(getResources().getColor(R.color.main_color));
        // -90 degrees is the top; a progress of 25 sweeps 90 degrees, a quarter ring.
        canvas.drawArc(oval, -90, 360 * mProgress / 100f, false, paint);
    }
}
