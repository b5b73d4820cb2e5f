/*
 * PopupWindow whose drop-down display, on API 24 and later, first sets its height to the space
 * between the anchor's visible bottom and the bottom of the display.
 */
package org.pelsaria.aomenyou.widget;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 描述：下拉弹窗，7.0 以上按锚点下方剩余高度显示
 */
public class MyPopWindow extends PopupWindow {

    public MyPopWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // Example: a display 1920 px high with the anchor's bottom at 400 px gives a 1520 px
            // popup.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
}
