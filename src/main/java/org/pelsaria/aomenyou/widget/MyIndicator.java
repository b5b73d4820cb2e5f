/*
 * A plain View subclass with the two standard constructors; it adds no drawing or state.
 */
package org.pelsaria.aomenyou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 描述：页面指示点
 */
public class MyIndicator extends View {

    public MyIndicator(Context context) {
        super(context);
    }

    public MyIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
