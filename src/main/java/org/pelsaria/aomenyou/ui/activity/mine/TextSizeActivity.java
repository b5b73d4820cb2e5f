/*
 * Lets the user pick one of four body text sizes and stores the choice under the shared-preference
 * key "textsize" as "small", "mid", "big" or "large". initView reads the stored value, defaulting
 * to "mid", and paints the matching option as selected. Tapping a row writes the new value first
 * and then repaints. Each of the four *Change methods sets every row, circle and label, so exactly
 * one option shows as selected whatever the screen showed before. startAction and the back handler
 * use mirrored slide animations, so entering and leaving move in opposite directions.
 */
package org.pelsaria.aomenyou.ui.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.SPUtils;

import org.pelsaria.aomenyou.R;

public class TextSizeActivity extends BaseActivity {

    @Bind(R.id.commonTitle_iv_back)
    ImageView commonTitleIvBack;
    @Bind(R.id.commonTitle_tv_tittle)
    TextView commonTitleTvTittle;
    @Bind(R.id.tv_small)
    TextView tvSmall;
    @Bind(R.id.tv_mid)
    TextView tvMid;
    @Bind(R.id.tv_big)
    TextView tvBig;
    @Bind(R.id.tv_large)
    TextView tvLarge;
    /**
     * Each *Circle text is paired with the rl* row of the same size; the *Change methods colour it
     * white on the selected row and red on the others.
     */
    @Bind(R.id.tv_small_circle)
    TextView tvSmallCircle;
    /**
     * The four rl* rows are the tap targets routed to onClick(View).
     */
    @Bind(R.id.rl_small)
    RelativeLayout rlSmall;
    @Bind(R.id.tv_mid_circle)
    TextView tvMidCircle;
    @Bind(R.id.rl_mid)
    RelativeLayout rlMid;
    @Bind(R.id.tv_big_circle)
    TextView tvBigCircle;
    @Bind(R.id.rl_big)
    RelativeLayout rlBig;
    @Bind(R.id.tv_large_circle)
    TextView tvLargeCircle;
    @Bind(R.id.rl_large)
    RelativeLayout rlLarge;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Fills the @Bind fields and click listeners through the binder; every lookup is required,
        // so this throws if the current content view lacks any of the ids.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_text_size;
    }

    /**
     * Left empty; this screen uses no presenter.
     */
    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {

        commonTitleTvTittle.setText("正文字号");

        // Falls back to "mid" when nothing is stored yet. A stored value other than the four known
        // strings matches no branch, leaving every option as the layout drew it.
        String textsize = (String) SPUtils.get(TextSizeActivity.this, "textsize", "mid");
        if (textsize.equals("small")) {
            smallChange();
        } else if (textsize.equals("mid")) {
            midChange();
        } else if (textsize.equals("big")) {
            bigChange();
        } else if (textsize.equals("large")) {
            largeChange();
        }
    }


    /**
     * Opens this screen from the given activity, sliding it in from the right while the caller
     * slides out to the left.
     */
    public static void startAction(Activity activity) {

        Intent i = new Intent(activity, TextSizeActivity.class);
        activity.startActivity(i);
        activity.overridePendingTransition(R.anim.anim_slider_right_in, R.anim.anim_slider_left_out);
    }

    @OnClick(R.id.commonTitle_iv_back)
    public void onClick() {
        finish();
        // Called after finish so the closing transition plays the reverse of the slide used by
        // startAction.
        overridePendingTransition(R.anim.anim_slider_left_in, R.anim.anim_slider_right_out);

    }

    @OnClick({R.id.rl_large, R.id.rl_big, R.id.rl_mid, R.id.rl_small})
    public void onClick(View view) {
        // Example: tapping rl_big stores "big", so the next initView takes the bigChange branch;
        // the strings written here must match those compared in initView. An id other than the
        // four rows matches no case and does nothing.
        switch (view.getId()) {
            case R.id.rl_large:
                SPUtils.put(TextSizeActivity.this, "textsize", "large");
                largeChange();
                break;
            case R.id.rl_big:
                SPUtils.put(TextSizeActivity.this, "textsize", "big");
                bigChange();
                break;
            case R.id.rl_mid:
                SPUtils.put(TextSizeActivity.this, "textsize", "mid");
                midChange();
                break;
            case R.id.rl_small:
                SPUtils.put(TextSizeActivity.this, "textsize", "small");
                smallChange();
                break;
        }
    }

    /**
     * Marks "large" as selected: its row gets the selected background and white circle text, and
     * the other three rows get the normal background with red circle text. Its label turns
     * text_gray while the other three labels use text_gray_littlest_alpha. Every row, circle and
     * label is set each time, so no earlier selection leaks through.
     */
    private void largeChange() {

        rlSmall.setBackgroundResource(R.mipmap.font_circle_normal);
        tvSmallCircle.setTextColor(getResources().getColor(R.color.text_red));

        rlMid.setBackgroundResource(R.mipmap.font_circle_normal);
        tvMidCircle.setTextColor(getResources().getColor(R.color.text_red));

        rlBig.setBackgroundResource(R.mipmap.font_circle_normal);
        tvBigCircle.setTextColor(getResources().getColor(R.color.text_red));

        rlLarge.setBackgroundResource(R.mipmap.font_circle_selecte);
        tvLargeCircle.setTextColor(getResources().getColor(R.color.bg_white));

        tvSmall.setTextColor(getResources().getColor(R.color.text_gray_littlest_alpha));
        tvMid.setTextColor(getResources().getColor(R.color.text_gray_littlest_alpha));
        tvBig.setTextColor(getResources().getColor(R.color.text_gray_littlest_alpha));
        tvLarge.setTextColor(getResources().getColor(R.color.text_gray));
    }

    /**
     * Same pattern as largeChange with "big" selected; the big and large rows, circles and labels
     * swap roles.
     */
    private void bigChange() {

        rlSmall.setBackgroundResource(R.mipmap.font_circle_normal);
        tvSmallCircle.setTextColor(getResources().getColor(R.color.text_red));

        rlMid.setBackgroundResource(R.mipmap.font_circle_normal);
        tvMidCircle.setTextColor(getResources().getColor(R.color.text_red));

        rlBig.setBackgroundResource(R.mipmap.font_circle_selecte);
        tvBigCircle.setTextColor(getResources().getColor(R.color.bg_white));

        rlLarge.setBackgroundResource(R.mipmap.font_circle_normal);
        tvLargeCircle.setTextColor(getResources().getColor(R.color.text_red));

        tvSmall.setTextColor(getResources().getColor(R.color.text_gray_littlest_alpha));
        tvMid.setTextColor(getResources().getColor(R.color.text_gray_littlest_alpha));
        tvBig.setTextColor(getResources().getColor(R.color.text_gray));
        tvLarge.setTextColor(getResources().getColor(R.color.text_gray_littlest_alpha));
    }

    /**
     * Selects "mid", which is also the default when nothing is stored; the other rows and labels
     * revert to the unselected look.
     */
    private void midChange() {

        rlSmall.setBackgroundResource(R.mipmap.font_circle_normal);
        tvSmallCircle.setTextColor(getResources().getColor(R.color.text_red));

        rlMid.setBackgroundResource(R.mipmap.font_circle_selecte);
        tvMidCircle.setTextColor(getResources().getColor(R.color.bg_white));

        rlBig.setBackgroundResource(R.mipmap.font_circle_normal);
        tvBigCircle.setTextColor(getResources().getColor(R.color.text_red));

        rlLarge.setBackgroundResource(R.mipmap.font_circle_normal);
        tvLargeCircle.setTextColor(getResources().getColor(R.color.text_red));

        tvSmall.setTextColor(getResources().getColor(R.color.text_gray_littlest_alpha));
        tvMid.setTextColor(getResources().getColor(R.color.text_gray));
        tvBig.setTextColor(getResources().getColor(R.color.text_gray_littlest_alpha));
        tvLarge.setTextColor(getResources().getColor(R.color.text_gray_littlest_alpha));
    }

    /**
     * Selects "small". When adding an option, all four methods must be kept in step, since each
     * must reset every row the others can select.
     */
    private void smallChange() {

        rlSmall.setBackgroundResource(R.mipmap.font_circle_selecte);
        tvSmallCircle.setTextColor(getResources().getColor(R.color.bg_white));

        rlMid.setBackgroundResource(R.mipmap.font_circle_normal);
        tvMidCircle.setTextColor(getResources().getColor(R.color.text_red));

        rlBig.setBackgroundResource(R.mipmap.font_circle_normal);
        tvBigCircle.setTextColor(getResources().getColor(R.color.text_red));

        rlLarge.setBackgroundResource(R.mipmap.font_circle_normal);
        tvLargeCircle.setTextColor(getResources().getColor(R.color.text_red));

        tvSmall.setTextColor(getResources().getColor(R.color.text_gray));
        tvMid.setTextColor(getResources().getColor(R.color.text_gray_littlest_alpha));
        tvBig.setTextColor(getResources().getColor(R.color.text_gray_littlest_alpha));
        tvLarge.setTextColor(getResources().getColor(R.color.text_gray_littlest_alpha));
    }
}
