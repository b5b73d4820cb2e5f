/*
 * Abstract FrameLayout whose constructors store the context and then call init(); init runs inside
 * the base constructor, before any subclass field initializers.
 */
package org.pelsaria.aomenyou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 描述：自定义条目View的基类，构造时调用 init() 加载布局
 */
public abstract class BaseFramelayout extends FrameLayout {
    protected Context context;

    public BaseFramelayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public BaseFramelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public abstract void init();
}
