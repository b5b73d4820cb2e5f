// Stands in for the com.jaydenxiao.common library: an auto-advancing image banner with dots.
package com.jaydenxiao.common.commonutils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class AdViewpagerUtil {
    private static final long INTERVAL = 4000;
    private final Context context;
    private final ViewPager viewPager;
    private final LinearLayout dotsLayout;
    private final String[] urls;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnAdItemClickListener onAdItemClickListener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % urls.length, true);
            handler.postDelayed(this, INTERVAL);
        }
    };

    public interface OnAdItemClickListener {
        void onItemClick(View v, int position, String url);
    }

    public AdViewpagerUtil(Context context, ViewPager viewPager, LinearLayout dotsLayout, String[] imageUrls) {
        this.context = context;
        this.viewPager = viewPager;
        this.dotsLayout = dotsLayout;
        this.urls = imageUrls == null ? new String[0] : imageUrls;
        initDots();
        viewPager.setAdapter(new AdAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
        selectDot(0);
        startLoopViewPager();
    }

    public void setOnAdItemClickListener(OnAdItemClickListener listener) {
        this.onAdItemClickListener = listener;
    }

    public void startLoopViewPager() {
        handler.removeCallbacks(next);
        if (urls.length > 1) handler.postDelayed(next, INTERVAL);
    }

    public void stopLoopViewPager() {
        handler.removeCallbacks(next);
    }

    private void initDots() {
        if (dotsLayout == null) return;
        dotsLayout.removeAllViews();
        int size = (int) (6 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < urls.length; i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            dotsLayout.addView(dot, lp);
        }
    }

    private void selectDot(int position) {
        if (dotsLayout == null) return;
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? 0xFFFFFFFF : 0x88FFFFFF);
            dotsLayout.getChildAt(i).setBackground(shape);
        }
    }

    private class AdAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAdItemClickListener != null) onAdItemClickListener.onItemClick(v, position, urls[position]);
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoaderUtils.display(context, imageView, urls[position]);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
