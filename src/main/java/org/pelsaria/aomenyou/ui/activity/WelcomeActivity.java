/*
 * Splash screen that fades in a background image, fetches advertisement data in the background,
 * and after two seconds opens the next screen and closes itself. The delayed task, the fade
 * animation and the network request all start independently. They meet only through ads_list,
 * which the request fills and the task reads. The stored isFirst flag and whether ads arrived
 * together choose between the advertisement, main and guide screens. The back key is swallowed, so
 * the user always waits for that routing.
 */
package org.pelsaria.aomenyou.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.commonutils.LogUtils;
import com.jaydenxiao.common.commonutils.SPUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

import org.pelsaria.aomenyou.R;
import org.pelsaria.aomenyou.api.Api;
import org.pelsaria.aomenyou.bean.AdvertiseBean;

import rx.Subscriber;

public class WelcomeActivity extends BaseActivity {

    /**
     * Stays null until onNext delivers a non-null response, so after an error or a slow reply the
     * routing task sees null.
     */
    private List<AdvertiseBean.AdsListBean> ads_list;

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initPresenter() {

    }

    @Bind(R.id.welcome_img_bg)
    ImageView welcomeImgBg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        Handler handler = new Handler();
        // Fires after 2000 ms, before the 3000 ms fade-in ends, so the next screen starts while
        // the fade is still running. Ads that arrive later than this are ignored.
        handler.postDelayed(new LoadMainTabTask(), 2000);
        setAnimation();
    }

    @Override
    public void initView() {
        getAdvertiseData();
    }

    @Override
    protected void onPause() {
        // Analytics session tracking is reported only when debug logging is off.
        if (!LogUtils.DEBUG_ENABLE) {
            MobclickAgent.onPause(this);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (!LogUtils.DEBUG_ENABLE) {
            MobclickAgent.onResume(this);
        }
        super.onResume();
    }

    private void setAnimation() {

        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        aa.setDuration(3000);
        welcomeImgBg.setAnimation(aa);
        welcomeImgBg.startAnimation(aa);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //拦截手机返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the splash cannot be left before the
            // routing task runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取广告数据
     */
    private void getAdvertiseData() {
        Api.getInstance(this).getAdvertise(new Subscriber<AdvertiseBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(AdvertiseBean info) {
                if (info != null) {
                    ads_list = info.getAds_list();
                }
            }
        }, "1");
    }

    /**
     * 使用Handler的postDelayed，2S后加载运行主界面任务
     *
     * @see Runnable
     */
    private class LoadMainTabTask implements Runnable {
        public void run() {
            // A missing isFirst entry reads as false, so a fresh install goes to the guide screen.
            boolean isFirst = (boolean) SPUtils.get(WelcomeActivity.this, "isFirst", false);
            if (isFirst) {
                if (ads_list != null && ads_list.size() > 0) {
                    Intent i = new Intent(WelcomeActivity.this, AdvertiseActivity.class);
                    // The cast requires the list from getAds_list to be a Serializable
                    // implementation; otherwise it throws.
                    i.putExtra("ads_list", (Serializable) ads_list);
                    startActivity(i);
                } else {
                    Intent i = new Intent(WelcomeActivity.this, MainActivity.class);
                    startActivity(i);
                }
            } else {
                if (ads_list != null && ads_list.size() > 0) {
                    Intent i = new Intent(WelcomeActivity.this, GuideActivity.class);
                    i.putExtra("ads_list", (Serializable) ads_list);
                    startActivity(i);
                } else {
                    Intent i = new Intent(WelcomeActivity.this, GuideActivity.class);
                    startActivity(i);
                }
            }
            // Finishing after starting the next screen keeps the splash out of the back stack.
            WelcomeActivity.this.finish();
        }
    }
}
