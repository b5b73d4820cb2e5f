/*
 * Shows a swipeable three-page intro; the start button on its last page records that the intro was
 * seen and moves on. Each page is a TextView built on demand from the parallel TEXTS and COLORS
 * arrays. A page listener shows the start button only on the last page. On tap, enter() stores the
 * flag, then forwards any ad list it received to the ad screen or otherwise opens the main screen,
 * and finishes itself.
 */
package org.pelsaria.aomenyou.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.SPUtils;

import java.io.Serializable;
import java.util.List;

import org.pelsaria.aomenyou.R;

/**
 * 首次启动的引导页。最后一页点“立即体验”后记下 isFirst=true，
 * 有广告时进入广告页（带上 ads_list），否则进入主页
 */
public class GuideActivity extends BaseActivity {

    /**
     * TEXTS and COLORS are read at the same page position, so both must have the same length;
     * TEXTS.length also sets the page count.
     */
    private static final String[] TEXTS = {"新闻资讯，一手掌握", "旅游社区，分享精彩", "商城好物，随心选购"};
    private static final int[] COLORS = {Color.parseColor("#E94B3C"), Color.parseColor("#3C8DE9"), Color.parseColor("#3CB371")};

    private TextView tvStart;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        ViewPager vpGuide = (ViewPager) findViewById(R.id.vp_guide);
        tvStart = (TextView) findViewById(R.id.tv_guide_start);
        vpGuide.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TEXTS.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(GuideActivity.this);
                page.setGravity(Gravity.CENTER);
                page.setBackgroundColor(COLORS[position]);
                page.setTextColor(Color.WHITE);
                page.setTextSize(24);
                page.setText(TEXTS[position]);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vpGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pages only position 2 shows the button. The listener is not called
                // for the first page at setup, so the layout decides the button's initial
                // visibility.
                tvStart.setVisibility(position == TEXTS.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enter();
            }
        });
    }

    private void enter() {
        SPUtils.put(this, "isFirst", true);
        List<?> ads_list = (List<?>) getIntent().getSerializableExtra("ads_list");
        Intent intent;
        // A missing list and an empty list both fall through to the main screen.
        if (ads_list != null && ads_list.size() > 0) {
            intent = new Intent(this, AdvertiseActivity.class);
            intent.putExtra("ads_list", (Serializable) ads_list);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        // Finishing takes the guide off the back stack, so Back does not return to it.
        finish();
    }
}
